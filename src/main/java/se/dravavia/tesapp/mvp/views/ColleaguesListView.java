/*
 * Callbacks for a colleagues screen: the list to show, the outcome of a refresh, and whether to
 * separate colleagues.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.fragments.colleauges.ColleagueListAdapterItem;

/**
 * View for the list of colleagues.
 */
public interface ColleaguesListView extends View {

    void showColleaguesInfo(List<ColleagueListAdapterItem> colleagueInfos);

    /**
     * This overload also takes the per-sender unseen chat counts.
     */
    void showColleaguesInfo(List<ColleagueListAdapterItem> colleagueInfos, List<ChatMessageUnseen> unSeenList);

    void hideRefresh();

    void separateColleagues(boolean flag);

    void showRefreshSuccess();

    void showRefreshFailed();
}

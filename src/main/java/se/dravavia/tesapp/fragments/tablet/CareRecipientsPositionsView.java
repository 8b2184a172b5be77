package se.dravavia.tesapp.fragments.tablet;

import java.util.List;

import se.dravavia.tesapp.mvp.views.View;

/**
 * The presenter calls these methods on the main thread.
 */
public interface CareRecipientsPositionsView extends View {


    /**
     * Hides the swipe refresh animation and any loading views
     */
    void hideRefresh();

    /**
     * Replaces the whole shown list; an empty list brings up the empty state.
     */
    void showCareRecipientsPositions(List<CareRecipientPositionListAdapterItem> careRecipientPositionItems);


    /**
     * Shows feedback when refresh is done and list has been updated
     */
    void showRefreshSuccess();

    /**
     * Shows feedback when refresh fails
     */
    void showRefreshFailed();
}

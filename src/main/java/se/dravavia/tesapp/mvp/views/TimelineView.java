/*
 * Declares what a presenter drives on the timeline: entries, titles, loading and refresh state,
 * scrolling, approval mode and signing, and schedule update notices, including the forced update
 * case.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.fragments.main.timeline.ApproveHandler;
import se.dravavia.tesapp.views.models.TimelineEntry;

/**
 * MVP definition for the timeline view
 */
public interface TimelineView extends View {

    void showTimelineEntries(List<TimelineEntry> entries);
    void showRefreshFailed();

    /**
     * Overloaded with showTitle(String). An int argument picks this version, while null can only
     * match the String one.
     */
    void showTitle(int titleResId);
    void showTitle(String description);

    void showLoading();
    void hideLoading();

    void showRefreshSuccess();

    void hideRefresh();

    void enableRefresh();

    void scrollTo(int position);

    void showApprovingToast();
    void setEmptyView(int messageResId);

    void showScheduleUpdated(Date lastUpdated, boolean forceUpdateRequired);

    void showTextEmptyError();

    void setApproveUI(ApproveHandler.ApproveMode approveMode);

    void showCannotOpenEntry();

    void dismissSignDialog();

    void showForceUpdateRequired(Date lastUpdated);

    void hideScheduleUpdated();

    void showPasswordError();
}

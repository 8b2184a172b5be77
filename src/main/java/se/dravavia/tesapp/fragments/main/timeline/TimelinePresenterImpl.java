/*
 * Base presenter for a timeline screen. While attached it holds the view, sends entry taps to
 * visit or activity navigation, passes approval and PIN-signing actions to ApproveHandler and
 * shows its mode in the view, and picks a scroll position. Subclasses decide how data is
 * downloaded and subscribed to. takeView starts a download, and PersonalDataSubscriber handles the
 * response, using mInitialLoad to tell the first load from later refreshes. subscribe and
 * unsubscribe pair the timeline subscription with schedule-update registration, and a
 * forced-update notice shown by displayScheduleUpdated is cleared by the next data response.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.text.TextUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor;
import se.dravavia.tesapp.domain.TimeLineDataInteractor;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.mvp.presenters.TimelinePresenter;
import se.dravavia.tesapp.mvp.views.TimelineView;
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated;
import se.dravavia.tesapp.views.models.TimelineEntry;

import timber.log.Timber;

public abstract class TimelinePresenterImpl<T extends TimelineView>
        implements TimelinePresenter<T>, ScheduleUpdatesPresentationHandler.Client {
    /**
     * True from takeView until the first download response; while it is true, a response sets up
     * empty views instead of reporting a refresh result.
     */
    private boolean mInitialLoad;

    protected TimelineView mView;

    protected TimelineEntriesFactory mTimelineFactory;
    private VisitNavigationDelegate mVisitNavigation;
    private Navigator mNavigator;
    protected CheckPermission mPerm;
    protected TimeLineDataInteractor mTimeLineDataInteractor;
    protected ApproveHandler mApproveHandler;

    private Disposable mPersonalDataFetch;
    protected Disposable mTimelineSubscriber;

    protected CheckFeature mCheckFeature;
    private final ScheduleUpdatesPresentationHandler mScheduleUpdatesPresentationHandler;
    protected final ScheduleUpdatesInteractor mScheduleUpdatesInteractor;
    /**
     * Set when a forced-update notice is shown, so the next data response hides it.
     */
    private boolean mShowingForceUpdateRequired = false;

    public TimelinePresenterImpl(TimelineEntriesFactory timelineFactory, VisitNavigationDelegate visitNavigation,
                                 Navigator navigator, CheckPermission perm,
                                 TimeLineDataInteractor timeLineDataInteractor, ApproveHandler approveHandler,
                                 CheckFeature checkFeature,
                                 ScheduleUpdatesPresentationHandler scheduleUpdatesPresentationHandler,
                                 ScheduleUpdatesInteractor scheduleUpdatesInteractor) {
        mTimelineFactory = timelineFactory;
        mVisitNavigation = visitNavigation;
        mNavigator = navigator;
        mPerm = perm;
        mTimeLineDataInteractor = timeLineDataInteractor;
        mApproveHandler = approveHandler;
        mCheckFeature = checkFeature;
        mScheduleUpdatesPresentationHandler = scheduleUpdatesPresentationHandler;
        mScheduleUpdatesInteractor = scheduleUpdatesInteractor;
    }

    @Override
    public boolean onTimelineEntryClick(TimelineEntry timelineEntry) {
        // Never changed below, so this method returns false in every case.
        boolean checkItem = false;
        // Entries not marked clickable only show a message; clickable visits open the visit
        // screen, and every other type is opened by ID as an activity.
        if (timelineEntry.isClickable) {
            if (timelineEntry.type == TimelineEntry.Type.Visit) {
                mVisitNavigation.showVisit(timelineEntry.ID, false, null);
            } else {
                mNavigator.navigateToActivity(timelineEntry.ID);
            }
        } else {
            mView.showCannotOpenEntry();
        }

        return checkItem;
    }

    @Override
    public void onRefreshRequested() {
        downloadViewData();
    }

    @Override
    public boolean entrySelected(String ID) {
        return mApproveHandler.entrySelected(ID);
    }

    @Override
    public void cancel() {
        mApproveHandler.cancel();
        // After each approval action the view is redrawn from the handler's mode, so the UI
        // follows whatever state the handler settled on.
        mView.setApproveUI(mApproveHandler.getApproveMode());
    }

    @Override
    public void approve() {
        mApproveHandler.approve();
        mView.setApproveUI(mApproveHandler.getApproveMode());
    }

    @Override
    public void sign(String pinCode) {
        // A null or empty PIN is rejected before it reaches the handler, and the sign dialog is
        // closed only when the handler accepts the code.
        if (TextUtils.isEmpty(pinCode)) {
            mView.showTextEmptyError();
        } else {
            if (mApproveHandler.sign(pinCode)) {
                mView.setApproveUI(mApproveHandler.getApproveMode());
                mView.dismissSignDialog();
                mView.showApprovingToast();
            } else {
                mView.showPasswordError();
            }
        }
    }

    @Override
    public boolean isSelectedId(String value) {
        return mApproveHandler.isSelectedId(value);
    }

    @Override
    public void setApprovalOngoing(boolean isOngoing) {
        // Only true acts; false leaves the approval state as it is.
        if (isOngoing) {
            mApproveHandler.setApproveOngoing();
            mView.setApproveUI(mApproveHandler.getApproveMode());
        }
    }

    @Override
    public ApproveHandler.ApproveMode getApproveMode() {
        return mApproveHandler.getApproveMode();
    }

    @Override
    public void findScrollPosition(List<TimelineEntry> timeline) {
        if (mView == null) {
            return;
        }

        int scrollPos = 0;
        Date scrollDate = null;

        // Picks the earliest sortingDate among qualifying entries. Because compareTo < 1 also
        // accepts equal dates, a later entry with the same date replaces an earlier one:
        // qualifying dates 10:00, 09:00, 09:00 at indexes 1, 3, 4 give index 4. With no qualifying
        // entry the position stays 0.
        for (int i = 0; i < timeline.size(); i++) {
            TimelineEntry entry = timeline.get(i);
            if (shouldScrollToTimelineEntry(entry) &&
                    (scrollDate == null || entry.sortingDate.compareTo(scrollDate) < 1)) {
                scrollDate = entry.sortingDate;
                scrollPos = i;
            }
        }

        mView.scrollTo(scrollPos);
    }

    /**
     * Planned entries always qualify and finished ones never do. Any other entry qualifies if it
     * has started and was not skipped, or if it is an activity that has not ended.
     */
    private boolean shouldScrollToTimelineEntry(TimelineEntry timelineEntry) {
        if(timelineEntry.planned) {
            return true;
        }

        // We're done, no need to scroll to us
        if(timelineEntry.isDone) {
            return false;
        }

        return (timelineEntry.isStarted && !timelineEntry.skipped)
                || (timelineEntry.type.equals(TimelineEntry.Type.Activity)
                    && !timelineEntry.isEnded());
    }

    @Override
    public void takeView(TimelineView view) {
        mView = view;
        // Loading is shown and mInitialLoad set before the download starts, so the first response
        // is treated as the initial load.
        view.showLoading();
        mInitialLoad = true;
        downloadViewData();
    }

    @Override
    public void detachView() {
        // displayScheduleUpdated, findScrollPosition and the data response check mView for null,
        // so they do nothing after this.
        mView = null;
    }

    @Override
    public void unsubscribe() {
        mView.hideRefresh();
        mPersonalDataFetch.dispose();
        mTimelineSubscriber.dispose();

        // An approval still in signing when the screen goes away is moved to the ongoing state,
        // but only while the handler reports its database usable.
        if (mApproveHandler.dataBaseUsable() && mApproveHandler.getApproveMode()
                == ApproveHandler.ApproveMode.SIGNING_ONGOING) {
            mApproveHandler.setApproveOngoing();
        }
        mScheduleUpdatesPresentationHandler.unsubscribe(this);
    }

    @Override
    public void subscribe() {
        setTimeLineSubscriber();
        mScheduleUpdatesPresentationHandler.subscribe(this);
        // After re-registering, any update the handler kept while this screen wasn't listening is
        // shown once and marked as shown.
        checkAndShowScheduleUpdated();
    }

    private void checkAndShowScheduleUpdated() {
        ScheduleUpdated scheduleUpdated = mScheduleUpdatesPresentationHandler.getLastScheduleUpdate();
        if (scheduleUpdated != null) {
            mView.showScheduleUpdated(scheduleUpdated.getUpdateTime(), scheduleUpdated.getUpdated());
            mScheduleUpdatesPresentationHandler.notificationShownByUI();
        }
    }

    @Override public void closeUpdateInfoClicked() {
        mView.hideScheduleUpdated();
    }

    protected abstract void downloadViewData();
    protected abstract void setEmptyViews();
    protected abstract void setTimeLineSubscriber();

    /**
     * Returns false when no view is attached, so the update does not count as shown. presentAsLast
     * shows the normal update banner; otherwise a forced-update notice is shown and flagged for
     * removal on the next data response.
     */
    @Override public boolean displayScheduleUpdated(final ScheduleUpdated scheduleUpdated,
                                                    final boolean presentAsLast) {
        if (mView == null) {
            return false;
        }
        if (presentAsLast) {
            mView.showScheduleUpdated(scheduleUpdated.getUpdateTime(), true);
        } else {
            mView.showForceUpdateRequired(scheduleUpdated.getUpdateTime());
            mShowingForceUpdateRequired = true;
        }
        return true;
    }

    /**
     * Observer for the data download. onSubscribe keeps the latest disposable and disposes of any
     * earlier fetch. Completion and error both run handleResponse, and a success or failure
     * message is shown only for refreshes.
     */
    protected class PersonalDataSubscriber implements CompletableObserver {
        @Override
        public void onComplete() {
            if (handleResponse()) {
                mView.showRefreshSuccess();
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (mPersonalDataFetch != null) {
                mPersonalDataFetch.dispose();
            }
            mPersonalDataFetch = disposable;
        }

        @Override
        public void onError(Throwable t) {
            Timber.w(t);
            if (handleResponse()) {
                mView.showRefreshFailed();
            }
        }

        /**
         * Returns true only for a response after the initial load while a view is attached. The
         * first response sets up empty views and clears mInitialLoad instead, so no message is
         * shown for it.
         */
        private boolean handleResponse() {
            if (mView == null) {
                return false;
            }

            mView.hideRefresh();
            mView.hideLoading();

            if (mShowingForceUpdateRequired) {
                mShowingForceUpdateRequired = false;
                mView.hideScheduleUpdated();
            }

            boolean wasRefresh = false;

            if (mInitialLoad) {
                setEmptyViews();
                mInitialLoad = false;
            } else {
                wasRefresh = true;
            }

            return wasRefresh;
        }
    }
}

/*
 * Presenter for the visit-history timeline, built on TimelinePresenterImpl and filling in three of
 * its protected methods: a personal-data refresh, a subscription to the done-entries stream and
 * the empty-state setup. Every emission of that stream reaches the view on the main thread as the
 * current approve mode followed by the entries.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor;
import se.dravavia.tesapp.domain.TimeLineDataInteractor;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.mvp.presenters.CompletedVisitTimelinePresenter;
import se.dravavia.tesapp.mvp.views.CompletedVisitTimelineView;

public class CompletedVisitTimelinePresenterImp extends TimelinePresenterImpl<CompletedVisitTimelineView> implements CompletedVisitTimelinePresenter {

    @Inject
    public CompletedVisitTimelinePresenterImp(TimelineEntriesFactory timelineFactory,
                                              VisitNavigationDelegate visitNavigation,
                                              Navigator navigator,
                                              CheckPermission perm,
                                              TimeLineDataInteractor timeLineDataInteractor,
                                              ApproveHandler approveHandler,
                                              CheckFeature checkFeature,
                                              ScheduleUpdatesPresentationHandler scheduleUpdatesPresentationHandler,
                                              ScheduleUpdatesInteractor scheduleUpdatesInteractor) {
        super(timelineFactory, visitNavigation, navigator, perm, timeLineDataInteractor, approveHandler, checkFeature, scheduleUpdatesPresentationHandler, scheduleUpdatesInteractor);
    }



    /**
     * Only personal data is refreshed here; unlike the general timeline, no schedule-update check
     * is started. Results are delivered on the main thread to PersonalDataSubscriber.
     */
    protected void downloadViewData(){
        mTimeLineDataInteractor.updatePersonalData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PersonalDataSubscriber());
    }

    @Override
    protected void setTimeLineSubscriber() {
        mView.showTitle(R.string.visit_history);

        mTimelineSubscriber = mTimelineFactory.getDoneTimelineEntriesObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timelineEntries -> {
                    // Asking the handler for its mode on each emission re-evaluates approval
                    // availability, so the approve UI follows the current data; it is set before
                    // the entries are shown.
                    mView.setApproveUI(mApproveHandler.getApproveMode());
                    mView.showTimelineEntries(timelineEntries);
                });
    }

    @Override
    protected void setEmptyViews() {
        // Refresh is enabled even with no entries, and the empty text is always the visit-history
        // one, whatever the permissions.
        mView.enableRefresh();
        mView.setEmptyView(R.string.empty_visit_history);
    }

}

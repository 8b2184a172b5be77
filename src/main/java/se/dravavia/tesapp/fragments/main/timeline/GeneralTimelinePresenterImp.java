/*
 * Presenter for the main timeline, built on TimelinePresenterImpl. Its data refresh starts a
 * schedule-update check and a personal-data update. Its timeline subscription shows all entries
 * with the handler's approve mode, or with NO_APPROVE when the SeparateDoneVisit feature is on.
 * The empty-view text depends on the user's module permissions, and unsubscribe also disposes a
 * still-running schedule-update check.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor;
import se.dravavia.tesapp.domain.TimeLineDataInteractor;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.mvp.presenters.GeneralTimelinePresenter;
import se.dravavia.tesapp.mvp.views.GeneralTimelineView;

import timber.log.Timber;

public class GeneralTimelinePresenterImp extends TimelinePresenterImpl<GeneralTimelineView> implements GeneralTimelinePresenter {

    /**
     * Handle of the latest schedule-update check, kept so unsubscribe can dispose it; null before
     * the first check and after unsubscribe disposes it.
     */
    private Disposable checkScheduleHasUpdatesDisposable;

    @Inject
    public GeneralTimelinePresenterImp(TimelineEntriesFactory timelineFactory,
                                       VisitNavigationDelegate visitNavigation,
                                       Navigator navigator,
                                       CheckPermission perm,
                                       TimeLineDataInteractor timeLineDataInteractor,
                                       ApproveHandler approveHandlerImpl,
                                       CheckFeature checkFeature,
                                       ScheduleUpdatesPresentationHandler scheduleUpdatesPresentationHandler,
                                       ScheduleUpdatesInteractor scheduleUpdatesInteractor) {
        super(timelineFactory, visitNavigation, navigator, perm, timeLineDataInteractor, approveHandlerImpl, checkFeature, scheduleUpdatesPresentationHandler, scheduleUpdatesInteractor);
    }

    protected void downloadViewData(){
        checkScheduleHasUpdates();
        mTimeLineDataInteractor.updatePersonalData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PersonalDataSubscriber());

    }

    @Override
    protected void setTimeLineSubscriber() {

        // Read once per subscription, so a change in this feature takes effect only when
        // setTimeLineSubscriber runs again.
        boolean separateDoneVisit = mCheckFeature.hasFeature(Dm80Feature.SeparateDoneVisit);

        mTimelineSubscriber = mTimelineFactory.getTimelineEntriesObservable(separateDoneVisit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timelineEntries -> {
                    mView.showTimelineEntries(timelineEntries);

                    // With done visits separated, the handler is not asked, so the approve UI
                    // stays off and its mode is not re-evaluated by this presenter; entries are
                    // shown before the approve UI is set.
                    if(separateDoneVisit){
                        mView.setApproveUI(ApproveHandler.ApproveMode.NO_APPROVE);
                    }else {
                        mView.setApproveUI(mApproveHandler.getApproveMode());
                    }
                });
    }

    @Override
    protected void setEmptyViews() {
        mView.enableRefresh();
        // Planning is checked first, so a user with both modules gets the planning text; with
        // neither, no empty-view text is set.
        if (mPerm.checkPermissionAny(Module.Planning)) {
            mView.setEmptyView(R.string.empty_timeline_planning);
        } else if (mPerm.checkPermission(Module.ActionReg)) {
            mView.setEmptyView(R.string.empty_timeline_actionreg);
        }
    }

    public void unsubscribe(){
        super.unsubscribe();
        // Only a live handle is disposed and cleared; one that already finished stays referenced
        // until the next check replaces it.
        if(checkScheduleHasUpdatesDisposable != null && !checkScheduleHasUpdatesDisposable.isDisposed()){
            checkScheduleHasUpdatesDisposable.dispose();
            checkScheduleHasUpdatesDisposable = null;
        }
    }

    private void checkScheduleHasUpdates(){
        // Results are only logged; the error consumer keeps a failed check from reaching RxJava's
        // default handler for a missing onError.
        checkScheduleHasUpdatesDisposable = mScheduleUpdatesInteractor.checkScheduleHasUpdates(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        scheduleUpdated -> Timber.d("Manual schedule update check success"),
                        throwable -> Timber.w("Manual schedule update check error: " + throwable));
    }
}

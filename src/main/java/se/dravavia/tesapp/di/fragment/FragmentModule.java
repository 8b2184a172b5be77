/*
 * Maps each presenter interface, and one handler interface, that the fragments of
 * FragmentComponent ask for onto the class that implements it. Each method is an abstract Dagger
 * @Binds declaration: Dagger builds the parameter's implementation and hands it out wherever the
 * return type is requested. That implementation needs its own @Inject constructor or another
 * binding. Because the module is an interface holding only abstract binding methods, it has no
 * state and is never instantiated.
 */
package se.dravavia.tesapp.di.fragment;

import dagger.Binds;

import se.dravavia.tesapp.fragments.alarm.AlarmPresenterImpl;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListPresenterImpl;
import se.dravavia.tesapp.fragments.lock.install.LockListPresenterImpl;
import se.dravavia.tesapp.fragments.lock.scan.KeychainPresenterImpl;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsPresenterImpl;
import se.dravavia.tesapp.fragments.ongoingactions.OngoingActionsListContract;
import se.dravavia.tesapp.fragments.ongoingactions.OngoingActionsListPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.AlarmListPresenter;
import se.dravavia.tesapp.mvp.presenters.AlarmPresenter;
import se.dravavia.tesapp.mvp.presenters.KeychainPresenter;
import se.dravavia.tesapp.mvp.presenters.LockListPresenter;
import se.dravavia.tesapp.mvp.presenters.LockSettingsPresenter;

import se.dravavia.tesapp.fragments.colleauges.ColleaguesListPresenterImpl;
import se.dravavia.tesapp.fragments.login.LoginContract;
import se.dravavia.tesapp.fragments.login.LoginPresenterImpl;
import se.dravavia.tesapp.fragments.login.LoginSettingsContract;
import se.dravavia.tesapp.fragments.login.LoginSettingsPresenterImpl;
import se.dravavia.tesapp.fragments.main.timeline.ApproveHandler;
import se.dravavia.tesapp.fragments.main.timeline.ApproveHandlerImpl;
import se.dravavia.tesapp.fragments.main.timeline.ColleagueTimelinePresenterImp;
import se.dravavia.tesapp.fragments.main.timeline.CompletedVisitTimelinePresenterImp;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimelinePresenterImp;
import se.dravavia.tesapp.fragments.person.PersonInfoPresenterImpl;
import se.dravavia.tesapp.fragments.tablet.CareRecipientsPositionsPresenter;
import se.dravavia.tesapp.fragments.tablet.CareRecipientsPositionsPresenterImpl;
import se.dravavia.tesapp.fragments.visit.RelayRecordPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.ColleagueTimeLinePresenter;
import se.dravavia.tesapp.mvp.presenters.ColleaguesListPresenter;
import se.dravavia.tesapp.mvp.presenters.CompletedVisitTimelinePresenter;
import se.dravavia.tesapp.mvp.presenters.GeneralTimelinePresenter;
import se.dravavia.tesapp.mvp.presenters.PersonInfoPresenter;
import se.dravavia.tesapp.mvp.presenters.RelayRecordPresenter;
import se.dravavia.tesapp.mvp.presenters.PatientTimelinePresenter;
import se.dravavia.tesapp.fragments.main.timeline.PatientTimelinePresenterImp;
import se.dravavia.tesapp.mvp.presenters.MessagePresenter;
import se.dravavia.tesapp.fragments.message.MessagePresenterImpl;
import se.dravavia.tesapp.mvp.presenters.MessageListPresenter;
import se.dravavia.tesapp.fragments.message.MessageListPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.RFIDRegistrationPresenter;
import se.dravavia.tesapp.fragments.person.RFIDRegistrationPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.RelayPlaybackPresenter;
import se.dravavia.tesapp.fragments.visit.RelayPlaybackPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.PersonSelectionPresenter;
import se.dravavia.tesapp.fragments.visit.personselection.PersonSelectionPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.LssWorkShiftPresenter;
import se.dravavia.tesapp.fragments.lss.activity.LssWorkShiftPresenterImpl;
import se.dravavia.tesapp.mvp.presenters.VisitPresenter;
import se.dravavia.tesapp.mvp.presenters.ServiceListPresenter;
import se.dravavia.tesapp.fragments.servicelist.ServiceListPresenterImpl;
import se.dravavia.tesapp.fragments.visit.VisitPresenterImpl;

/**
 * Binds each fragment's presenter interface to its implementation.
 */
@dagger.Module
public interface FragmentModule {

    /**
     * None of these bindings carries a scope annotation. Whether a fragment and its collaborators
     * share one presenter instance therefore depends on any scope declared on the implementation
     * class itself.
     */
    @Binds
    LoginContract.Presenter provideLoginPresenter(LoginPresenterImpl presenter);

    /**
     * Contract-nested types such as LoginSettingsContract.Presenter are bound the same way as the
     * standalone interfaces from mvp.presenters. Dagger treats a nested interface as an ordinary
     * type key.
     */
    @Binds
    LoginSettingsContract.Presenter provideLoginSettingsPresenter(LoginSettingsPresenterImpl presenter);

    @Binds
    ColleaguesListPresenter provideColleaguesListPresenter(ColleaguesListPresenterImpl presenter);

    @Binds
    GeneralTimelinePresenter provideGeneralTimelinePresenter(GeneralTimelinePresenterImp presenter);

    @Binds
    CompletedVisitTimelinePresenter provideCompletedVisitTimelinePresenter(CompletedVisitTimelinePresenterImp presenter);

    @Binds
    ColleagueTimeLinePresenter provideColleagueTimeLinePresenter(ColleagueTimelinePresenterImp presenter);

    /**
     * ApproveHandler is not a presenter. It is bound here so that any class of this graph that
     * requests the interface receives ApproveHandlerImpl.
     */
    @Binds
    ApproveHandler provideApproveHandler(ApproveHandlerImpl handler);

    @Binds
    PersonInfoPresenter providePersonInfoPresenter(PersonInfoPresenterImpl presenter);

    @Binds
    CareRecipientsPositionsPresenter provideCareRecipientsPositionsPresenter(CareRecipientsPositionsPresenterImpl presenter);

    @Binds
    RelayRecordPresenter provideRelayRecordPresenter(RelayRecordPresenterImpl presenter);

    @Binds
    PatientTimelinePresenter providePatientTimelinePresenter(PatientTimelinePresenterImp presenter);

    @Binds
    MessagePresenter provideMessagePresenter(MessagePresenterImpl presenter);

    @Binds
    MessageListPresenter provideMessageListPresenter(MessageListPresenterImpl presenter);

    @Binds
    RFIDRegistrationPresenter provideRFIDRegistrationPresenter(RFIDRegistrationPresenterImpl presenter);

    @Binds
    RelayPlaybackPresenter provideRelayPlaybackPresenter(RelayPlaybackPresenterImpl presenter);

    @Binds
    PersonSelectionPresenter providePersonSelectionPresenter(PersonSelectionPresenterImpl presenter);

    @Binds
    LssWorkShiftPresenter provideLssWorkShiftPresenter(LssWorkShiftPresenterImpl presenter);

    @Binds
    VisitPresenter provideVisitPresenter(VisitPresenterImpl presenter);

    @Binds
    ServiceListPresenter provideServiceListPresenter(ServiceListPresenterImpl presenter);

    @Binds
    AlarmPresenter provideAlarmPresenter(AlarmPresenterImpl presenter);

    @Binds
    AlarmListPresenter provideAlarmListPresenter(AlarmListPresenterImpl presenter);

    /**
     * The ongoing-actions presenter follows the contract pattern like the login screens, so its
     * key is OngoingActionsListContract.Presenter rather than an interface from mvp.presenters.
     */
    @Binds
    OngoingActionsListContract.Presenter provideOngoingActionsListPresenter(OngoingActionsListPresenterImpl presenter);

    @Binds
    LockListPresenter provideLockListPresenter(LockListPresenterImpl presenter);

    @Binds
    LockSettingsPresenter provideLockSettingsPresenter(LockSettingsPresenterImpl presenter);

    /**
     * Dagger matches on the parameter's type, not its name. All of the implementation's
     * constructor dependencies must be resolvable from this graph or its parent.
     */
    @Binds
    KeychainPresenter provideKeychainPresenter(KeychainPresenterImpl presenter);
}

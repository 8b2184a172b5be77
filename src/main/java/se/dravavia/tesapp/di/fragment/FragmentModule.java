package se.dravavia.tesapp.di.fragment;

import dagger.Binds;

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

/**
 * Binds each fragment's presenter interface to its implementation.
 */
@dagger.Module
public interface FragmentModule {

    @Binds
    LoginContract.Presenter provideLoginPresenter(LoginPresenterImpl presenter);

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

    @Binds
    ApproveHandler provideApproveHandler(ApproveHandlerImpl handler);

    @Binds
    PersonInfoPresenter providePersonInfoPresenter(PersonInfoPresenterImpl presenter);

    @Binds
    CareRecipientsPositionsPresenter provideCareRecipientsPositionsPresenter(CareRecipientsPositionsPresenterImpl presenter);

    @Binds
    RelayRecordPresenter provideRelayRecordPresenter(RelayRecordPresenterImpl presenter);
}

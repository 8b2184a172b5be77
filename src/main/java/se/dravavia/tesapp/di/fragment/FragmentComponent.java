/*
 * Declares the fragment-level Dagger graph. Each inject method lets a fragment of that exact class
 * ask the graph to fill its @Inject fields, usually with the presenter that FragmentModule binds
 * for it. FragmentScope ties any binding annotated with it to one instance per component.
 */
package se.dravavia.tesapp.di.fragment;

import dagger.Subcomponent;

import se.dravavia.tesapp.fragments.alarm.AlarmFragment;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListFragment;
import se.dravavia.tesapp.fragments.lock.install.LockInstallerFragment;
import se.dravavia.tesapp.fragments.lock.scan.KeychainDialog;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsFragment;
import se.dravavia.tesapp.fragments.login.LoginFragment;
import se.dravavia.tesapp.fragments.ongoingactions.OngoingActionListFragment;
import se.dravavia.tesapp.fragments.colleauges.ColleaguesListFragment;
import se.dravavia.tesapp.fragments.login.LoginSettingsFragment;
import se.dravavia.tesapp.fragments.main.timeline.ColleagueTimeLineFragment;
import se.dravavia.tesapp.fragments.main.timeline.PatientTimeLineFragment;
import se.dravavia.tesapp.fragments.message.MessageDialog;
import se.dravavia.tesapp.fragments.message.MessageListFragment;
import se.dravavia.tesapp.fragments.person.PersonInfoFragment;
import se.dravavia.tesapp.fragments.tablet.CareRecipientsPositionsListFragment;
import se.dravavia.tesapp.fragments.visit.RelayRecordDialog;
import se.dravavia.tesapp.fragments.lss.activity.LssWorkShiftFragment;
import se.dravavia.tesapp.fragments.main.timeline.CompletedVisitTimeLineFragment;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimeLineFragment;
import se.dravavia.tesapp.fragments.person.RFIDRegistrationDialog;
import se.dravavia.tesapp.fragments.servicelist.ServiceListFragment;
import se.dravavia.tesapp.fragments.visit.EditVisitFragment;
import se.dravavia.tesapp.fragments.visit.RelayPlaybackDialog;
import se.dravavia.tesapp.fragments.visit.personselection.PersonSelectionFragment;

/**
 * The graph of one fragment, created from its activity's graph.
 */
@FragmentScope
@Subcomponent(modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Dagger injects only the fields visible on the parameter's declared type, so every fragment
     * class needs its own method here. Passing a subclass through a supertype's method would leave
     * the subclass's own fields unset.
     */
    void inject(LoginSettingsFragment fragment);

    void inject(ColleaguesListFragment fragment);

    void inject(ColleagueTimeLineFragment fragment);

    void inject(PatientTimeLineFragment fragment);

    /**
     * Dialogs are injected through the same graph as fragments. Any type one of these classes asks
     * for must have a binding reachable from this component or its parent, or the build fails at
     * compile time.
     */
    void inject(MessageDialog fragment);

    void inject(MessageListFragment fragment);

    void inject(PersonInfoFragment fragment);

    void inject(CareRecipientsPositionsListFragment fragment);

    void inject(RelayRecordDialog fragment);

    void inject(LssWorkShiftFragment fragment);

    void inject(CompletedVisitTimeLineFragment fragment);

    void inject(GeneralTimeLineFragment fragment);

    void inject(RFIDRegistrationDialog fragment);

    void inject(EditVisitFragment fragment);

    void inject(RelayPlaybackDialog fragment);

    void inject(PersonSelectionFragment fragment);

    void inject(ServiceListFragment fragment);

    /**
     * Adding a fragment means adding a method like this one and, when it needs a presenter
     * interface, a matching binding in FragmentModule.
     */
    void inject(LoginFragment fragment);

    void inject(AlarmFragment fragment);

    void inject(AlarmListFragment fragment);

    void inject(OngoingActionListFragment fragment);

    void inject(LockInstallerFragment fragment);

    void inject(LockSettingsFragment fragment);

    void inject(KeychainDialog fragment);
}

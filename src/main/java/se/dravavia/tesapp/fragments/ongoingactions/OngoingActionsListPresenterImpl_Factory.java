/*
 * Builds OngoingActionsListPresenterImpl instances for Dagger. It holds one Provider for each of
 * the nine constructor arguments, and each get call asks every provider for a value and passes the
 * results to the presenter constructor. The factory caches no presenter, so each get returns a new
 * one. Whether those presenters share dependencies depends only on the providers passed in.
 */
package se.dravavia.tesapp.fragments.ongoingactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;

public final class OngoingActionsListPresenterImpl_Factory implements Factory<OngoingActionsListPresenterImpl> {
  /**
   * Providers are stored as given and read on every get, not at construction, so a provider can
   * return a different object on each call.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AlarmInteractor> alarmInteractorProvider;

  /**
   * Supplies the CheckFeature argument, which is the third constructor parameter even though this
   * field's name does not follow the type name.
   */
  private final Provider<CheckFeature> featureProvider;

  private final Provider<PresenceInteractor> presenceInteractorProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AlarmReceiverManager> alarmReceiverManagerProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  private final Provider<ReminderManager> reminderManagerProvider;

  private final Provider<Session> sessionProvider;

  /**
   * Order matters here and in create: each provider is matched to its role by position. Swapping
   * two providers of different types fails to compile, but the order must still follow the
   * presenter constructor.
   */
  public OngoingActionsListPresenterImpl_Factory(
      Provider<Navigator> navigatorProvider,
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<CheckFeature> featureProvider,
      Provider<PresenceInteractor> presenceInteractorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<Session> sessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.alarmInteractorProvider = alarmInteractorProvider;
    this.featureProvider = featureProvider;
    this.presenceInteractorProvider = presenceInteractorProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.alarmReceiverManagerProvider = alarmReceiverManagerProvider;
    this.beaconManagerProvider = beaconManagerProvider;
    this.reminderManagerProvider = reminderManagerProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OngoingActionsListPresenterImpl get() {
    // Arguments are passed in the presenter constructor's parameter order. Every provider is
    // called exactly once per get, so a provider that builds new objects yields fresh ones for
    // each presenter.
    return new OngoingActionsListPresenterImpl(navigatorProvider.get(), alarmInteractorProvider.get(), featureProvider.get(), presenceInteractorProvider.get(), loginManagerProvider.get(), alarmReceiverManagerProvider.get(), beaconManagerProvider.get(), reminderManagerProvider.get(), sessionProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor and returns the result typed as the
   * Factory interface.
   */
  public static Factory<OngoingActionsListPresenterImpl> create(
      Provider<Navigator> navigatorProvider,
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<CheckFeature> featureProvider,
      Provider<PresenceInteractor> presenceInteractorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<Session> sessionProvider) {
    return new OngoingActionsListPresenterImpl_Factory(navigatorProvider, alarmInteractorProvider, featureProvider, presenceInteractorProvider, loginManagerProvider, alarmReceiverManagerProvider, beaconManagerProvider, reminderManagerProvider, sessionProvider);
  }
}

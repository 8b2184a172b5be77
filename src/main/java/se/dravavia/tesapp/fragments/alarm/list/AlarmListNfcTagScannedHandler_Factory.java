/*
 * Assembles an AlarmListNfcTagScannedHandler from ten providers, one per constructor dependency,
 * handed over in the order the constructor declares them. Each get() call asks every provider for
 * a value and builds a new handler, so sharing across calls depends on how the providers
 * themselves are scoped. The static create method only wraps the given providers and resolves
 * nothing until get() runs.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;

public final class AlarmListNfcTagScannedHandler_Factory implements Factory<AlarmListNfcTagScannedHandler> {
  /**
   * Each field holds a provider rather than a value, so dependencies are resolved lazily, once per
   * get() call.
   */
  private final Provider<PresenceInteractor> presenceInteractorProvider;

  private final Provider<CheckFeature> checkFeatureProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AlarmSoundManager> alarmSoundManagerProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  private final Provider<AlarmInteractor> alarmInteractorProvider;

  private final Provider<AlarmReceiverManager> alarmReceiverManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ReminderManager> reminderManagerProvider;

  /**
   * The feedback handler is requested by its interface type, so the graph has to bind some
   * implementation, such as the toast-based one, to UserFeedbackHandler.
   */
  private final Provider<AlarmListNfcTagScannedHandler.UserFeedbackHandler> userFeedbackHandlerProvider;

  /**
   * Only stores the providers; nothing is fetched here, so a failing provider surfaces only when
   * get() is called.
   */
  public AlarmListNfcTagScannedHandler_Factory(
      Provider<PresenceInteractor> presenceInteractorProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<AlarmListNfcTagScannedHandler.UserFeedbackHandler> userFeedbackHandlerProvider) {
    this.presenceInteractorProvider = presenceInteractorProvider;
    this.checkFeatureProvider = checkFeatureProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.alarmSoundManagerProvider = alarmSoundManagerProvider;
    this.beaconManagerProvider = beaconManagerProvider;
    this.alarmInteractorProvider = alarmInteractorProvider;
    this.alarmReceiverManagerProvider = alarmReceiverManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.reminderManagerProvider = reminderManagerProvider;
    this.userFeedbackHandlerProvider = userFeedbackHandlerProvider;
  }

  @Override
  public AlarmListNfcTagScannedHandler get() {
    // Argument order must match the handler's constructor; since every parameter has a distinct
    // type, a mismatch fails at compile time rather than at run time.
    return new AlarmListNfcTagScannedHandler(
        presenceInteractorProvider.get(),
        checkFeatureProvider.get(),
        loginManagerProvider.get(),
        alarmSoundManagerProvider.get(),
        beaconManagerProvider.get(),
        alarmInteractorProvider.get(),
        alarmReceiverManagerProvider.get(),
        navigatorProvider.get(),
        reminderManagerProvider.get(),
        userFeedbackHandlerProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it performs no check that the providers are non-null.
   */
  public static Factory<AlarmListNfcTagScannedHandler> create(
      Provider<PresenceInteractor> presenceInteractorProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<AlarmListNfcTagScannedHandler.UserFeedbackHandler> userFeedbackHandlerProvider) {
    return new AlarmListNfcTagScannedHandler_Factory(
        presenceInteractorProvider,
        checkFeatureProvider,
        loginManagerProvider,
        alarmSoundManagerProvider,
        beaconManagerProvider,
        alarmInteractorProvider,
        alarmReceiverManagerProvider,
        navigatorProvider,
        reminderManagerProvider,
        userFeedbackHandlerProvider);
  }
}

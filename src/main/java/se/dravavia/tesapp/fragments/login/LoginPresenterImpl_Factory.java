/*
 * Builds LoginPresenterImpl for Dagger. It holds one Provider per constructor dependency. On each
 * get() it asks every provider for a value and passes the values to a new presenter in constructor
 * order. Each call returns a new presenter; whether the dependencies are shared is decided by the
 * providers passed in. create is a static shorthand for the constructor that returns the factory
 * as its Factory interface.
 */
package se.dravavia.tesapp.fragments.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.utils.MainThread;

public final class LoginPresenterImpl_Factory implements Factory<LoginPresenterImpl> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MainThread> mainThreadProvider;

  private final Provider<RestDataPoster> restDataPosterProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  private final Provider<CheckFeature> checkFeatureProvider;

  private final Provider<CheckPermission> permProvider;

  private final Provider<VisitReminder> visitReminderProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  /**
   * Each provider is stored unchanged for later get() calls. The parameters are typed by
   * dependency and no two share a type, so swapping two of them would fail to compile rather than
   * build a wrong presenter.
   */
  public LoginPresenterImpl_Factory(
      Provider<LoginManager> loginManagerProvider,
      Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<MainThread> mainThreadProvider,
      Provider<RestDataPoster> restDataPosterProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<CheckPermission> permProvider,
      Provider<VisitReminder> visitReminderProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.mainThreadProvider = mainThreadProvider;
    this.restDataPosterProvider = restDataPosterProvider;
    this.beaconManagerProvider = beaconManagerProvider;
    this.checkFeatureProvider = checkFeatureProvider;
    this.permProvider = permProvider;
    this.visitReminderProvider = visitReminderProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  /**
   * Calls each provider once per presenter, in the same order as the presenter's constructor
   * parameters, so a new presenter is made on every call.
   */
  @Override
  public LoginPresenterImpl get() {
    return new LoginPresenterImpl(
        loginManagerProvider.get(),
        sessionProvider.get(),
        navigatorProvider.get(),
        dataManagerProvider.get(),
        mainThreadProvider.get(),
        restDataPosterProvider.get(),
        beaconManagerProvider.get(),
        checkFeatureProvider.get(),
        permProvider.get(),
        visitReminderProvider.get(),
        applicationSettingsProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; it keeps no state of its own and can be
   * called any number of times.
   */
  public static Factory<LoginPresenterImpl> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<MainThread> mainThreadProvider,
      Provider<RestDataPoster> restDataPosterProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<CheckPermission> permProvider,
      Provider<VisitReminder> visitReminderProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    return new LoginPresenterImpl_Factory(
        loginManagerProvider,
        sessionProvider,
        navigatorProvider,
        dataManagerProvider,
        mainThreadProvider,
        restDataPosterProvider,
        beaconManagerProvider,
        checkFeatureProvider,
        permProvider,
        visitReminderProvider,
        applicationSettingsProvider);
  }
}

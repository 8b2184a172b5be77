/*
 * Creates LoginSettingsPresenterImpl for dependency injection. It keeps one Provider for each
 * constructor argument, and each get asks every provider for a value and builds a new presenter
 * from them in constructor order. create is a static shortcut for the constructor that returns the
 * same kind of factory.
 */
package se.dravavia.tesapp.fragments.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.tesrest.ServerHandler;

public final class LoginSettingsPresenterImpl_Factory implements Factory<LoginSettingsPresenterImpl> {
  /**
   * All five providers are stored as given and are only read in get, so each one must be ready
   * before the first presenter is requested.
   */
  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ServerHandler> serverHandlerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<PhoneInfo> phoneInfoProvider;

  public LoginSettingsPresenterImpl_Factory(Provider<ApplicationSettings> appSettingsProvider,
      Provider<Navigator> navigatorProvider, Provider<ServerHandler> serverHandlerProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<PhoneInfo> phoneInfoProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.navigatorProvider = navigatorProvider;
    this.serverHandlerProvider = serverHandlerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.phoneInfoProvider = phoneInfoProvider;
  }

  @Override
  public LoginSettingsPresenterImpl get() {
    // The providers are asked again on every call, so whether presenters share settings,
    // navigator, server handler, device manager or phone info depends on how those providers are
    // scoped, not on this factory.
    return new LoginSettingsPresenterImpl(appSettingsProvider.get(), navigatorProvider.get(), serverHandlerProvider.get(), deviceManagerProvider.get(), phoneInfoProvider.get());
  }

  public static Factory<LoginSettingsPresenterImpl> create(
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ServerHandler> serverHandlerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<PhoneInfo> phoneInfoProvider) {
    // This builds a new factory on each call; it does not cache one.
    return new LoginSettingsPresenterImpl_Factory(appSettingsProvider, navigatorProvider, serverHandlerProvider, deviceManagerProvider, phoneInfoProvider);
  }
}

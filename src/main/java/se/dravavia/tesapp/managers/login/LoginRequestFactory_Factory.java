/*
 * Supplies LoginRequestFactory instances to Dagger by holding one Provider for each constructor
 * argument. On every get call it asks each Provider for a value and passes the results to a new
 * factory. Instances come from the public constructor or from the static create method.
 */
package se.dravavia.tesapp.managers.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;

public final class LoginRequestFactory_Factory implements Factory<LoginRequestFactory> {
  private final Provider<LoginRequest.PhoneInfo> phoneInfoProvider;

  private final Provider<LoginRequest.DeviceSettings> deviceSettingsProvider;

  private final Provider<LoginRequest.VersionInfo> versionInfoProvider;

  public LoginRequestFactory_Factory(
      Provider<LoginRequest.PhoneInfo> phoneInfoProvider,
      Provider<LoginRequest.DeviceSettings> deviceSettingsProvider,
      Provider<LoginRequest.VersionInfo> versionInfoProvider) {
    // These null checks are Java assert statements, so they run only when the JVM has assertions
    // enabled. Otherwise a null provider is stored here and the failure shows only when get calls
    // it.
    assert phoneInfoProvider != null;
    this.phoneInfoProvider = phoneInfoProvider;
    assert deviceSettingsProvider != null;
    this.deviceSettingsProvider = deviceSettingsProvider;
    assert versionInfoProvider != null;
    this.versionInfoProvider = versionInfoProvider;
  }

  @Override
  public LoginRequestFactory get() {
    return new LoginRequestFactory(
        phoneInfoProvider.get(), deviceSettingsProvider.get(), versionInfoProvider.get());
  }

  /**
   * Does the same as the constructor but returns the result typed as the Factory interface.
   */
  public static Factory<LoginRequestFactory> create(
      Provider<LoginRequest.PhoneInfo> phoneInfoProvider,
      Provider<LoginRequest.DeviceSettings> deviceSettingsProvider,
      Provider<LoginRequest.VersionInfo> versionInfoProvider) {
    return new LoginRequestFactory_Factory(
        phoneInfoProvider, deviceSettingsProvider, versionInfoProvider);
  }
}

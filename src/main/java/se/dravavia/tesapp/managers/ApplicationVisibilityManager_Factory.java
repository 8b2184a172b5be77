/*
 * Builds ApplicationVisibilityManager for dependency injection, fetching the app from its provider
 * on each get call, so every call constructs a new manager that registers itself for lifecycle
 * callbacks.
 */
package se.dravavia.tesapp.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.TESApp;

public final class ApplicationVisibilityManager_Factory implements Factory<ApplicationVisibilityManager> {
  private final Provider<TESApp> appProvider;

  public ApplicationVisibilityManager_Factory(Provider<TESApp> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ApplicationVisibilityManager get() {
    return new ApplicationVisibilityManager(appProvider.get());
  }

  public static Factory<ApplicationVisibilityManager> create(Provider<TESApp> appProvider) {
    return new ApplicationVisibilityManager_Factory(appProvider);
  }
}

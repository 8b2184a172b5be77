/*
 * Builds a ShutdownReceiver on demand, fetching a LoginManager from the held provider at each
 * get() call rather than at construction, so the provider decides whether instances are shared.
 */
package se.dravavia.tesapp.background.receivers;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.login.LoginManager;

public final class ShutdownReceiver_Factory implements Factory<ShutdownReceiver> {
  private final Provider<LoginManager> loginManagerProvider;

  public ShutdownReceiver_Factory(Provider<LoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public ShutdownReceiver get() {
    return new ShutdownReceiver(loginManagerProvider.get());
  }

  public static Factory<ShutdownReceiver> create(Provider<LoginManager> loginManagerProvider) {
    return new ShutdownReceiver_Factory(loginManagerProvider);
  }
}

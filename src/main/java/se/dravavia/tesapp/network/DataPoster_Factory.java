/*
 * Creates a new DataPoster on each get() from whatever the ClientManager and Session providers
 * return at that moment, so no instance is shared by this factory itself.
 */
package se.dravavia.tesapp.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.login.Session;

public final class DataPoster_Factory implements Factory<DataPoster> {
  private final Provider<ClientManager> clientManagerProvider;

  private final Provider<Session> sessionProvider;

  public DataPoster_Factory(
      Provider<ClientManager> clientManagerProvider, Provider<Session> sessionProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException at get().
    assert clientManagerProvider != null;
    this.clientManagerProvider = clientManagerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DataPoster get() {
    return new DataPoster(clientManagerProvider.get(), sessionProvider.get());
  }

  /**
   * Static shortcut that returns the same thing as calling the constructor directly.
   */
  public static Factory<DataPoster> create(
      Provider<ClientManager> clientManagerProvider, Provider<Session> sessionProvider) {
    return new DataPoster_Factory(clientManagerProvider, sessionProvider);
  }
}

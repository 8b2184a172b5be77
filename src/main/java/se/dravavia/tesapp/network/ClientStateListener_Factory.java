/*
 * Builds ClientStateListener objects for dependency injection. It keeps one Provider for each of
 * the four constructor arguments. On every get call it pulls a fresh value from each provider and
 * passes them in the order client manager, permission check, alarm sound manager, session. The
 * static create method only wraps the same four providers in a new factory.
 */
package se.dravavia.tesapp.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.login.Session;

public final class ClientStateListener_Factory implements Factory<ClientStateListener> {
  private final Provider<ClientManager> clientManagerProvider;
  private final Provider<CheckPermission> permProvider;
  private final Provider<AlarmSoundManager> alarmSoundManagerProvider;
  private final Provider<Session> sessionProvider;

  public ClientStateListener_Factory(
      Provider<ClientManager> clientManagerProvider,
      Provider<CheckPermission> permProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<Session> sessionProvider) {
    // Java checks these provider null tests only when assertions are enabled; without them a null
    // provider is stored and the error shows up only when get calls it.
    assert clientManagerProvider != null;
    this.clientManagerProvider = clientManagerProvider;
    assert permProvider != null;
    this.permProvider = permProvider;
    assert alarmSoundManagerProvider != null;
    this.alarmSoundManagerProvider = alarmSoundManagerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ClientStateListener get() {
    return new ClientStateListener(
        clientManagerProvider.get(),
        permProvider.get(),
        alarmSoundManagerProvider.get(),
        sessionProvider.get());
  }

  public static Factory<ClientStateListener> create(
      Provider<ClientManager> clientManagerProvider,
      Provider<CheckPermission> permProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<Session> sessionProvider) {
    return new ClientStateListener_Factory(
        clientManagerProvider,
        permProvider,
        alarmSoundManagerProvider,
        sessionProvider);
  }
}

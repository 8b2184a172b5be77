/*
 * Dagger Factory that builds a new ClientManager on each get call, taking one instance from each
 * of its four providers in constructor order. The static create method does the same as the
 * constructor but returns the Factory interface type.
 */
package se.dravavia.tesapp.network;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.login.Session;

public final class ClientManager_Factory implements Factory<ClientManager> {
  private final Provider<Session> sessionProvider;

  private final Provider<AlarmManager> androidAlarmManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityLifecycleManager> lifecycleManagerProvider;

  public ClientManager_Factory(
      Provider<Session> sessionProvider,
      Provider<AlarmManager> androidAlarmManagerProvider,
      Provider<Context> contextProvider,
      Provider<ActivityLifecycleManager> lifecycleManagerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later in get.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert androidAlarmManagerProvider != null;
    this.androidAlarmManagerProvider = androidAlarmManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert lifecycleManagerProvider != null;
    this.lifecycleManagerProvider = lifecycleManagerProvider;
  }

  /**
   * Nothing is cached here: each call constructs a new ClientManager, which starts its own
   * background HandlerThread.
   */
  @Override
  public ClientManager get() {
    return new ClientManager(
        sessionProvider.get(),
        androidAlarmManagerProvider.get(),
        contextProvider.get(),
        lifecycleManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<ClientManager> create(
      Provider<Session> sessionProvider,
      Provider<AlarmManager> androidAlarmManagerProvider,
      Provider<Context> contextProvider,
      Provider<ActivityLifecycleManager> lifecycleManagerProvider) {
    return new ClientManager_Factory(
        sessionProvider, androidAlarmManagerProvider, contextProvider, lifecycleManagerProvider);
  }
}

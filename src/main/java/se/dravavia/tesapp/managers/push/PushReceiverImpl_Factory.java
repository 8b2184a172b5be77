/*
 * Supplies PushReceiverImpl instances to Dagger by holding one Provider for each of its nine
 * constructor arguments. Each get call asks every Provider for a fresh value and constructs a new
 * receiver from them. Instances of this class come from the public constructor or from the static
 * create method, which simply wraps it.
 */
package se.dravavia.tesapp.managers.push;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;

public final class PushReceiverImpl_Factory implements Factory<PushReceiverImpl> {
  /**
   * Each field stores a Provider rather than a value, so dependencies are resolved only when get
   * runs, not when this class is built.
   */
  private final Provider<RealmFactory> realmFactoryProvider;

  private final Provider<AlarmReceiver> alarmReceiverProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<AlarmSoundManager> alarmSoundProvider;

  private final Provider<CheckPermission> permProvider;

  private final Provider<AlarmActivityLifecycleManager> alarmActivityLifecycleManagerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AlarmReceiverManager> alarmReceiverManagerProvider;

  public PushReceiverImpl_Factory(
      Provider<RealmFactory> realmFactoryProvider,
      Provider<AlarmReceiver> alarmReceiverProvider,
      Provider<Context> contextProvider,
      Provider<Session> sessionProvider,
      Provider<AlarmSoundManager> alarmSoundProvider,
      Provider<CheckPermission> permProvider,
      Provider<AlarmActivityLifecycleManager> alarmActivityLifecycleManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider) {
    // The null checks are Java assert statements and run only when the JVM has assertions enabled.
    // Without them a null provider is stored silently and fails later, when get dereferences it.
    assert realmFactoryProvider != null;
    this.realmFactoryProvider = realmFactoryProvider;
    assert alarmReceiverProvider != null;
    this.alarmReceiverProvider = alarmReceiverProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert alarmSoundProvider != null;
    this.alarmSoundProvider = alarmSoundProvider;
    assert permProvider != null;
    this.permProvider = permProvider;
    assert alarmActivityLifecycleManagerProvider != null;
    this.alarmActivityLifecycleManagerProvider = alarmActivityLifecycleManagerProvider;
    assert deviceManagerProvider != null;
    this.deviceManagerProvider = deviceManagerProvider;
    assert alarmReceiverManagerProvider != null;
    this.alarmReceiverManagerProvider = alarmReceiverManagerProvider;
  }

  @Override
  public PushReceiverImpl get() {
    return new PushReceiverImpl(
        realmFactoryProvider.get(),
        alarmReceiverProvider.get(),
        contextProvider.get(),
        sessionProvider.get(),
        alarmSoundProvider.get(),
        permProvider.get(),
        alarmActivityLifecycleManagerProvider.get(),
        deviceManagerProvider.get(),
        alarmReceiverManagerProvider.get());
  }

  /**
   * Does the same as the constructor, passing the nine providers straight through, but returns the
   * result typed as the Factory interface.
   */
  public static Factory<PushReceiverImpl> create(
      Provider<RealmFactory> realmFactoryProvider,
      Provider<AlarmReceiver> alarmReceiverProvider,
      Provider<Context> contextProvider,
      Provider<Session> sessionProvider,
      Provider<AlarmSoundManager> alarmSoundProvider,
      Provider<CheckPermission> permProvider,
      Provider<AlarmActivityLifecycleManager> alarmActivityLifecycleManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AlarmReceiverManager> alarmReceiverManagerProvider) {
    return new PushReceiverImpl_Factory(
        realmFactoryProvider,
        alarmReceiverProvider,
        contextProvider,
        sessionProvider,
        alarmSoundProvider,
        permProvider,
        alarmActivityLifecycleManagerProvider,
        deviceManagerProvider,
        alarmReceiverManagerProvider);
  }
}

/*
 * Builds LoginManager instances for Dagger. It holds one javax.inject Provider for each of the
 * twenty-three LoginManager constructor arguments and resolves them all whenever get is called.
 * The static create method hands its providers to the constructor, which only stores them, so no
 * dependency is produced until get runs. create, the constructor, the fields and get all list the
 * providers in the same order, and get passes the resolved values by position. Any change to the
 * LoginManager constructor signature must therefore be mirrored in all four places. The factory
 * keeps no state apart from the provider references.
 */
package se.dravavia.tesapp.managers.login;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.DepartmentData;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.push.AlarmHandler;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Implements Dagger's Factory, so LoginManager is obtained through get instead of a direct
 * constructor call. Every provider field is final and set once, so the factory itself never
 * changes after construction.
 */
public final class LoginManager_Factory implements Factory<LoginManager> {
  /**
   * Field order matches the LoginManager parameter order used in get; keeping the two aligned
   * makes a mismatch easy to spot when a dependency is added or removed.
   */
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<DepartmentData> departmentDataProvider;

  private final Provider<CheckPermission> checkPermissionProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  /**
   * Named featureProvider although it supplies CheckFeature; it is the eighth argument handed to
   * LoginManager, right after the ApplicationSettings value.
   */
  private final Provider<CheckFeature> featureProvider;

  private final Provider<AlarmSoundManager> alarmSoundManagerProvider;

  /**
   * Supplies the Android Context passed tenth to LoginManager.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the Android system AlarmManager, a different dependency from the AlarmSoundManager
   * and AlarmHandler providers also held here.
   */
  private final Provider<AlarmManager> androidAlarmManagerProvider;

  private final Provider<ActivityLifecycleManager> lifecycleManagerProvider;

  private final Provider<PhoneInfo> phoneInfoProvider;

  private final Provider<ServerHandler> serverHandlerProvider;

  private final Provider<RealmFactory> realmFactoryProvider;

  /**
   * Typed to the concrete ConnectionListenerImpl, so the injection graph must provide that exact
   * class rather than some interface it might implement.
   */
  private final Provider<ConnectionListenerImpl> connectionListenerProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  private final Provider<RestDataDownloader> restDataDownloaderProvider;

  private final Provider<RestDataPoster> restDataPosterProvider;

  private final Provider<ReminderManager> reminderManagerProvider;

  private final Provider<AlarmHandler> alarmHandlerProvider;

  private final Provider<VisitReminder> visitReminderProvider;

  private final Provider<ScheduleUpdatesPresentationHandler>
      scheduleUpdatesPresentationHandlerProvider;

  /**
   * Only copies the references; none of the providers is called here, so creating the factory does
   * not create any dependency.
   */
  public LoginManager_Factory(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<Session> sessionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DepartmentData> departmentDataProvider,
      Provider<CheckPermission> checkPermissionProvider,
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<CheckFeature> featureProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<Context> contextProvider,
      Provider<AlarmManager> androidAlarmManagerProvider,
      Provider<ActivityLifecycleManager> lifecycleManagerProvider,
      Provider<PhoneInfo> phoneInfoProvider,
      Provider<ServerHandler> serverHandlerProvider,
      Provider<RealmFactory> realmFactoryProvider,
      Provider<ConnectionListenerImpl> connectionListenerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<RestDataDownloader> restDataDownloaderProvider,
      Provider<RestDataPoster> restDataPosterProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<AlarmHandler> alarmHandlerProvider,
      Provider<VisitReminder> visitReminderProvider,
      Provider<ScheduleUpdatesPresentationHandler> scheduleUpdatesPresentationHandlerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.sessionProvider = sessionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.departmentDataProvider = departmentDataProvider;
    this.checkPermissionProvider = checkPermissionProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.featureProvider = featureProvider;
    this.alarmSoundManagerProvider = alarmSoundManagerProvider;
    this.contextProvider = contextProvider;
    this.androidAlarmManagerProvider = androidAlarmManagerProvider;
    this.lifecycleManagerProvider = lifecycleManagerProvider;
    this.phoneInfoProvider = phoneInfoProvider;
    this.serverHandlerProvider = serverHandlerProvider;
    this.realmFactoryProvider = realmFactoryProvider;
    this.connectionListenerProvider = connectionListenerProvider;
    this.beaconManagerProvider = beaconManagerProvider;
    this.restDataDownloaderProvider = restDataDownloaderProvider;
    this.restDataPosterProvider = restDataPosterProvider;
    this.reminderManagerProvider = reminderManagerProvider;
    this.alarmHandlerProvider = alarmHandlerProvider;
    this.visitReminderProvider = visitReminderProvider;
    this.scheduleUpdatesPresentationHandlerProvider = scheduleUpdatesPresentationHandlerProvider;
  }

  /**
   * Each call resolves every provider again and calls new LoginManager, so two calls give two
   * distinct LoginManager objects even when some providers hand back the same shared dependency
   * both times.
   */
  @Override
  public LoginManager get() {
    // Java evaluates arguments left to right, so the providers are queried in field order,
    // deviceManagerProvider first and scheduleUpdatesPresentationHandlerProvider last. If one of
    // them throws, the later ones are not queried and no LoginManager is built.
    return new LoginManager(
        deviceManagerProvider.get(),
        sessionProvider.get(),
        dataManagerProvider.get(),
        notificationManagerProvider.get(),
        departmentDataProvider.get(),
        checkPermissionProvider.get(),
        applicationSettingsProvider.get(),
        featureProvider.get(),
        alarmSoundManagerProvider.get(),
        contextProvider.get(),
        androidAlarmManagerProvider.get(),
        lifecycleManagerProvider.get(),
        phoneInfoProvider.get(),
        serverHandlerProvider.get(),
        realmFactoryProvider.get(),
        connectionListenerProvider.get(),
        beaconManagerProvider.get(),
        restDataDownloaderProvider.get(),
        restDataPosterProvider.get(),
        reminderManagerProvider.get(),
        alarmHandlerProvider.get(),
        visitReminderProvider.get(),
        scheduleUpdatesPresentationHandlerProvider.get());
  }

  /**
   * Static entry point that returns the factory typed as the Factory interface; it takes the
   * providers in exactly the constructor's order.
   */
  public static Factory<LoginManager> create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<Session> sessionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DepartmentData> departmentDataProvider,
      Provider<CheckPermission> checkPermissionProvider,
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<CheckFeature> featureProvider,
      Provider<AlarmSoundManager> alarmSoundManagerProvider,
      Provider<Context> contextProvider,
      Provider<AlarmManager> androidAlarmManagerProvider,
      Provider<ActivityLifecycleManager> lifecycleManagerProvider,
      Provider<PhoneInfo> phoneInfoProvider,
      Provider<ServerHandler> serverHandlerProvider,
      Provider<RealmFactory> realmFactoryProvider,
      Provider<ConnectionListenerImpl> connectionListenerProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<RestDataDownloader> restDataDownloaderProvider,
      Provider<RestDataPoster> restDataPosterProvider,
      Provider<ReminderManager> reminderManagerProvider,
      Provider<AlarmHandler> alarmHandlerProvider,
      Provider<VisitReminder> visitReminderProvider,
      Provider<ScheduleUpdatesPresentationHandler> scheduleUpdatesPresentationHandlerProvider) {
    // Each of the twenty-three providers has a distinct type, so passing them here in the wrong
    // order fails to compile rather than wiring a dependency into the wrong slot.
    return new LoginManager_Factory(
        deviceManagerProvider,
        sessionProvider,
        dataManagerProvider,
        notificationManagerProvider,
        departmentDataProvider,
        checkPermissionProvider,
        applicationSettingsProvider,
        featureProvider,
        alarmSoundManagerProvider,
        contextProvider,
        androidAlarmManagerProvider,
        lifecycleManagerProvider,
        phoneInfoProvider,
        serverHandlerProvider,
        realmFactoryProvider,
        connectionListenerProvider,
        beaconManagerProvider,
        restDataDownloaderProvider,
        restDataPosterProvider,
        reminderManagerProvider,
        alarmHandlerProvider,
        visitReminderProvider,
        scheduleUpdatesPresentationHandlerProvider);
  }
}

/*
 * Dagger MembersInjector that fills five fields of an already constructed ScheduleUpdatesWorker
 * rather than building it. injectMembers pulls one value from each provider and writes it through
 * the matching static inject method, which assigns the field directly. Those static methods can
 * also be called alone to set a single dependency. Because the fields are written from this class,
 * they must stay non-private in ScheduleUpdatesWorker, which shares this package.
 */
package se.dravavia.tesapp.managers.scheduleupdates;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.network.RestDataDownloader;

public final class ScheduleUpdatesWorker_MembersInjector implements MembersInjector<ScheduleUpdatesWorker> {
  private final Provider<RestDataDownloader> restDataDownloaderProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider;

  /**
   * Stores the providers without calling them, so resolution is deferred to injectMembers.
   */
  public ScheduleUpdatesWorker_MembersInjector(Provider<RestDataDownloader> restDataDownloaderProvider, Provider<LoginManager> loginManagerProvider, Provider<DeviceManager> deviceManagerProvider, Provider<DataManager> dataManagerProvider, Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider) {
    this.restDataDownloaderProvider = restDataDownloaderProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.scheduleUpdatesInteractorProvider = scheduleUpdatesInteractorProvider;
  }

  public static MembersInjector<ScheduleUpdatesWorker> create(Provider<RestDataDownloader> restDataDownloaderProvider, Provider<LoginManager> loginManagerProvider, Provider<DeviceManager> deviceManagerProvider, Provider<DataManager> dataManagerProvider, Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider) {
    return new ScheduleUpdatesWorker_MembersInjector(restDataDownloaderProvider, loginManagerProvider, deviceManagerProvider, dataManagerProvider, scheduleUpdatesInteractorProvider);
  }

  @Override
  public void injectMembers(ScheduleUpdatesWorker instance) {
    // One get per field, called in field-declaration order, so any provider side effects happen in
    // this sequence.
    injectRestDataDownloader(instance, restDataDownloaderProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectScheduleUpdatesInteractor(instance, scheduleUpdatesInteractorProvider.get());
  }

  /**
   * Assigns the given value as is with no check, so passing null leaves the field null.
   */
  public static void injectRestDataDownloader(ScheduleUpdatesWorker instance,
      RestDataDownloader restDataDownloader) {
    instance.restDataDownloader = restDataDownloader;
  }

  public static void injectLoginManager(ScheduleUpdatesWorker instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectDeviceManager(ScheduleUpdatesWorker instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectDataManager(ScheduleUpdatesWorker instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectScheduleUpdatesInteractor(ScheduleUpdatesWorker instance,
      ScheduleUpdatesInteractor scheduleUpdatesInteractor) {
    instance.scheduleUpdatesInteractor = scheduleUpdatesInteractor;
  }
}

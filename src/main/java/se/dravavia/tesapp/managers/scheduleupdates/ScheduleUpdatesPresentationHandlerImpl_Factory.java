/*
 * Dagger Factory that builds ScheduleUpdatesPresentationHandlerImpl by constructor injection from
 * four providers. create only wraps the providers. Each get call pulls one value from every
 * provider and passes them to the constructor in device, data, notification, downloader order, so
 * that order must keep matching the constructor's parameters.
 */
package se.dravavia.tesapp.managers.scheduleupdates;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.network.RestDataDownloader;

public final class ScheduleUpdatesPresentationHandlerImpl_Factory implements Factory<ScheduleUpdatesPresentationHandlerImpl> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<RestDataDownloader> restDataDownloaderProvider;

  /**
   * The providers are stored, not called, so no dependency is resolved until get runs.
   */
  public ScheduleUpdatesPresentationHandlerImpl_Factory(Provider<DeviceManager> deviceManagerProvider, Provider<DataManager> dataManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<RestDataDownloader> restDataDownloaderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.restDataDownloaderProvider = restDataDownloaderProvider;
  }

  @Override
  public ScheduleUpdatesPresentationHandlerImpl get() {
    // This factory holds no instance itself, so whether repeated get calls share dependencies
    // depends only on how the providers are scoped.
    return new ScheduleUpdatesPresentationHandlerImpl(deviceManagerProvider.get(), dataManagerProvider.get(), notificationManagerProvider.get(), restDataDownloaderProvider.get());
  }

  public static Factory<ScheduleUpdatesPresentationHandlerImpl> create(Provider<DeviceManager> deviceManagerProvider, Provider<DataManager> dataManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<RestDataDownloader> restDataDownloaderProvider) {
    return new ScheduleUpdatesPresentationHandlerImpl_Factory(deviceManagerProvider, dataManagerProvider, notificationManagerProvider, restDataDownloaderProvider);
  }
}

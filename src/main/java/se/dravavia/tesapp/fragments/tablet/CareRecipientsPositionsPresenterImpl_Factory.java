/*
 * Dagger factory for the presenter implementation. Each get call reads one value from each of its
 * three providers and passes them to the constructor in the order downloader, main thread, data
 * manager. create only wraps the three providers.
 */
package se.dravavia.tesapp.fragments.tablet;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.utils.MainThread;

public final class CareRecipientsPositionsPresenterImpl_Factory
    implements Factory<CareRecipientsPositionsPresenterImpl> {
  private final Provider<RestDataDownloader> restDataDownloaderProvider;

  private final Provider<MainThread> mainThreadProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CareRecipientsPositionsPresenterImpl_Factory(
      Provider<RestDataDownloader> restDataDownloaderProvider,
      Provider<MainThread> mainThreadProvider,
      Provider<DataManager> dataManagerProvider) {
    this.restDataDownloaderProvider = restDataDownloaderProvider;
    this.mainThreadProvider = mainThreadProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Builds a new presenter on every call and queries each provider anew.
   */
  @Override
  public CareRecipientsPositionsPresenterImpl get() {
    return new CareRecipientsPositionsPresenterImpl(
        restDataDownloaderProvider.get(), mainThreadProvider.get(), dataManagerProvider.get());
  }

  public static Factory<CareRecipientsPositionsPresenterImpl> create(
      Provider<RestDataDownloader> restDataDownloaderProvider,
      Provider<MainThread> mainThreadProvider,
      Provider<DataManager> dataManagerProvider) {
    return new CareRecipientsPositionsPresenterImpl_Factory(
        restDataDownloaderProvider, mainThreadProvider, dataManagerProvider);
  }
}

/*
 * Builds DataDownloader objects for dependency injection from four providers: client manager,
 * session, data saver and permission check. Each get call takes a value from every provider and
 * constructs a new DataDownloader. The static create method wraps the providers in a new factory.
 * newDataDownloader calls the package-private constructor directly with ready-made values, which
 * lets code outside this package create one.
 */
package se.dravavia.tesapp.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.DataSaver;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.login.Session;

public final class DataDownloader_Factory implements Factory<DataDownloader> {
  private final Provider<ClientManager> clientManagerProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<DataSaver> dataSaverProvider;
  private final Provider<CheckPermission> permProvider;

  public DataDownloader_Factory(
      Provider<ClientManager> clientManagerProvider,
      Provider<Session> sessionProvider,
      Provider<DataSaver> dataSaverProvider,
      Provider<CheckPermission> permProvider) {
    // Java checks these null tests only when assertions are enabled.
    assert clientManagerProvider != null;
    this.clientManagerProvider = clientManagerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert dataSaverProvider != null;
    this.dataSaverProvider = dataSaverProvider;
    assert permProvider != null;
    this.permProvider = permProvider;
  }

  /**
   * Returns a new DataDownloader on every call; this factory keeps no instance of its own.
   */
  @Override
  public DataDownloader get() {
    return new DataDownloader(
        clientManagerProvider.get(),
        sessionProvider.get(),
        dataSaverProvider.get(),
        permProvider.get());
  }

  public static Factory<DataDownloader> create(
      Provider<ClientManager> clientManagerProvider,
      Provider<Session> sessionProvider,
      Provider<DataSaver> dataSaverProvider,
      Provider<CheckPermission> permProvider) {
    return new DataDownloader_Factory(
        clientManagerProvider,
        sessionProvider,
        dataSaverProvider,
        permProvider);
  }

  /** Proxies {@link DataDownloader 's constructor} */
  public static DataDownloader newDataDownloader(
      ClientManager clientManager,
      Session session,
      DataSaver dataSaver,
      CheckPermission perm) {
    return new DataDownloader(
        clientManager,
        session,
        dataSaver,
        perm);
  }
}

/*
 * Supplies ClientCreator instances: each get() takes one value from each of the five providers and
 * passes them to the ClientCreator constructor in its parameter order. Each call builds a new
 * ClientCreator with its own TimeoutHandler and callback fields, so any sharing of one instance is
 * up to whoever holds this factory.
 */
package se.dravavia.tesapp.domain;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.ClientManager;
import se.dravavia.tesapp.network.MessageStorage;

public final class ClientCreator_Factory implements Factory<ClientCreator> {
  private final Provider<ClientManager> clientManagerProvider;

  private final Provider<ClientFactory> clientFactoryProvider;

  private final Provider<MessageStorage> storageProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ClientCreator_Factory(
      Provider<ClientManager> clientManagerProvider,
      Provider<ClientFactory> clientFactoryProvider,
      Provider<MessageStorage> storageProvider,
      Provider<Session> sessionProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {  
    // These asserts only run when assertions are enabled; with them off, a null provider is stored
    // and fails at the first get().
    assert clientManagerProvider != null;
    this.clientManagerProvider = clientManagerProvider;
    assert clientFactoryProvider != null;
    this.clientFactoryProvider = clientFactoryProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public ClientCreator get() {  
    // The providers are read on every call, so whether a dependency is shared or fresh depends on
    // its provider. The argument order must match the constructor's parameters.
    return new ClientCreator(
        clientManagerProvider.get(),
        clientFactoryProvider.get(),
        storageProvider.get(),
        sessionProvider.get(),
        connectivityManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, with the same provider order.
   */
  public static Factory<ClientCreator> create(
      Provider<ClientManager> clientManagerProvider,
      Provider<ClientFactory> clientFactoryProvider,
      Provider<MessageStorage> storageProvider,
      Provider<Session> sessionProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {  
    return new ClientCreator_Factory(
        clientManagerProvider,
        clientFactoryProvider,
        storageProvider,
        sessionProvider,
        connectivityManagerProvider);
  }
}

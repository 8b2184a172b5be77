/*
 * Supplies a ClientFactory: get() takes a PushReceiver from its provider, passes it to
 * ApplicationModule.provideClientFactory and rejects a null result.
 */
package se.dravavia.tesapp.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.android.network.incoming.PushReceiver;

public final class ApplicationModule_ProvideClientFactoryFactory implements Factory<ClientFactory> {
  private final Provider<PushReceiver> pushReceiverProvider;

  public ApplicationModule_ProvideClientFactoryFactory(
      Provider<PushReceiver> pushReceiverProvider) {
    // This assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails on the first get().
    assert pushReceiverProvider != null;
    this.pushReceiverProvider = pushReceiverProvider;
  }

  @Override
  public ClientFactory get() {  
    // A PushReceiver is fetched from the provider on every call, so each call invokes
    // provideClientFactory again.
    return Preconditions.checkNotNull(
        ApplicationModule.provideClientFactory(pushReceiverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientFactory> create(Provider<PushReceiver> pushReceiverProvider) {  
    return new ApplicationModule_ProvideClientFactoryFactory(pushReceiverProvider);
  }

  /** Proxies {@link ApplicationModule#provideClientFactory(PushReceiver)}. */
  public static ClientFactory proxyProvideClientFactory(PushReceiver pushReceiver) {  
    // Unlike get(), this returns the result without the null check.
    return ApplicationModule.provideClientFactory(pushReceiver);
  }
}

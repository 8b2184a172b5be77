/*
 * Dagger-style factory for MessageStorage: get builds a new instance on every call, taking a
 * RealmFactory from the provider at that moment, and create wraps a provider in such a factory.
 */
package se.dravavia.tesapp.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.realm.RealmFactory;

public final class MessageStorage_Factory implements Factory<MessageStorage> {
  private final Provider<RealmFactory> realmFactoryProvider;

  public MessageStorage_Factory(Provider<RealmFactory> realmFactoryProvider) {  
    assert realmFactoryProvider != null;
    this.realmFactoryProvider = realmFactoryProvider;
  }

  @Override
  public MessageStorage get() {  
    return new MessageStorage(realmFactoryProvider.get());
  }

  public static Factory<MessageStorage> create(Provider<RealmFactory> realmFactoryProvider) {  
    return new MessageStorage_Factory(realmFactoryProvider);
  }
}

/*
 * Dagger factory that builds a DataSaver from a provided RealmFactory; every get() creates a new
 * DataSaver with a RealmFactory taken from the provider at that moment.
 */
package se.dravavia.tesapp.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.realm.RealmFactory;

public final class DataSaver_Factory implements Factory<DataSaver> {
  private final Provider<RealmFactory> realmFactoryProvider;

  public DataSaver_Factory(Provider<RealmFactory> realmFactoryProvider) {  
    // The assert is checked only when JVM assertions are enabled.
    assert realmFactoryProvider != null;
    this.realmFactoryProvider = realmFactoryProvider;
  }

  @Override
  public DataSaver get() {  
    return new DataSaver(realmFactoryProvider.get());
  }

  public static Factory<DataSaver> create(Provider<RealmFactory> realmFactoryProvider) {  
    return new DataSaver_Factory(realmFactoryProvider);
  }

  /** Proxies {@link DataSaver#DataSaver(RealmFactory)}. */
  public static DataSaver newInstance(RealmFactory realmFactory) {
    // Builds the instance directly from a RealmFactory, without going through a Provider.
    return new DataSaver(realmFactory);
  }
}

/*
 * Dagger factory for the Bluetooth adapter: the provider is static and takes no inputs, so one
 * shared factory serves every request, and each get calls the module method again.
 */
package se.dravavia.tesapp.di.app;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private static final ApplicationModule_ProvideBluetoothAdapterFactory INSTANCE = new ApplicationModule_ProvideBluetoothAdapterFactory();

  @Override
  public BluetoothAdapter get() {  
    return proxyProvideBluetoothAdapter();
  }

  public static Factory<BluetoothAdapter> create() {
    return INSTANCE;
  }

  /** Proxies {@link ApplicationModule#provideBluetoothAdapter()}. */
  public static BluetoothAdapter proxyProvideBluetoothAdapter() {
    return ApplicationModule.provideBluetoothAdapter();
  }
}

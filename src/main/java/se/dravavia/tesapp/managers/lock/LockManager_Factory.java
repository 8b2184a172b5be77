/*
 * Builds LockManager instances for Dagger from seven providers, one for each constructor
 * dependency. The constructor keeps the providers, and each get() creates a new LockManager. For
 * the Ace lock and Ace settings communicators it passes the Provider objects themselves, because
 * the LockManager constructor takes those two as providers. It resolves the other five
 * dependencies with get() at that moment. create is a static shortcut for the constructor.
 */
package se.dravavia.tesapp.managers.lock;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockUpgradeCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockUpgradeCommunicator;
import se.dravavia.tesapp.utils.BluetoothChecker;

public final class LockManager_Factory implements Factory<LockManager> {
  /**
   * Stored unresolved and passed straight to LockManager, which calls get() on it in its own
   * constructor.
   */
  private final Provider<AceLockCommunicator> aceLockCommunicatorProvider;

  private final Provider<BtLockCommunicator> btLockCommunicatorProvider;

  private final Provider<AceLockSettingsCommunicator> aceLockSettingsCommunicatorProvider;

  private final Provider<BtLockSettingsCommunicator> btLockSettingsCommunicatorProvider;

  private final Provider<BluetoothChecker> bluetoothCheckerProvider;

  private final Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider;

  private final Provider<BtLockUpgradeCommunicator> btLockUpgradeCommunicatorProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public LockManager_Factory(
      Provider<AceLockCommunicator> aceLockCommunicatorProvider,
      Provider<BtLockCommunicator> btLockCommunicatorProvider,
      Provider<AceLockSettingsCommunicator> aceLockSettingsCommunicatorProvider,
      Provider<BtLockSettingsCommunicator> btLockSettingsCommunicatorProvider,
      Provider<BluetoothChecker> bluetoothCheckerProvider,
      Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider,
      Provider<BtLockUpgradeCommunicator> btLockUpgradeCommunicatorProvider) {
    this.aceLockCommunicatorProvider = aceLockCommunicatorProvider;
    this.btLockCommunicatorProvider = btLockCommunicatorProvider;
    this.aceLockSettingsCommunicatorProvider = aceLockSettingsCommunicatorProvider;
    this.btLockSettingsCommunicatorProvider = btLockSettingsCommunicatorProvider;
    this.bluetoothCheckerProvider = bluetoothCheckerProvider;
    this.aceLockUpgradeCommunicatorProvider = aceLockUpgradeCommunicatorProvider;
    this.btLockUpgradeCommunicatorProvider = btLockUpgradeCommunicatorProvider;
  }

  @Override
  public LockManager get() {
    // Each call makes a new LockManager and resolves the five plain dependencies again, so whether
    // those are shared instances depends on how their providers are scoped.
    return new LockManager(
        aceLockCommunicatorProvider,
        btLockCommunicatorProvider.get(),
        aceLockSettingsCommunicatorProvider,
        btLockSettingsCommunicatorProvider.get(),
        bluetoothCheckerProvider.get(),
        aceLockUpgradeCommunicatorProvider.get(),
        btLockUpgradeCommunicatorProvider.get());
  }

  /**
   * Returns the same factory the constructor would build, typed as Factory<LockManager>.
   */
  public static Factory<LockManager> create(
      Provider<AceLockCommunicator> aceLockCommunicatorProvider,
      Provider<BtLockCommunicator> btLockCommunicatorProvider,
      Provider<AceLockSettingsCommunicator> aceLockSettingsCommunicatorProvider,
      Provider<BtLockSettingsCommunicator> btLockSettingsCommunicatorProvider,
      Provider<BluetoothChecker> bluetoothCheckerProvider,
      Provider<AceLockUpgradeCommunicator> aceLockUpgradeCommunicatorProvider,
      Provider<BtLockUpgradeCommunicator> btLockUpgradeCommunicatorProvider) {
    return new LockManager_Factory(
        aceLockCommunicatorProvider,
        btLockCommunicatorProvider,
        aceLockSettingsCommunicatorProvider,
        btLockSettingsCommunicatorProvider,
        bluetoothCheckerProvider,
        aceLockUpgradeCommunicatorProvider,
        btLockUpgradeCommunicatorProvider);
  }
}

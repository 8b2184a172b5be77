/*
 * Routes lock, settings and firmware-upgrade requests to a communicator chosen by the LockDevice's
 * type: ACE devices go to the Ace communicators and BT devices to the Bt ones, while any other
 * type throws IllegalArgumentException. Lock, unlock and connect-for-settings calls first require
 * a non-null TBDN on the LockInfo and then usable Bluetooth. When either check fails they report
 * through the callback's onFail and stop before any communicator is used. Settings, blacklist,
 * upgrade and close calls skip both checks and go straight to the chosen communicator, so callers
 * must connect first where the communicator needs it.
 */
package se.dravavia.tesapp.managers.lock;

import javax.inject.Inject;
import javax.inject.Provider;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.lock.communicators.LockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.LockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.LockUpgradeCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.acelock.AceLockUpgradeCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.communicators.btlock.BtLockUpgradeCommunicator;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.utils.BluetoothChecker;

/**
 * A class for handling the information and retrieval of LockCommunicator objects.
 */
@SuppressWarnings("unused")
@ApplicationScope
public final class LockManager {
    /**
     * The three operations a lock can be asked to perform; lock and unlock here send only LOCK and
     * UNLOCK, so CALIBRATE reaches a lock only through settingsLockOperation.
     */
    public enum Action {
        LOCK, UNLOCK, CALIBRATE
    }

    private BluetoothChecker mBluetoothChecker;
    private AceLockCommunicator mAceLockCommunicator;
    private BtLockCommunicator mBtLockCommunicator;
    private AceLockSettingsCommunicator mAceSettingsCommunicator;
    private AceLockUpgradeCommunicator mAceLockUpgradeCommunicator;
    private BtLockUpgradeCommunicator mBtLockUpgradeCommunicator;
    private BtLockSettingsCommunicator mBtLockSettingCommunicator;

    @Inject
    public LockManager(Provider<AceLockCommunicator> aceLockCommunicatorProvider, BtLockCommunicator btLockCommunicator,
                       Provider<AceLockSettingsCommunicator> aceLockSettingsCommunicator, BtLockSettingsCommunicator btLockSettingsCommunicator,
                       BluetoothChecker bluetoothChecker, AceLockUpgradeCommunicator aceLockUpgradeCommunicator, BtLockUpgradeCommunicator btLockUpgradeCommunicator) {
        mBluetoothChecker = bluetoothChecker;
        // Each Ace provider is resolved once here, so this manager keeps a single Ace lock and a
        // single Ace settings communicator for its whole lifetime.
        mAceLockCommunicator = aceLockCommunicatorProvider.get();
        mAceSettingsCommunicator = aceLockSettingsCommunicator.get();
        mBtLockCommunicator = btLockCommunicator;
        mBtLockSettingCommunicator = btLockSettingsCommunicator;
        mAceLockUpgradeCommunicator = aceLockUpgradeCommunicator;
        mBtLockUpgradeCommunicator = btLockUpgradeCommunicator;
    }

    /**
     * The same switch appears in the settings and upgrade lookups; a new DeviceType must be added
     * to all three, or requests for it will throw.
     */
    private LockCommunicator getLockCommunicator(LockDevice lockDevice) {
        switch (lockDevice.getDeviceType()) {
            case ACE:
                return mAceLockCommunicator;
            case BT:
                return mBtLockCommunicator;
            default:
                throw new IllegalArgumentException("Unknown lock device type: " + lockDevice.getDeviceType().name());
        }
    }

    public void unlock(Person person, LockDevice lockDevice, LockActionCallback unlockCallback, LockInfo doorLock) {
        // A missing TBDN fails with TBDN_MISSING before the Bluetooth check, so that code wins
        // when both problems exist.
        if (doorLock.getTBDN() != null) {
            performLockAction(person, lockDevice, Action.UNLOCK, unlockCallback, doorLock);
        } else {
            unlockCallback.onFail(LockActionFailCode.TBDN_MISSING);
        }
    }

    public void lock(Person person, LockDevice lockDevice, LockActionCallback lockActionCallback, LockInfo doorLock) {
        if (doorLock.getTBDN() != null) {
            performLockAction(person, lockDevice, Action.LOCK, lockActionCallback, doorLock);
        } else {
            lockActionCallback.onFail(LockActionFailCode.TBDN_MISSING);
        }
    }

    /**
     * Shared by lock and unlock; the Bluetooth check fails with CONNECTION_FAILED before the
     * communicator lookup, so even an UNKNOWN device gets a callback instead of an exception when
     * Bluetooth is off.
     */
    private void performLockAction(Person person, LockDevice lockDevice, Action action, LockActionCallback lockActionCallback, LockInfo lockInfo) {
        // Fail early if Bluetooth can't be used
        if (!mBluetoothChecker.canUseBluetooth()) {
            lockActionCallback.onFail(LockActionFailCode.CONNECTION_FAILED);
            return;
        }

        getLockCommunicator(lockDevice).performLockAction(person, lockDevice, action, lockActionCallback, lockInfo);
    }

    public void connectAndGetSettings(LockDevice lockDevice, LockInfo doorLock, LockActionCallback lockActionCallback) {
        // The same order as lock and unlock: TBDN first, then Bluetooth, and on success the
        // settings communicator takes over the callback.
        if (doorLock.getTBDN() == null) {
            lockActionCallback.onFail(LockActionFailCode.TBDN_MISSING);
            return;
        }
        // Fail early if Bluetooth can't be used
        if (!mBluetoothChecker.canUseBluetooth()) {
            lockActionCallback.onFail(LockActionFailCode.CONNECTION_FAILED);
            return;
        }

        getLockSettingsCommunicator(lockDevice).connectAndGetSettings(doorLock, lockDevice, lockActionCallback);
    }

    private LockSettingsCommunicator getLockSettingsCommunicator(LockDevice lockDevice) {
        switch (lockDevice.getDeviceType()) {
            case ACE:
                return mAceSettingsCommunicator;
            case BT:
                return mBtLockSettingCommunicator;
            default:
                throw new IllegalArgumentException("Unknown lock device type: " + lockDevice.getDeviceType().name());
        }
    }

    /**
     * These settings methods act on whatever connection connectAndGetSettings opened for the same
     * device type; they don't check Bluetooth or TBDN themselves.
     */
    public void setSettings(LockDevice lockDevice, LockConfiguration lockConfiguration) {
        getLockSettingsCommunicator(lockDevice).setSettings(lockConfiguration);
    }

    public void settingsLockOperation(LockDevice lockDevice, Action action, LockActionCallback lockActionCallback) {
        getLockSettingsCommunicator(lockDevice).lockOperation(action, lockActionCallback);
    }

    public void settingsDisconnect(LockDevice lockDevice) {
        getLockSettingsCommunicator(lockDevice).disconnect();
    }

    // Firmware upgrade
    private LockUpgradeCommunicator getLockUpgradeCommunicator(LockDevice lockDevice) {
        switch (lockDevice.getDeviceType()) {
            case ACE:
                return mAceLockUpgradeCommunicator;
            case BT:
                return mBtLockUpgradeCommunicator;
            default:
                throw new IllegalArgumentException("Unknown lock device type: " + lockDevice.getDeviceType().name());
        }
    }

    /**
     * No Bluetooth or TBDN check here; all reporting goes through lockUpgradeCallback from the
     * upgrade communicator.
     */
    public void upgradeLock(LockInfo doorLock, LockUpgradeCallback lockUpgradeCallback, LockDevice lockDevice) {
        getLockUpgradeCommunicator(lockDevice).performLockUpgradeAction(doorLock, lockUpgradeCallback, lockDevice);
    }

    public void clearBlackList(LockDevice lockDevice) {
        getLockSettingsCommunicator(lockDevice).clearBlackList();
    }

    /**
     * The TBDN string is handed through unchanged to the device type's settings communicator.
     */
    public void addToBlackList(LockDevice lockDevice, String tbdn) {
        getLockSettingsCommunicator(lockDevice).addToBlackListAddress(tbdn);
    }

    /**
     * isUpgrade picks which connection to close: true closes the upgrade communicator's, false the
     * lock communicator's. Settings connections are closed separately through settingsDisconnect.
     */
    public void closeConnection(LockDevice lockDevice, boolean isUpgrade) {
        if (isUpgrade) {
            getLockUpgradeCommunicator(lockDevice).closeConnection();
        } else {
            getLockCommunicator(lockDevice).closeConnection();
        }
    }

    /**
     * Always goes to the lock communicator, never the upgrade or settings one.
     */
    public void closeConnectionAndReturnResult(LockDevice lockDevice) {
        getLockCommunicator(lockDevice).closeConnectionAndReturnResult();
    }
}

package se.dravavia.tesapp.views.models;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.managers.lock.LockDevice;

/**
 * A lock of the keychain that is in range: the person's lock and the device found for it.
 */
public class KeyChainLock {
    private final LockInfo mLockInfo;
    private final LockDevice mLockDevice;

    public KeyChainLock(LockInfo lockInfo, LockDevice lockDevice) {
        mLockInfo = lockInfo;
        mLockDevice = lockDevice;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }

    public LockDevice getLockDevice() {
        return mLockDevice;
    }

    @Override
    public String toString() {
        String location = mLockInfo.getLocation();
        return location != null && !location.isEmpty() ? location : mLockInfo.getDeviceAddress();
    }
}

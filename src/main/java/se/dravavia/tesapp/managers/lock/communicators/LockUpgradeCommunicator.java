/*
 * performLockUpgradeAction reports progress and its outcome through the given LockUpgradeCallback,
 * and closeConnection ends the link.
 */
package se.dravavia.tesapp.managers.lock.communicators;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockUpgradeCallback;

/**
 * Writes a lock's recommended firmware to it.
 */
public interface LockUpgradeCommunicator {
    void performLockUpgradeAction(LockInfo lockInfo, LockUpgradeCallback callback, LockDevice lockDevice);

    void closeConnection();
}

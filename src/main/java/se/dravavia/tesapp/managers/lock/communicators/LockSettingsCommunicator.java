package se.dravavia.tesapp.managers.lock.communicators;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;

/**
 * Keeps one connection to a lock open for its settings. The later calls report to the callback
 * given to connectAndGetSettings.
 */
public interface LockSettingsCommunicator {
    void connectAndGetSettings(LockInfo lockInfo, LockDevice lockDevice, LockActionCallback callback);

    void setSettings(LockConfiguration configuration);

    void lockOperation(LockManager.Action action, LockActionCallback callback);

    void disconnect();

    void clearBlackList();

    void addToBlackListAddress(String address);
}

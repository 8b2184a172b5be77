package se.dravavia.tesapp.managers.lock;

import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;

/**
 * Result of a lock operation. Called on the main thread.
 */
public interface LockActionCallback {
    void onSuccess();

    void onFail(LockActionFailCode failCode);

    /**
     * The settings read from the lock by connectAndGetSettings.
     */
    default void onSettingsReceived(LockConfiguration configuration) {
    }
}

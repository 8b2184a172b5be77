/*
 * Maps a lock failure code to the string resource shown for it; the keychain and lock-settings
 * presenters use it.
 */
package se.dravavia.tesapp.fragments.lock;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;

/**
 * The message shown for a failed lock operation.
 */
public final class LockFailMessages {
    private LockFailMessages() {
    }

    public static int messageFor(LockActionFailCode failCode) {
        switch (failCode) {
            case TBDN_MISSING:
                return R.string.lock_fail_no_key;
            case CONNECTION_FAILED:
                return R.string.lock_action_status_code_connection_failed;
            case HARDWARE_ERROR:
                return R.string.lock_fail_hardware;
            case BATTERY_DEAD:
                return R.string.lock_fail_battery_dead;
            case SECURE_LOCK_FAILED:
                return R.string.lock_fail_secure_lock;
            case DOOR_OPEN_ERROR:
                return R.string.lock_fail_door_open;
            // Every code without its own case gets the generic unknown-failure text. A null code
            // throws a NullPointerException before any case is reached.
            default:
                return R.string.lock_fail_unknown;
        }
    }
}

package se.dravavia.tesapp.managers.lock;

/**
 * Why a lock operation failed, as reported to the screens.
 */
public enum LockActionFailCode {
    TBDN_MISSING, CONNECTION_FAILED, HARDWARE_ERROR, BATTERY_DEAD, SECURE_LOCK_FAILED, DOOR_OPEN_ERROR, UNKNOWN
}

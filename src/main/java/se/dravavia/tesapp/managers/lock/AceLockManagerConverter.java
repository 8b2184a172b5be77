package se.dravavia.tesapp.managers.lock;

import se.dravavia.android.acelock.types.AceAction;
import se.dravavia.android.acelock.types.AceBatteryState;
import se.dravavia.android.acelock.types.AceLockResult;

/**
 * A class for converting between objects in the LockManager and AceLockManager.
 */
public class AceLockManagerConverter {
    /**
     * Gets the AceAction for a LockManager action.
     *
     * @param lockManagerAction the lock action from LockManager.
     * @return the Ace action.
     */
    public static AceAction getAceActionForLockManagerAction(LockManager.Action lockManagerAction) {
        // Every Action value maps one to one; a null action throws NullPointerException from the
        // switch.
        switch (lockManagerAction) {
            case LOCK:
                return AceAction.LOCK;
            case UNLOCK:
                return AceAction.UNLOCK;
            case CALIBRATE:
                return AceAction.CALIBRATE;
            default:
                throw new IllegalArgumentException("Invalid lock operation for AceLock.");
        }
    }

    /**
     * Gets the action for a LockEvent object from an AceAction.
     *
     * @param aceAction the Ace action.
     * @return the value of the action constant in LockMessage.LockEvent.
     */
    public static short getLockEventActionForAceAction(AceAction aceAction) {
        // The returned numbers must match LockMessage.LockEvent: LOCK is 1, UNLOCK is 0. CALIBRATE
        // and any other action throw.
        switch (aceAction) {
            case LOCK:
                return 1;
            case UNLOCK:
                return 0;
            default:
                throw new IllegalArgumentException("Invalid Ace action, cannot cast to LockMessage.LockEvent.");
        }
    }

    /**
     * Gets the action for a BatteryStatus object from an AceBatteryState.
     *
     * @param aceBatteryState the Ace battery state.
     * @return the value of the action constant in LockMessage.BatteryCode.
     */
    public static short getBatteryStatusActionForAceBatteryState(AceBatteryState aceBatteryState) {
        // Codes 0 to 3 for GOOD, LOW, WARN and BAD must stay aligned with the
        // LockMessage.BatteryCode constants.
        switch (aceBatteryState) {
            case GOOD:
                return 0;
            case LOW:
                return 1;
            case WARN:
                return 2;
            case BAD:
                return 3;
            default:
                throw new IllegalArgumentException("Invalid Ace battery state, cannot cast to LockMessage.BatteryCode.");
        }
    }

    /**
     * Gets the result code for a LockResultCode object from an AceLockResult.
     *
     * @param aceLockResult the Ace lock result.
     * @return the value of the result code constant in LockMessage.LockResultCode.
     */
    public static short getLockResultCodeForAceLockResult(AceLockResult aceLockResult) {
        // Codes 0 to 12 must stay aligned with the LockMessage.LockResultCode constants; any
        // result not listed here throws.
        switch (aceLockResult) {
            case OK:
                return 0;
            case ERROR_ENGAGE_FAILED:
                return 1;
            case ERROR_DISENGAGE_FAILED:
                return 2;
            case ERROR_EXECUTE_FAILED:
                return 3;
            case ERROR_LOST_PRESSURE:
                return 4;
            case ERROR_BAD_REQUEST:
                return 5;
            case ERROR_BATTERY_DEAD:
                return 6;
            case ERROR_MISSING_COG:
                return 7;
            case ERROR_SECURE_LOCK_FAILED:
                return 8;
            case ERROR_CALIBRATION_FAILED:
                return 9;
            case INFO_LOCK_OPEN:
                return 10;
            case ERROR_DOOR_OPEN:
                return 11;
            case ERROR_INVALID_PARAMETERS:
                return 12;
            default:
                throw new IllegalArgumentException("Invalid Ace battery state, cannot cast to LockMessage.BatteryCode.");
        }
    }

    /**
     * Converts a an AceLockResult (which is used in the AceLock driver) to a LockActionFailCode (which is used in the upper layer).
     *
     * @param aceLockResult the lock result retrieved during a lock operation.
     * @return lock action fail code.
     */
    public static LockActionFailCode getLockActionFailCode(AceLockResult aceLockResult) {
        // Returns null for success, and INFO_LOCK_OPEN counts as success as well. Unlisted
        // results, for example ERROR_CALIBRATION_FAILED or ERROR_BAD_REQUEST, become UNKNOWN
        // rather than throwing.
        switch (aceLockResult) {
            case OK:
            case INFO_LOCK_OPEN:
                return null;
            case ERROR_ENGAGE_FAILED:
            case ERROR_DISENGAGE_FAILED:
            case ERROR_LOST_PRESSURE:
            case ERROR_MISSING_COG:
                return LockActionFailCode.HARDWARE_ERROR;
            case ERROR_BATTERY_DEAD:
                return LockActionFailCode.BATTERY_DEAD;
            case ERROR_SECURE_LOCK_FAILED:
                return LockActionFailCode.SECURE_LOCK_FAILED;
            case ERROR_DOOR_OPEN:
                return LockActionFailCode.DOOR_OPEN_ERROR;
            default:
                return LockActionFailCode.UNKNOWN;
        }
    }
}

package se.dravavia.tesapp.managers.lock.communicators.btlock;

import java.io.IOException;

import se.dravavia.tesapp.managers.bt.commonlock.LockException;
import se.dravavia.tesapp.managers.bt.lock.commands.BaseCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.LockOperationCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.RunCalibrationCommand;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockManager;

/**
 * What the BT lock communicators share: the command of an action and the fail code of an error.
 */
final class BtLockOperations {
    /** Lock status codes. */
    static final int STATUS_HARDWARE_ERROR = 2;
    static final int STATUS_BATTERY_DEAD = 3;
    static final int STATUS_SECURE_LOCK_FAILED = 4;
    static final int STATUS_DOOR_OPEN = 5;

    private BtLockOperations() {
    }

    static BaseCommand commandFor(LockManager.Action action) {
        switch (action) {
            case LOCK:
                return new LockOperationCommand(true);
            case UNLOCK:
                return new LockOperationCommand(false);
            default:
                return new RunCalibrationCommand() {
                };
        }
    }

    /**
     * An error status of the lock maps to its fail code; an I/O error without one means the
     * connection failed.
     */
    static LockActionFailCode failCode(IOException e) {
        if (!(e instanceof LockException) || ((LockException) e).statusCode() == 0) {
            return LockActionFailCode.CONNECTION_FAILED;
        }
        switch (((LockException) e).statusCode()) {
            case STATUS_HARDWARE_ERROR:
                return LockActionFailCode.HARDWARE_ERROR;
            case STATUS_BATTERY_DEAD:
                return LockActionFailCode.BATTERY_DEAD;
            case STATUS_SECURE_LOCK_FAILED:
                return LockActionFailCode.SECURE_LOCK_FAILED;
            case STATUS_DOOR_OPEN:
                return LockActionFailCode.DOOR_OPEN_ERROR;
            default:
                return LockActionFailCode.UNKNOWN;
        }
    }
}

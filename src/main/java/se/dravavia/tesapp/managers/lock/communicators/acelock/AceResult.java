package se.dravavia.tesapp.managers.lock.communicators.acelock;

import se.dravavia.android.acelock.AceCallback;
import se.dravavia.android.acelock.types.AceBatteryState;
import se.dravavia.android.acelock.types.AceLockResult;
import se.dravavia.tesapp.managers.lock.AceLockManagerConverter;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;

/**
 * Turns the answer of one Ace request into a fail code (null for success) for the Ace communicators.
 */
abstract class AceResult implements AceCallback {
    abstract void onDone(LockActionFailCode failCode);

    @Override
    public void onConnectionFailed() {
        onDone(LockActionFailCode.CONNECTION_FAILED);
    }

    @Override
    public void onResult(AceLockResult result, AceBatteryState batteryState) {
        onDone(AceLockManagerConverter.getLockActionFailCode(result));
    }
}

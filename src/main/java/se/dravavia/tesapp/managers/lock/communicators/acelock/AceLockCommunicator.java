/*
 * Hands each open or lock request to AceManager with the lock's address, the TBDN key from
 * lockInfo and the converted action. The SDK's answer goes through BaseLockCommunicator.deliver.
 * An action id tags each request so that only the answer to the latest one is delivered.
 * closeConnection drops the pending callback, and closeConnectionAndReturnResult delivers
 * CONNECTION_FAILED at once.
 */
package se.dravavia.tesapp.managers.lock.communicators.acelock;

import javax.inject.Inject;

import se.dravavia.android.acelock.AceManager;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.managers.lock.AceLockManagerConverter;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.communicators.BaseLockCommunicator;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Opens or locks an Ace lock through the Ace SDK.
 */
public class AceLockCommunicator extends BaseLockCommunicator {
    private final AceManager mAceManager;
    private volatile int mActionId;

    @Inject
    public AceLockCommunicator(AceManager aceManager, MainThread mainThread) {
        super(mainThread);
        mAceManager = aceManager;
    }

    @Override
    public void performLockAction(Person person, LockDevice lockDevice, LockManager.Action action,
                                  LockActionCallback callback, LockInfo lockInfo) {
        // Each call takes a new id. If actions 1 and 2 start before either answers, onDone for 1
        // sees a mismatch and is ignored, and only 2 is delivered.
        final int actionId = ++mActionId;
        setPendingCallback(callback);
        mAceManager.execute(lockDevice.getDeviceAddress(), lockInfo.getTBDN().getKey(),
                AceLockManagerConverter.getAceActionForLockManagerAction(action), new AceResult() {
                    @Override
                    void onDone(LockActionFailCode failCode) {
                        if (actionId == mActionId) {
                            deliver(failCode);
                        }
                    }
                });
    }

    /** Drops the pending result; the SDK ends its request by itself. */
    @Override
    public void closeConnection() {
        setPendingCallback(null);
    }

    @Override
    public void closeConnectionAndReturnResult() {
        // deliver clears the pending callback, so when the SDK later answers the same action, it
        // finds none and nothing more is reported.
        deliver(LockActionFailCode.CONNECTION_FAILED);
    }
}

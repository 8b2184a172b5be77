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
import se.dravavia.tesapp.managers.lock.communicators.LockCommunicator;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Opens or locks an Ace lock through the Ace SDK.
 */
public class AceLockCommunicator implements LockCommunicator {
    private final AceManager mAceManager;
    private final MainThread mMainThread;
    private LockActionCallback mPendingCallback;

    @Inject
    public AceLockCommunicator(AceManager aceManager, MainThread mainThread) {
        mAceManager = aceManager;
        mMainThread = mainThread;
    }

    @Override
    public void performLockAction(Person person, LockDevice lockDevice, LockManager.Action action,
                                  LockActionCallback callback, LockInfo lockInfo) {
        synchronized (this) {
            mPendingCallback = callback;
        }
        mAceManager.execute(lockDevice.getDeviceAddress(), lockInfo.getTBDN().getKey(),
                AceLockManagerConverter.getAceActionForLockManagerAction(action), new AceResult() {
                    @Override
                    void onDone(LockActionFailCode failCode) {
                        deliver(failCode);
                    }
                });
    }

    /** Drops the pending result; the SDK ends its request by itself. */
    @Override
    public synchronized void closeConnection() {
        mPendingCallback = null;
    }

    @Override
    public void closeConnectionAndReturnResult() {
        deliver(LockActionFailCode.CONNECTION_FAILED);
    }

    private void deliver(LockActionFailCode failCode) {
        LockActionCallback callback;
        synchronized (this) {
            callback = mPendingCallback;
            mPendingCallback = null;
        }
        if (callback == null) {
            return;
        }
        mMainThread.post(() -> {
            if (failCode == null) {
                callback.onSuccess();
            } else {
                callback.onFail(failCode);
            }
        });
    }
}

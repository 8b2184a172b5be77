package se.dravavia.tesapp.managers.lock.communicators;

import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.utils.MainThread;

/**
 * A lock communicator with one action pending at a time, whose result goes to its callback once,
 * on the main thread.
 */
public abstract class BaseLockCommunicator implements LockCommunicator {
    private final MainThread mMainThread;
    private LockActionCallback mPendingCallback;

    protected BaseLockCommunicator(MainThread mainThread) {
        mMainThread = mainThread;
    }

    protected synchronized void setPendingCallback(LockActionCallback callback) {
        mPendingCallback = callback;
    }

    /** Reports the result once: the first of the action's end and closeConnectionAndReturnResult. */
    protected void deliver(LockActionFailCode failCode) {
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

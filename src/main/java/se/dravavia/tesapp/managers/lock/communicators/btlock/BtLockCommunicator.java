/*
 * Runs one lock, unlock or other action on a background thread. It opens a LockConnection to the
 * device's Bluetooth device, logs in with the TBDN key, runs the command BtLockOperations picks,
 * closes, then hands the fail code (null for success) to BaseLockCommunicator's deliver. The open
 * connection is shared with callers of closeConnection on other threads, so it is guarded by this
 * object's lock.
 */
package se.dravavia.tesapp.managers.lock.communicators.btlock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.lock.commands.LoginCommand;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.communicators.BaseLockCommunicator;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Opens or locks a BT lock: connect, log in with the person's key, run the command, close.
 */
public class BtLockCommunicator extends BaseLockCommunicator {
    /**
     * One thread, so actions run one after another in the order they were asked for.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private LockConnection mConnection;

    @Inject
    public BtLockCommunicator(MainThread mainThread) {
        super(mainThread);
    }

    @Override
    public void performLockAction(Person person, LockDevice lockDevice, LockManager.Action action,
                                  LockActionCallback callback, LockInfo lockInfo) {
        BtKey key = new BtKey(lockInfo.getTBDN().getKey());
        // Registered before the task is queued, so deliver on the worker finds the callback.
        setPendingCallback(callback);
        mExecutor.execute(() -> {
            LockActionFailCode failCode = null;
            try {
                LockConnection connection = new LockConnection(lockDevice.getBluetoothDevice());
                // Published under the lock so closeConnection from another thread can reach the
                // connection while login or the command is running.
                synchronized (this) {
                    mConnection = connection;
                }
                new LoginCommand(key).execute(key, connection);
                // LOCK and UNLOCK map to LockOperationCommand with true or false; any other action
                // runs calibration.
                BtLockOperations.commandFor(action).execute(key, connection);
            } catch (IOException e) {
                Timber.w(e, "BT lock %s failed", action);
                // A LockException with a non-zero status maps to that status's fail code; any
                // other I/O error gives CONNECTION_FAILED.
                failCode = BtLockOperations.failCode(e);
            }
            // Runs on success and on failure, so the connection is closed before the result is
            // delivered.
            closeConnection();
            deliver(failCode);
        });
    }

    @Override
    public synchronized void closeConnection() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    public void closeConnectionAndReturnResult() {
        closeConnection();
        deliver(LockActionFailCode.CONNECTION_FAILED);
    }
}

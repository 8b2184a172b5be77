/*
 * Keeps one logged-in LockConnection open from connectAndGetSettings until disconnect, so several
 * commands can reuse it. connectAndGetSettings connects, logs in, reads the settings and posts
 * them as a BT LockConfiguration. Every later command is queued on the same single-thread
 * executor, so it runs after the connect and in call order, using the connection and key stored
 * then. mConnection and mKey are shared between the worker and callers, and read or written under
 * this object's lock. setSettings and the black-list calls report to the connect callback;
 * lockOperation reports to its own.
 */
package se.dravavia.tesapp.managers.lock.communicators.btlock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.lock.commands.BaseCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.BlackListCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.GetSettingsCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.LoginCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.SetSettingsCommand;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.communicators.LockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Holds a logged-in connection to a BT lock while its settings screen is open.
 */
public class BtLockSettingsCommunicator implements LockSettingsCommunicator {
    /**
     * A single thread keeps commands from overlapping on the one connection and queues them behind
     * login.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MainThread mMainThread;
    private LockConnection mConnection;
    private BtKey mKey;
    /**
     * Callback of the last connectAndGetSettings, used by the calls that take none.
     */
    private LockActionCallback mCallback;

    @Inject
    public BtLockSettingsCommunicator(MainThread mainThread) {
        mMainThread = mainThread;
    }

    @Override
    public void connectAndGetSettings(LockInfo lockInfo, LockDevice lockDevice, LockActionCallback callback) {
        BtKey key = new BtKey(lockInfo.getTBDN().getKey());
        mCallback = callback;
        mExecutor.execute(() -> {
            try {
                LockConnection connection = new LockConnection(lockDevice.getBluetoothDevice());
                // Stored before login, so disconnect from another thread can close the connection
                // while login or the read is still running.
                synchronized (this) {
                    mConnection = connection;
                    mKey = key;
                }
                new LoginCommand(key).execute(key, connection);
                GetSettingsCommand getSettings = new GetSettingsCommand();
                getSettings.execute(key, connection);
                LockConfiguration configuration = new LockConfiguration(LockConfiguration.LockType.BT,
                        getSettings.installationType(), getSettings.holdTime());
                mMainThread.post(() -> callback.onSettingsReceived(configuration));
            } catch (IOException e) {
                Timber.w(e, "Reading BT lock settings failed");
                // Closing and clearing the connection makes every later queued command fail with
                // CONNECTION_FAILED instead of running on a connection that failed.
                disconnect();
                fail(callback, BtLockOperations.failCode(e));
            }
        });
    }

    @Override
    public void setSettings(LockConfiguration configuration) {
        run(new SetSettingsCommand(configuration.getInstallationType(), configuration.getHoldTime()), mCallback);
    }

    @Override
    public void lockOperation(LockManager.Action action, LockActionCallback callback) {
        run(BtLockOperations.commandFor(action), callback);
    }

    @Override
    public synchronized void disconnect() {
        // Also called from the worker when the read fails, hence the lock.
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    public void clearBlackList() {
        // A null address clears the list; addToBlackListAddress passes the address to add.
        run(new BlackListCommand(null), mCallback);
    }

    @Override
    public void addToBlackListAddress(String address) {
        run(new BlackListCommand(address), mCallback);
    }

    /**
     * Runs one command on the worker and posts onSuccess or onFail to the main thread.
     */
    private void run(BaseCommand command, LockActionCallback callback) {
        mExecutor.execute(() -> {
            LockConnection connection;
            BtKey key;
            // Takes a snapshot under the lock, then runs the command outside it, so disconnect is
            // not held up while the lock answers.
            synchronized (this) {
                connection = mConnection;
                key = mKey;
            }
            // Null before any connect, after disconnect, or after a failed connect; for example,
            // setSettings after a failed read gets CONNECTION_FAILED.
            if (connection == null) {
                fail(callback, LockActionFailCode.CONNECTION_FAILED);
                return;
            }
            try {
                command.execute(key, connection);
                mMainThread.post(callback::onSuccess);
            } catch (IOException e) {
                Timber.w(e, "BT lock command %d failed", command.cmdId());
                // A failed command leaves the connection open for the next one.
                fail(callback, BtLockOperations.failCode(e));
            }
        });
    }

    private void fail(LockActionCallback callback, LockActionFailCode failCode) {
        mMainThread.post(() -> callback.onFail(failCode));
    }
}

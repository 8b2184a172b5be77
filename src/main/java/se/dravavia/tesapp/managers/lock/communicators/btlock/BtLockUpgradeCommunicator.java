/*
 * Loads firmware from the app realm into a Firmware (decoded data, version, checksum), then on a
 * single worker thread connects, logs in and runs UpgradeCommand. Progress, completion and failure
 * are posted to the main thread. Problems found before the worker starts are reported at once on
 * the caller's thread. The connection and the running UpgradeCommand are stored under this
 * object's lock, so closeConnection from another thread can cancel the upgrade and close the link.
 * The worker calls closeConnection itself when it finishes.
 */
package se.dravavia.tesapp.managers.lock.communicators.btlock;

import net.iharder.Base64;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import io.realm.Realm;
import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.Firmware;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.lock.commands.LoginCommand;
import se.dravavia.tesapp.managers.bt.lock.commands.UpgradeCommand;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockUpgradeCallback;
import se.dravavia.tesapp.managers.lock.communicators.LockUpgradeCommunicator;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Writes the lock's recommended firmware (downloaded into the app realm) to a BT lock.
 */
public class BtLockUpgradeCommunicator implements LockUpgradeCommunicator {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final MainThread mMainThread;
    private final RealmFactory mRealmFactory;
    private LockConnection mConnection;
    /**
     * Kept so closeConnection can cancel the upgrade while it runs.
     */
    private UpgradeCommand mUpgradeCommand;

    @Inject
    public BtLockUpgradeCommunicator(MainThread mainThread, RealmFactory realmFactory) {
        mMainThread = mainThread;
        mRealmFactory = realmFactory;
    }

    @Override
    public void performLockUpgradeAction(LockInfo lockInfo, LockUpgradeCallback callback, LockDevice lockDevice) {
        // Null for no recommended version, no stored row or undecodable data, each reported as
        // UNKNOWN before the TBDN is checked.
        Firmware firmware = loadFirmware(lockInfo.getRecommendedFirmwareVersion());
        if (firmware == null || lockInfo.getTBDN() == null) {
            callback.onUpgradeFailed(firmware == null ? LockActionFailCode.UNKNOWN : LockActionFailCode.TBDN_MISSING);
            return;
        }
        BtKey key = new BtKey(lockInfo.getTBDN().getKey());
        mExecutor.execute(() -> {
            try {
                LockConnection connection = new LockConnection(lockDevice.getBluetoothDevice());
                LoginCommand login = new LoginCommand(key);
                UpgradeCommand upgrade = new UpgradeCommand(firmware, login);
                // Progress is passed on as the command reports it, without scaling.
                upgrade.setProgressObserver(progress -> mMainThread.post(() -> callback.onUpgradeProgress(progress)));
                // Stored before login, so closeConnection can cancel during login as well as
                // during the upgrade.
                synchronized (this) {
                    mConnection = connection;
                    mUpgradeCommand = upgrade;
                }
                login.execute(key, connection);
                upgrade.execute(key, connection);
                // Closing before posting done also clears the command, so a later closeConnection
                // does not cancel a finished upgrade.
                closeConnection();
                mMainThread.post(callback::onUpgradeDone);
            } catch (IOException e) {
                Timber.w(e, "Lock upgrade failed");
                closeConnection();
                // A LockException with a non-zero status maps to that status's fail code; any
                // other I/O error gives CONNECTION_FAILED.
                mMainThread.post(() -> callback.onUpgradeFailed(BtLockOperations.failCode(e)));
            }
        });
    }

    /**
     * Returns null on a null version, a missing row or a decode error; the last case is logged.
     */
    private Firmware loadFirmware(String version) {
        if (version == null) {
            return null;
        }
        try (Realm realm = mRealmFactory.getAppRealm()) {
            FirmwareVersion stored = realm.where(FirmwareVersion.class).equalTo("Version", version).findFirst();
            // Decoded inside the block, while the realm is still open, together with the version
            // and the stored checksum.
            return stored == null ? null : new Firmware(Base64.decode(stored.getData()), version, stored.getChecksum());
        } catch (IOException e) {
            Timber.w(e, "Firmware %s cannot be decoded", version);
            return null;
        }
    }

    @Override
    public synchronized void closeConnection() {
        // Cancels the command, then closes the connection, clearing each one; a second call finds
        // both null and does nothing.
        if (mUpgradeCommand != null) {
            mUpgradeCommand.cancel();
            mUpgradeCommand = null;
        }
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }
}

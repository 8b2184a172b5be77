/*
 * Loads the lock's recommended firmware from the app realm (the FirmwareVersion whose Version
 * matches, with its data Base64-decoded) and hands image, version and TBDN key to
 * AceManager.upgrade. Problems found before that call are reported at once on the caller's thread.
 * SDK progress and completion are posted to the main thread and delivered only while mCallback is
 * still the callback of that upgrade. closeConnection or a newer upgrade replaces it, so answers
 * from an older request are dropped.
 */
package se.dravavia.tesapp.managers.lock.communicators.acelock;

import net.iharder.Base64;

import java.io.IOException;

import javax.inject.Inject;

import io.realm.Realm;
import se.dravavia.android.acelock.AceManager;
import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockUpgradeCallback;
import se.dravavia.tesapp.managers.lock.communicators.LockUpgradeCommunicator;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Writes the lock's recommended firmware (downloaded into the app realm) to an Ace lock.
 */
public class AceLockUpgradeCommunicator implements LockUpgradeCommunicator {
    private final AceManager mAceManager;
    private final MainThread mMainThread;
    private final RealmFactory mRealmFactory;
    /**
     * The callback of the running upgrade, or null; the SDK callbacks compare against it by
     * identity to decide whether to report.
     */
    private LockUpgradeCallback mCallback;

    @Inject
    public AceLockUpgradeCommunicator(AceManager aceManager, MainThread mainThread, RealmFactory realmFactory) {
        mAceManager = aceManager;
        mMainThread = mainThread;
        mRealmFactory = realmFactory;
    }

    @Override
    public void performLockUpgradeAction(LockInfo lockInfo, LockUpgradeCallback callback, LockDevice lockDevice) {
        String version = lockInfo.getRecommendedFirmwareVersion();
        byte[] image = null;
        if (version != null) {
            // The data is decoded inside the block, while the realm is still open; the realm is
            // closed when the block ends.
            try (Realm realm = mRealmFactory.getAppRealm()) {
                FirmwareVersion stored = realm.where(FirmwareVersion.class).equalTo("Version", version).findFirst();
                image = stored == null ? null : Base64.decode(stored.getData());
            } catch (IOException e) {
                Timber.w(e, "Firmware %s cannot be decoded", version);
            }
        }
        // The image is checked first: no recommended version, no stored row or undecodable data
        // all give UNKNOWN, even when the TBDN is missing too.
        if (image == null || lockInfo.getTBDN() == null) {
            callback.onUpgradeFailed(image == null ? LockActionFailCode.UNKNOWN : LockActionFailCode.TBDN_MISSING);
            return;
        }
        // Set only after the checks, so an early failure does not take over the callback of an
        // upgrade already running.
        mCallback = callback;
        mAceManager.upgrade(lockDevice.getDeviceAddress(), lockInfo.getTBDN().getKey(), image, version, new AceResult() {
            @Override
            public void onProgress(int percent) {
                mMainThread.post(() -> {
                    if (mCallback == callback) {
                        // The SDK value is multiplied by ten before it is passed on, so 7 is
                        // reported as 70.
                        mCallback.onUpgradeProgress(percent * 10);
                    }
                });
            }

            @Override
            void onDone(LockActionFailCode failCode) {
                mMainThread.post(() -> {
                    if (mCallback != callback) {
                        return;
                    }
                    if (failCode == null) {
                        mCallback.onUpgradeDone();
                    } else {
                        mCallback.onUpgradeFailed(failCode);
                    }
                    // Cleared after the final answer, so any later SDK call for this request
                    // reports nothing.
                    mCallback = null;
                });
            }
        });
    }

    /** Stops reporting; the SDK ends its request by itself. */
    @Override
    public void closeConnection() {
        mCallback = null;
    }
}

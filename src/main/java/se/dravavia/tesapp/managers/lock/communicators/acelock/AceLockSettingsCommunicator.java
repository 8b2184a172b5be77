/*
 * Runs an Ace lock's settings session through AceManager. connectAndGetSettings stores the device
 * address, the key from the lock's TBDN and the callback, then reads the settings; every later
 * call reuses those three fields. No link is held open: a session counts as open while mAddress is
 * set, and disconnect only clears it. Each SDK answer goes through an AceResult and is posted to
 * the main thread as onSuccess, onFail or onSettingsReceived. setSettings and the black-list calls
 * report to the callback given at connect, while lockOperation reports to its own.
 */
package se.dravavia.tesapp.managers.lock.communicators.acelock;

import javax.inject.Inject;

import se.dravavia.android.acelock.AceManager;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.managers.lock.AceLockManagerConverter;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.communicators.LockSettingsCommunicator;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Reads and writes an Ace lock's settings through the Ace SDK, for the lock chosen in
 * connectAndGetSettings.
 */
public class AceLockSettingsCommunicator implements LockSettingsCommunicator {
    private final AceManager mAceManager;
    private final MainThread mMainThread;
    private String mAddress;
    private String mKey;
    /**
     * Callback of the last connectAndGetSettings; setSettings, clearBlackList and
     * addToBlackListAddress report to it, since they take no callback of their own.
     */
    private LockActionCallback mCallback;

    @Inject
    public AceLockSettingsCommunicator(AceManager aceManager, MainThread mainThread) {
        mAceManager = aceManager;
        mMainThread = mainThread;
    }

    @Override
    public void connectAndGetSettings(LockInfo lockInfo, LockDevice lockDevice, LockActionCallback callback) {
        mAddress = lockDevice.getDeviceAddress();
        mKey = lockInfo.getTBDN().getKey();
        mCallback = callback;
        // onSettings fills this array and onDone reads it; an array is used because the anonymous
        // class can only capture an effectively final local. If onDone arrives with no fail code
        // and onSettings never ran, the configuration carries 0 and 0.
        int[] settings = new int[2];
        mAceManager.readSettings(mAddress, mKey, new AceResult() {
            @Override
            public void onSettings(int installationType, int holdTime) {
                settings[0] = installationType;
                settings[1] = holdTime;
            }

            @Override
            void onDone(LockActionFailCode failCode) {
                // A non-null fail code ends the read with onFail and no settings; null means the
                // read succeeded.
                if (failCode != null) {
                    report(callback, failCode);
                    return;
                }
                LockConfiguration configuration =
                        new LockConfiguration(LockConfiguration.LockType.ACE, settings[0], settings[1]);
                // Posted so the settings reach the callback on the main thread, like every other
                // result here.
                mMainThread.post(() -> callback.onSettingsReceived(configuration));
            }
        });
    }

    @Override
    public void setSettings(LockConfiguration configuration) {
        if (checkConnected(mCallback)) {
            mAceManager.writeSettings(mAddress, mKey, configuration.getInstallationType(),
                    configuration.getHoldTime(), reportTo(mCallback));
        }
    }

    @Override
    public void lockOperation(LockManager.Action action, LockActionCallback callback) {
        if (checkConnected(callback)) {
            mAceManager.execute(mAddress, mKey, AceLockManagerConverter.getAceActionForLockManagerAction(action),
                    reportTo(callback));
        }
    }

    @Override
    public void disconnect() {
        // Only the address is forgotten; key and callback stay, but checkConnected fails every
        // call until the next connectAndGetSettings.
        mAddress = null;
    }

    @Override
    public void clearBlackList() {
        if (checkConnected(mCallback)) {
            // A null address is what separates clearing the list from addToBlackListAddress, which
            // passes the address to add.
            mAceManager.blackList(mAddress, mKey, null, reportTo(mCallback));
        }
    }

    @Override
    public void addToBlackListAddress(String address) {
        if (checkConnected(mCallback)) {
            mAceManager.blackList(mAddress, mKey, address, reportTo(mCallback));
        }
    }

    /**
     * Returns true only while an address is stored; otherwise it posts CONNECTION_FAILED to the
     * given callback, and the caller skips the SDK call.
     */
    private boolean checkConnected(LockActionCallback callback) {
        if (mAddress == null) {
            report(callback, LockActionFailCode.CONNECTION_FAILED);
            return false;
        }
        return true;
    }

    /**
     * Wraps a callback so any SDK answer, including a failed connection, ends in report.
     */
    private AceResult reportTo(LockActionCallback callback) {
        return new AceResult() {
            @Override
            void onDone(LockActionFailCode failCode) {
                report(callback, failCode);
            }
        };
    }

    /**
     * A null fail code means success; either way the callback runs on the main thread.
     */
    private void report(LockActionCallback callback, LockActionFailCode failCode) {
        mMainThread.post(() -> {
            if (failCode == null) {
                callback.onSuccess();
            } else {
                callback.onFail(failCode);
            }
        });
    }
}

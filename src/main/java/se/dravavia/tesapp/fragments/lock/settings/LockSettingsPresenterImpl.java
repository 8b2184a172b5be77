/*
 * Drives lock installation. While subscribed it scans, lists every device found and, if one
 * matches the address given to init, picks it at once. Picking a lock stops the scan, looks up its
 * stored LockInfo by address in the session realm, and connects through the lock manager to fetch
 * its settings. From then on, mConnected is the device that every calibrate, lock, open, save and
 * black-list call targets, and the configuration received is kept for editing. Unsubscribing stops
 * the scan and disconnects from any connected lock.
 */
package se.dravavia.tesapp.fragments.lock.settings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.lock.LockFailMessages;
import se.dravavia.tesapp.fragments.lock.LockScanPresenterImpl;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.LockScanner;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.mvp.presenters.LockSettingsPresenter;
import se.dravavia.tesapp.mvp.views.LockSettingsView;

/**
 * Lock installation: scan, pick a lock, read and change its settings, calibrate, black list, open
 * and lock it. The lock is opened with the key of its LockInfo.
 */
public class LockSettingsPresenterImpl extends LockScanPresenterImpl<LockSettingsView> implements LockSettingsPresenter {
    private final LockManager mLockManager;
    /**
     * Every device reported during the current scan, in arrival order; cleared on each subscribe.
     */
    private final List<LockDevice> mFound = new ArrayList<>();
    /**
     * The address passed to init; a found device with this address is picked without a tap.
     */
    private String mAddress;
    private LockInfo mLockInfo;
    /**
     * The device that settings are connected to. It is null before a pick and after unsubscribe,
     * and every lock operation is skipped while it is null.
     */
    private LockDevice mConnected;
    private LockConfiguration mConfiguration;

    @Inject
    public LockSettingsPresenterImpl(LockManager lockManager, LockScanner lockScanner, RealmFactory realmFactory) {
        super(lockScanner, realmFactory);
        mLockManager = lockManager;
    }

    @Override
    public void subscribe() {
        mView.setLockSettingsState(LockSettingsState.SCANNING);
        mFound.clear();
        // The state is set to SCANNING first so the found list shows even when the scanner cannot
        // start.
        if (!mLockScanner.start(this::onLockFound)) {
            mView.showError(R.string.lock_action_status_code_connection_failed);
            return;
        }
        mView.showScanProgress();
    }

    @Override
    public void unsubscribe() {
        mLockScanner.stop();
        // Disconnecting here makes a return to the screen start again from scanning. The view is
        // told before the state switches to DISCONNECTED, which hides both the list and the panel.
        if (mConnected != null) {
            mLockManager.settingsDisconnect(mConnected);
            mConnected = null;
            mView.showDisconnectedFromLock();
            mView.setLockSettingsState(LockSettingsState.DISCONNECTED);
        }
    }

    /**
     * @param lockSettingsId the address of the lock to set up, or null to pick one from the scan
     * @param keychainId     its description, shown as the header
     * @param installationId the person whose lock it is
     */
    @Override
    public void init(String lockSettingsId, String keychainId, String installationId) {
        mAddress = lockSettingsId;
        // Opens the session realm directly rather than through findPerson; the base class closes
        // it when the view is detached.
        mRealm = mRealmFactory.getSessionRealm();
        // Falls back to the address when there is no description.
        mView.showHeader(keychainId != null ? keychainId : lockSettingsId);
    }

    private void onLockFound(LockDevice lockDevice) {
        if (mView == null) {
            return;
        }
        mFound.add(lockDevice);
        mView.showFoundLockList(new ArrayList<>(mFound));
        // equalsIgnoreCase with a null argument returns false, so when no address was given
        // nothing is picked automatically.
        if (lockDevice.getDeviceAddress().equalsIgnoreCase(mAddress)) {
            onLockItemClick(lockDevice);
        }
    }

    @Override
    public void onLockItemClick(LockDevice lock) {
        mLockScanner.stop();
        mLockInfo = mRealm.where(LockInfo.class).equalTo("DeviceAddress", lock.getDeviceAddress()).findFirst();
        // With no stored LockInfo, or with a null TBDN, no connection is tried and the
        // TBDN_MISSING message is shown. mConnected keeps any earlier device.
        if (mLockInfo == null || mLockInfo.getTBDN() == null) {
            mView.hideProgress();
            mView.showError(LockFailMessages.messageFor(LockActionFailCode.TBDN_MISSING));
            return;
        }
        mView.showLockInfo(mLockInfo);
        mView.showFetchingSettingsProgress();
        // A previously connected device is disconnected first, so only one settings connection is
        // held at a time.
        if (mConnected != null) {
            mLockManager.settingsDisconnect(mConnected);
        }
        mConnected = lock;
        mLockManager.connectAndGetSettings(lock, mLockInfo, new LockActionCallback() {
            @Override
            public void onSettingsReceived(LockConfiguration configuration) {
                if (mView != null) {
                    onSettingsUpdated(configuration);
                    mView.hideProgress();
                    mView.setLockSettingsState(LockSettingsState.CONNECTED);
                    mView.setLockType(configuration.getLockType());
                    mView.showConfig(configuration);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showConfigUpdated();
                }
            }

            @Override
            public void onFail(LockActionFailCode failCode) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showError(LockFailMessages.messageFor(failCode));
                }
            }
        });
    }

    @Override
    public void onSaveLockName(String lockName) {
        if (mLockInfo == null) {
            return;
        }
        String address = mLockInfo.getDeviceAddress();
        // Writes the new location inside a session-realm transaction, finding the record again by
        // address in that realm rather than using mLockInfo.
        mRealmFactory.sessionTransaction(realm ->
                realm.where(LockInfo.class).equalTo("DeviceAddress", address).findFirst().setLocation(lockName));
        mView.showHeader(lockName);
    }

    @Override
    public void onRunCalibration() {
        if (mConnected != null) {
            mView.showCalibrationProgress();
            // Calibration and locking report the generic success message; only the open action
            // passes true to get the lock-open message.
            mLockManager.settingsLockOperation(mConnected, LockManager.Action.CALIBRATE, operationCallback(false));
        }
    }

    @Override
    public void onSetInstallationType(int installationType) {
        if (mConfiguration != null) {
            mConfiguration.setInstallationType(installationType);
        }
    }

    @Override
    public void onSaveLockConfig() {
        if (mConnected != null && mConfiguration != null) {
            mView.showUpdatingSettingsProgress();
            mLockManager.setSettings(mConnected, mConfiguration);
        }
    }

    @Override
    public void onAddToBlackList(String rfid) {
        // A null or empty RFID is ignored without any message.
        if (mConnected != null && rfid != null && !rfid.isEmpty()) {
            mView.showUpdatingSettingsProgress();
            mLockManager.addToBlackList(mConnected, rfid);
        }
    }

    @Override
    public void onClearBlackList() {
        if (mConnected != null) {
            mView.showUpdatingSettingsProgress();
            mLockManager.clearBlackList(mConnected);
        }
    }

    @Override
    public void onScanCancel() {
        mLockScanner.stop();
        mView.leaveView();
    }

    @Override
    public void onSettingsLockClick() {
        if (mConnected != null) {
            mView.showLockingProgress();
            mLockManager.settingsLockOperation(mConnected, LockManager.Action.LOCK, operationCallback(false));
        }
    }

    @Override
    public void onSettingsUnlockClick() {
        if (mConnected != null) {
            mView.showUnlockingProgress();
            mLockManager.settingsLockOperation(mConnected, LockManager.Action.UNLOCK, operationCallback(true));
        }
    }

    @Override
    public void onSettingsUpdated(LockConfiguration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public void onSettingsUpdateClick(LockConfiguration configuration) {
        // Stores the edited configuration, then sends it only if a lock is connected.
        onSettingsUpdated(configuration);
        onSaveLockConfig();
    }

    private LockActionCallback operationCallback(boolean opens) {
        return new LockActionCallback() {
            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideProgress();
                    if (opens) {
                        mView.showLockOpen();
                    } else {
                        mView.showLockOperationSuccess();
                    }
                }
            }

            @Override
            public void onFail(LockActionFailCode failCode) {
                if (mView != null) {
                    mView.hideProgress();
                    // Shows the generic failure text, then replaces it with the specific message
                    // for the fail code.
                    mView.showLockOperationError();
                    mView.showError(LockFailMessages.messageFor(failCode));
                }
            }
        };
    }
}

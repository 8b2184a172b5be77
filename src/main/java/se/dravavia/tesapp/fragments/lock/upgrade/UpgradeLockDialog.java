/*
 * Runs one firmware upgrade of a stored lock from a dialog. onStart looks the lock up in the
 * session Realm by the address argument and starts a Bluetooth scan. The first scan result whose
 * address matches stops the scan and hands the device to the lock manager, which reports back
 * through the three upgrade callbacks. The device being upgraded is kept in a field until the
 * upgrade ends, so onStop can close a connection that is still open. onStart and onStop work as a
 * pair: each start opens a Realm and a scanner, and the matching stop closes them.
 */
package se.dravavia.tesapp.fragments.lock.upgrade;

import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.Realm;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.fragments.lock.LockFailMessages;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.LockScanner;
import se.dravavia.tesapp.managers.lock.LockUpgradeCallback;

/**
 * Upgrades a lock's firmware: waits for the lock to come into range, then writes its recommended
 * firmware and shows the progress.
 */
public class UpgradeLockDialog extends DialogFragment implements LockUpgradeCallback {
    private static final String ARG_DEVICE_ADDRESS = "device_address";

    private LockManager mLockManager;
    private LockScanner mLockScanner;
    private Realm mRealm;
    private LockInfo mLockInfo;
    /**
     * Non-null only between a matching scan result and the end of the upgrade; it keeps a second
     * upgrade from starting and tells onStop whether a connection must be closed.
     */
    private LockDevice mUpgrading;
    private ProgressBar mProgress;
    private TextView mStatus;

    public static DialogFragment newInstance(String deviceAddress) {
        UpgradeLockDialog f = new UpgradeLockDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_DEVICE_ADDRESS, deviceAddress);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade_lock, container, false);
        mProgress = view.findViewById(R.id.upgrade_progress);
        mStatus = view.findViewById(R.id.upgrade_status);
        view.findViewById(R.id.upgrade_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mLockManager = TESApp.staticComponent().lockManager();
        mRealm = TESApp.staticComponent().realmFactory().getSessionRealm();
        // The address comes from newInstance; the Realm lookup matches it exactly, while scan
        // results are matched ignoring case.
        String address = getArguments().getString(ARG_DEVICE_ADDRESS);
        mLockInfo = mRealm.where(LockInfo.class).equalTo("DeviceAddress", address).findFirst();
        mLockScanner = new LockScanner(BluetoothAdapter.getDefaultAdapter());
        // With no stored lock the scan is never started, so onLockFound can rely on mLockInfo
        // being non-null.
        if (mLockInfo == null) {
            mStatus.setText(R.string.lock_fail_unknown);
        } else if (mLockScanner.start(this::onLockFound)) {
            mStatus.setText(R.string.keychain_searching);
        } else {
            mStatus.setText(R.string.lock_action_status_code_connection_failed);
        }
    }

    private void onLockFound(LockDevice lockDevice) {
        // The scanner may report many devices, and the same one repeatedly; while an upgrade runs,
        // further matches are ignored.
        if (mUpgrading == null && lockDevice.getDeviceAddress().equalsIgnoreCase(mLockInfo.getDeviceAddress())) {
            mLockScanner.stop();
            mUpgrading = lockDevice;
            mStatus.setText(R.string.upgrade_running);
            mLockManager.upgradeLock(mLockInfo, this, lockDevice);
        }
    }

    @Override
    public void onStop() {
        mLockScanner.stop();
        if (mUpgrading != null) {
            mLockManager.closeConnection(mUpgrading, true);
            mUpgrading = null;
        }
        mRealm.close();
        super.onStop();
    }

    @Override
    public void onUpgradeProgress(int progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void onUpgradeDone() {
        // Cleared so that onStop does not close the connection of a finished upgrade.
        mUpgrading = null;
        mProgress.setProgress(mProgress.getMax());
        mStatus.setText(R.string.upgrade_done);
    }

    @Override
    public void onUpgradeFailed(LockActionFailCode failCode) {
        mUpgrading = null;
        mStatus.setText(LockFailMessages.messageFor(failCode));
    }
}

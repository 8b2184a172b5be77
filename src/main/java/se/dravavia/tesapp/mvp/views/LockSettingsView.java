/*
 * Declares the calls a presenter uses to walk the lock settings screen through scanning,
 * registration, calibration, reading and writing configuration, and locking or unlocking. Each
 * long step has its own show...Progress method, and a single hideProgress serves all of them.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsState;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;

public interface LockSettingsView extends View {
    void showHeader(String header);
    void setLockSettingsState(LockSettingsState lockSettingsState);
    void leaveView();
    void showSetLockInAdminMode();
    void showLockAlreadyRegistered(String id);

    void showScanProgress();
    void showScanProgressNotInAdmin();
    void showCalibrationProgress();
    void showFetchingSettingsProgress();
    void showUpdatingSettingsProgress();
    void showUnlockingProgress();
    void showLockingProgress();

    void showError(int messageResId);
    void showConfig(LockConfiguration configuration);
    void showFoundLockList(List<LockDevice> locks);
    void hideProgress();
    void updateRegButtonText(int resId);
    void showLockInfo(LockInfo selectedLock);
    void showDisconnectedFromLock();
    void showConfigUpdated();
    void showLockOpen();
    void showLockOperationSuccess();
    void showLockOperationError();
    /**
     * Takes the type nested in LockConfiguration, separate from the full configuration passed to
     * showConfig.
     */
    void setLockType(LockConfiguration.LockType lockType);
    /**
     * Two adjacent ints, the message first and then callingActivityNeededFor; a swapped call still
     * compiles.
     */
    void showAlertDialog(int messageResId, int callingActivityNeededFor);

}

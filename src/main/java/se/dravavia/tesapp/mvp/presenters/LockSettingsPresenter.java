/*
 * Presenter contract for lock settings, bound to a LockSettingsView. init takes three ids: lock
 * settings, keychain and installation. The other methods relay the view's edits to lock name,
 * installation type, configuration and RFID blacklist, plus calibration, scan cancel and lock or
 * unlock commands.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.mvp.views.LockSettingsView;

public interface LockSettingsPresenter extends Presenter<LockSettingsView> {
  void init(String lockSettingsId, String keychainId, String installationId);
  void onSaveLockName(String lockName);
  void onLockItemClick(LockDevice lock);
  void onRunCalibration();
  void onSetInstallationType(int installationType);
  void onSaveLockConfig();
  void onAddToBlackList(String rfid);
  void onClearBlackList();
  void onScanCancel();

  void onSettingsLockClick();
  void onSettingsUnlockClick();
  void onSettingsUpdated(LockConfiguration configuration);
  void onSettingsUpdateClick(LockConfiguration configuration);
}

/*
 * Declares how a presenter builds the settings screen from version, actions, check settings, alarm
 * sounds and login details.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.AlarmSound;

public interface UserSettingsView extends View {
    void onAlarmSettingsChanged();
    void showVersion(String version);
    void addAction(int alarmPasswordChangeRequired);
    void showPasswordChangeActivity();
    void addCheckSetting(boolean visitNotificationsOnlyFromCapacities, int messageResId);
    /**
     * The argument order is int then boolean, the reverse of addCheckSetting; because the types
     * differ, a swap fails to compile.
     */
    void updateCheckSetting(int arrivalAllowTimeEnabled, boolean value);
    void showAlarmSelection(List<AlarmSound> sounds, boolean playAlarmSoundOnlyOnce);
    void showLoginSettings(String dravaviaId, String departmentId, String ip, String port);
}

/*
 * Declares the navigation and dialog operations that callers use to move between screens and to
 * show prompts, leaving how each is displayed to the implementing class. Targets are named by id
 * strings such as visit, person, lock or relay ids. Dialogs that need an answer from the user take
 * a callback through which the result comes back. The only state the interface exposes is the
 * current AlarmReasonDialog, read and written through a getter and setter pair.
 */
package se.dravavia.tesapp.managers.navigator;

import android.content.DialogInterface;

import java.util.List;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.fragments.lock.scan.KeychainDialog;
import se.dravavia.tesapp.fragments.visit.RelayListener;
import se.dravavia.tesapp.fragments.visit.VisitNameDialog;
import se.dravavia.tesapp.utils.DialogHelper;
import se.dravavia.tesapp.views.dialogs.AlarmReasonDialog;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.models.ReasonListItem;

public interface  Navigator {

    void navigateToLogin();

    void navigateToMainActivity();

    void startLockActivityForPerson(String visitId);

    void navigateToEditVisit(String visitId);

    void navigateToAlarm(String visitId, boolean approveAlarm);

    void navigateToPersonInfo(String personId);

    void navigateToPersonSelection(String keySituationString);

    void navigateToActivity(String personId);

    void navigateToLoginSettings();

    void navigateToMessages();

    void navigateToChatList(String type);

    void navigateToColleagueSchedule(String colleagueId);

    void navigateToTagReader();

    void navigateToApproveVisits();
    void navigateToCompleteVisits();

    void navigateToLockSettingsList(String lockId);

    void navigateToLockSettings(String profileId, String personId, String deviceId);

    void navigateToServiceSelection(String keySituationString );

    void navigateToLssActivity();

    void showOngoingActionsList(boolean selectLockForPerson);

    void navigateToOngoingLss(String lssId, boolean wakeUpDevice);

    void showPatientSchedule(String patientId);

    void startCallActivity(String personId);

    void showCallInfo(List<String> numbers, String personId);

    /**
     * Takes string resource ids for the title and message; the listener is called when the dialog
     * is dismissed.
     */
    void showAlertDialog(int titleStringRes, int messageStringRes, DialogInterface.OnDismissListener onDismissListener);

    void showLockUpgradeDialog(LockInfo lockInfo);

    /**
     * Unlike the other show methods, it returns the TESDialog it shows, so the caller can keep a
     * reference to it; the user's answer arrives through the YesNoDialogCallback.
     */
    TESDialog showYesNoDialog(int titleStringRes, int messageStringRes, boolean big, DialogHelper.YesNoDialogCallback callback);

    void goBack();

    void showMessageDialog(String message);

    void showParameterDialog(int messageStringRes, List<Parameter> parameterList, DialogHelper.ParameterDialogClickListener listener);

    void showKeychainDialog(String personId);

    void showRFIDDialog(String personId);

    void showAlert(int alertId, String message, int action);

    void showSelectLockDialog(String personId, KeychainDialog.LockActionCallback lockActionCallback, KeychainDialog.DialogType dialogType);

    void showChangePasswordDialog(int message, boolean passwordExpired, boolean firstLogin);

    /**
     * Returns whatever AlarmReasonDialog was last stored with setAlarmReasonDialog; the interface
     * itself does not say whether showAlarmReasonDialog stores one.
     */
    AlarmReasonDialog getAlarmReasonDialog();

    void setAlarmReasonDialog(AlarmReasonDialog alarmReasonDialog);

    void showAlarmReasonDialog(List<ReasonListItem> reasons, AlarmReasonDialog.AlarmReasonDialogCallback callback);

    void showRelayPlaybackDialog(String relayId);
    void showRelayRecordDialog(String relayId, RelayListener relayListener);

    /**
     * Latitude and longitude are passed as strings, not numbers, together with an address to
     * display.
     */
    void showMap(String latitude, String longitude, String address);

    void showVisitNameDialog(String personId, List<Parameter> visitParameterList, VisitNameDialog.VisitNameDialogCallback visitNameDialogCallback);
}

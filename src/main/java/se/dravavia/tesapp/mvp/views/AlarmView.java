/*
 * Declares what a presenter drives on the single-alarm screen: alarm type and header colour, the
 * accept, reason, action and presence states, indoor and outdoor position, schedules, service
 * selection, the RFID scan prompt, forwarding to colleagues and external app buttons. It extends
 * PersonWithCameraView, so implementations must also meet that contract.
 */
package se.dravavia.tesapp.mvp.views;

import android.app.ProgressDialog;

import java.util.List;

import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmState;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;
import se.dravavia.tesapp.tesrest.model.generaldata.PatientScheduleDto;
import se.dravavia.tesapp.views.models.ServiceList;

public interface AlarmView extends PersonWithCameraView {
    void showAlarmType(String alarmTypeName);
    void showDefaultAlarmType();

    void disablePersonInfoClick();
    void enablePersonInfoClick();
    void showAlarmErrorDialog();
    void displayHomeAddress(String address);
    void enableVideoCameraView();
    void revokeFromAlarmManager(String alarmId);

    void applyHeaderColor(String type);

    /**
     * The only method declared here that returns a value. It hands out the dialog itself, so
     * callers act on it directly instead of through separate show or hide calls.
     */
    ProgressDialog getWaitingForCallDialog();

    void addLaunchAppButtonItems(List<ExternalAppConfiguration>externalAppConfiguration);

    void displayExternalAppError();
    @Override
    void showKeychain();
    void showAcceptState();
    void showReasonState();
    void showActionState();
    void showAlarmState(AlarmState state);
    void showPresenceState();
    void showWaitingForAlarmAccept();
    void showAlarmActionButtons(boolean visible);
    void indicatePresenceStart();
    void indicatePresenceStop();


    /**
     * Outdoor position arrives as a ready String, while indoor position and both update calls take
     * the whole Alarm.
     */
    void showOutdoorPosition(String outdoor);
    void showIndoorPosition(Alarm alarm);

    void updateOutdoorPosition(Alarm alarm);
    void updateIndoorPosition(Alarm alarm);

    void showHasSchedule(List<PatientScheduleDto> patientScheduleDtoList);

    void showActionSelection(List<ServiceList> serviceList);
    void showScanRFID();

    void showForwardButton(boolean show);

    void showCamera();
    void showNoExtraPresenceCanStart();
    void showPresenceStarted(String personName);
    void showRequestedAlarmAssigned();
    void showNotMatchingTagError();
    void leaveView();
    void showErrorOnScanRFID();

    void showForwardDialog(List<ColleagueInfo> onlineColleagueInfos);
    void showMustSelectAlarmReason();

    /**
     * AlarmListView declares showAlarmErrorDialog, showNoExtraPresenceCanStart,
     * showPresenceStarted, showRequestedAlarmAssigned, showNotMatchingTagError and this method
     * with the same signatures. A class implementing both interfaces therefore satisfies each pair
     * with one method.
     */
    void showAssignedToSomeoneElse(String usedPinned);
    void showPersonInfo(String patientsName, String familyName);

    void showSuccessToast(int resId);
    void showColleagueDownloadFail();
    void showForwarding(boolean forwarded);

    void showDoCallbackDialog();
    void showSendBackButton(boolean isClosed);

    void showAssistanceButton(boolean emergencyMode);

    void showAssistanceFailedToast();
}

/*
 * Drives one alarm through its steps and tells the AlarmView what to show. init loads the alarm
 * and its person, stops the alarm sound and fills the view. showState then picks the step from the
 * alarm's status and the interactors, and it runs again after accepting and after a presence
 * starts. The chosen reason is kept in mReasonId between the reason dialog and the
 * acknowledgement. mAlarm, set by init, is read by the accept, tag-scan, acknowledge, send-back
 * and position actions.
 */
package se.dravavia.tesapp.fragments.alarm;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmState;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.fragments.base.PersonWithCameraPresenterImpl;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;
import se.dravavia.tesapp.mvp.presenters.AlarmPresenter;
import se.dravavia.tesapp.mvp.views.AlarmView;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;
import se.dravavia.tesapp.views.dialogs.AlarmReasonDialog;
import se.dravavia.tesapp.views.models.ReasonListItem;

/**
 * One alarm: accept it, register the presence by the care recipient's tag, choose a reason and
 * acknowledge it, or send it back, or open an external app the login allows for the care recipient.
 * The server offers no request for forwarding, assistance or actions: their buttons stay hidden,
 * and a call that comes anyway is reported as failed.
 */
public class AlarmPresenterImpl extends PersonWithCameraPresenterImpl<AlarmView> implements AlarmPresenter {

    private final AlarmInteractor mAlarmInteractor;
    private final PresenceInteractor mPresenceInteractor;
    private final AlarmSoundManager mAlarmSoundManager;
    private final AlarmReceiverManager mAlarmReceiverManager;
    private final Context mContext;
    /**
     * Set by init; stays null when the id matched no alarm.
     */
    private Alarm mAlarm;
    /**
     * Set by the reason dialog and null until a reason is chosen; it is passed as is to the
     * acknowledgement.
     */
    private String mReasonId;

    @Inject
    public AlarmPresenterImpl(Navigator navigator, DataManager dataManager,
                              RestDataDownloader restDataDownloader, CheckPermission checkPermission,
                              AlarmInteractor alarmInteractor, PresenceInteractor presenceInteractor,
                              AlarmSoundManager alarmSoundManager, AlarmReceiverManager alarmReceiverManager,
                              Context context) {
        super(navigator, dataManager, restDataDownloader, checkPermission);
        mAlarmInteractor = alarmInteractor;
        mPresenceInteractor = presenceInteractor;
        mAlarmSoundManager = alarmSoundManager;
        mAlarmReceiverManager = alarmReceiverManager;
        mContext = context;
    }

    @Override
    public void init(String alarmId) {
        mAlarm = mAlarmInteractor.getAlarm(alarmId);
        // Without an alarm nothing else is filled; the view gets only the error dialog.
        if (mAlarm == null) {
            mView.showAlarmErrorDialog();
            return;
        }
        // Opening the alarm silences its sound.
        mAlarmSoundManager.stopPlaying(alarmId);
        mView.showAlarmType(mAlarm.getCode());
        mPerson = mAlarmInteractor.getAlarmPerson(mAlarm);
        if (mPerson != null) {
            personInit(mPerson);
            mView.displayHomeAddress(mPerson.getAddress());
            mView.enablePersonInfoClick();
            // External app buttons are added only when a person is known, since launching one
            // needs the person's id.
            mView.addLaunchAppButtonItems(TESApp.staticComponent().session().getExternalApps());
            if (mPerson.isHasCamera()) {
                mView.enableVideoCameraView();
            }
        } else {
            // With no stored person, the name from the alarm is shown alone and the name is not
            // made tappable.
            mView.showPersonInfo(mAlarm.getPersonName(), null);
            mView.disablePersonInfoClick();
        }
        showState();
    }

    /**
     * The checks run in order. Any status means completed, and the view is left. If the alarm is
     * not ongoing, it is incoming and offers accept and send back. If it is ongoing and uses the
     * presence state, it is accepted and offers the presence button. Otherwise the presence is
     * registered, and reason and acknowledge are offered.
     */
    private void showState() {
        if (mAlarm.getStatus() != null) {
            mView.showAlarmState(AlarmState.COMPLETED);
            mView.leaveView();
        } else if (!mAlarmInteractor.isOngoing(mAlarm.getID())) {
            mView.showAlarmState(AlarmState.INCOMING);
            mView.showAcceptState();
        } else if (mAlarmInteractor.usePresenceState(mAlarm)) {
            mView.showAlarmState(AlarmState.ACCEPTED);
            mView.showPresenceState();
        } else {
            mView.showAlarmState(AlarmState.PRESENCE);
            mView.showActionState();
        }
    }

    @Override
    public void refreshAlarmPositions() {
        mView.updateOutdoorPosition(mAlarm);
        mView.updateIndoorPosition(mAlarm);
    }

    @Override
    public void onAcceptClick() {
        mAlarmInteractor.acceptAlarm(mAlarm.getID());
        // Accepting stops the alarm's revoke timer; showState then re-reads the alarm, which is
        // now ongoing.
        mAlarmReceiverManager.cancelRevokeTimer(mContext, mAlarm.getID());
        mView.showRequestedAlarmAssigned();
        showState();
    }

    @Override
    public void onPresenceClick() {
        mView.showScanRFID();
    }

    @Override
    public void onNfcTagScanned(String nfcTag) {
        Person person = mPresenceInteractor.getPersonWithNFC(nfcTag);
        // The tag must map to a person whose alarm code equals this alarm's code; an unknown tag
        // or a person without an alarm code counts as a mismatch. Example: the tag of another care
        // recipient with a different code gives the not-matching error and starts nothing.
        if (person == null || person.getAlarmCode() == null || !person.getAlarmCode().equals(mAlarm.getCode())) {
            mView.showNotMatchingTagError();
        } else if (!mPresenceInteractor.allowOtherPresence()) {
            mView.showNoExtraPresenceCanStart();
        } else {
            // The presence is marked as verified by RFID, since it comes from a scanned tag.
            mPresenceInteractor.postPresenceStart(person, nfcTag, VerificationMethod.RFID);
            mAlarmInteractor.remindToFinishPresence(mAlarm.getID());
            mView.indicatePresenceStart();
            mView.showPresenceStarted(person.getName());
            showState();
        }
    }

    @Override
    public void onReasonClick() {
        List<ReasonListItem> reasons = new ArrayList<>();
        for (Parameter reason : mAlarmInteractor.getAlarmReasons()) {
            reasons.add(new ReasonListItem(reason));
        }
        mNavigator.showAlarmReasonDialog(reasons, new AlarmReasonDialog.AlarmReasonDialogCallback() {
            @Override
            public void onAlarmReasonSelected(String reasonId, String reasonName) {
                mReasonId = reasonId;
                // Both the choice and the cancel clear the navigator's reference to the dialog.
                mNavigator.setAlarmReasonDialog(null);
                // The view may be gone by the time a reason is chosen, so it is checked before
                // use.
                if (mView != null) {
                    mView.showReasonState();
                }
            }

            @Override
            public void onCancel() {
                mNavigator.setAlarmReasonDialog(null);
            }
        });
    }

    /**
     * An alarm with reasons to choose from is acknowledged only once one is chosen.
     */
    @Override
    public void onAcknowledgeClick() {
        // mReasonId stays null when no reasons exist, and null is then passed on.
        if (mReasonId == null && !mAlarmInteractor.getAlarmReasons().isEmpty()) {
            mView.showMustSelectAlarmReason();
            return;
        }
        mAlarmInteractor.acknowledgeAlarm(mAlarm.getID(), mReasonId, null);
        Presence presence = mPresenceInteractor.getOngoingPresence();
        // Only a presence started for this alarm's code is finished, with the chosen reason and
        // the alarm's verification method.
        if (presence != null && mAlarm.getCode().equals(presence.getAlarmCode())) {
            mPresenceInteractor.finishPresence(presence, mReasonId, mAlarm.getPresenceVerification());
        }
        // Completion is shown and the view is left whether or not a presence was finished.
        mView.indicatePresenceStop();
        mView.leaveView();
    }

    @Override
    public void onSendBackClick() {
        mAlarmInteractor.rejectAlarm(mAlarm.getID());
        mView.leaveView();
    }

    @Override
    public void onForwardClick() {
        List<ColleagueInfo> colleagues = mAlarmInteractor.getOnlineColleagues();
        // An empty colleague list is reported as a download failure, and no dialog opens.
        if (colleagues.isEmpty()) {
            mView.showColleagueDownloadFail();
        } else {
            mView.showForwardDialog(colleagues);
        }
    }

    @Override
    public void doForward(ColleagueInfo colleagueInfo) {
        mView.showForwarding(false);
    }

    @Override
    public void onAssistanceClick() {
        mView.showAssistanceFailedToast();
    }

    @Override
    public void onActionClick() {
        // An empty list makes the view show the no-actions message.
        mView.showActionSelection(new ArrayList<>());
    }

    @Override
    public void onActionsSelected(List<Service> actionList) {
        // Picking and cancelling both return to the reason and acknowledge buttons.
        mView.showActionState();
    }

    @Override
    public void onCancelServiceListClick() {
        mView.showActionState();
    }

    @Override
    public void onExternalAppClicked(Context context, ExternalAppConfiguration externalApp) {
        Intent intent = externalApp.launchIntent(context, mPerson.getID());
        // A null intent means the app cannot be launched for this person; it is shown as an error
        // and nothing is started.
        if (intent == null) {
            mView.displayExternalAppError();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Calls the care recipient back on their phone.
     */
    @Override
    public void doCallback() {
        mNavigator.startCallActivity(mPerson.getPhoneNo());
    }
}

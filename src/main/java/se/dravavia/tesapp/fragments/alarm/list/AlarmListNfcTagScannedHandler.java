/*
 * Reacts to a scanned NFC tag by finding the person it belongs to and deciding whether to start,
 * finish or refuse a presence. handleNfcTagScanned is the entry point:
 * shouldStartAndHandlePresence weighs the ongoing and paused presences and any active alarm,
 * finishing a presence itself when the tag matches one, and only a true result leads to
 * startPresence. Finishing may first open a reason dialog whose callback posts
 * handleFinishPresence to the main thread. Outcomes are reported through the injected
 * UserFeedbackHandler, and setIntentCleaner must be called before any scan that navigates or
 * finishes, since the cleaner is used without a null check.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.realm.RealmResults;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.di.activity.ActivityScope;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;
import se.dravavia.tesapp.views.dialogs.AlarmReasonDialog;
import se.dravavia.tesapp.views.models.ReasonListItem;

@ActivityScope
public class AlarmListNfcTagScannedHandler {
    private final AlarmInteractor mAlarmInteractor;
    private final AlarmSoundManager mAlarmSoundManager;
    private final Handler mMainThread;
    private final LoginManager mLoginManager;
    private final PresenceInteractor mPresenceInteractor;
    private final Navigator mNavigator;
    private final BeaconManager mBeaconManager;
    private final AlarmReceiverManager mAlarmReceiverManager;
    private final CheckFeature mCheckFeature;
    private final ReminderManager mReminderManager;
    /**
     * Not final and set only through setIntentCleaner; it stays null until then, while every path
     * that navigates to an alarm or finishes a presence calls it.
     */
    private IntentCleaner mIntentCleaner;
    private final UserFeedbackHandler mUserFeedbackHandler;

    @Inject
    public AlarmListNfcTagScannedHandler(PresenceInteractor presenceInteractor,
                                         CheckFeature checkFeature,
                                         LoginManager loginManager,
                                         AlarmSoundManager alarmSoundManager,
                                         BeaconManager beaconManager,
                                         AlarmInteractor alarmInteractor,
                                         AlarmReceiverManager alarmReceiverManager,
                                         Navigator navigator,
                                         ReminderManager reminderManager,
                                         UserFeedbackHandler userFeedbackHandler) {

        mPresenceInteractor = presenceInteractor;
        mCheckFeature = checkFeature;
        mLoginManager = loginManager;
        mAlarmSoundManager = alarmSoundManager;
        mBeaconManager = beaconManager;
        mAlarmInteractor = alarmInteractor;
        mAlarmReceiverManager = alarmReceiverManager;
        mNavigator = navigator;
        // Bound to the main looper so the reason dialog callback can hand the finish work back to
        // the main thread.
        mMainThread = new Handler(Looper.getMainLooper());
        mReminderManager = reminderManager;
        mUserFeedbackHandler = userFeedbackHandler;
    }

    public void setIntentCleaner(IntentCleaner intentCleaner) {
        mIntentCleaner = intentCleaner;
    }

    public void handleNfcTagScanned(Context context, String tagId) {
        Person person = mPresenceInteractor.getPersonWithNFC(tagId);

        if (person != null) {
            if (shouldStartAndHandlePresence(person, tagId)) {

                // With this feature, incoming alarms for the person are accepted before the
                // presence starts, and each accepted alarm has its sound stopped and its revoke
                // timer cancelled by alarm id.
                if (mCheckFeature.hasFeature(Dm80Feature.ManageAlarmFromPresence)) {
                    mLoginManager.restartAlarmManagerIfNeeded();
                    RealmResults<Alarm> alarms = mAlarmInteractor.acceptIncomingAlarms(person.getID());

                    for (Alarm alarm : alarms) {
                        mAlarmSoundManager.stopPlaying(alarm.getID());
                        mAlarmReceiverManager.cancelRevokeTimer(context, alarm.getID());
                    }
                }

                startPresence(person, tagId);
                mBeaconManager.triggerBatteryScan();
            }
        } else {
            // An unknown tag changes no state; only the no-matching-tag feedback is given.
            mUserFeedbackHandler.onNoMatchingTag(tagId);
        }
    }

    /**
     * Returns true only when a new presence may start, after possibly pausing the ongoing one;
     * every other branch gives feedback or finishes a presence itself and returns false. Branches
     * are tested in order, so a tag matching the paused presence while another presence is ongoing
     * yields the already-started message, not a finish.
     */
    private boolean shouldStartAndHandlePresence(Person person, String tagId) {

        Presence ongoingPresence = mPresenceInteractor.getOngoingPresence();
        Presence pausedPresence = mPresenceInteractor.getPausedPresence();
        Alarm alarm = mAlarmInteractor.findOngoingAlarmPresence(person.getAlarmCode());

        if (TextUtils.isEmpty(person.getAlarmCode())) {
            mUserFeedbackHandler.onNoAlarmCodeAssociatedWithThisUser();
        } else if (alarm != null) {
            mNavigator.navigateToAlarm(alarm.getID(), false);
            mUserFeedbackHandler.onEndPresenceInAlarm();
            mIntentCleaner.removeExtraTagInfo();
        } else if (pausedPresence != null && pausedPresence.getTagId().equals(tagId)) {
            if (ongoingPresence == null) {
                finishPresence(pausedPresence, VerificationMethod.RFID);
            } else {
                mUserFeedbackHandler.onPresenceAlreadyStarted(
                        pausedPresence.getPresence(),
                        ongoingPresence.getPresence());
            }
        } else if (ongoingPresence != null && ongoingPresence.getTagId().equals(tagId)) {

            finishPresence(ongoingPresence, VerificationMethod.RFID);

        } else if (!mPresenceInteractor.allowOtherPresence()) {
            mUserFeedbackHandler.onNoExtraPresenceCanStart();
        } else if (ongoingPresence == null) {
            return true;
        } else if (pausedPresence == null && mPresenceInteractor.alarmWithPresenceCount() == 0) {
            mPresenceInteractor.handlePresencePause(ongoingPresence, 3);
            return true;
        }

        return false;
    }

    private void startPresence(Person person, String tagId) {
        Alarm ongoingAlarm = mAlarmInteractor.findOngoingAlarm(person.getAlarmCode());

        // The user is sent to the alarm view instead of starting a presence only when the alarm
        // uses presence state and alarms are not managed from presence; with that feature on, the
        // presence starts normally.
        if (ongoingAlarm != null &&
                mAlarmInteractor.usePresenceState(ongoingAlarm) &&
                !mCheckFeature.hasFeature(Dm80Feature.ManageAlarmFromPresence)) {

            mNavigator.navigateToAlarm(ongoingAlarm.getID(), false);
            mUserFeedbackHandler.onStartAlarmPresence();
            mIntentCleaner.removeExtraTagInfo();
        } else {
            mUserFeedbackHandler.onPresenceStarted(person.getName());

            if (mCheckFeature.hasFeature(Dm80Feature.ManageAlarmFromPresence)) {
                mAlarmInteractor.acceptMonitoredAlarmsByPresence(person.getID());
            }

            String presenceId = mPresenceInteractor.postPresenceStart(person, tagId, VerificationMethod.RFID);

            if (mCheckFeature.hasFeature(Dm80Feature.FinishPresenceReminder)) {
                mReminderManager.runFinishPresenceReminder(presenceId, null);
            }
        }
    }

    /**
     * Asks for a reason when the reason feature is on or the alarm interactor wants reasons for
     * this person, but only if at least one reason parameter exists; otherwise it finishes at once
     * with a null reason.
     */
    public void finishPresence(Presence presence, VerificationMethod verificationMethod) {
        if (mCheckFeature.hasFeature(Dm80Feature.PresenceReason) ||
                mAlarmInteractor.shouldAskAlarmReasons(presence.getPersonId())) {
            if (getAlarmReasons().size() > 0) {
                showReason(presence, verificationMethod.name());
            } else {
                handleFinishPresence(presence, null, verificationMethod.name());
            }
        } else {
            handleFinishPresence(presence, null, verificationMethod.name());
        }
    }

    private List<ReasonListItem> getAlarmReasons() {
        List<ReasonListItem> reasonListItems = new LinkedList<>();
        List<Parameter> alarmReasons = mAlarmInteractor.getAlarmReasons();
        for (Parameter i : alarmReasons) {
            reasonListItems.add(new ReasonListItem(i));
        }
        return reasonListItems;
    }

    private void showReason(Presence presence, String verificationMethod) {
        List<ReasonListItem> parameterList = getAlarmReasons();

        mNavigator.showAlarmReasonDialog(parameterList, new AlarmReasonDialog.AlarmReasonDialogCallback() {
            @Override
            public void onAlarmReasonSelected(String reasonId, String reasonName) {
                // An empty reason id leaves the presence unfinished; the stored dialog is cleared
                // either way.
                if (!TextUtils.isEmpty(reasonId)) {
                    // Posted to the main thread so the finish runs after the dialog callback has
                    // returned.
                    mMainThread.post(() -> handleFinishPresence(presence, reasonId, verificationMethod));
                }

                mNavigator.setAlarmReasonDialog(null);
            }

            @Override
            public void onCancel() {
                mNavigator.setAlarmReasonDialog(null);
            }
        });
    }

    /**
     * The reason reaches the presence record only with the reason feature on, yet
     * finishStartedAlarmsByPresence receives it unfiltered, so alarm reasons survive even when
     * presence reasons are off.
     */
    private void handleFinishPresence(Presence presence, String reason, String verificationMethod) {
        String presenceReason = null;
        if (mCheckFeature.hasFeature(Dm80Feature.PresenceReason)) {
            presenceReason = reason;
        }

        mPresenceInteractor.finishPresence(presence, presenceReason, verificationMethod);

        if (mCheckFeature.hasFeature(Dm80Feature.ManageAlarmFromPresence)) {
            // verificationMethod arrives as an enum name and is turned back with valueOf; a string
            // not naming a VerificationMethod constant would throw here.
            mAlarmInteractor.finishStartedAlarmsByPresence(presence.getPersonId(), reason, VerificationMethod.valueOf(verificationMethod));
        }

        mUserFeedbackHandler.onPresenceFinished(presence.getPresence());
        mIntentCleaner.removeExtraTagInfo();

        // After each finish the paused presence, if any, goes to handlePresencePause with 0,
        // whereas starting a second presence passes 3 for the ongoing one.
        Presence pausedPresence = mPresenceInteractor.getPausedPresence();
        if (pausedPresence != null) {
            mPresenceInteractor.handlePresencePause(pausedPresence, 0);
        }
    }

    public interface IntentCleaner {
        void removeExtraTagInfo();
    }

    /**
     * Receives every user-visible outcome of a scan; presence arguments are the strings from
     * Presence.getPresence and the name comes from Person.getName.
     */
    public interface UserFeedbackHandler {
        void onNoMatchingTag(String tagId);
        void onPresenceFinished(String presence);
        void onPresenceAlreadyStarted(String pausedPresence, String ongoingPresence);
        void onNoAlarmCodeAssociatedWithThisUser();
        void onEndPresenceInAlarm();
        void onNoExtraPresenceCanStart();
        void onStartAlarmPresence();
        void onPresenceStarted(String name);
    }
}

/*
 * Acts on the alarm list, then redraws it from AlarmInteractor. Actions on one alarm stop that
 * alarm's sound first and then open, acknowledge or reject it by its id. Scanned tags and finished
 * presences go to AlarmListNfcTagScannedHandler. After a state change, showAlarms reloads the
 * incoming alarms and the counts of ongoing alarms and presences. subscribe also runs showAlarms,
 * so the screen is redrawn each time it resumes.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import android.content.Context;

import javax.inject.Inject;

import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;
import se.dravavia.tesapp.mvp.presenters.AlarmListPresenter;
import se.dravavia.tesapp.mvp.views.AlarmListView;

/**
 * The alarm list: the stored alarms, the count of ongoing alarms and presences, and what a
 * scanned tag does (handed to AlarmListNfcTagScannedHandler).
 */
public class AlarmListPresenterImpl extends BasePresenterImpl<AlarmListView> implements AlarmListPresenter {

    private final AlarmInteractor mAlarmInteractor;
    private final PresenceInteractor mPresenceInteractor;
    private final AlarmSoundManager mAlarmSoundManager;
    private final AlarmReceiverManager mAlarmReceiverManager;
    private final Navigator mNavigator;
    private final AlarmListNfcTagScannedHandler mNfcTagScannedHandler;

    @Inject
    public AlarmListPresenterImpl(AlarmInteractor alarmInteractor,
                                  PresenceInteractor presenceInteractor,
                                  AlarmSoundManager alarmSoundManager,
                                  AlarmReceiverManager alarmReceiverManager,
                                  Navigator navigator,
                                  AlarmListNfcTagScannedHandler nfcTagScannedHandler) {
        mAlarmInteractor = alarmInteractor;
        mPresenceInteractor = presenceInteractor;
        mAlarmSoundManager = alarmSoundManager;
        mAlarmReceiverManager = alarmReceiverManager;
        mNavigator = navigator;
        mNfcTagScannedHandler = nfcTagScannedHandler;
    }

    @Override
    public void onIncomingAlarmItemClick(Alarm alarm, Context context) {
        // The sound is stopped before navigating, so this alarm no longer plays once its screen
        // opens.
        mAlarmSoundManager.stopPlaying(alarm.getID());
        mNavigator.navigateToAlarm(alarm.getID(), false);
    }

    @Override
    public void finishPresence(Presence presence, VerificationMethod verificationMethod) {
        mNfcTagScannedHandler.finishPresence(presence, verificationMethod);
        // Redrawn after the handler because finishing a presence changes the presence count in the
        // bar.
        showAlarms();
    }

    /**
     * A swipe that the user confirmed acknowledges the alarm; otherwise the row is put back.
     */
    @Override
    public void onAlarmSwiped(Alarm alarm, boolean acknowledged) {
        if (acknowledged) {
            mAlarmSoundManager.stopPlaying(alarm.getID());
            mAlarmInteractor.acknowledgeAlarm(alarm.getID(), null, null);
            showAlarms();
        } else {
            // A declined swipe changes nothing in the data, so the rows are only rebuilt from the
            // view's current list, which puts the swiped row back.
            mView.refreshList();
        }
    }

    @Override
    public void onAlarmRejected(Alarm alarm, Context context) {
        String alarmId = alarm.getID();
        // All three steps use the same id: stop the sound, cancel the revoke timer in the receiver
        // manager, then reject.
        mAlarmSoundManager.stopPlaying(alarmId);
        mAlarmReceiverManager.cancelRevokeTimer(context, alarmId);
        mAlarmInteractor.rejectAlarm(alarmId);
        showAlarms();
    }

    @Override
    public void displayOngoingActionsList() {
        mNavigator.showOngoingActionsList(true);
    }

    @Override
    public void onNfcTagScanned(Context context, String nfcTagId) {
        mNfcTagScannedHandler.handleNfcTagScanned(context, nfcTagId);
        showAlarms();
    }

    private void showAlarms() {
        // showAlarms runs after user actions and scans, and it may run while no view is attached
        // (detachView sets mView to null). In that case it does nothing.
        if (mView == null) {
            return;
        }
        mView.showIncomingAlarms(mAlarmInteractor.getIncomingAlarms());
        int alarms = mAlarmInteractor.getOngoingAlarms().size();
        // The presence count is 0 to 2: one for an ongoing presence and one for a paused one. For
        // example, 2 ongoing alarms and only a paused presence give 2 and 1 in the bar, while 0
        // and 0 hide the bar.
        int presences = (mPresenceInteractor.getOngoingPresence() != null ? 1 : 0)
                + (mPresenceInteractor.getPausedPresence() != null ? 1 : 0);
        if (alarms + presences > 0) {
            mView.showOngoingAlarmsAndPresences(alarms, presences);
        } else {
            mView.hideOngoingAlarms();
        }
    }

    @Override
    public void subscribe() {
        showAlarms();
    }
}

/*
 * Turns each outcome of an NFC tag scan into a toast: errors for unmatched tags, missing alarm
 * codes and blocked presences, warnings when the alarm view must handle the presence, and info
 * toasts plus a vibration when a presence starts or finishes.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import android.content.Context;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.utils.Vibration;
import se.dravavia.tesapp.views.helpers.TESToast;

public class ToastUserFeedbackHandler implements AlarmListNfcTagScannedHandler.UserFeedbackHandler {

    private final TESToast mToast;
    private final Context mContext;

    @Inject
    public ToastUserFeedbackHandler(TESToast toast,
                                    Context context) {
        mToast = toast;
        mContext = context;
    }

    @Override
    public void onNoMatchingTag(String tagId) {
        // The scanned tag id is not shown; the message is a fixed string.
        mToast.error(R.string.rfid_no_person_found);
    }

    @Override
    public void onPresenceFinished(String presence) {
        mToast.info(mContext.getString(R.string.presence_finished_at, presence));
        // Finishing vibrates with 300 while starting uses 600; these are the only two outcomes
        // that vibrate.
        Vibration.vibrate(mContext, 300);
    }

    @Override
    public void onPresenceAlreadyStarted(String pausedPresence, String ongoingPresence) {
        // The paused presence is the first format argument and the ongoing one the second,
        // matching the order the scan handler passes them.
        mToast.error(mContext.getString(R.string.presence_already_started, pausedPresence, ongoingPresence));
    }

    @Override
    public void onNoAlarmCodeAssociatedWithThisUser() {
        mToast.error(R.string.cant_start_presence);
    }

    @Override
    public void onEndPresenceInAlarm() {
        mToast.warning(R.string.end_presence_in_alarm);
    }

    @Override
    public void onNoExtraPresenceCanStart() {
        mToast.error(mContext.getString(R.string.cant_start_more_presence));
    }

    @Override
    public void onStartAlarmPresence() {
        mToast.warning(R.string.start_presence_in_alarm_view);
    }

    @Override
    public void onPresenceStarted(String name) {
        mToast.info(mContext.getString(R.string.presence_scanned, name));
        Vibration.vibrate(mContext, 600);
    }
}

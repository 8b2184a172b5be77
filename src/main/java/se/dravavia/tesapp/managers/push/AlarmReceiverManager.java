/*
 * Passes alarm changes on to the registered receivers and schedules, per alarm number, a wake-up
 * that starts AlarmRevokeService. The receivers sit in a copy-on-write list, so notifyAlarmChange
 * can iterate while another thread adds a receiver. activateRevokeTimer and cancelRevokeTimer both
 * build their PendingIntent through revokeIntent, which is what lets a cancel match an earlier
 * set.
 */
package se.dravavia.tesapp.managers.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import se.dravavia.tesapp.background.services.AlarmRevokeService;
import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * Tells the registered receivers when an alarm changed, and keeps the revoke timer of each
 * alarm: an alarm nobody handled in time is revoked on this phone by AlarmRevokeService.
 */
@ApplicationScope
public class AlarmReceiverManager {

    private final List<AlarmReceiver> mReceivers = new CopyOnWriteArrayList<>();

    @Inject
    public AlarmReceiverManager() {
    }

    public void addAlarmReceiver(AlarmReceiver receiver) {
        mReceivers.add(receiver);
    }

    public void notifyAlarmChange(String alarmId) {
        for (AlarmReceiver receiver : mReceivers) {
            receiver.onAlarmChange(alarmId);
        }
    }

    public void activateRevokeTimer(Context context, String alarmNr, int timeoutSeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, so wall-clock changes do not move the
        // timer and it wakes the phone; a 30 s timeout fires at elapsedRealtime() + 30 000.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + timeoutSeconds * 1000L, revokeIntent(context, alarmNr));
    }

    public void cancelRevokeTimer(Context context, String alarmNr) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(revokeIntent(context, alarmNr));
    }

    private static PendingIntent revokeIntent(Context context, String alarmNr) {
        Intent intent = new Intent(context, AlarmRevokeService.class)
                .putExtra(AlarmRevokeService.ALARM_NR, alarmNr);
        // The request code is the hash of the alarm number. Because AlarmManager replaces an alarm
        // set with an equal PendingIntent, arming the same number again restarts its timer instead
        // of adding a second one.
        return PendingIntent.getService(context, alarmNr.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

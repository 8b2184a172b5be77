/*
 * Wraps AlarmManager to schedule reminder broadcasts to four receivers, and takes every interval,
 * in minutes, from the Session. Each start method builds a PendingIntent through broadcast() and
 * hands it to repeat() or once(). The cancel methods rebuild an equal PendingIntent (same
 * receiver, request code 0), so AlarmManager matches it and removes the alarm. Presence reminders
 * use a request code derived from an id, so each alarm or presence keeps its own pending reminder.
 */
package se.dravavia.tesapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import javax.inject.Inject;

import se.dravavia.tesapp.background.receivers.AlarmReminderReceiver;
import se.dravavia.tesapp.background.receivers.FinishPresenceReminderReceiver;
import se.dravavia.tesapp.background.receivers.PresenceReminderReceiver;
import se.dravavia.tesapp.background.receivers.ServerConnectionReceiver;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;

/**
 * Schedules the reminder broadcasts with the intervals of the login: the repeating alarm-monitor
 * and server connection reminders, and the one-shot presence reminders of an alarm.
 */
@ApplicationScope
public class ReminderManager {

    /**
     * This is a long, so minutes * MINUTE_MS is computed in long arithmetic and cannot overflow an
     * int.
     */
    private static final long MINUTE_MS = 60_000;

    private final Context mContext;
    private final AlarmManager mAlarmManager;
    private final Session mSession;

    @Inject
    public ReminderManager(Context context, AlarmManager alarmManager, Session session) {
        mContext = context;
        mAlarmManager = alarmManager;
        mSession = session;
    }

    public void startAlarmReminder() {
        // The first broadcast fires one full interval from now, not at once.
        repeat(broadcast(new Intent(mContext, AlarmReminderReceiver.class), 0), mSession.getMonitorReminderTimeout());
    }

    public void cancelAlarmReminder() {
        mAlarmManager.cancel(broadcast(new Intent(mContext, AlarmReminderReceiver.class), 0));
    }

    public void startServerConnectionReminder() {
        // Uses getMonitorReminderTimeout as well, the same interval as the alarm reminder.
        repeat(broadcast(new Intent(mContext, ServerConnectionReceiver.class), 0), mSession.getMonitorReminderTimeout());
    }

    public void cancelServerConnectionReminder() {
        mAlarmManager.cancel(broadcast(new Intent(mContext, ServerConnectionReceiver.class), 0));
    }

    /**
     * Reminds to register presence at an alarm; the receiver plays it and schedules the next
     * while repeatCount lasts.
     */
    public void runPresenceReminder(String alarmId, int repeatCount) {
        Intent intent = new Intent(mContext, PresenceReminderReceiver.class)
                .putExtra("ALARM_ID", alarmId)
                .putExtra("REPEAT_COUNT", repeatCount);
        // alarmId must not be null, because its hashCode is the request code. Calling again for
        // the same alarm matches the same PendingIntent: FLAG_UPDATE_CURRENT swaps in the new
        // REPEAT_COUNT, and set() replaces the earlier schedule.
        once(broadcast(intent, alarmId.hashCode()), mSession.getPresenceReminderFrequency());
    }

    /**
     * Reminds to finish the presence of an alarm (by alarmId) or an ongoing presence (by
     * presenceId).
     */
    public void runFinishPresenceReminder(String presenceId, String alarmId) {
        Intent intent = new Intent(mContext, FinishPresenceReminderReceiver.class)
                .putExtra("PRESENCE_ID", presenceId)
                .putExtra("ALARM_ID", alarmId);
        // The reminder is keyed by alarmId when it is present, else by presenceId. If both are
        // null, String.valueOf gives "null", so a hash is still computed.
        once(broadcast(intent, String.valueOf(alarmId != null ? alarmId : presenceId).hashCode()),
                mSession.getAckPresenceReminderFrequency());
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per receiver and request code and refreshes its
     * extras. FLAG_IMMUTABLE keeps the intent from being altered when it is sent.
     */
    private PendingIntent broadcast(Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void repeat(PendingIntent pendingIntent, int minutes) {
        // A setting of zero or less schedules nothing and leaves any earlier repeating alarm as it
        // was.
        if (minutes > 0) {
            // For example, 5 minutes gives 300000 ms, used both as the first delay and as the
            // repeat period.
            long interval = minutes * MINUTE_MS;
            // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device, so
            // changes to the wall clock do not shift the reminder.
            mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
        }
    }

    private void once(PendingIntent pendingIntent, int minutes) {
        // Same zero-or-less rule as repeat(). set() fires once, and the platform may deliver it
        // later than asked.
        if (minutes > 0) {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + minutes * MINUTE_MS, pendingIntent);
        }
    }
}

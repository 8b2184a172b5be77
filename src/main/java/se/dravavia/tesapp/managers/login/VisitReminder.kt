/*
 * Schedules a repeating wake-up alarm that starts VisitCheckService at a fixed interval and hands
 * it the grace delay to use. Starting first cancels any stored pending intent. Both public methods
 * are synchronized on the instance, so a start and a stop cannot interleave.
 */
package se.dravavia.tesapp.managers.login

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

class VisitReminder(val context: Context) {

    private val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private var visitReminderPendingIntent: PendingIntent? = null

    private fun getPendingIntent(visitReminderDelay: Int): PendingIntent {
        val intent = Intent(context, VisitCheckService::class.java)
            .apply {
                putExtra(VISIT_REMINDER_DELAY, visitReminderDelay)
            }

        // Because of the fixed request code and FLAG_UPDATE_CURRENT, a matching existing pending
        // intent has its extras replaced rather than a second one being created.
        return PendingIntent.getService(context, VISIT_REMINDER, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @Synchronized
    fun startVisitReminder(visitReminderCheckIntervalMinutes: Int, visitReminderDelay: Int) {
        stopVisitReminder()

        visitReminderPendingIntent = getPendingIntent(visitReminderDelay)

        val checkIntervalMillis = minutesToMillis(visitReminderCheckIntervalMinutes)
        // Elapsed realtime ignores wall-clock changes. The first check fires one interval from
        // now: for example, 10 minutes gives 600000 ms for both the first delay and the period.
        mAlarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime().plus(checkIntervalMillis),
            checkIntervalMillis,
            visitReminderPendingIntent!!)
    }

    @Synchronized
    fun stopVisitReminder() {
        visitReminderPendingIntent?.let { mAlarmManager.cancel(it) }
    }

    companion object {
        private const val VISIT_REMINDER = 346

        private fun minutesToMillis(minutes: Int): Long {
            // The Long literals make the multiplication run in Long, so large minute values do not
            // overflow Int.
            return minutes * 60L * 1000L
        }

        const val VISIT_REMINDER_DELAY = "VISIT_REMINDER_DELAY"
    }
}

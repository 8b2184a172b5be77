/*
 * Runs on each delivery of the repeating visit-check intent and plays a missed-visit reminder when
 * scheduled visits are overdue. Its collaborators are taken from the application component in
 * onCreate, before any intent is handled. The check runs on the data manager's thread. It reads
 * the started-filtered scheduled visits and keeps those whose start time plus a grace delay
 * already lies in the past.
 */
package se.dravavia.tesapp.managers.login

import android.app.IntentService
import android.content.Intent

import java.util.Calendar

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.data.models.ScheduleVisit
import se.dravavia.tesapp.managers.AlarmSoundManager

class VisitCheckService :  IntentService("VisitCheckService") {
    private lateinit var dataManager: DataManager
    private lateinit var soundManager: AlarmSoundManager
    override fun onCreate() {
        super.onCreate()
        val tesApp = applicationContext as TESApp

        dataManager = tesApp.component().dataManager()
        soundManager = tesApp.component().soundManager()
    }

    override fun onHandleIntent(intent: Intent?) {
        // The grace delay comes from the intent built by VisitReminder and defaults to 5 minutes
        // when it is absent.
        val visitReminderDelayMinutes = intent!!.getIntExtra(VisitReminder.VISIT_REMINDER_DELAY, 5)

        dataManager.runOnDataManagerThread {
            if(dataManager.isUsable && getOverdueVisits(visitReminderDelayMinutes).isNotEmpty()) {
                soundManager.handleMissedVisitReminder(getOverdueVisits(visitReminderDelayMinutes))
            }
        }
    }

    private fun getOverdueVisits(visitReminderDelayMinutes: Int): List<ScheduleVisit> {
        val scheduledVisitsFilterStarted: List<ScheduleVisit> = dataManager.scheduledVisitsFilterStarted
        return scheduledVisitsFilterStarted.filter { scheduleVisit: ScheduleVisit ->
            visitIsOverdue(scheduleVisit, visitReminderDelayMinutes)
        }
    }

    /**
     * Example: a visit starting at 10:00 with a 5 minute delay counts as overdue only after 10:05.
     * The comparison is strict, so a check at exactly 10:05 does not count it.
     */
    private fun visitIsOverdue(scheduleVisit: ScheduleVisit, visitReminderDelayMinutes: Int) : Boolean {
        val startTimeCal = Calendar.getInstance()
        startTimeCal.time = scheduleVisit.startDateTime
        startTimeCal.add(Calendar.MINUTE, visitReminderDelayMinutes)
        val timeWhenVisitShouldBeStarted = startTimeCal.time

        val now = Calendar.getInstance()

        return timeWhenVisitShouldBeStarted < now.time
    }
}

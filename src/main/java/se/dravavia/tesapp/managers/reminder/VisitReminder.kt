/*
 * Runs a repeating check for started scheduled visits whose start time plus a grace delay has
 * passed, and passes any such visits to the alarm sound manager. VisitReminder starts and stops
 * the chain. Each VisitWorker run reads its interval and delay from its input data, runs the check
 * on the data manager thread, then enqueues its own successor with the same values. The check
 * therefore repeats until stopVisitReminder cancels the tag.
 */
package se.dravavia.tesapp.managers.reminder

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.data.models.ScheduleVisit
import se.dravavia.tesapp.managers.AlarmSoundManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

class VisitReminder(val context: Context) {

  fun startVisitReminder(visitCheckInterval: Int, visitDelay: Int) {
    // Cancelling first keeps repeated starts from leaving more than one pending chain, since every
    // run re-enqueues itself.
    stopVisitReminder()
    VisitWorker.enqueue(context, visitCheckInterval, visitDelay)
  }

  fun stopVisitReminder() {
    WorkManager.getInstance(context).cancelAllWorkByTag(VisitWorker.VISIT_WORK_TAG)
  }

  class VisitWorker(private val context: Context, workerParams: WorkerParameters) :
      Worker(context, workerParams) {

    private var dataManager: DataManager = (applicationContext as TESApp).component().dataManager()
    private var soundManager: AlarmSoundManager =
        (applicationContext as TESApp).component().soundManager()

    override fun doWork(): Result {
      // The 5-minute defaults apply only when a key is missing, and enqueue always writes both
      // keys.
      val visitDelay = inputData.getInt(VISIT_DELAY_KEY, DEFAULT_VISIT_DELAY_MINUTES)
      val checkInterval = inputData.getInt(CHECK_INTERVAL_KEY, DEFAULT_CHECK_INTERVAL_MINUTES)

      dataManager.runOnDataManagerThread(Runnable {
        if (dataManager.isUsable && !getOverdueVisits(visitDelay).isEmpty()) {
          soundManager.handleMissedVisitReminder(getOverdueVisits(visitDelay))
        }
      })

      // The successor is enqueued whether or not overdue visits were found, so each run keeps the
      // chain alive.
      enqueue(context, checkInterval, visitDelay)
      return Result.success()
    }

    private fun getOverdueVisits(visitDelay: Int): List<ScheduleVisit> {
      return dataManager.scheduledVisitsFilterStarted.filter { visitIsOverdue(it, visitDelay) }
    }

    /**
     * A visit is overdue once its start plus visitDelay minutes lies before now. A start of 10:00
     * with a delay of 5 gives 10:05, so the visit is overdue at 10:06 but not at 10:04.
     */
    private fun visitIsOverdue(scheduleVisit: ScheduleVisit, visitDelay: Int): Boolean {
      val startTimeCal = Calendar.getInstance()
      startTimeCal.time = scheduleVisit.startDateTime
      startTimeCal.add(Calendar.MINUTE, visitDelay)
      return startTimeCal.time.before(Calendar.getInstance().time)
    }

    companion object {
      private const val DEFAULT_VISIT_DELAY_MINUTES = 5
      private const val DEFAULT_CHECK_INTERVAL_MINUTES = 5

      private const val VISIT_DELAY_KEY = "VISIT_DELAY"
      private const val CHECK_INTERVAL_KEY = "CHECK_INTERVAL"

      const val VISIT_WORK_TAG = "VISIT_WORK"

      fun enqueue(context: Context, checkInterval: Int, delay: Int) {
        val data = Data.Builder()
            .putInt(VISIT_DELAY_KEY, delay)
            .putInt(CHECK_INTERVAL_KEY, checkInterval)
            .build()

        val request = OneTimeWorkRequest.Builder(VisitWorker::class.java)
            .addTag(VISIT_WORK_TAG)
            .setInputData(data)
            .setInitialDelay(checkInterval.toLong(), TimeUnit.MINUTES)
            .build()

        WorkManager.getInstance(context).enqueue(request)
      }
    }
  }
}

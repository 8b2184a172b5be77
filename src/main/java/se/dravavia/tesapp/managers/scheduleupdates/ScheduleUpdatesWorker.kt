/*
 * Polls the server for schedule updates through a chain of one-time WorkManager requests, where
 * each run enqueues the next with the same interval. A run injects its dependencies and skips the
 * check when there is no internet or no authorization. Otherwise it subscribes to the interactor
 * and blocks on a latch until the result arrives on the main thread. enqueue starts the chain, and
 * stop cancels every pending request carrying the tag.
 */
package se.dravavia.tesapp.managers.scheduleupdates

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor
import se.dravavia.tesapp.managers.device.DeviceManager
import se.dravavia.tesapp.managers.login.LoginManager
import se.dravavia.tesapp.network.RestDataDownloader
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated
import timber.log.Timber

class ScheduleUpdatesWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

  @Inject
  lateinit var loginManager: LoginManager

  @Inject
  lateinit var deviceManager: DeviceManager

  @Inject
  lateinit var restDataDownloader: RestDataDownloader

  @Inject
  lateinit var scheduleUpdatesInteractor: ScheduleUpdatesInteractor

  @Inject
  lateinit var dataManager: DataManager

  override fun doWork(): Result {
    Timber.d("doWork")
    // Injection must happen here, before checkScheduleHasUpdates reads any lateinit field, or
    // those reads throw.
    TESApp.injector().inject(this)
    checkScheduleHasUpdates()
    // Returns success after the check finishes. The result arrives on the main thread,
    // where the next request is enqueued.
    return Result.success()
  }

  private fun checkScheduleHasUpdates() {
    // The default of 5 is used only when the key is missing, and enqueue always writes the clamped
    // interval.
    val interval = inputData.getLong(SCHEDULE_UPDATES_INTERVAL, MIN_POLLING_INTERVAL)
    // With no internet the next poll is enqueued all the same. With no authorization no successor
    // is enqueued, and polling stops until enqueue is called again.
    if (!deviceManager.hasInternetConnection()) {
      Timber.d("no internet")
      enqueue(applicationContext, interval)
      return
    }
    if (!loginManager.isAuthorized) {
      Timber.d("not authorized or not tes app")
      return
    }

    // The latch makes this worker thread wait until one of the observer callbacks has run on the
    // main thread.
    val latch = CountDownLatch(1)
    scheduleUpdatesInteractor.checkScheduleHasUpdates(false)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<ScheduleUpdated> {
          // Success and failure both enqueue the next poll before releasing the latch, so a failed
          // check does not end polling.
          override fun onSuccess(scheduleUpdated: ScheduleUpdated) {
            Timber.d("Polling schedule updates success, result: ${scheduleUpdated.updated}")
            enqueue(applicationContext, interval)
            latch.countDown()
          }

          override fun onSubscribe(d: Disposable) {}

          override fun onError(e: Throwable) {
            Timber.d(e, "Polling schedule updates failed")
            enqueue(applicationContext, interval)
            latch.countDown()
          }
        })
    // Without this wait, doWork would return before the result arrives, and the callbacks would
    // run after the work had already reported success.
    latch.await()
  }

  companion object {
    private const val MIN_POLLING_INTERVAL = 5L
    private const val SCHEDULE_UPDATES_INTERVAL = "SCHEDULE_UPDATES_INTERVAL"
    private const val TAG = "SCHEDULE_UPDATES_WORKER_TAG"

    fun enqueue(context: Context, intervalInMinutes: Long) {
      Timber.d("enqueue for $intervalInMinutes minutes")
      // Intervals below 5 minutes are raised to 5. A request for 2 minutes is scheduled in 5,
      // while one for 15 stays at 15.
      val interval = Math.max(MIN_POLLING_INTERVAL, intervalInMinutes)
      val data = Data.Builder()
          .putLong(SCHEDULE_UPDATES_INTERVAL, interval)
          .build()
      val request = OneTimeWorkRequest.Builder(ScheduleUpdatesWorker::class.java)
          .setInitialDelay(interval, TimeUnit.MINUTES)
          .addTag(TAG)
          .setInputData(data)
          .build()

      WorkManager.getInstance(context).enqueue(request)
    }

    fun stop(context: Context) {
      Timber.d("stop")
      // Ends polling by cancelling requests by tag, and enqueue must be called again to restart
      // it.
      WorkManager.getInstance(context).cancelAllWorkByTag(TAG)
    }
  }
}

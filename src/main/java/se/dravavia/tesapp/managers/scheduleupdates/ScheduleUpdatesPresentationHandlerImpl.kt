/*
 * Holds the latest schedule update and sends each new one either to the subscribed client or, if
 * the client does not consume it, to a phone wake-up, a personal-data reload and a system
 * notification. Only one client is held at a time.
 */
package se.dravavia.tesapp.managers.scheduleupdates

import javax.inject.Inject
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.di.app.ApplicationScope
import se.dravavia.tesapp.managers.NotificationManager
import se.dravavia.tesapp.managers.device.DeviceManager
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler.Client
import se.dravavia.tesapp.network.RestDataDownloader
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated

@ApplicationScope
class ScheduleUpdatesPresentationHandlerImpl @Inject constructor(private val deviceManager: DeviceManager,
                                                  private val dataManager: DataManager,
                                                  private val notificationManager: NotificationManager,
                                                  private val restDataDownloader: RestDataDownloader) :
        ScheduleUpdatesPresentationHandler {
  private var client: Client? = null
  private var lastScheduleUpdate: ScheduleUpdated? = null

  override fun subscribe(client: Client) {
    this.client = client
  }

  override fun unsubscribe(client: Client) {
    // Clears only when the same client unsubscribes, so a late call from a replaced client does
    // not detach the newer one.
    if (this.client == client) {
      this.client = null
    }
  }

  override fun newData(scheduleUpdated: ScheduleUpdated, manual: Boolean) {
    // Results not marked updated are dropped, and the stored value stays unchanged.
    if (!scheduleUpdated.updated) {
      return
    }
    lastScheduleUpdate = scheduleUpdated
    client?.let {
      if (it.displayScheduleUpdated(scheduleUpdated, manual)) {
        // When the client consumed the update, the stored value becomes copy(false) and no
        // notification is raised.
        lastScheduleUpdate = lastScheduleUpdate?.copy(false)
        return
      }
    }
    deviceManager.wakePhone()
    // The phone is woken on the calling thread, while the reload and the notification run on the
    // data manager thread.
    dataManager.runOnDataManagerThread(Runnable {
      restDataDownloader.loadPersonalData()
      notificationManager.showScheduleUpdatedNotification()
    })
  }

  override fun getLastScheduleUpdate() = lastScheduleUpdate

  override fun clearData() {
    lastScheduleUpdate = null
  }

  override fun notificationShownByUI() {
    lastScheduleUpdate = lastScheduleUpdate?.copy(false)
    notificationManager.hideScheduleUpdatedNotification()
  }
}

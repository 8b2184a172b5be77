/*
 * Defines the contract between the source of schedule-update results and one UI client that may
 * display them. newData pushes a result, and the client's return value says whether it consumed
 * it.
 */
package se.dravavia.tesapp.managers.scheduleupdates

import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated

interface ScheduleUpdatesPresentationHandler {
  interface Client {
    /**
     * @return true if the data was consumed, false otherwise
     */
    fun displayScheduleUpdated(scheduleUpdated: ScheduleUpdated, manual: Boolean): Boolean
  }

  fun subscribe(client: Client)
  fun unsubscribe(client: Client)

  fun getLastScheduleUpdate(): ScheduleUpdated?
  fun newData(scheduleUpdated: ScheduleUpdated, manual: Boolean)
  fun notificationShownByUI()
  fun clearData()
}

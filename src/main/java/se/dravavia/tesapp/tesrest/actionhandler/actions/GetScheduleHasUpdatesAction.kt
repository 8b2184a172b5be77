/*
 * Asks the service whether the schedule has changed since a given time, which is sent as a
 * formatted string.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated
import se.dravavia.tesapp.tesrest.tes.TesService

class GetScheduleHasUpdatesAction(latestCheckDate: Date) : BaseAction<ScheduleUpdated>() {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    /**
     * Formatted once at construction in the default time zone, ending in an offset such as +0100.
     * Locale.US keeps the digits ASCII.
     */
    private val latestCheck = dateFormat.format(latestCheckDate)

    override fun createObservable(token: String?, tesService: TesService?): Observable<ScheduleUpdated>? {
        // With a null service this returns null instead of an observable.
        return tesService?.getScheduleHasUpdates(token, departmentGuid, latestCheck)
    }
}

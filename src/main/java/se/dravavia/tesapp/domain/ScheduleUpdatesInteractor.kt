/*
 * Asks the server whether the schedule changed since the session's last update time, and hands
 * each successful answer to the presentation handler on the main thread.
 */
package se.dravavia.tesapp.domain

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date

import javax.inject.Inject

import se.dravavia.tesapp.di.app.ApplicationScope
import se.dravavia.tesapp.managers.login.Session
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler
import se.dravavia.tesapp.tesrest.ServerHandler
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetScheduleHasUpdatesAction
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated

@ApplicationScope
class ScheduleUpdatesInteractor @Inject constructor(
        private val session: Session,
        private val serverHandler: ServerHandler,
        private val scheduleUpdatesPresentationHandler: ScheduleUpdatesPresentationHandler
) {

    fun checkScheduleHasUpdates(manual: Boolean): Single<ScheduleUpdated> {
        // A manual check with no recorded update time returns a Single that never emits or
        // completes. An automatic check with time 0 still queries, from Date(0).
        if (manual && session.lastScheduleUpdateTime == 0L) {
            return Single.never()
        }
        val action = GetScheduleHasUpdatesAction(Date(session.lastScheduleUpdateTime))

        // singleOrError fails if the server stream is empty or emits more than one item. observeOn
        // makes doOnSuccess, and so the presentation handler, run on the main thread.
        return serverHandler.addAction(action, session.departmentGuid, false).singleOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { scheduleUpdated ->  notifyIfHaveUpdates(scheduleUpdated, manual)}
    }

    private fun notifyIfHaveUpdates(scheduleUpdated: ScheduleUpdated, manual: Boolean) {
        scheduleUpdatesPresentationHandler.newData(scheduleUpdated, manual)
    }
}

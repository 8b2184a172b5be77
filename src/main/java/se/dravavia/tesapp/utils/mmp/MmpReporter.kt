package se.dravavia.tesapp.utils.mmp

import android.content.Context

import io.reactivex.Observable
import okhttp3.ResponseBody

import java.util.Collections
import java.util.Date
import java.util.UUID

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.tes.TesService

import timber.log.Timber

/**
 * Reports the phone's login, logout and connectivity events (MMP) to the server. Each report is
 * stored first and deleted once the server took it, so reports that fail are sent again later; a
 * report on its way is not sent again until its answer came.
 */
object MmpReporter {

    private val sending = Collections.synchronizedSet(HashSet<String>())

    @JvmStatic
    fun sendReport(context: Context, event: MmpEvent) {
        val component = TESApp.staticComponent()
        val report = MmpRealmObject(UUID.randomUUID().toString(), event.name, Date(),
            component.session().personnelId, component.applicationSettings().phoneNumber)
        component.realmFactory().actionDataTransaction { it.copyToRealm(report) }
        sendFailedReport(context)
    }

    @JvmStatic
    fun sendFailedReport(context: Context) {
        val realmFactory = TESApp.staticComponent().realmFactory()
        val realm = realmFactory.failedRequestDataRealm
        val reports = realm.where(MmpRealmObject::class.java).findAll().map { realm.copyFromRealm(it) }
        realm.close()
        for (report in reports.filter { sending.add(it.id) }) {
            TESApp.getRestComponent().serverHandler.addActionMaybe(PostReportAction(report), null)
                .doFinally { sending.remove(report.id) }
                .subscribe({
                    realmFactory.actionDataTransaction {
                        it.where(MmpRealmObject::class.java).equalTo("id", report.id).findAll().deleteAllFromRealm()
                    }
                }, { Timber.d(it, "MMP report %s not sent", report.event) })
        }
    }

    private class PostReportAction(private val report: MmpRealmObject) : BaseAction<ResponseBody>() {
        override fun createObservable(token: String, tesService: TesService): Observable<ResponseBody> =
            tesService.postMmpReport(token, mapOf("event" to report.event, "time" to report.time,
                "personnelId" to report.personnelId, "phoneNumber" to report.phoneNumber))
    }
}

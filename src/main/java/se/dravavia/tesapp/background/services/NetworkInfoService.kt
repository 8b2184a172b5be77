/*
 * On each handled intent, reads the active network, asks the server handler to resend the
 * connection state and, while a session exists, reports a connectivity change. With no active
 * network it stops there; otherwise it sends failed reports when connected and logs mobile or WiFi
 * details by network type.
 */
package se.dravavia.tesapp.background.services

import android.app.IntentService
import android.content.Intent
import android.net.ConnectivityManager

import java.util.Locale

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.utils.NetworkHelper
import se.dravavia.tesapp.utils.mmp.MmpEvent
import se.dravavia.tesapp.utils.mmp.MmpReporter

import timber.log.Timber

/**
 * IntentService that triggers fetching the network info and reporting connectivity changes
 */
class NetworkInfoService : IntentService("NetworkInfoService") {

    override fun onHandleIntent(intent: Intent?) {
        val networkHelper = NetworkHelper(this)
        val networkInfo = networkHelper.activeNetworkInfo

        // These steps come before the null check, so they run even when there is no active
        // network.
        val restComponent = TESApp.getRestComponent()
        restComponent.getServerHandler().resendConnectionState()

        // Report the connectivity change while logged in
        if (TESApp.staticComponent().session().hasSession()) {
            MmpReporter.sendReport(applicationContext, MmpEvent.NETWORK_CONNECTIVITY_CHANGE)
        }

        if (networkInfo == null) {
            Timber.v("No active network info")
            return
        }

        // Only a connected network triggers this call; a connecting or disconnected one skips it.
        if (networkInfo.isConnected) {
            MmpReporter.sendFailedReport(applicationContext)
        }

        // Any type other than mobile or WiFi, such as Ethernet, only logs the fallback message.
        when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> {
                Timber.d(String.format(Locale.US, "Mobile operator name is %s, data activity is %s, data state is %s, GSM signal strength is %d",
                        networkHelper.operatorName, networkHelper.mobileDataActivity, networkHelper.mobileDataState, networkHelper.mobileSignalStrength))
            }
            ConnectivityManager.TYPE_WIFI -> {
                Timber.d(String.format(Locale.US, "WIFI SSID is %s and RSSI is %d", networkHelper.wiFiSSID, networkHelper.wiFiSignalStrength))
            }
            else -> Timber.d("None of the preferred network types are selected")
        }
    }
}

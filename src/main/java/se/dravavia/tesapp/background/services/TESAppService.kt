/*
 * Runs a foreground service that keeps a sticky notification up and watches the device's default
 * network. On each network change the ConnectivityCheck callback tells the server handler to
 * resend its connection state and, with an active session, reports a connectivity-change event.
 * When a network is present and has internet, it also calls sendFailedReport. The callback is
 * registered in onCreate and unregistered in onDestroy.
 */
package se.dravavia.tesapp.background.services

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.IBinder

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.NotificationManager
import se.dravavia.tesapp.tesrest.ConnectionStateListener
import se.dravavia.tesapp.tesrest.ConnectivityCheck
import se.dravavia.tesapp.tesrest.WifiToggler
import se.dravavia.tesapp.utils.mmp.MmpEvent
import se.dravavia.tesapp.utils.mmp.MmpReporter

import timber.log.Timber

class TESAppService : Service() {
    /**
     * Lazy, because getSystemService needs the service's context, which is not available while the
     * object is being constructed.
     */
    private val connectivityManager by lazy {
        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * One lazily created instance, so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private val connectivityCallback by lazy {
        ConnectivityCheck(
            connectivityManager,
            object : ConnectionStateListener {
                override fun onNewConnectionState(network: Network?, hasInternet: Boolean) {
                    val restComponent = TESApp.getRestComponent()
                    restComponent.serverHandler.resendConnectionState()
                    if (TESApp.staticComponent().session().hasSession()) {
                        MmpReporter.sendReport(applicationContext, MmpEvent.NETWORK_CONNECTIVITY_CHANGE)
                    }
                    
                    // The state resend and session report above run even when there is no network;
                    // only the internet-dependent step is skipped.
                    if (network == null) {
                        Timber.v("No network info")
                        return
                    }
    
                    if (hasInternet) {
                        MmpReporter.sendFailedReport(applicationContext)
                    }
                }
            }
        )
    }
    
    override fun onCreate() {
        super.onCreate()

        val notificationManager = TESApp.staticComponent().notification()
        // Android requires a started foreground service to call startForeground promptly, so this
        // happens before any callback work.
        startForeground(NotificationManager.STICKY_NOTIFICATION_ID, notificationManager.createNotification())

        notificationManager.updateNotification()

        connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
        WifiToggler.registerConnectivityCheck(connectivityCallback)
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed; the intent may then be
     * null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()

        connectivityManager.unregisterNetworkCallback(connectivityCallback)
    }

    private fun networkStateChanged(network: Network?, hasInternet: Boolean) {
        val restComponent = TESApp.getRestComponent()
        restComponent.serverHandler.resendConnectionState()
        if (TESApp.staticComponent().session().hasSession()) {
            MmpReporter.sendReport(applicationContext, MmpEvent.NETWORK_CONNECTIVITY_CHANGE)
        }

        if (network == null) {
            Timber.v("No network info")
            return
        }

        if (hasInternet) {
            MmpReporter.sendFailedReport(applicationContext)
        }
    }
}

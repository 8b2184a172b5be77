package se.dravavia.tesapp.tesrest

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.Completable

import se.dravavia.tesapp.tesrest.tes.connection.Connection

import timber.log.Timber

/**
 * This is a process-wide holder. registerConnectivityCheck must run before any wifi query, or the
 * lateinit field throws.
 */
object WifiToggler {

    private lateinit var connectivityCheck : ConnectivityCheck
    private val callbackMap = HashMap<Int, OnWifiToggled>()
    private val doNothing = object: OnWifiToggled{
        override fun wifiToggled() {}
    }

    private var currentRequestCode = 2048

    private fun getRequestCode() : Int {
        return currentRequestCode ++
    }

    fun registerConnectivityCheck(connectivityCheck: ConnectivityCheck) {
        this.connectivityCheck = connectivityCheck
    }

    /**
     *  Calls onWifiToggled at once when wifi already is in the requested state; otherwise asks the
     *  screen to have the user toggle it and calls onWifiToggled when the user comes back.
     *
     * @param context - The current context
     * @param enableWifi - True if we want to enable wifi, False if we want to disable wifi.
     * @param onWifiToggled - Callback for notifying when the state is as expected.
     */
    @JvmOverloads
    fun toggleWifi(context: Context, enableWifi: Boolean, onWifiToggled: OnWifiToggled? = null) {
        if (!matchesCurrentWifiState(enableWifi)) {
            val requestCode = getRequestCode()
            callbackMap[requestCode] = onWifiToggled ?: doNothing
            sendWifiIntent(context, requestCode, enableWifi)
            return
        }
        Timber.d("Asked to ${if (enableWifi) "enable" else "disable"} wifi," +
                " but that is our current state.")
        // The callback runs synchronously on the caller's thread. A null callback is allowed.
        onWifiToggled?.wifiToggled()
    }

    private fun matchesCurrentWifiState(enableWifi: Boolean) : Boolean {
        return when(connectivityCheck.isOnWifi()){
            ConnectivityCheck.Connectivity.TBD -> false
            ConnectivityCheck.Connectivity.TRUE -> enableWifi
            ConnectivityCheck.Connectivity.FALSE -> !enableWifi
        }
    }

    fun toggleWifiCompletable(context: Context, enableWifi: Boolean) : Completable {
        // Completes when the callback fires: during subscription when wifi already is as asked,
        // otherwise when the user comes back from the wifi settings.
        return Completable.create { emitter ->

            val callback = object : OnWifiToggled {
                override fun wifiToggled() {
                    emitter.onComplete()
                }
            }
            WifiToggler.toggleWifi(context, enableWifi, callback)
        }
    }

    /**
     * Returns true only if there is internet access and the current network
     * uses the given transport.
     */
    fun hasInternetOnTransport(transport: Connection.Transport) : Boolean {
        return connectivityCheck.hasInternetOnTransport(transport)
    }

    fun isOnWifi() : Boolean {
        // TBD and FALSE both count as not on wifi.
        return when(connectivityCheck.isOnWifi()) {
            ConnectivityCheck.Connectivity.TRUE -> true
            else -> {
                false
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackMap[requestCode]?.also { action ->
            Timber.d("Received callback that wifi has been toggled")

            action.wifiToggled()
            // The callback is removed after it runs, so a repeated request code only logs.
            callbackMap.remove(requestCode)
        } ?: Timber.v("No wifi setting callback registered for $requestCode")
    }

    private fun sendWifiIntent(context: Context, requestCode: Int, enable: Boolean) {
        Timber.d("Sending intent that we want to  ${if (enable) "enable" else "disable"} wifi")
        val intent = Intent(TOGGLE_WIFI_ACTION)
        intent.putExtra("requestCode", requestCode)
        intent.putExtra("enableWifi", enable)

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}

/*
 * Receives a broadcast, sets its ordered-broadcast result data to null so that later receivers and
 * the final result see no data, and logs each interception.
 */
package se.dravavia.tesapp.background.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class PhoneCallBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val raw = resultData
        resultData = null
        Log.d("ROBIN PhoneCallBroadcast", "Intercepted PhoneCallBroadcast")
    }
}

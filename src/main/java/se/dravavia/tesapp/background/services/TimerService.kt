/*
 * Each start sets or cancels one repeating wakeup alarm that starts RequestMessageService, then
 * stops itself.
 */
package se.dravavia.tesapp.background.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock

/**
 * Starts ("START" true) or stops ("START" false) the periodic fetch of TES messages, which
 * RequestMessageService does.
 */
class TimerService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // The same request code and intent yield the same PendingIntent, so cancel removes the
        // alarm set by an earlier start.
        val request = PendingIntent.getService(this, 0, Intent(this, RequestMessageService::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // A null intent or a missing extra counts as stop.
        if (intent?.getBooleanExtra("START", false) == true) {
            // The first run is now, then roughly every five minutes; inexact timing lets the
            // system batch wakeups.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), MESSAGE_INTERVAL_MS, request)
        } else {
            alarmManager.cancel(request)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        private const val MESSAGE_INTERVAL_MS = 5 * 60_000L
    }
}

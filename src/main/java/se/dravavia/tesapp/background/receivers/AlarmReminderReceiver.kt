package se.dravavia.tesapp.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import se.dravavia.tesapp.R
import se.dravavia.tesapp.TESApp

/**
 * The alarm monitor reminder: fires when no alarm came for the monitor reminder time (the login
 * restarts the timer while the alarm list is empty) and reminds the user that the phone is on
 * alarm duty.
 */
class AlarmReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val component = (context.applicationContext as TESApp).component()
        if (component.session().hasSession()) {
            component.notification().showReminderNotification(context.getString(R.string.reminder_alarm_monitor))
        }
    }
}

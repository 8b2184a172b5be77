/*
 * Handles a broadcast that checks whether a finish-presence reminder is still due. If it is, the
 * receiver plays a sound and schedules the next reminder. The intent carries either an alarm id or
 * a presence id, and the alarm id wins when both are present. Each reminder that fires asks
 * ReminderManager for another, so the chain goes on until the alarm is gone, revoked or
 * acknowledged, or until the presence has a stop time.
 */
package se.dravavia.tesapp.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import se.dravavia.android.network.dtos.AlarmStatus
import se.dravavia.tesapp.ReminderManager
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.managers.AlarmSoundManager
import se.dravavia.tesapp.managers.login.Session

class FinishPresenceReminderReceiver : BroadcastReceiver() {

    @Inject lateinit var mDataManager: DataManager
    @Inject lateinit var mSession: Session
    @Inject lateinit var mReminderManager: ReminderManager
    @Inject lateinit var mAlarmSoundManager: AlarmSoundManager

    /**
     * Field injection has to run first, because reading a lateinit field before it is set throws.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TESApp).component().inject(this)

        // Without a session or a usable data manager, nothing is played or rescheduled, so the
        // reminder chain ends here.
        if (mSession.hasSession() && mDataManager.isUsable) {
            //check if this alarm should still be active.
            val alarmId = intent.getStringExtra("ALARM_ID")
            val presenceId = intent.getStringExtra("PRESENCE_ID")
            var shouldBeReminded = false

            if (alarmId != null) {
                //check if this alarm should still be active.
                val alarm = mDataManager.getAlarm(alarmId)

                // Reminding continues only if the alarm exists, is not revoked and has no
                // acknowledgement time; any one of these failing ends the chain.
                shouldBeReminded = (alarm != null && alarm.status != AlarmStatus.Revoked) && alarm!!.timeAcknowledged == null

                if (shouldBeReminded) {
                    mAlarmSoundManager.playFinishReminderForPresence(alarm!!.personName);
                }
            } else if (presenceId != null) {
                val presence = mDataManager.getPresenceById(presenceId)
                // A presence keeps being reminded about for as long as it exists and has no stop
                // time.
                shouldBeReminded = (presence != null && presence!!.presenceStopTime == null)

                if (shouldBeReminded) {
                    mAlarmSoundManager.playReminderForOnGoingAlarmWithPresence(presence!!.presence);
                }
            }

            //If the alarm has not been acknowledged it will still be reminded about
            if (shouldBeReminded) {
                // Both ids are passed on unchanged, so the next broadcast takes the same branch as
                // this one.
                mReminderManager.runFinishPresenceReminder(presenceId,alarmId);
            }
        }
    }
}

/*
 * Handles a broadcast that reminds about an alarm whose presence is not yet registered, and
 * repeats this a limited number of times. A sound plays only while the alarm exists, is not
 * revoked and has no presence time. The remaining repeat count travels in the intent and goes down
 * by one on each delivery.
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

class PresenceReminderReceiver : BroadcastReceiver() {

    @Inject lateinit var mDataManager: DataManager
    @Inject lateinit var mSession: Session
    @Inject lateinit var mReminderManager: ReminderManager
    @Inject lateinit var mAlarmSoundManager: AlarmSoundManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TESApp).component().inject(this)

        if (mSession.hasSession() && mDataManager.isUsable) {
            //check if this alarm should still be active.
            val alarmId = intent.getStringExtra("ALARM_ID")
            val alarm = mDataManager.getAlarm(alarmId)

            val shouldBeReminded = (alarm != null && alarm.status != AlarmStatus.Revoked) && alarm!!.timePresence == null

            if (shouldBeReminded) {

                mAlarmSoundManager.playReminderForPresence(alarm!!.personName);

                // Example: a count of 3 plays now and schedules with 2, then with 1; the delivery
                // carrying 1 plays but schedules nothing. A missing extra defaults to 0, which
                // gives one play and no follow-up.
                var repeatCount = intent.getIntExtra("REPEAT_COUNT", 0)
                repeatCount--

                //Schedule another reminder while repeats remain
                if (repeatCount > 0) {
                    mReminderManager.runPresenceReminder(alarmId,repeatCount);
                }
            }
        }
    }
}

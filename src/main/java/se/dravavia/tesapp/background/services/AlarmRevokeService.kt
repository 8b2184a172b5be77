package se.dravavia.tesapp.background.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import javax.inject.Inject

import se.dravavia.android.network.dtos.AlarmStatus
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.data.DataManager
import se.dravavia.tesapp.managers.AlarmSoundManager
import se.dravavia.tesapp.managers.push.AlarmReceiverManager

/**
 * Started by the revoke timer of AlarmReceiverManager: the alarm was not handled in time, so it
 * is revoked on this phone, its sound stops and the alarm screens are told.
 */
class AlarmRevokeService : Service() {

    @Inject lateinit var mDataManager: DataManager
    @Inject lateinit var mAlarmSoundManager: AlarmSoundManager
    @Inject lateinit var mAlarmReceiverManager: AlarmReceiverManager

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TESApp.injector().inject(this)
        val alarmNr = intent?.getStringExtra(ALARM_NR)
        if (alarmNr != null && mDataManager.isUsable) {
            mAlarmSoundManager.stopPlaying(alarmNr)
            mDataManager.setAlarmStatus(alarmNr, AlarmStatus.Revoked)
            mAlarmReceiverManager.notifyAlarmChange(alarmNr)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        const val ALARM_NR = "ALARM_NR"
    }
}

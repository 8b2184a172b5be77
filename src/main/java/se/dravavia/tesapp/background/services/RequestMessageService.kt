/*
 * Each start asks RestDataDownloader for messages only while a session exists, then stops for that
 * start id; START_NOT_STICKY keeps the system from restarting it, since the repeating alarm starts
 * it again.
 */
package se.dravavia.tesapp.background.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.login.Session
import se.dravavia.tesapp.network.RestDataDownloader

/**
 * Fetches the user's TES messages; started periodically by TimerService while logged in.
 */
class RequestMessageService : Service() {

    @Inject lateinit var mSession: Session
    @Inject lateinit var mRestDataDownloader: RestDataDownloader

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TESApp.injector().inject(this)
        // Without a session the start just ends.
        if (mSession.hasSession()) {
            mRestDataDownloader.getMessages()
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null
}

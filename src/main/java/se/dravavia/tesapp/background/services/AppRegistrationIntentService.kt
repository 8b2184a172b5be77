package se.dravavia.tesapp.background.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.google.firebase.messaging.FirebaseMessaging

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.login.Session
import se.dravavia.tesapp.tesrest.ServerHandler

/**
 * Started after a login: fetches the push token of this installation, keeps it in the session
 * and gives it to the server connections (the department registration sends it along).
 */
class AppRegistrationIntentService : Service() {

    @Inject lateinit var mSession: Session
    @Inject lateinit var mServerHandler: ServerHandler

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TESApp.injector().inject(this)
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            mSession.setFcmToken(token)
            mServerHandler.setFcmToken(token)
            stopSelf(startId)
        }.addOnFailureListener { stopSelf(startId) }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null
}

package se.dravavia.tesapp.background.services

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import javax.inject.Inject

import se.dravavia.android.network.login.LoginType
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.login.LoginRequestFactory
import se.dravavia.tesapp.managers.login.Session
import se.dravavia.tesapp.network.ClientManager

/**
 * Keeps ClientManager's DM80 socket clients up: the repeating keep-alive alarm sends a keep-alive
 * on every client, and a reconnect logs a dropped client ("client_id", its address) in again, or,
 * without one (TESApp reviving a session), the idle clients. A reconnect needs a session, whose
 * identifier and token it logs in with.
 */
class KeepAliveService : Service() {

    @Inject lateinit var mClientManager: ClientManager
    @Inject lateinit var mSession: Session
    @Inject lateinit var mLoginRequestFactory: LoginRequestFactory

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TESApp.injector().inject(this)
        when (intent?.action) {
            SEND_KEEP_ALIVE -> mClientManager.sendKeepAlive()
            SEND_RECONNECT -> if (mSession.hasSession()) {
                val request = mLoginRequestFactory.createRequest(mSession.identifier,
                        mSession.restAuthenticationToken, LoginType.Federated)
                val clientId = intent.getStringExtra(CLIENT_ID)
                if (clientId != null) {
                    mClientManager.reconnectClient(clientId, request)
                } else if (mClientManager.primaryClient != null) {
                    mClientManager.loginIfNotConnected(request, null)
                }
            }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        private const val SEND_KEEP_ALIVE = "send_keep_alive"
        private const val SEND_RECONNECT = "send_reconnect"
        private const val CLIENT_ID = "client_id"

        @JvmStatic
        fun getSendReconnect(context: Context): Intent =
                Intent(context, KeepAliveService::class.java).setAction(SEND_RECONNECT)

        @JvmStatic
        fun getKeepAlivePendingIntent(context: Context): PendingIntent =
                PendingIntent.getService(context, 0,
                        Intent(context, KeepAliveService::class.java).setAction(SEND_KEEP_ALIVE),
                        PendingIntent.FLAG_UPDATE_CURRENT)
    }
}

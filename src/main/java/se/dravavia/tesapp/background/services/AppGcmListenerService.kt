package se.dravavia.tesapp.background.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.device.DeviceManager
import se.dravavia.tesapp.managers.login.Session
import se.dravavia.tesapp.tesrest.ServerHandler

import timber.log.Timber

/**
 * Receives the pushes of the TES server. A push only says that a DM80 has news (an alarm): the
 * phone wakes, follows the transport the push came over and pings that DM80; the schedule ping's
 * answer brings the open alarms.
 */
class AppGcmListenerService : FirebaseMessagingService() {

    @Inject lateinit var mSession: Session
    @Inject lateinit var mServerHandler: ServerHandler
    @Inject lateinit var mDeviceManager: DeviceManager

    override fun onMessageReceived(message: RemoteMessage) {
        TESApp.injector().inject(this)
        if (!mSession.hasSession()) {
            Timber.w("Push without a session: %s", message.data)
            return
        }
        mDeviceManager.wakePhone()
        message.data["transport"]?.let { mServerHandler.pushReceived(ServerHandler.getNetworkTransport(it)) }
        val dm80Uuid = message.data["dm80uuid"] ?: mSession.loginReceivedData.dm80uuid
        mServerHandler.pingFromPushDm80(dm80Uuid)
            .subscribe({ Timber.d("Pinged %s after a push", dm80Uuid) }, { Timber.w(it, "Ping after a push failed") })
        mServerHandler.pingFromScheduleDm80()
            .subscribe({ }, { Timber.w("Schedule ping after a push failed: %s", it) })
    }
}

package se.dravavia.tesapp.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.network.ConnectionListenerImpl

/**
 * A [BroadcastReceiver] that will listen to the internally posted broadcasts for server connection time out
 * and pass them on to the connection listener.
 */
class ServerConnectionReceiver : BroadcastReceiver() {

    @Inject lateinit var mConnectionListener: ConnectionListenerImpl

    /**
     * The system creates this receiver itself, so injection runs on every broadcast; reading
     * mConnectionListener before inject() would throw UninitializedPropertyAccessException.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TESApp).component().inject(this)
        mConnectionListener.onServerConnectionCheckTimedOut()
    }
}

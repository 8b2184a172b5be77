package se.dravavia.tesapp.background.services

import android.telecom.Connection
import android.telecom.DisconnectCause

/**
 * A self-managed Telecom connection that PhoneConnectionService hands to Telecom. It ends when
 * Telecom asks it to disconnect or abort.
 */
class PhoneConnection : Connection() {

    override fun onDisconnect() {
        setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
        destroy()
    }

    override fun onAbort() {
        setDisconnected(DisconnectCause(DisconnectCause.CANCELED))
        destroy()
    }
}

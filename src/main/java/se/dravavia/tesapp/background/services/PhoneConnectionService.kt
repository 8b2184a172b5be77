/*
 * Telecom asks this ConnectionService for connections, and it answers with self-managed
 * PhoneConnection objects that it configures for VoIP. For an outgoing call,
 * onCreateOutgoingConnection reads call details from the request's extras bundle, rejects requests
 * that have no extras or that run below API 26, and returns a connection whose display name and
 * address come from the request. When Telecom cannot create an outgoing connection, it calls
 * onCreateOutgoingConnectionFailed, which logs the account and request.
 */
package se.dravavia.tesapp.background.services

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log

import timber.log.Timber

class PhoneConnectionService : ConnectionService() {

    var mediaPlayer: MediaPlayer? = null

    override fun onCreate() {
        super.onCreate()
        Timber.d("Phone connection service online")
        Log.d("ASDF", "ONCREATE PHONECONNECTIONSERVICE")
    }

    private fun createMediaPlayer() : MediaPlayer {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        val sessionId = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .generateAudioSessionId()
        TODO("")
    }

    // Create self managed voip conn
    private fun createSelfManagedConnection(request: ConnectionRequest): Connection {
        Log.d("ROBIN", "Creating self managed connection")
        val conn = PhoneConnection()
        // Assigning the property replaces any earlier property flags, so only
        // PROPERTY_SELF_MANAGED is set afterwards.
        conn.connectionProperties = Connection.PROPERTY_SELF_MANAGED
        conn.setAudioModeIsVoip(true)

        // The request's extras go on the connection, so the call's parameters stay reachable from
        // the Connection object.
        conn.extras = request.extras
        conn.setDialing()
        return conn
    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        Timber.e("Outgoing connection failed, request= $request")
        Log.e("ROBIN CONNECTIONSERVICE", "Outgoing call failed. Account=$connectionManagerPhoneAccount, request=$request")
        // After logging, the base class handles the failure.
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request)
    }

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection {
        Timber.d("Attempting outgoing connection from PhoneConnectionService")
        Log.d("ROBIN", "Attempting outgoing connection from PhoneConnectionService")
        // When no extras are present, the exception leaves this Telecom callback, and no
        // connection is returned.
        if (request.extras == null) {
            throw IllegalStateException("No intent extras with the request to make outgoing connection")
        }
        val extras = request.extras
        // getString returns null for any missing key, so each of these five values may be null;
        // they are only logged, except receiverName, which is also used below.
        val sessionId = extras.getString("SESSIONID")
        val receiverName = extras.getString("NAME")
        val receiverType = extras.getString("RECEIVERTYPE")
        val callType = extras.getString("CALLTYPE")
        val receiverId = extras.getString("RECEIVERID")
        // Logging the values at error level keeps them visible even when debug logs are filtered
        // out.
        Timber.e("onCreateOutgoingConn $extras $sessionId $receiverName $receiverId $receiverType $callType")


        val conn = PhoneConnection()
        // A build below API 26 (O) throws before the connection is configured.
        // PROPERTY_SELF_MANAGED is guarded by this same version check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw IllegalStateException("Build SDK too low! ${Build.VERSION.SDK_INT} < 26")
        } else {
            conn.connectionProperties = Connection.PROPERTY_SELF_MANAGED
            // If the NAME extra was absent, receiverName is null here.
            conn.setCallerDisplayName(receiverName, TelecomManager.PRESENTATION_ALLOWED)
            conn.setAddress(request.address, TelecomManager.PRESENTATION_ALLOWED)
            // The three state setters run in this order, so the connection passes through
            // initializing and active and ends in the dialing state when it is returned.
            conn.setInitializing()
            conn.setActive()
            conn.setDialing()

            return conn
        }
    }
}

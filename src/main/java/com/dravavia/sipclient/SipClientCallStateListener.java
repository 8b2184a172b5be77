/*
 * Declares the callbacks through which a SIP client follows its calls: incoming, outgoing and
 * missed calls, ringing, call start and end, per-call statistics, registration results and remote
 * video size.
 */
package com.dravavia.sipclient;

import com.dravavia.sipclient.data.Call;

import net.gotev.sipservice.RtpStreamStats;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the SIP events that SipClientManager passes on from the SIP service.
 */
public interface SipClientCallStateListener {
    void onIncomingCall(Call call);

    void onMissedCall(Call call);

    void onCallOutGoing(Call call);

    /**
     * The receive (rx) and transmit (tx) RTP stream statistics arrive together with the call
     * duration, the audio codec and the last SIP status code.
     */
    void onCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode, RtpStreamStats rx, RtpStreamStats tx);

    void onCallStarted();

    void onCallEnded(pjsip_status_code callStatusCode);

    void onCallRinging();

    void onRegState(boolean registered);

    void onRegStatus(boolean register, boolean successful, String reason, int statusCode);

    /**
     * Passes the raw pjsua2 invite state and status code along with the local hold and mute flags
     * of that call.
     */
    void onCallState(String accountId, int callId, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode,
                     long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute);

    void onVideoSize(int width, int height);
}

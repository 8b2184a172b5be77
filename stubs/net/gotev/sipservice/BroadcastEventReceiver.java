// Stand-in for net.gotev.sipservice.BroadcastEventReceiver of the pjsip-android SIP service library
// (not served), in the form this project's fork had (onIncomingCall with the caller type, 7-argument
// onOutgoingCall): it receives the broadcasts of the stand-in call model (SipService) and hands
// each to the matching method.
package net.gotev.sipservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravavia.sipclient.SipClientManager;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class BroadcastEventReceiver extends BroadcastReceiver {
    private Context receiverContext;

    public void register(Context context) {
        receiverContext = context;
        IntentFilter filter = new IntentFilter();
        for (String action : SipService.ACTIONS) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public Context getReceiverContext() {
        return receiverContext;
    }

    /**
     * Only the five SipService actions are dispatched here. The library's receiver also handles
     * other events, such as stack status and codec priorities, and this stub has no methods for
     * them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String accountID = intent.getStringExtra(SipService.EXTRA_ACCOUNT_ID);
        int callID = intent.getIntExtra(SipService.EXTRA_CALL_ID, -1);
        if (SipService.REGISTRATION.equals(action)) {
            onRegistration(accountID, status(intent));
        } else if (SipService.INCOMING_CALL.equals(action)) {
            onIncomingCall(accountID, callID, intent.getStringExtra(SipService.EXTRA_DISPLAY_NAME),
                    intent.getStringExtra(SipService.EXTRA_REMOTE_URI),
                    intent.getBooleanExtra(SipService.EXTRA_IS_VIDEO, false),
                    (SipClientManager.CallerType) intent.getSerializableExtra(SipService.EXTRA_CALLER_TYPE));
        } else if (SipService.OUTGOING_CALL.equals(action)) {
            onOutgoingCall(accountID, callID, intent.getStringExtra(SipService.EXTRA_NUMBER),
                    intent.getBooleanExtra(SipService.EXTRA_IS_VIDEO, false),
                    intent.getBooleanExtra(SipService.EXTRA_IS_VIDEO_CONFERENCE, false),
                    intent.getStringExtra(SipService.EXTRA_DISPLAY_NAME),
                    intent.getBooleanExtra(SipService.EXTRA_AUTO_ANSWER, false));
        } else if (SipService.MISSED_CALL.equals(action)) {
            onMissedCall(intent.getStringExtra(SipService.EXTRA_DISPLAY_NAME),
                    intent.getStringExtra(SipService.EXTRA_REMOTE_URI));
        } else if (SipService.CALL_STATE.equals(action)) {
            onCallState(accountID, callID,
                    (pjsip_inv_state) intent.getSerializableExtra(SipService.EXTRA_CALL_STATE), status(intent),
                    intent.getLongExtra(SipService.EXTRA_CONNECT_TIMESTAMP, 0),
                    intent.getBooleanExtra(SipService.EXTRA_LOCAL_HOLD, false),
                    intent.getBooleanExtra(SipService.EXTRA_LOCAL_MUTE, false),
                    intent.getBooleanExtra(SipService.EXTRA_LOCAL_VIDEO_MUTE, false));
        }
    }

    private static pjsip_status_code status(Intent intent) {
        return (pjsip_status_code) intent.getSerializableExtra(SipService.EXTRA_STATUS);
    }

    public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
    }

    public void onIncomingCall(String accountID, int callID, String displayName, String remoteUri,
                               boolean isVideo, SipClientManager.CallerType callerType) {
    }

    public void onOutgoingCall(String accountID, int callID, String number, boolean isVideo,
                               boolean isVideoConference, String displayName, boolean autoAnswer) {
    }

    public void onMissedCall(String displayName, String uri) {
    }

    public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode,
                            pjsip_status_code callStatusCode, long connectTimestamp,
                            boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {
    }

    /** The stand-in model carries no media, so it sends no call statistics. */
    protected void onCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode,
                               RtpStreamStats rx, RtpStreamStats tx) {
    }

    /** The stand-in model carries no media, so it reports no video size. */
    protected void onVideoSize(int width, int height) {
    }
}

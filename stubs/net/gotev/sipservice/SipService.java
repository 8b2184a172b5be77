// Stand-in for the SIP side of the pjsip-android SIP service library (its SipService with the
// native pjsua2 stack, not served) together with the SIP server and the parties behind it: a local
// call model. It keeps the registered accounts and the calls, and sends the library's broadcasts
// (registration, incoming/outgoing/missed call, call state), which BroadcastEventReceiver hands to
// the app. The far end answers an outgoing call after ringing (at once when auto-answer is asked).
// An incoming call is raised from outside (a test or the start runner) with ringIn, and the far end
// hangs up with remoteHangUp. No media flows: video surfaces and camera commands change nothing.
package net.gotev.sipservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravavia.sipclient.SipClientManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public final class SipService {
    static final String REGISTRATION = "net.gotev.sipservice.REGISTRATION";
    static final String INCOMING_CALL = "net.gotev.sipservice.INCOMING_CALL";
    static final String OUTGOING_CALL = "net.gotev.sipservice.OUTGOING_CALL";
    static final String MISSED_CALL = "net.gotev.sipservice.MISSED_CALL";
    static final String CALL_STATE = "net.gotev.sipservice.CALL_STATE";
    static final String[] ACTIONS = {REGISTRATION, INCOMING_CALL, OUTGOING_CALL, MISSED_CALL, CALL_STATE};

    static final String EXTRA_ACCOUNT_ID = "accountID";
    static final String EXTRA_CALL_ID = "callID";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_REMOTE_URI = "remoteUri";
    static final String EXTRA_NUMBER = "number";
    static final String EXTRA_IS_VIDEO = "isVideo";
    static final String EXTRA_IS_VIDEO_CONFERENCE = "isVideoConference";
    static final String EXTRA_AUTO_ANSWER = "autoAnswer";
    static final String EXTRA_CALLER_TYPE = "callerType";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_CALL_STATE = "callState";
    static final String EXTRA_CONNECT_TIMESTAMP = "connectTimestamp";
    static final String EXTRA_LOCAL_HOLD = "localHold";
    static final String EXTRA_LOCAL_MUTE = "localMute";
    static final String EXTRA_LOCAL_VIDEO_MUTE = "localVideoMute";

    /** How long the far end rings before it answers an outgoing call. */
    static final long REMOTE_ANSWER_DELAY_MS = 3000;

    private static final Map<String, SipAccountData> accounts = new LinkedHashMap<>();
    private static final Map<Integer, SipCall> calls = new LinkedHashMap<>();
    private static Context context;
    private static int nextCallId;
    private static boolean dnd;

    private SipService() {
    }

    /**
     * A party calls the first registered account. Returns the call id, or -1 when no account is
     * registered or the call is turned away busy (do-not-disturb or a call already going on), which
     * the app learns as a missed call.
     */
    public static synchronized int ringIn(Context ctx, String remoteUri, String displayName,
                                          boolean isVideo, SipClientManager.CallerType callerType) {
        context = ctx.getApplicationContext();
        if (accounts.isEmpty()) {
            return -1;
        }
        if (dnd || !calls.isEmpty()) {
            Intent missed = intent(MISSED_CALL);
            missed.putExtra(EXTRA_DISPLAY_NAME, displayName);
            missed.putExtra(EXTRA_REMOTE_URI, remoteUri);
            send(missed);
            return -1;
        }
        String accountId = accounts.keySet().iterator().next();
        SipCall call = new SipCall(nextCallId++, accountId, remoteUri, displayName, true, isVideo, callerType);
        calls.put(call.id, call);
        Intent incoming = callIntent(INCOMING_CALL, call);
        incoming.putExtra(EXTRA_DISPLAY_NAME, displayName);
        incoming.putExtra(EXTRA_REMOTE_URI, remoteUri);
        incoming.putExtra(EXTRA_IS_VIDEO, isVideo);
        incoming.putExtra(EXTRA_CALLER_TYPE, callerType);
        send(incoming);
        // the library answers an incoming INVITE with 180 Ringing
        setState(call, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
        return call.id;
    }

    /** The far end hangs up; a caller who gives up before the answer leaves a missed call. */
    public static synchronized void remoteHangUp(int callId) {
        SipCall call = calls.get(callId);
        if (call == null) {
            return;
        }
        boolean answered = call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        if (answered) {
            disconnect(call, pjsip_status_code.PJSIP_SC_OK);
        } else if (call.incoming) {
            disconnect(call, pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
            Intent missed = intent(MISSED_CALL);
            missed.putExtra(EXTRA_DISPLAY_NAME, call.displayName);
            missed.putExtra(EXTRA_REMOTE_URI, call.remoteUri);
            send(missed);
        } else {
            disconnect(call, pjsip_status_code.PJSIP_SC_DECLINE);
        }
    }

    /** The DTMF digits the far end of a call has received, or null for no such call. */
    public static synchronized String dtmfReceived(int callId) {
        SipCall call = calls.get(callId);
        return call == null ? null : call.dtmf.toString();
    }

    static synchronized String setAccount(Context ctx, SipAccountData data) {
        String id = data.getIdUri();
        accounts.put(id, data);
        register(ctx, id);
        return id;
    }

    static synchronized void removeAccount(Context ctx, String accountId) {
        context = ctx.getApplicationContext();
        for (SipCall call : new ArrayList<>(calls.values())) {
            if (call.accountId.equals(accountId)) {
                hangUp(call);
            }
        }
        accounts.remove(accountId);
    }

    static synchronized void removeAllAccounts(Context ctx) {
        for (String id : new ArrayList<>(accounts.keySet())) {
            removeAccount(ctx, id);
        }
    }

    /** A restarted stack registers every account again. */
    static synchronized void restart(Context ctx) {
        for (String id : accounts.keySet()) {
            register(ctx, id);
        }
    }

    /** Reports the registration of an account: 200 OK when it is registered, 404 otherwise. */
    static synchronized void register(Context ctx, String accountId) {
        context = ctx.getApplicationContext();
        Intent registration = intent(REGISTRATION);
        registration.putExtra(EXTRA_ACCOUNT_ID, accountId);
        registration.putExtra(EXTRA_STATUS, accounts.containsKey(accountId)
                ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_NOT_FOUND);
        send(registration);
    }

    static synchronized void setDnd(boolean on) {
        dnd = on;
    }

    static synchronized void makeCall(Context ctx, String accountId, String number, boolean isVideo,
                                      boolean isVideoConference, boolean autoAnswer) {
        context = ctx.getApplicationContext();
        SipCall call = accounts.containsKey(accountId)
                ? new SipCall(nextCallId++, accountId, number, number, false, isVideo, null) : null;
        Intent outgoing = intent(OUTGOING_CALL);
        outgoing.putExtra(EXTRA_ACCOUNT_ID, accountId);
        outgoing.putExtra(EXTRA_CALL_ID, call == null ? -1 : call.id);
        outgoing.putExtra(EXTRA_NUMBER, number);
        outgoing.putExtra(EXTRA_IS_VIDEO, isVideo);
        outgoing.putExtra(EXTRA_IS_VIDEO_CONFERENCE, isVideoConference);
        outgoing.putExtra(EXTRA_DISPLAY_NAME, number);
        outgoing.putExtra(EXTRA_AUTO_ANSWER, autoAnswer);
        send(outgoing);
        if (call == null) {
            return;
        }
        calls.put(call.id, call);
        setState(call, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_status_code.PJSIP_SC_TRYING);
        if (autoAnswer) {
            confirm(call);
        } else {
            setState(call, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                synchronized (SipService.class) {
                    if (calls.get(call.id) == call) {
                        confirm(call);
                    }
                }
            }, REMOTE_ANSWER_DELAY_MS);
        }
    }

    static synchronized void accept(Context ctx, String accountId, int callId, boolean isVideo) {
        context = ctx.getApplicationContext();
        SipCall call = find(accountId, callId);
        if (call == null || !call.incoming || call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            return;
        }
        call.video = isVideo;
        setState(call, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK);
        confirm(call);
    }

    static synchronized void decline(Context ctx, String accountId, int callId) {
        context = ctx.getApplicationContext();
        SipCall call = find(accountId, callId);
        if (call != null) {
            disconnect(call, pjsip_status_code.PJSIP_SC_DECLINE);
        }
    }

    static synchronized void hangUp(Context ctx, String accountId, int callId) {
        context = ctx.getApplicationContext();
        SipCall call = find(accountId, callId);
        if (call != null) {
            hangUp(call);
        }
    }

    static synchronized void hangUpAll(Context ctx, String accountId) {
        context = ctx.getApplicationContext();
        for (SipCall call : new ArrayList<>(calls.values())) {
            if (call.accountId.equals(accountId)) {
                hangUp(call);
            }
        }
    }

    static synchronized void sendDtmf(String accountId, int callId, String digits) {
        SipCall call = find(accountId, callId);
        if (call != null && call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            call.dtmf.append(digits);
        }
    }

    static synchronized void setMute(String accountId, int callId, boolean mute) {
        SipCall call = find(accountId, callId);
        if (call != null) {
            call.localMute = mute;
        }
    }

    static synchronized void setVideoMute(String accountId, int callId, boolean mute) {
        SipCall call = find(accountId, callId);
        if (call != null) {
            call.localVideoMute = mute;
        }
    }

    private static SipCall find(String accountId, int callId) {
        SipCall call = calls.get(callId);
        return call != null && call.accountId.equals(accountId) ? call : null;
    }

    /** Hanging up before the answer cancels an outgoing call and declines an incoming one. */
    private static void hangUp(SipCall call) {
        if (call.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            disconnect(call, pjsip_status_code.PJSIP_SC_OK);
        } else {
            disconnect(call, call.incoming ? pjsip_status_code.PJSIP_SC_DECLINE
                    : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
        }
    }

    private static void confirm(SipCall call) {
        call.connectTimestamp = System.currentTimeMillis();
        setState(call, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
    }

    private static void disconnect(SipCall call, pjsip_status_code status) {
        calls.remove(call.id);
        setState(call, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, status);
    }

    private static void setState(SipCall call, pjsip_inv_state state, pjsip_status_code status) {
        call.state = state;
        Intent intent = callIntent(CALL_STATE, call);
        intent.putExtra(EXTRA_CALL_STATE, state);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_CONNECT_TIMESTAMP, call.connectTimestamp);
        intent.putExtra(EXTRA_LOCAL_HOLD, false);
        intent.putExtra(EXTRA_LOCAL_MUTE, call.localMute);
        intent.putExtra(EXTRA_LOCAL_VIDEO_MUTE, call.localVideoMute);
        send(intent);
    }

    private static Intent callIntent(String action, SipCall call) {
        Intent intent = intent(action);
        intent.putExtra(EXTRA_ACCOUNT_ID, call.accountId);
        intent.putExtra(EXTRA_CALL_ID, call.id);
        return intent;
    }

    private static Intent intent(String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    private static void send(Intent intent) {
        context.sendBroadcast(intent);
    }
}

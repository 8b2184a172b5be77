/*
 * Wraps a SIP service behind one process-wide manager. It creates and registers one account, then
 * places, accepts and hangs up calls by sending commands through SipServiceCommand. It turns the
 * service's broadcast events into callbacks on the registered SipClientCallStateListener objects.
 * The constructor registers the broadcast receiver and a network callback, and that callback
 * restarts the SIP stack whenever a matching network becomes available. Call state changes also
 * drive a ringer, which a 180 status installs and the EARLY state starts. mAccountId stays null
 * until createAccount runs, and cleanUp undoes the constructor's registrations and removes the
 * account.
 */
package com.dravavia.sipclient;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dravavia.sipclient.data.Call;
import com.dravavia.sipclient.utils.RingUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.gotev.sipservice.BroadcastEventReceiver;
import net.gotev.sipservice.Logger;
import net.gotev.sipservice.RtpStreamStats;
import net.gotev.sipservice.SipAccountData;
import net.gotev.sipservice.SipCall;
import net.gotev.sipservice.SipServiceCommand;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * handleMessage reports every message as unhandled, so a Handler built with this callback falls
 * through to its own handleMessage.
 */
public class SipClientManager implements Handler.Callback {

    /**
     * Created lazily by getInstance. cleanUp leaves this field set, so getInstance keeps returning
     * the same object afterwards.
     */
    private static SipClientManager sipClientManager = null;
    private static final String TAG = SipClientManager.class.getSimpleName();
    /**
     * Written under the "type" intent extra by startActivityIn and startActivityOut, so the
     * launched activity can tell the direction of the call.
     */
    public static final int TYPE_INCOMING_CALL = 646;
    public static final int TYPE_OUT_CALL = 647;
    public static final int TYPE_CALL_CONNECTED = 648;

    private static final String PHONE_BOOK_ENTRY_DTO_LIST = "PHONE_BOOK_ENTRY_DTO_LIST";
    /**
     * Key read by getPrivacyMode from the DEVICE_SHARED_PREF preferences file; the value defaults
     * to false when the key is absent.
     */
    private static final String DEVICE_PRIVACY_MODE = "DEVICE_PRIVACY_MODE";

    /**
     * getCallerType only ever yields DOOR_PANEL_USER or ROOM_UNIT_USER. UNKNOWN is the value
     * incomingCallerType holds until the first incoming call arrives.
     */
    public enum CallerType {
        DOOR_PANEL_USER,
        ROOM_UNIT_USER,
        STAFF_USER,
        UNKNOWN
    }

    /**
     * Every onSIP* dispatch iterates this plain ArrayList with for-each. Adding or removing a
     * listener from inside a callback during dispatch would therefore throw
     * ConcurrentModificationException.
     */
    private final List<SipClientCallStateListener> listeners;

    private final Context mContext;
    private final SipCall currentCall = null;
    /**
     * Details of the latest incoming call, overwritten by each onIncomingCall. cleanUp clears only
     * the display name.
     */
    private String incomingDisplayName = "";
    private String incomingRemoteUri = "";
    private CallerType incomingCallerType = CallerType.UNKNOWN;
    /**
     * Id returned by SipServiceCommand.setAccount and passed to every account-scoped command; it
     * is null until createAccount builds an account.
     */
    private String mAccountId;
    private final SipNetworkCallback sipNetworkCallback;
    /**
     * A non-null value means createAccount has built an account. resetAccount removes the account
     * from the service but leaves this field set, so a later createAccount only builds a new
     * account when called with resetAccount true.
     */
    private SipAccountData mAccount;
    /**
     * Replaced on each 180 status; startRinging and stopRinging do nothing while it is null.
     */
    private OnRingingListener ringingStateListener;
    LinearLayout mLayoutCallOut;
    protected SharedPreferences mPreferences;

    /**
     * Receives the SIP service's broadcasts once the constructor calls register. Each override
     * calls super first, then forwards the event to the dispatch methods further down.
     */
    public BroadcastEventReceiver mReceiver = new BroadcastEventReceiver() {

        @Override
        public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
            super.onRegistration(accountID, registrationStateCode);
            // Only exactly 200 OK counts as success. Any other code, other 2xx codes included, is
            // reported as a failure and triggers the delayed refresh in onRegStatus.
            boolean successful = (registrationStateCode == pjsip_status_code.PJSIP_SC_OK);
            Log.i(TAG, "onRegistration: successful:"+successful);
            // isRegister is always true here, the account label is the fixed text "REGISTRATION"
            // and the code is 0, so listeners do not receive the actual status code.
            onRegStatus(true, successful, "REGISTRATION",0);
        }

        @Override
        public void onIncomingCall(String accountID, int callID, String displayName, String remoteUri, boolean isVideo, CallerType callerType) {
            super.onIncomingCall(accountID, callID, displayName, remoteUri, isVideo, callerType);
            Log.i(TAG, "onIncomingCall: accountID: " + accountID + " callID:" + callID + " displayName:" + displayName);
            // Stored before dispatch so listeners can read them through the getters while handling
            // onIncomingCall.
            incomingDisplayName = displayName;
            incomingRemoteUri = remoteUri;
            incomingCallerType = callerType;
            // The account id comes from mAccountId rather than the accountID argument. Status 0
            // marks a live incoming call, the same value outgoing calls get, while missed calls
            // get 2.
            Call call = new Call();
            call.setStart(new Date());
            call.setCallFrom(incomingRemoteUri);
            call.setCallId(callID);
            call.setAccountId(mAccountId);
            call.setStatusId(0);
            call.setCallerId(displayName);
            call.setCallerType(incomingCallerType);
            onSIPIncomingCall(call);
        }


        @Override
        public void onOutgoingCall(String accountID, int callID, String number, boolean isVideo, boolean isVideoConference, String displayName, boolean autoAnswer) {
            super.onOutgoingCall(accountID, callID, number, isVideo, isVideoConference, displayName, autoAnswer);
            Log.i(TAG, "onOutgoingCall: accountID: " + accountID + " callID:" + callID + " getReceiverContext(): " + getReceiverContext());
            // This branch only logs; the outgoing call is reported whether or not a call is
            // active.
            if (isCurrentCallActive()) {
                Log.i(TAG, "onOutgoingCall: isCurrentCallActive TRUE");
            }
            // A callID of -1 means the service could not place the call. Listeners then get
            // onCallEnded with 500 Internal Server Error instead of an outgoing call, and no Call
            // object is built.
            if (callID != -1) {
                Log.d(TAG, "onOutgoingCall: startActivityOut");
                Call call = new Call();
                call.setStart(new Date());
                call.setCallId(callID);
                call.setAccountId(mAccountId);
                call.setStatusId(0);
                call.setCallerId(displayName);
                call.setCallTo(number);
                call.setIsVideo(isVideo);
                call.setAutoAnswer(autoAnswer);
                onSIPCallOutGoing(call);
            } else {
                Log.e(TAG, "onOutgoingCall: Error making call");
                onSIPCallEnded(pjsip_status_code.PJSIP_SC_INTERNAL_SERVER_ERROR);
            }
        }

        @Override
        public void onMissedCall(String displayName, String uri) {
            super.onMissedCall(displayName, uri);
            Log.i(TAG, "onMissedCall: displayName: " + displayName + " uri:" + uri);
            // A missed call carries no call id or account id, only the remote URI, the display
            // name and status 2.
            Call call = new Call();
            call.setStart(new Date());
            call.setCallFrom(uri);
            call.setCallerId(displayName);
            call.setStatusId(2);
            onSIPMissedCall(call);
        }

        @Override
        public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode, long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {
            super.onCallState(accountID, callID, callStateCode, callStatusCode, connectTimestamp, isLocalHold, isLocalMute, isLocalVideoMute);
            Log.i(TAG, "onCallState: callStateCode: " + callStateCode + " callID: " + callID + " callStatusCode: " + callStatusCode);

            // Listeners get every raw state before the ringing logic below runs, including states
            // this method otherwise ignores.
            onSIPCallState(accountID, callID, callStateCode,
                    callStatusCode, connectTimestamp, isLocalHold, isLocalMute, isLocalVideoMute);

            // A 180 Ringing status installs a new ringer before the state branch below, so an
            // EARLY state in the same callback already has a listener to start. Each later 180
            // stops the previous ringer before replacing the listener.
            if (pjsip_status_code.PJSIP_SC_RINGING == callStatusCode) {
                Log.e(TAG, "onCallState: callStatusCode: PJSIP_SC_RINGING");
                stopRinging();
                final RingUtility ringer = new RingUtility(mContext);
                setOnRingingListener(new OnRingingListener() {
                    @Override
                    public void onStartRinging() {
                        Log.e(TAG, "onCallState: onStartRinging: ringer.ring();");
                        ringer.ring();
                    }

                    @Override
                    public void onStopRinging() {
                        Log.e(TAG, "onCallState: onStopRinging: ringer.stopRing();");
                        ringer.stopRing();
                    }
                });
            }


            // Of these branches only EARLY, CONFIRMED and DISCONNECTED act.
            if (pjsip_inv_state.PJSIP_INV_STATE_CALLING == callStateCode) {
                // nothing to do while calling
            } else if (pjsip_inv_state.PJSIP_INV_STATE_INCOMING == callStateCode) {
                // incoming calls are handled in onIncomingCall
            } else if (pjsip_inv_state.PJSIP_INV_STATE_EARLY == callStateCode) {
                Log.i(TAG, "onCallState: callStateCode: 6 PJSIP_INV_STATE_EARLY;");
                // Starts whichever ringer the latest 180 installed. If no 180 has been seen yet,
                // startRinging does nothing.
                startRinging();
            } else if (pjsip_inv_state.PJSIP_INV_STATE_CONNECTING == callStateCode) {
                // nothing to do while connecting
            } else if (pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED == callStateCode) {
                Log.i(TAG, "onCallState: callStateCode: 6 PJSIP_INV_STATE_CONFIRMED;");
                // The ringer is stopped before listeners learn the call started, so ringing never
                // overlaps the connected call.
                stopRinging();
                onSIPCallStarted();
            } else if (pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED == callStateCode) {
                Log.i(TAG, "onCallState: callStateCode: 6 PJSIP_INV_STATE_DISCONNECTED;");
                stopRinging();
                // Listeners get the final status code. 503 and 502 are only logged in addition;
                // they are not handled differently.
                onSIPCallEnded(callStatusCode);
                if (callStatusCode == pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE) {
                    Log.i(TAG, "onCallState: callStateCode: PJSIP_SC_SERVICE_UNAVAILABLE");
                }else if (callStatusCode == pjsip_status_code.PJSIP_SC_BAD_GATEWAY){
                    Log.e(TAG, "onCallState: callStateCode: PJSIP_SC_BAD_GATEWAY");
                }
            }
        }

        @Override
        protected void onCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode, RtpStreamStats rx, RtpStreamStats tx) {
            super.onCallStats(duration, audioCodec, callStatusCode, rx, tx);
            // Stats go to listeners before the debug log line is written.
            onSIPCallStats(duration, audioCodec, callStatusCode, rx, tx);
            Logger.debug(TAG, "onCallStats Call Stats sent " + duration + " " + audioCodec);
        }

        @Override
        protected void onVideoSize(int width, int height){
            super.onVideoSize(width,height);
            onSIPVideoSize(width, height);
            Logger.debug(TAG, "onVideoSize Video resolution " + width + "x" + height);
        }
    };


    /**
     * The order matters: mContext must be set before the preferences, the receiver and the network
     * callback can use it. Registering the network callback can deliver onAvailable for a network
     * that already matches, which restarts the SIP stack right after construction.
     */
    private SipClientManager(Context context, boolean useTcp) {
        Logger.setLogLevel(Logger.LogLevel.DEBUG);
        listeners = new ArrayList<>();
        mContext = context;
        mPreferences = mContext.getSharedPreferences("DEVICE_SHARED_PREF", Context.MODE_PRIVATE);
        mReceiver.register(mContext);
        sipNetworkCallback = new SipNetworkCallback();
        registerNetworkCallback(sipNetworkCallback);
    }


    /**
     * Synchronized so concurrent first calls build only one instance. A null context skips
     * creation, so the result is null until some call passes a real context.
     */
    public static synchronized SipClientManager getInstance(Context context, boolean useTcp) {
        if (context != null) {
            if (sipClientManager == null) {
                sipClientManager = new SipClientManager(context, useTcp);
            }
        }
        return sipClientManager;
    }

    /**
     * Package-private shortcut that passes false for useTcp.
     */
    static SipClientManager getInstance(Context applicationContext) {
        // Set default value
        return getInstance(applicationContext, false);
    }

    public synchronized void createAccount(String username, String password, String serverAddress, boolean useSipInfo) {
        createAccount(username, password, serverAddress, useSipInfo, false);
    }

    /**
     * An empty username or server address throws IllegalArgumentException, and a null one throws
     * NullPointerException from isEmpty. When an account already exists and resetAccount is false,
     * the method does nothing, even for new credentials. For example, creating user A and then
     * user B this way keeps user A.
     */
    public synchronized void createAccount(String username, String password, String serverAddress, boolean useSipInfo, boolean resetAccount) {
        Log.i(TAG, "createAccount: mAccountId " + mAccountId + " resetAccount: " + resetAccount);
        if (username.isEmpty() || serverAddress.isEmpty()) {
            throw new IllegalArgumentException("user name or server address values are missing");
        }
        if (mAccount == null || resetAccount) {
            if (mAccount != null) {
                Log.i(TAG, "createAccount: resetAccount mAccountId " + mAccountId + " resetAccount: " + resetAccount);
            }
            mAccount = new SipAccountData();
            mAccount.setHost(serverAddress);
            mAccount.setRealm("asterisk");
            // The port is fixed at 5060, the standard SIP port, and TCP transport is always
            // enabled.
            String port = "5060";
            mAccount.setPort(Integer.parseInt(port));
            mAccount.setTcpTransport(true);
            mAccount.setUsername(username);
            mAccount.setPassword(password);
            mAccount.setRegExpirationTimeout(30);
            // The service assigns the account id, which is kept for every later command.
            mAccountId = SipServiceCommand.setAccount(mContext, mAccount);
            Log.i(TAG, "login: " + mAccountId);
        }
    }

    /**
     * Enums are Serializable, so callerType goes into the intent as a Serializable extra. NEW_TASK
     * lets the activity start from a non-activity context, and REORDER_TO_FRONT brings an existing
     * instance of the call activity forward instead of stacking a new one.
     */
    public static void startActivityIn(Context context, String accountID, int callID, String displayName, String remoteUri, boolean isVideo, CallerType callerType, Class callActivity) {
        Intent callIntent = new Intent(context, callActivity);
        callIntent.putExtra("accountID", accountID);
        callIntent.putExtra("callID", callID);
        callIntent.putExtra("displayName", displayName);
        callIntent.putExtra("remoteUri", remoteUri);
        callIntent.putExtra("isVideo", isVideo);
        callIntent.putExtra("callerType", callerType);
        callIntent.putExtra("type", TYPE_INCOMING_CALL);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(callIntent);
    }

    /**
     * Unlike startActivityIn, only NEW_TASK is set and no caller type is passed.
     */
    public static void startActivityOut(Context context, String accountID, int callID, String number, boolean isVideo, boolean isVideoConference, String displayName, Class callActivity) {
        Log.i(TAG, "startActivityOut");
        Intent callIntent = new Intent(context, callActivity);
        callIntent.putExtra("accountID", accountID);
        callIntent.putExtra("callID", callID);
        callIntent.putExtra("number", number);
        callIntent.putExtra("isVideo", isVideo);
        callIntent.putExtra("isVideoConference", isVideoConference);
        callIntent.putExtra("type", TYPE_OUT_CALL);
        callIntent.putExtra("displayName", displayName);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }


    /**
     * The previous listener is overwritten without being stopped; the receiver calls stopRinging
     * before it replaces one.
     */
    void setOnRingingListener(OnRingingListener ringingStateListener) {
        this.ringingStateListener = ringingStateListener;

    }

    private void startRinging() {
        if (ringingStateListener != null) {
            Log.i(TAG, "startRinging");
            ringingStateListener.onStartRinging();
        }
    }

    private void stopRinging() {
        if (ringingStateListener != null) {
            Log.i(TAG, "onStopRinging");
            ringingStateListener.onStopRinging();
        }
    }

    public boolean getPrivacyMode() {
        return mPreferences.getBoolean(DEVICE_PRIVACY_MODE, false);
    }

    /**
     * The check is a case-sensitive prefix test and a null URI throws NullPointerException. For
     * example, "dev12@host" gives DOOR_PANEL_USER, while "1001@host" or "Dev12@host" give
     * ROOM_UNIT_USER.
     */
    public CallerType getCallerType(String remoteUri) {
        CallerType callerType = CallerType.ROOM_UNIT_USER;
        if (remoteUri.startsWith("dev")) {
            callerType = CallerType.DOOR_PANEL_USER;
        }
        return callerType;
    }

    /**
     * Only sends the request. Nothing comes back from this method, so any answer has to arrive
     * through the service's broadcasts.
     */
    public void getRegistrationStatus() {
        Log.i(TAG, "getSipRegistrationStatus");
        SipServiceCommand.getRegistrationStatus(mContext, mAccountId);
    }

    SipCall getCurrentCall() {
        return currentCall;
    }

    public boolean isCurrentCallActive() {
        return currentCall != null && currentCall.isActive();
    }

    String getIncomingDisplayName() {
        return incomingDisplayName;
    }

    public String getIncomingRemoteUri() {
        return incomingRemoteUri;
    }




    /**
     * isCheckAll selects a video call; otherwise an audio call is placed with an empty title.
     */
    public void call(String number, boolean isCheckAll, boolean autoAnswer) {
        if (isCheckAll) {
            videoCall(number, autoAnswer);
        } else {
            audioCall(number, "", autoAnswer);
        }
    }

    /**
     * The number is trimmed, so a blank id such as "  " returns silently, and a null id throws
     * NullPointerException. Exceptions from makeCall are printed and swallowed without notifying
     * listeners, so success shows up only as a later onOutgoingCall broadcast.
     */
    public void audioCall(String id, String title, boolean autoAnswer) {
        String callNumber = id.trim();
        if (TextUtils.isEmpty(callNumber)) {
            return;
        }
        try {
            SipServiceCommand.makeCall(mContext, mAccountId, callNumber, false, false, autoAnswer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoCall(String id) {
        videoCall(id, false);
    }

    /**
     * Same as audioCall except that makeCall is asked for video; the conference flag stays false.
     */
    public void videoCall(String id, boolean autoAnswer) {
        String callNumber = id.trim();
        if (TextUtils.isEmpty(callNumber)) {
            return;
        }
        try {
            SipServiceCommand.makeCall(mContext, mAccountId, callNumber, true, false, autoAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DND is sent to the service without an account id, so it does not depend on createAccount
     * having run.
     */
    public void setDND(boolean dnd) {
        try {
            SipServiceCommand.setDND(mContext, dnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before createAccount has built an account.
     */
    public void hangUpActiveCalls() {
        Log.i(TAG, "hangUpActiveCalls");
        if (mAccount != null) {
            SipServiceCommand.hangUpActiveCalls(mContext, mAccountId);
        }
    }

    /**
     * Like hangUpActiveCalls, this does nothing until an account exists.
     */
    public void hangupCall(Integer callId) {
        Log.i(TAG, "hangupCall");
        if (mAccount != null) {
            SipServiceCommand.hangUpCall(mContext, mAccountId,callId);
        }
    }

    /**
     * Uses the accountId passed in rather than mAccountId, and does not check mAccount.
     */
    public void acceptCall(String accountId,int callid, boolean isVideo){
        SipServiceCommand.acceptIncomingCall(mContext, accountId, callid, isVideo);
    }

    //OTHER LISTENERS

    public boolean addSipStateListener(SipClientCallStateListener listener) {
        // There is no duplicate check, so a listener added twice receives every event twice. Each
        // removeSipStateListener call removes one occurrence.
        boolean action = listeners.add(listener);
        Log.d(TAG, "addSipStateListener listener: " + listener + " size: " + listeners.size());
        return action;
    }

    public boolean removeSipStateListener(SipClientCallStateListener listener) {
        boolean action = listeners.remove(listener);
        Log.d(TAG, "removeSipStateListener listener: " + listener + " size: " + listeners.size());
        return action;
    }


    //Callbacks after onCallState

    private void onSIPCallStarted() {
        Log.i(TAG, "SipClientCallStateListener onSIPCallStarted");
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallStarted();
        }
    }

    private void onSIPCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode, RtpStreamStats rx, RtpStreamStats tx) {
        Log.i(TAG, "SipClientCallStateListener onSIPCallStats");
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallStats(duration, audioCodec, callStatusCode, rx, tx);
        }
    }

    private void onSIPIncomingCall(Call call) {
        Log.i(TAG, "SipClientCallStateListener onSIPIncomingCall");
        for (SipClientCallStateListener listener : listeners) {
            listener.onIncomingCall(call);
        }
    }

    private void onSIPCallEnded(pjsip_status_code callStatusCode) {
        Log.i(TAG, "SipClientCallStateListener onSIPCallEnded");
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallEnded(callStatusCode);
        }

    }

    private void onSIPMissedCall(Call call) {
        Log.i(TAG, "SipClientCallStateListener onSIPMissedCall");
        for (SipClientCallStateListener listener : listeners) {
            listener.onMissedCall(call);
        }
    }

    private void onSIPCallRinging() {
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallRinging();
        }
    }

    private void onSIPCallOutGoing(Call call) {
        Log.i(TAG, "SipClientCallStateListener onSIPCallOutGoing");
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallOutGoing(call);
        }
    }


    private void onRegState(boolean isRegistered) {
        for (SipClientCallStateListener listener : listeners) {
            listener.onRegState(isRegistered);
        }
    }

    private void onSIPCallState(String accountID, int callID, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode, long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {
        Log.i(TAG, "SipClientCallStateListener onSIPCallState");
        for (SipClientCallStateListener listener : listeners) {
            listener.onCallState(accountID, callID, callStateCode, callStatusCode, connectTimestamp, isLocalHold, isLocalMute, isLocalVideoMute);
        }
    }

    private void onSIPVideoSize(int width, int height) {
        Log.i(TAG, "SipClientCallStateListener onSIPVideoSize");
        for (SipClientCallStateListener listener : listeners) {
            listener.onVideoSize(width,height);
        }
    }


    /**
     * A failure schedules a refresh 5000 ms later on the main looper. Nothing cancels an earlier
     * post, so three quick failures schedule three refreshes. Listeners are notified immediately,
     * before any refresh runs.
     */
    private void onRegStatus(boolean isRegister, boolean successful, String account, int code) {
        Log.d(TAG, "onRegStatus: register: " + isRegister + " successful:" + successful);

        if (!successful){
            // retry the registration after 5 seconds
            try {
                // A Handler bound to the main looper can be created from any thread, even one
                // without its own looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    Log.i(TAG, "onRegStatus: refreshRegistration, register: " + isRegister + " successful:" + successful);
                    try {
                        SipServiceCommand.refreshRegistration(
                                mContext,
                                mAccountId, 20, "");
                    } catch (Exception e){
                        Log.w(TAG, "onRegStatus: RUN refreshRegistration Exception: "+e);
                    }
                }, 5000);

            } catch (Exception e){
                Log.e(TAG, "onRegStatus: register: " + isRegister + " successful:" + successful+ " Exception: "+e);
            }

        }
        for (SipClientCallStateListener listener : listeners) {
            listener.onRegStatus(isRegister, successful, account, code);
        }
    }


    /**
     * Order matters: active calls are hung up while the account still exists, and the receiver is
     * unregistered before the account is removed, so removal events are not forwarded to
     * listeners. mAccount and mAccountId stay set afterwards.
     */
    public void cleanUp() {
        Log.i(TAG, "cleanUp");
        if (mAccount != null) {
            SipServiceCommand.hangUpActiveCalls(mContext, mAccountId);
        }

        unregisterNetworkCallback(sipNetworkCallback);
        mReceiver.unregister(mContext);
        if (mAccount != null) {
            SipServiceCommand.removeAccount(mContext, mAccountId);
        }

        incomingDisplayName = "";
    }

    public void resetAccount(){
        resetAccount(false);
    }

    /**
     * cleanupAll removes every account known to the service, without hanging up first and
     * regardless of mAccount. Otherwise only this account's calls are hung up and the account is
     * removed. Both paths leave mAccount and mAccountId set.
     */
    public void resetAccount(boolean cleanupAll){
        if (cleanupAll){
            Log.i(TAG, "resetAccount removeAllAccounts");
            SipServiceCommand.removeAllAccounts(mContext);
        } else {
            Log.i(TAG, "resetAccount");

            if (mAccount != null) {
                Log.i(TAG, "resetAccount hangUpActiveCalls");
                SipServiceCommand.hangUpActiveCalls(mContext, mAccountId);
            }
            if (mAccount != null) {
                Log.i(TAG, "resetAccount removeAccount");
                SipServiceCommand.removeAccount(mContext, mAccountId);
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    /**
     * NetworkRequest needs API 21. Several transport types match a network that has any one of
     * them, so Ethernet, cellular or Wi-Fi all qualify as long as the network also has internet
     * capability.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerNetworkCallback(SipNetworkCallback sipNetworkCallback) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
            manager.registerNetworkCallback(request, sipNetworkCallback);
        }
    }

    /**
     * Unregistering a callback that is not registered throws IllegalArgumentException, so cleanUp
     * can run only once per registration.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void unregisterNetworkCallback(SipNetworkCallback sipNetworkCallback) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.unregisterNetworkCallback(sipNetworkCallback);
        }
    }

    /**
     * onAvailable fires for each matching network as it appears, and every call restarts the SIP
     * stack, for example when the device moves from Wi-Fi to cellular.
     */
    private class SipNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            SipServiceCommand.restartSipStack(mContext);
            Log.i(TAG, "SipNetworkCallback: network: " + network.toString());
        }
    }

}

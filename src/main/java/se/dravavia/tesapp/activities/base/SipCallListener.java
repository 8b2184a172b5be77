/*
 * Reacts to call events from the SIP client on behalf of the whole application. An incoming call
 * starts the call screen at once in most cases. The exception is when the app is in the background
 * on Android 10 and later, or the phone is locked on earlier versions; then the call is announced
 * through a notification whose intent carries the same call details. An outgoing call starts the
 * call screen directly. A missed, started or ended call cancels that notification, and the
 * remaining callbacks only log or do nothing.
 */
package se.dravavia.tesapp.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dravavia.sipclient.SipClientCallStateListener;
import com.dravavia.sipclient.SipClientManager;
import com.dravavia.sipclient.data.Call;

import javax.inject.Inject;

import net.gotev.sipservice.RtpStreamStats;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.ApplicationVisibilityManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.network.PhoneInfo;

import timber.log.Timber;

/**
 * One listener serves the whole application. It keeps the application context rather than an
 * activity, so it can outlive any single screen, and registers itself with the SIP client once,
 * when the application graph creates it.
 */
@ApplicationScope
public class SipCallListener implements SipClientCallStateListener {
    private final Context applicationContext;
    private final NotificationManager mNotificationManager;
    private final PhoneInfo mInfo;
    private final ApplicationVisibilityManager mApplicationVisibilityManager;

    @Inject
    public SipCallListener(Context applicationContext,
                           NotificationManager notificationManager,
                           PhoneInfo phoneInfo,
                           ApplicationVisibilityManager applicationVisibilityManager) {
        this.applicationContext = applicationContext;
        mNotificationManager = notificationManager;
        mInfo = phoneInfo;
        mApplicationVisibilityManager = applicationVisibilityManager;
        // Registration comes after the field assignments, so the fields are already set if the SIP
        // client calls back right away. This step hands out this before the constructor returns,
        // which is why the assignments must stay above it.
        SipClientManager.getInstance(applicationContext, false).addSipStateListener(this);
    }

    @Override
    public void onIncomingCall(Call call) {
        Timber.d("initData SipCallListerner onIncomingCall callId = %s", call.getCallId());

        // Strips the domain from a SIP address: for example, "1234@host" becomes "1234". With no
        // '@', indexOf returns -1 and substring(0, -1) throws, so the catch keeps the full
        // address. A null address throws too and leaves number null. The result is only logged.
        String number = call.getCallFrom();
        try {
            number = call.getCallFrom().substring(0, call.getCallFrom().indexOf('@'));
        } catch (Exception e) {
            // no '@' in the address: keep it whole
        }
        Timber.i("sip onIncomingCall call: " + call.getCallFrom() + "number: " + number);
        try {
            // The call screen is looked up by name at run time. If that class cannot be loaded,
            // the catch below only prints the stack trace, and neither a notification nor a screen
            // appears for the call.
            Class<?> className = Class.forName("se.dravavia.tesapp.activities.SipActivity");
            Intent intent = new Intent(applicationContext, className);

            // From Android 10 (Q) the platform limits starting activities while the app is in the
            // background, so there visibility decides; before Q only a locked phone does. Example:
            // on API 29 with the app hidden, the first clause is true and the notification is
            // posted. On API 28 with the phone unlocked, the whole condition is false and the
            // screen starts directly.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !mApplicationVisibilityManager.applicationIsVisible())
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && mInfo.isPhoneLocked())) {

                // NEW_TASK is required because the intent is started from the application context
                // rather than an activity. CLEAR_TOP reuses a call screen already in that task by
                // removing the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // These extras carry the same call fields that startActivityIn receives in the
                // other branch, plus the incoming-call type marker.
                intent.putExtra("accountID", call.getAccountId());
                intent.putExtra("callID", call.getCallId());
                intent.putExtra("displayName", call.getCallerId());
                intent.putExtra("remoteUri", call.getCallFrom());
                intent.putExtra("isVideo", call.getIsVideo());
                intent.putExtra("callerType", call.getCallerType());
                intent.putExtra("type", SipClientManager.TYPE_INCOMING_CALL);

                Timber.d("initData SipCallListerner callId = %s", call.getCallId());
                mNotificationManager.sendSipNotification(mNotificationManager.getNotificationBuilder(intent, call.getCallerId(), false, false, true));
            } else {
                SipClientManager.startActivityIn(applicationContext, call.getAccountId(), call.getCallId(),
                    call.getCallerId(), call.getCallFrom(), call.getIsVideo(), call.getCallerType(), className);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * State changes are ignored here; the separate missed, started and ended callbacks are what
     * clear the notification.
     */
    @Override
    public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode,
                            pjsip_status_code callStatusCode, long connectTimestamp,
                            boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {

    }

    @Override
    public void onMissedCall(Call call) {
        Timber.i("sip onMissedCall call: " + call.getCallFrom());
        // Cancelling also runs when the direct-start branch posted no notification, so these calls
        // must tolerate there being nothing to cancel.
        mNotificationManager.cancelSipNotification();
    }

    @Override
    public void onCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode, RtpStreamStats rx, RtpStreamStats tx) {
        Timber.i("sip onCallStats Call Stats sent " + duration + " " + audioCodec);
    }

    @Override
    public void onCallStarted() {
        Timber.i("sip onCallStarted");
        mNotificationManager.cancelSipNotification();
    }

    @Override
    public void onCallEnded(pjsip_status_code callStatusCode) {
        Timber.i("sip onCallEnded pjsip_status_code: " + callStatusCode);
        mNotificationManager.cancelSipNotification();
    }

    @Override
    public void onCallRinging() {
        Timber.i("sip onCallRinging");
    }

    @Override
    public void onVideoSize(int width, int height) {

    }

    @Override
    public void onRegState(boolean registered) {
        Timber.i("sip onRegState info Call registered " + registered);
    }

    @Override
    public void onRegStatus(boolean register, boolean successful, String message, int statusCode) {
        Timber.i("sip onRegStatus register: " + register + " successful: " + successful + " message: " + message + " statusCode: " + statusCode);
    }

    @Override
    public void onCallOutGoing(Call call) {
        Timber.i("sip onCallOutGoing call: " + call.getCallTo());

        // Uses the same domain stripping as for incoming calls, but here the short number is
        // passed to the call screen alongside the full address.
        String number = call.getCallTo();
        try {
            number = call.getCallTo().substring(0, call.getCallTo().indexOf('@'));
        } catch (Exception e) {
            // no '@' in the address: keep it whole
        }
        Timber.i("sip onCallOutGoing call: " + number);
        try {
            Class<?> className = Class.forName("se.dravavia.tesapp.activities.SipActivity");

            // Outgoing calls skip the visibility and lock checks and go straight to the call
            // screen.
            SipClientManager.startActivityOut(applicationContext, call.getAccountId(), call.getCallId(),
                call.getCallTo(), call.getIsVideo(), false, number, className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

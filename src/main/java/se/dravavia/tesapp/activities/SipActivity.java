/*
 * Shows the screen for one SIP call. It picks an incoming, outgoing or connected-call fragment
 * from the intent's type extra, and can answer or hang up right away if the intent carries a call
 * action. It registers with SipClientManager in onCreate and unregisters in onDestroy. Between
 * those two points, call-state events for the matching call id switch the screen to the connected
 * fragment or close the activity. For the same span it installs a process-wide default
 * uncaught-exception handler that logs and then passes exceptions on to the handler it replaced.
 */
package se.dravavia.tesapp.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dravavia.sipclient.SipClientCallStateListener;
import com.dravavia.sipclient.SipClientManager;
import com.dravavia.sipclient.data.Call;

import java.util.Objects;

import net.gotev.sipservice.Logger;
import net.gotev.sipservice.RtpStreamStats;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.fragments.sip.ConnectedCallFragment;
import se.dravavia.tesapp.fragments.sip.IncomingCallFragment;
import se.dravavia.tesapp.fragments.sip.OutgoingCallFragment;

public class SipActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler, SipClientCallStateListener {
    private static final String TAG = "SipActivity";
    private String mCallAction;
    SipClientManager sipClientManager;
    /**
     * Set from the callID extra, or -1 when the extra is missing. onCallState ignores events for
     * any other id.
     */
    private int mCallID;
    private String mAccountID;
    private boolean mIsVideo;
    private String mDisplayName;
    /**
     * May be null when the intent lacks callerType. showLayout maps null to UNKNOWN.
     */
    private SipClientManager.CallerType incomingCallerType;
    private boolean isPrivacyMode;

    /**
     * The default handler in place before onCreate. It is restored in onDestroy and receives
     * exceptions forwarded by the replacement handler.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    // handler listener: logs the exception and passes it on to the previous default handler
    private final Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = (thread, ex) -> {
        Log.e(TAG, "uncaughtException 2: " + ex.getMessage());
        if (defaultUEH != null) {
            defaultUEH.uncaughtException(thread, ex);
        }
    };
    /**
     * Each activity instance creates these fragments once. showLayout reuses them and replaces
     * their arguments every time it is called.
     */
    Fragment incomingCallFragment = new IncomingCallFragment();
    Fragment connectedCallFragment = new ConnectedCallFragment();
    Fragment outgoingCallFragment = new OutgoingCallFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sipClientManager = SipClientManager.getInstance(getApplicationContext(), false);

        sipClientManager.addSipStateListener(this);

        // The previous default must be read before the replacement is installed. Otherwise the
        // lambda would forward to itself, and onDestroy could not restore it.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // This replaces the process-wide default until onDestroy. Any thread with no handler of its
        // own then has its uncaught exceptions logged and passed on to the previous default.
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);

        mAccountID = getIntent().getStringExtra("accountID");
        mCallID = getIntent().getIntExtra("callID", -1);
        int mType = getIntent().getIntExtra("type", -1);
        Log.d(TAG, "initData mType: " + mType);
        mDisplayName = getIntent().getStringExtra("displayName");
        String mRemoteUri = getIntent().getStringExtra("remoteUri");
        String mNumber = getIntent().getStringExtra("number");
        mIsVideo = getIntent().getBooleanExtra("isVideo", false);
        boolean mIsVideoConf = getIntent().getBooleanExtra("isVideoConference", false);

        // Returns null when the extra is absent, and the cast accepts null.
        incomingCallerType = (SipClientManager.CallerType) getIntent().getSerializableExtra("callerType");
        Log.d(TAG, "initData mDisplayName: " + mDisplayName + ". IncomingCallerType: " + incomingCallerType + " mCallID: " + mCallID);

        mCallAction = getIntent().getStringExtra("CALL_ACTION");

        // finish() does not end onCreate. After HANGUP, the privacy mode is still read and a
        // fragment is still loaded before the activity closes. After ANSWER, the screen is built
        // normally.
        if (mCallAction != null && !mCallAction.isEmpty()) {
            if (Objects.equals(mCallAction, "ANSWER")) {
                sipClientManager.acceptCall(mAccountID, mCallID, mIsVideo);
            } else if (Objects.equals(mCallAction, "HANGUP")) {
                sipClientManager.hangupCall(mCallID);
                finish();
            }
        }

        // Read after any answer or hangup and passed to the fragments through the argument bundle.
        isPrivacyMode = sipClientManager.getPrivacyMode();

        showLayout(mType, incomingCallerType);

    }

    /**
     * Volume keys are forwarded to the fragment under the SIP_CONNECTED tag. loadFragment
     * registers every fragment under that tag, so on the incoming or outgoing screen the cast
     * throws and the catch prints the stack trace. The key event always goes on to the superclass
     * as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                ConnectedCallFragment connectedCallFragment =
                        (ConnectedCallFragment) getSupportFragmentManager()
                                .findFragmentByTag("SIP_CONNECTED");
                if (connectedCallFragment != null) {
                    connectedCallFragment.volumeKeyDown(keyCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces whatever is in the frame with the given fragment under one fixed tag.
     * commitAllowingStateLoss lets a screen switch caused by a call event go through even after
     * the state has been saved, instead of throwing.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.frameLayout, fragment, "SIP_CONNECTED").commitAllowingStateLoss();

    }

    private void showLayout(int type) {
        showLayout(type, SipClientManager.CallerType.UNKNOWN);
    }

    /**
     * Builds the shared argument bundle and loads the fragment that matches type. The caller type
     * is stored by ordinal, so receivers must map the int back through the enum's values. Any
     * exception during the switch is swallowed.
     */
    private void showLayout(int type, SipClientManager.CallerType callerType) {
        Log.i(TAG, "showLayout: type: " + type + " callerType: " + callerType);
        Bundle bundle = new Bundle();
        bundle.putString("AccountID", mAccountID);
        bundle.putInt("CallID", mCallID);
        bundle.putBoolean("IsVideo", mIsVideo);
        bundle.putBoolean("IsPrivacyMode", isPrivacyMode);
        bundle.putString("DisplayName", mDisplayName);

        // ordinal() on null would throw, so a missing caller type becomes UNKNOWN first.
        if (callerType == null) {
            callerType = SipClientManager.CallerType.UNKNOWN;
        }
        bundle.putInt("CallerType", callerType.ordinal());
        try {

            // 646: incoming, 647: outgoing, 648: on call
            if (type == SipClientManager.TYPE_INCOMING_CALL) {

                incomingCallFragment.setArguments(bundle);
                loadFragment(incomingCallFragment);

            } else if (type == SipClientManager.TYPE_OUT_CALL) {

                outgoingCallFragment.setArguments(bundle);
                loadFragment(outgoingCallFragment);

            } else if (type == SipClientManager.TYPE_CALL_CONNECTED) {

                connectedCallFragment.setArguments(bundle);
                loadFragment(connectedCallFragment);

            } else {
                TextView tv = new TextView(this);
                tv.setText("ERROR~~~~~~~~~~~~~");
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onIncomingCall(Call call) {
    }

    @Override
    public void onMissedCall(Call call) {
    }

    @Override
    public void onCallStats(int duration, String audioCodec, pjsip_status_code callStatusCode, RtpStreamStats rx, RtpStreamStats tx) {

    }

    @Override
    public void onCallStarted() {

    }

    /**
     * Closes the screen for any end status. The code is only logged.
     */
    @Override
    public void onCallEnded(pjsip_status_code callStatusCode) {
        Log.i(TAG, "onCallEnded: callStatusCode: " + callStatusCode);
        finish();
    }

    @Override
    public void onCallRinging() {

    }

    @Override
    public void onRegState(boolean success) {
    }

    @Override
    public void onRegStatus(boolean unreg, boolean success, String errorMsg, int errorCode) {

    }

    @Override
    public void onCallOutGoing(Call call) {
    }

    /**
     * Events for other calls are dropped. For example, with mCallID 3, an event for call 5 is
     * ignored. Only CONFIRMED switches to the connected screen, and DISCONNECTED or NULL closes
     * the activity. The calling, incoming, early and connecting states change nothing.
     */
    @Override
    public void onCallState(String callerId, int callID, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode, long timeStarted, boolean isLocalHold, boolean isLocalMute, boolean localVideoMuteChecked) {
        Log.i(TAG, "SipClientCallStateListener onCallState: callStateCode: " + callStateCode + " callID: " + callID + " callStatusCode: " + callStatusCode);
        Log.i(TAG, "onCallState: callStateCode: " + callStateCode + " callID:" + callID);
        if (callID != mCallID) {
            return;
        }

        if (pjsip_inv_state.PJSIP_INV_STATE_CALLING == callStateCode) {

        } else if (pjsip_inv_state.PJSIP_INV_STATE_INCOMING == callStateCode) {

        } else if (pjsip_inv_state.PJSIP_INV_STATE_EARLY == callStateCode) {

        } else if (pjsip_inv_state.PJSIP_INV_STATE_CONNECTING == callStateCode) {

        } else if (pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED == callStateCode) {
            showLayout(SipClientManager.TYPE_CALL_CONNECTED, incomingCallerType);

        } else if (pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED == callStateCode) {
            if (callStatusCode == pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE) {
                Log.i(TAG, "onCallState: callStateCode: PJSIP_SC_SERVICE_UNAVAILABLE");
            }
            finish();

        } else if (pjsip_inv_state.PJSIP_INV_STATE_NULL == callStateCode) {
            finish();
        }

    }

    @Override
    public void onVideoSize(int width, int height) {

        // Only logs the new video resolution. No view is resized.
        Logger.debug(TAG, "Video resolution " + width + "x" + height);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

    }

    /**
     * Unregistering stops call-state events from reaching this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: removeSipStateListener (destroyed " + this);
        sipClientManager.removeSipStateListener(this);
        // The previous handler is restored only if this activity's handler is still the default,
        // so a handler installed later by other code is not overwritten.
        if (Thread.getDefaultUncaughtExceptionHandler() == _unCaughtExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(defaultUEH);
        }

    }

}

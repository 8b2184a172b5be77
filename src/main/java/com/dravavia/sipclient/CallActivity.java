/*
 * Runs the in-call screen for one SIP call, whose account ID, call ID, type and caller details
 * arrive as Intent extras. onCreate registers the activity as a listener on the shared
 * SipClientManager, and initData wires the views, surfaces and volume bar. Button handlers send
 * commands through SipServiceCommand. Call-state events for the matching call ID drive the screen:
 * confirmation applies the privacy-based mic and video state, starts the timer and shows the
 * connected layout, while disconnection closes the activity. The incoming-video and preview
 * surfaces attach and detach their Surface through surface callbacks.
 */
package com.dravavia.sipclient;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dravavia.pjsipclient.R;
import com.dravavia.sipclient.data.Call;

import net.gotev.sipservice.Logger;
import net.gotev.sipservice.RtpStreamStats;
import net.gotev.sipservice.SipCall;
import net.gotev.sipservice.SipServiceCommand;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class CallActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        Thread.UncaughtExceptionHandler, SipClientCallStateListener {
    /**
     * Log tag shared by every Log call in this activity.
     */
    private static final String TAG = "CallActivity";
    LinearLayout mParent;
    LinearLayout mLayoutIncomingCall;

    LinearLayout mLayoutOutCall;

    RelativeLayout mLayoutConnected;
    private SipCall mCurrentCall;

    public Chronometer mElapsedTime;
    private SurfaceView mSurfaceInVideo;
    private ImageView mIncomingVideoOff;
    private SurfaceView mSurfacePreview;
    private RelativeLayout layoutPrivacyModeBar;
    private CardView surfacePreviewCaptureCardView;
    private LinearLayout surfacePreviewCaptureLayout;
    private TextView mCallStateField;
    private RelativeLayout mLayoutVolmumeControl;
    private RelativeLayout mLayoutVolmumeControlBar;
    private RelativeLayout mLayoutConnectedDoorEntry;
    private AudioManager mAudioManager;
    private Button mButtonMuteMic;
    private Button mButtonPrivacy;
    private ImageButton mButtonOpenDoor;
    private Button mButtonShowPreview;
    private RelativeLayout mLayoutButtonShowPreview;
    private SeekBar mVolumeSeekbar;

    private String mAccountID;
    private int mCallID;
    private boolean mIsVideo;

    public boolean videoPreviewActive = true;
    /**
     * Handler that was the default before initData replaced it. The lambda below chains to it, and
     * onDestroy restores it.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    /**
     * Installed as the process-wide default. It logs the message and then passes the same thread
     * and throwable on, so the earlier crash handling still runs.
     */
    private final Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = (t, e) -> {
        Log.e(TAG, "uncaughtException 2: " + e.getMessage());
        if (defaultUEH != null) {
            defaultUEH.uncaughtException(t, e);
        }
    };

    private SipClientManager sipClientManager;
    /**
     * Read from the "callerType" extra and may be null when the extra is absent. It is used only
     * when the call is confirmed, to decide whether the door-panel layout changes apply.
     */
    private SipClientManager.CallerType incomingCallerType;

    /**
     * As MuteMic is a Toggle Button get initial state
     */
    boolean mMuteMic = false;

    /**
     * Next preview state for setupVideoPreviewInit: true means the next call shows the preview and
     * unmutes outgoing video. Starts as the inverse of privacy mode.
     */
    boolean mVideoPreviewEnabled = true;
    private String incomingRemoteUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_room_unit);
        // Registering here routes the manager's call events to onCallState and the other listener
        // methods. onDestroy removes the registration.
        sipClientManager = SipClientManager.getInstance(getApplicationContext(), false);
        sipClientManager.addSipStateListener(this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the call data from the Intent and sets up the views of the screen
     */
    private void initData() {
        // The previous default handler must be saved before the replacement is installed, or
        // neither the chaining nor the restore in onDestroy would work.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);


        Intent intent = getIntent();
        mAccountID = intent.getStringExtra("accountID");
        // Defaults to -1 when the extra is missing. onCallState drops every event whose call ID
        // differs from this value.
        mCallID = intent.getIntExtra("callID", -1);

        int mType = intent.getIntExtra("type", -1);
        Log.d(TAG, "initData mType: " + mType);
        String mDisplayName = intent.getStringExtra("displayName");
        final String mRemoteUri = intent.getStringExtra("remoteUri");
        final String mNumber = intent.getStringExtra("number");

        mIsVideo = intent.getBooleanExtra("isVideo", false);

        final boolean isVideoConference = intent.getBooleanExtra("isVideoConference", false);
        incomingCallerType = (SipClientManager.CallerType) intent.getSerializableExtra("callerType");
        Log.d(TAG, "initData mDisplayName: " + mDisplayName + " incomingCallerType: " + incomingCallerType);

        // Uses the single-argument form, so the caller type is UNKNOWN and only the visibility of
        // the three layouts changes. Door-panel resizing waits for the confirmed state, when the
        // later-bound views exist.
        showLayout(mType);

        TextView callerUri = findViewById(R.id.callerUri);
        TextView callerUri_OutCalling =
                findViewById(R.id.callerUri_out_calling);

        mSurfaceInVideo = findViewById(R.id.surfaceIncomingVideo);
        mIncomingVideoOff = findViewById(R.id.incomingVideoOff);
        mIncomingVideoOff.setVisibility(View.INVISIBLE);
        mSurfaceInVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                // Hands the incoming-video surface to the service whenever its format or size
                // changes, so remote video renders into the current Surface.
                SipServiceCommand.setupIncomingVideoFeed(CallActivity.this, mAccountID, mCallID, surfaceHolder.getSurface());

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Passing null detaches the feed before the Surface goes away.
                SipServiceCommand.setupIncomingVideoFeed(CallActivity.this, mAccountID, mCallID, null);

            }


        });

        mSurfacePreview = findViewById(R.id.surfacePreviewCapture);
        mLayoutButtonShowPreview = findViewById(R.id.layoutButtonShowPreview);

        //Keep preview surface hidden until needed
        mSurfacePreview.setVisibility(View.GONE);
        // The activity itself is the callback. Because the view starts GONE, its surface is only
        // created, and surfaceCreated only starts the preview, once setupVideoPreviewInit makes it
        // visible.
        SurfaceHolder holder = mSurfacePreview.getHolder();
        holder.addCallback(this);
        surfacePreviewCaptureCardView = findViewById(R.id.surfacePreviewCaptureCardView);
        surfacePreviewCaptureCardView.setVisibility(View.INVISIBLE);

        surfacePreviewCaptureLayout = findViewById(R.id.surfacePreviewCaptureLayout);
        surfacePreviewCaptureLayout.setVisibility(View.INVISIBLE);

        mButtonShowPreview = findViewById(R.id.buttonShowPreview);
        mButtonShowPreview.setVisibility(View.VISIBLE);

        // With privacy mode on, the flag starts false, so the first preview setup mutes outgoing
        // video and leaves the preview hidden.
        mVideoPreviewEnabled = !sipClientManager.getPrivacyMode();

        mLayoutVolmumeControlBar = findViewById(R.id.layoutVolmumeControlBar);
        mLayoutVolmumeControl = findViewById(R.id.layoutVolmumeControl);

        //Volume keys control the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolumeSeekbar = findViewById(R.id.seekBarVolumeControl);
        // Needs mAudioManager and mVolumeSeekbar to be assigned first, because it reads the
        // voice-call stream range into the seekbar.
        volumeControl();

        mButtonMuteMic = findViewById(R.id.buttonMuteMic);
        // The starting toggle value equals privacy mode. The first muteMic() call, made on call
        // confirmation, applies it to the call.
        mMuteMic = sipClientManager.getPrivacyMode();

        layoutPrivacyModeBar = findViewById(R.id.layoutPrivacyModeBar);
        // The privacy bar is shown only while privacy mode is on and is not updated again in this
        // activity.
        layoutPrivacyModeBar.setVisibility(sipClientManager.getPrivacyMode() ? View.VISIBLE : View.GONE);

        mLayoutConnectedDoorEntry = findViewById(R.id.layoutConnectedDoorEntry);

        mButtonPrivacy = findViewById(R.id.buttonPrivacy);
        mElapsedTime = findViewById(R.id.elapsedTime);

        TextView callerNameBanner = findViewById(R.id.callerNameBanner);
        callerUri_OutCalling.setText(mDisplayName);
        callerNameBanner.setText(mDisplayName);
        mCallStateField = findViewById(R.id.callState);
        callerUri.setText(mDisplayName);

        // Copied from the manager once, at setup.
        incomingRemoteUri = sipClientManager.getIncomingRemoteUri();
    }

    /**
     * To answer the call, this is linked from the XML
     *
     * @param v Part of the Android Method Call
     */
    public void acceptCall(View v) {
        // Answers with video when the "isVideo" extra was true, and as audio only otherwise.
        SipServiceCommand.acceptIncomingCall(this, mAccountID, mCallID, mIsVideo);
        Log.d(TAG, "acceptCall Button");
    }


    /**
     * To hangup a NOT yet established call
     *
     * @param v Part of the Android Method Call
     */
    public void declineIncomingCall(View v) {
        // Does not finish the activity. The screen closes when onCallState reports DISCONNECTED or
        // NULL for this call.
        SipServiceCommand.declineIncomingCall(this, mAccountID, mCallID);
        Log.d(TAG, "hangupCall Button");
    }


    /**
     * To hangup all active calls of the account
     *
     * @param v Part of the Android Method Call
     */
    public void hangUpActiveCalls(View v) {
        SipServiceCommand.hangUpActiveCalls(this, mAccountID);
        Log.d(TAG, "hangUpActiveCalls Button");
        // Closes the screen at once instead of waiting for the disconnect event.
        finish();
    }

    /**
     * To hangup a call
     *
     * @param v Part of the Android Method Call
     */
    public void hangUpCall(View v) {
        SipServiceCommand.hangUpCall(this, mAccountID, mCallID);
        Log.d(TAG, "hangupCall Button");
        // Finishes right after sending the hangup command, so a later state event for this call
        // finds the activity already closing.
        finish();
    }

    public void openDoor(View v) {
        // Sends the digit string "0*" as DTMF on the current call.
        SipServiceCommand.sendDTMF(this, mAccountID, mCallID, "0*");
        Log.d(TAG, "openDoor Button");

    }

    /**
     * Called from the UI button
     *
     * @param v Part of the Android Method Call
     */
    public void muteMic(View v) {
        muteMic();
        Log.d(TAG, "muteMic Button");
    }

    /**
     * Switch from front/rear camera
     *
     * @param v Part of the Android Method Call
     */
    public void switchCamera(View v) {
        SipServiceCommand.switchVideoCaptureDevice(this, mAccountID, mCallID);
    }

    /**
     * Show the VideoPreview to confirm the Door entry, via UI Button
     *
     * @param v Part of the Android Method Call
     */
    public void showPreview(View v) {
        // Each press runs the full init, so it toggles both the outgoing video mute and the
        // preview visibility.
        setupVideoPreviewInit();
    }

    /**
     * Shows the preview surface, sets the outgoing video mute state and toggles the preview
     */
    public void setupVideoPreviewInit() {

        // Making the view visible creates its surface, which starts the local preview through
        // surfaceCreated.
        mSurfacePreview.setVisibility(View.VISIBLE);
        //Mute outgoing video unless the preview is enabled
        SipServiceCommand.setVideoMute(this, mAccountID, mCallID, !mVideoPreviewEnabled);

        // setVideoMute above has already read the flag, so the toggle below must run afterwards.
        // For example, with the flag true, video is unmuted, the preview is shown and the flag
        // becomes false. The next press mutes video and hides the preview.
        setupVideoPreview();
    }


    /**
     * Flips the preview state. When the flag is true it shows the preview views and the camera
     * icon; when false it hides the preview views and shows the camera-off icon. Either way it
     * inverts the flag.
     */
    public void setupVideoPreview() {
        if (mVideoPreviewEnabled) {
            mButtonShowPreview.setCompoundDrawablesWithIntrinsicBounds(null,
                    getDrawable(R.drawable.device_cameravideocall),
                    null, null);
            mSurfacePreview.setVisibility(View.VISIBLE);
            surfacePreviewCaptureLayout.setVisibility(View.VISIBLE);
            surfacePreviewCaptureCardView.setVisibility(View.VISIBLE);
            mVideoPreviewEnabled = false;
        } else {
            mButtonShowPreview.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.device_cameravideocall_off),
                    null, null);
            surfacePreviewCaptureLayout.setVisibility(View.INVISIBLE);
            surfacePreviewCaptureCardView.setVisibility(View.INVISIBLE);
            mVideoPreviewEnabled = true;
        }
    }

    private void volumeControl() {
        try {

            //  manage seekbar
            mVolumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
            // Starts the bar at the current stream volume, so the first key press steps from the
            // real level.
            mVolumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

            mVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A value of 0 mutes the stream through ADJUST_MUTE instead of setting volume
                    // 0. The flag asks the system to play no sound or vibration for the change.
                    if (progress == 0)// Check if the seekbar = 0
                    {
                        // Mute the stream
                        mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_MUTE, AudioManager.STREAM_VOICE_CALL, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        // Flags of 0 set the level without showing the system volume panel.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0); // SET the VOLUME
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume keys move the seekbar by one step, and its listener applies the new level. Returning
     * true consumes the key, so the system does not also change the volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // Clamped to the bar's maximum. At max 7, progress 7 stays 7, so the listener is not
            // triggered and no volume change happens.
            mVolumeSeekbar.setProgress(Math.min(mVolumeSeekbar.getProgress() + 1, mVolumeSeekbar.getMax()));
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Clamped at 0. Stepping from 1 to 0 triggers the mute path in the listener.
            mVolumeSeekbar.setProgress(Math.max(mVolumeSeekbar.getProgress() - 1, 0));
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the current mute state to the call, updates the button icon and toggles the state
     */
    public void muteMic() {
        // Applies the current value before flipping it. With mMuteMic true, the call is muted, the
        // muted icon is shown, and the next press unmutes.
        SipServiceCommand.setCallMute(this, mAccountID, mCallID, mMuteMic);

        if (mMuteMic) {
            mButtonMuteMic.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.media_microphonemuted), null, null);
            mMuteMic = false;
        } else {
            mButtonMuteMic.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.media_microphone), null, null);
            mMuteMic = true;
        }
    }

    /**
     * Simple Check on what State the Screen (Dialog) Should be displayed.
     *
     * @param type 646 incoming, 647 outgoing, 648 connected
     */
    private void showLayout(int type) {
        showLayout(type, SipClientManager.CallerType.UNKNOWN);
    }

    /**
     * Looks the three layouts up again on every call and shows exactly one of them for a known
     * type.
     */
    private void showLayout(int type, SipClientManager.CallerType callerType) {
        Log.i(TAG, "showLayout: type: " + type + " callerType: " + callerType);
        mParent = findViewById(R.id.parent);
        mLayoutIncomingCall = findViewById(R.id.layoutIncomingCall);
        mLayoutOutCall = findViewById(R.id.layoutOutCall);
        mLayoutConnected = findViewById(R.id.layoutConnected);
        if (type == SipClientManager.TYPE_INCOMING_CALL) {
            mLayoutIncomingCall.setVisibility(View.VISIBLE);
            mLayoutOutCall.setVisibility(View.GONE);
            mLayoutConnected.setVisibility(View.GONE);
        } else if (type == SipClientManager.TYPE_OUT_CALL) {
            mLayoutIncomingCall.setVisibility(View.GONE);
            mLayoutOutCall.setVisibility(View.VISIBLE);
            mLayoutConnected.setVisibility(View.GONE);
        } else if (type == SipClientManager.TYPE_CALL_CONNECTED) {
            mLayoutIncomingCall.setVisibility(View.GONE);
            mLayoutOutCall.setVisibility(View.GONE);
            mLayoutConnected.setVisibility(View.VISIBLE);

            // Only reached from onCallState after initData, so the preview, volume and privacy
            // views it uses are already bound. It resizes the incoming video, hides volume and
            // preview controls and shows the door-entry controls.
            if (callerType == SipClientManager.CallerType.DOOR_PANEL_USER) {

                mSurfaceInVideo.getLayoutParams().width = (int) getResources().getDimension(R.dimen.call_door_panel_video_window_size_width);
                mSurfaceInVideo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.call_door_panel_video_window_size_height);
                mSurfaceInVideo.requestLayout();

                mButtonPrivacy.setText(getString(R.string.call_privacy_mode_on_door_panel));
                mLayoutConnectedDoorEntry.setVisibility(View.VISIBLE);
                mLayoutVolmumeControlBar.setVisibility(View.GONE);
                mLayoutVolmumeControl.setVisibility(View.GONE);
                mLayoutButtonShowPreview.setVisibility(View.GONE);
                surfacePreviewCaptureLayout.setVisibility(View.GONE);
            }
        } else {
            // Any other type, such as -1 when the "type" extra is missing, adds a text view to the
            // parent and leaves the three layouts as the XML defines them.
            TextView errorlayout = new TextView(this);
            errorlayout.setText("ERROR~~~~~~~~~~~~~");
            mParent.addView(errorlayout);
        }
    }

    /**
     * Unregisters this activity from the call state listeners
     */
    @Override
    protected void onDestroy() {

        Log.e(TAG, "natbug onDestroy:");

        // Restores the handler saved in initData, so the lambda stops being the process-wide
        // default once this screen is gone.
        Thread.setDefaultUncaughtExceptionHandler(defaultUEH);
        super.onDestroy();
        try {
            Log.e(TAG, "onPause: unregister receivers");
            // Removes this listener so the manager stops delivering call events. Any exception is
            // logged and not rethrown.
            SipClientManager.getInstance(getApplicationContext(), true).removeSipStateListener(this);
        } catch (Exception e) {
            Log.e(TAG, "onPause: " + e.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Starts the local video preview once the preview surface exists
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview on the service using the preview view's own Surface, which is the
        // same holder passed in.
        SipServiceCommand.startVideoPreview(this, mAccountID, mCallID, mSurfacePreview.getHolder().getSurface());

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Console Errors only
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // initData installs the _unCaughtExceptionHandler field, not this method, as the default
        // handler. This method only logs.
        Log.e(TAG, "uncaughtException 1: " + e.getMessage());
    }

    /**
     * No-op: call arrival and outgoing setup are handled by the caller that launches this activity
     * with its extras.
     */
    @Override
    public void onIncomingCall(Call call) {

    }

    @Override
    public void onMissedCall(Call call) {

    }

    @Override
    public void onCallStats(int callID, String callDuration, pjsip_status_code lastStatusCode, RtpStreamStats rtpStreamStatsRx, RtpStreamStats rtpStreamStatsTx) {
        // Logs the stats only. The duration and RTP figures do not update the screen.
        Logger.debug(TAG, "onCallStats Call Stats sent " + callID + " " + callDuration);
    }

    @Override
    public void onCallStarted() {

    }

    @Override
    public void onCallEnded(pjsip_status_code reasonCode) {

    }

    @Override
    public void onCallRinging() {

    }

    @Override
    public void onRegState(boolean registered) {

    }

    @Override
    public void onRegStatus(boolean register, boolean isReged, String error, int statusCode) {

    }

    @Override
    public void onCallOutGoing(Call call) {

    }

    @Override
    public void onCallState(String accountID, int callID, pjsip_inv_state stateCode, pjsip_status_code reasonCode, long connectTimestamp,
                            boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {

        Log.i(TAG, "SipClientCallStateListener onCallState: callStateCode: " + stateCode
                + " callID: " + callID + " callStatusCode: " + reasonCode);
        Log.i(TAG, "onCallState: callStateCode: " + stateCode + " callID:" + callID);
        // Events for other calls on the shared manager are ignored, so several call screens can
        // each listen without acting on one another's calls.
        if (callID != mCallID) {
            return;
        }
        switch (stateCode) {
            case PJSIP_INV_STATE_CALLING:
                mCallStateField.setText("calling");
                break;
            case PJSIP_INV_STATE_INCOMING:
                mCallStateField.setText("incoming");
                break;
            case PJSIP_INV_STATE_EARLY:
                mCallStateField.setText("early");
                break;
            case PJSIP_INV_STATE_CONNECTING:
                mCallStateField.setText("connecting");
                break;
            case PJSIP_INV_STATE_CONFIRMED:
                mCallStateField.setText("confirmed");

                // On confirmation, the order is: apply the privacy-derived mic mute, set up the
                // video preview, reset and start the timer, then switch to the connected layout.
                muteMic();
                setupVideoPreviewInit();

                // Sets the base to now so the timer counts from confirmation, not from when the
                // screen opened.
                mElapsedTime.setBase(SystemClock.elapsedRealtime());
                mElapsedTime.start();

                // Passes the caller type from the intent. A null or non-door-panel type keeps the
                // standard connected layout.
                showLayout(SipClientManager.TYPE_CALL_CONNECTED, incomingCallerType);
                break;
            case PJSIP_INV_STATE_DISCONNECTED:
                // Stops the timer before finishing. A 503 reason is only logged and closes the
                // screen like any other disconnect.
                mElapsedTime.stop();
                if (reasonCode == pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE) {
                    Log.i(TAG, "onCallState: callStateCode: PJSIP_SC_SERVICE_UNAVAILABLE");
                }
                finish();
                break;
            // A call in the NULL state also closes the screen. States not listed leave the screen
            // unchanged.
            case PJSIP_INV_STATE_NULL:
                finish();
                break;

        }
    }

    /**
     * No-op: the incoming video view keeps its layout size and is resized only by showLayout for
     * door-panel callers.
     */
    @Override
    public void onVideoSize(int videoWidth, int videoHeight) {

    }
}

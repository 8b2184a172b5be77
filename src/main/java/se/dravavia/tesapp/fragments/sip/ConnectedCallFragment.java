package se.dravavia.tesapp.fragments.sip;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.util.Log;
import com.ncorti.slidetoact.SlideToActView;
import com.dravavia.sipclient.SipClientCallStateListener;
import com.dravavia.sipclient.SipClientManager;
import com.dravavia.sipclient.data.Call;

import net.gotev.sipservice.Logger;
import net.gotev.sipservice.RtpStreamStats;
import net.gotev.sipservice.SipServiceCommand;

import org.pjsip.pjsua2.pjmedia_orient;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import se.dravavia.tesapp.R;

public class ConnectedCallFragment extends Fragment implements SurfaceHolder.Callback, SipClientCallStateListener {
    private static final String TAG = "ConnectedCallFragment";
    public Chronometer mElapsedTime;
    boolean mMuteMic = false;
    boolean mVideoPreviewEnabled = true;
    View view;
    String accountID;
    String displayName;
    boolean isVideo;
    boolean isPrivacyMode;
    int callId;
    private AppCompatButton mButtonHangup;
    private RelativeLayout mLayoutVolumeControlBar, mLayoutVolumeControl, mLayoutButtonShowPreview;
    private SeekBar mVolumeSeekbar;
    private TextView mCallStateField;
    private SurfaceView mSurfacePreview, mSurfaceInVideo;
    private CardView surfacePreviewCaptureCardView;
    private AudioManager mAudioManager;
    private Button mButtonShowPreview, mButtonMuteMic;
    SipClientManager sipClientManager;
    private SipClientManager.CallerType callerType;
    private SlideToActView mDoorLock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sip_call_ongoing, container, false);

        sipClientManager = SipClientManager.getInstance(this.getContext(), false);
        sipClientManager.addSipStateListener(this);

        accountID = requireArguments().getString("AccountID");
        callId = requireArguments().getInt("CallID");
        isVideo = requireArguments().getBoolean("IsVideo");
        isPrivacyMode = requireArguments().getBoolean("IsPrivacyMode");
        callerType = SipClientManager.CallerType.values()[requireArguments().getInt("CallerType")];
        displayName = requireArguments().getString("DisplayName");

        // Setup surface for INCOMING -video feed
        mSurfaceInVideo = view.findViewById(R.id.surfaceIncomingVideo);
        mSurfaceInVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                Log.d(TAG, "surfaceChanged video => w=" + w + ", h=" + h);
                setVideoSize(mSurfaceInVideo, w, h);

                SipServiceCommand.setupIncomingVideoFeed(getContext(), accountID, callId, holder.getSurface());
                SipServiceCommand.changeVideoOrientation(getContext(), accountID, callId, 0);
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                SipServiceCommand.setupIncomingVideoFeed(getContext(), accountID, callId, null);
            }
        });

        // Setup surface for OUTGOING -preview
        mSurfacePreview = view.findViewById(R.id.surfacePreviewCapture);
        mSurfacePreview.setVisibility(View.GONE);
        SurfaceHolder holder = mSurfacePreview.getHolder();
        holder.addCallback(this);
        surfacePreviewCaptureCardView = view.findViewById(R.id.surfacePreviewCaptureCardView);
        surfacePreviewCaptureCardView.setVisibility(View.INVISIBLE);

        mButtonShowPreview = view.findViewById(R.id.buttonShowPreview);
        mButtonShowPreview.setVisibility(View.VISIBLE);
        mVideoPreviewEnabled = !isPrivacyMode;

        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        mVolumeSeekbar = view.findViewById(R.id.seekBarVolumeControl);
        volumeControl();

        mMuteMic = isPrivacyMode;
        mButtonMuteMic = view.findViewById(R.id.buttonMuteMic);

        mElapsedTime = view.findViewById(R.id.elapsedTime);
        TextView mCallerNameBanner = view.findViewById(R.id.callerNameBanner);
        mCallerNameBanner.setText(displayName);

        mCallStateField = view.findViewById(R.id.callState);

        mButtonHangup = view.findViewById(R.id.button_hangup_call);

        mDoorLock = view.findViewById(R.id.doorpanel_lock);

        if (callerType == SipClientManager.CallerType.DOOR_PANEL_USER) {
            mVideoPreviewEnabled = false;

            mSurfaceInVideo.getLayoutParams().width = (int) getResources().getDimension(R.dimen.call_door_panel_video_window_size_width);
            mSurfaceInVideo.getLayoutParams().height = (int) getResources().getDimension(R.dimen.call_door_panel_video_window_size_height);
            mSurfaceInVideo.requestLayout();

            mDoorLock.setOnSlideCompleteListener(v -> {
                v.setInnerColor(ContextCompat.getColor(getActivity(), R.color.white));
                // Reset the slider after two seconds
                new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        v.setInnerColor(ContextCompat.getColor(v.getContext(), R.color.slider_inner));
                        v.resetSlider();
                    }
                }.start();
                openDoor();
            });

            mDoorLock.setVisibility(View.VISIBLE);
            mButtonShowPreview.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mButtonMuteMic.setOnClickListener(v -> {
            muteMic();
        });
        mButtonShowPreview.setOnClickListener(v -> setupVideoPreviewInit());
        mButtonHangup.setOnClickListener(v -> hangUpActiveCalls());

        muteMic();
        setupVideoPreviewInit();

        mElapsedTime.setBase(SystemClock.elapsedRealtime());
        mElapsedTime.start();
    }

    public void openDoor() {
        SipServiceCommand.sendDTMF(getContext(), accountID, callId, "0*");
    }

    public void hangUpActiveCalls() {
        SipServiceCommand.hangUpActiveCalls(getContext(), accountID);
        getParentFragmentManager().popBackStack();
    }

    public void showPreview(View view) {
        setupVideoPreviewInit();
    }

    public void setupVideoPreviewInit() {
        mSurfacePreview.setVisibility(View.VISIBLE);
        SipServiceCommand.setVideoMute(getContext(), accountID, callId, !mVideoPreviewEnabled);
        setupVideoPreview();
    }

    public void setupVideoPreview() {

        if (mVideoPreviewEnabled) {

            mButtonShowPreview.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(R.drawable.device_cameravideocall), null, null);
            mSurfacePreview.setVisibility(View.VISIBLE);
            surfacePreviewCaptureCardView.setVisibility(View.VISIBLE);
            mVideoPreviewEnabled = false;

        } else {

            mButtonShowPreview.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(R.drawable.device_cameravideocall_off), null, null);
            surfacePreviewCaptureCardView.setVisibility(View.INVISIBLE);
            mSurfacePreview.setVisibility(View.INVISIBLE);
            mVideoPreviewEnabled = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pjmedia_orient orient;

        //get display to get orientation
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();

        System.out.println("Device orientation changed: " + rotation);
        Log.d(TAG, "onConfigurationChanged: Device orientation changed: " + rotation);


        switch (rotation)
        {
            case Surface.ROTATION_0:
                orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_270DEG;
                break;
            case Surface.ROTATION_90:
                orient = pjmedia_orient.PJMEDIA_ORIENT_NATURAL;
                break;
            case Surface.ROTATION_180:
                orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_90DEG;
                break;
            case Surface.ROTATION_270:
                orient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_180DEG;
                break;
            default:
                orient = pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN;
        }

        Log.d(TAG, "onConfigurationChanged: orient: " + orient + " " + orient.swigValue());

        SipServiceCommand.changeVideoOrientation(getContext(), accountID, callId, rotation);
    }

    /**
     * We use this function to resize the video feed correctly
     */
    private void setVideoSize(SurfaceView video, int videoWidth, int videoHeight) {
        float videoProportion = (float) videoWidth / (float) videoHeight;
        Log.d(TAG, "setVideoSize videoProportion: " + videoProportion + "  videoWidth " + videoWidth + " videoHeight " + videoHeight);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        float screenProportion = (float) screenWidth / (float) screenHeight;

        Log.d(TAG, "setVideoSize videoProportion: " + videoProportion + "  screenProportion " + screenProportion + " => screenWidth=" + screenWidth + ", screenHeight=" + screenHeight);


        ViewGroup.LayoutParams lp = video.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
            Log.d(TAG, "setVideoSize videoProportion > screenProportion");
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
            Log.d(TAG, "setVideoSize ELSE screenWidth");
        }
        Log.d(TAG, "setVideoSize surfaceChanged => lp.width=" + lp.width + ", lp.height=" + lp.height);
        video.setLayoutParams(lp);
    }

    private void volumeControl() {
        try {
            mVolumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
            mVolumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

            mVolumeSeekbar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (progress == 0) {

                                mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_MUTE,
                                        AudioManager.STREAM_VOICE_CALL, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            } else {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void volumeKeyDown(int keyCode) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mVolumeSeekbar.setProgress(Math.min(mVolumeSeekbar.getProgress() + 1, mVolumeSeekbar.getMax()));
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mVolumeSeekbar.setProgress(Math.max(mVolumeSeekbar.getProgress() - 1, 0));
        }
    }

    public void muteMic() {
        SipServiceCommand.setCallMute(getContext(), accountID, callId, mMuteMic);

        if (mMuteMic) {
            mButtonMuteMic.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.media_microphonemuted), null, null);
            mMuteMic = false;
        } else {
            mButtonMuteMic.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.media_microphone), null, null);
            mMuteMic = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        android.util.Log.i(TAG, "onDestroy: removeSipStateListener (destroyed " + this);
        sipClientManager.removeSipStateListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SipServiceCommand.startVideoPreview(getContext(), accountID, callId, mSurfacePreview.getHolder().getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        Log.d(TAG, "surfaceChanged 2 => w=" + w + ", h=" + h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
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

    @Override
    public void onCallEnded(pjsip_status_code callStatusCode) {

    }

    @Override
    public void onCallRinging() {

    }

    @Override
    public void onRegState(boolean registered) {

    }

    @Override
    public void onRegStatus(boolean register, boolean successful, String reason, int statusCode) {

    }

    @Override
    public void onCallOutGoing(Call call) {

    }


    @Override
    public void onCallState(String accountId, int callId, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode, long connectTimestamp, final boolean isLocalHold, final boolean isLocalMute, final boolean isLocalVideoMute) {

    }

    @Override
    public void onVideoSize(int width, int height) {
        Logger.debug(TAG, "onVideoSize Video resolution " + width + "x" + height);
        setVideoSize(mSurfaceInVideo, width, height);
    }
}

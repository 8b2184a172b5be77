/*
 * Plays an incoming-call ringtone and repeats vibration, each on its own background thread, driven
 * by ring() and stopRing(), which both lock the instance. ring() starts a vibrator thread when the
 * ringer settings call for it, picks the ringtone, raises the voice-call stream to maximum and,
 * unless the ring stream is muted, builds a handler on a Worker looper and posts START_RING.
 * stopRing() clears queued messages and posts STOP_RING carrying the current ringtone, so the
 * handler stops it and quits its looper. It then drops the thread, handler and ringtone references
 * so the next ring() builds fresh ones, and cancels vibration.
 */
package com.dravavia.sipclient.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

public class RingUtility {
    private static final String LOG_TAG = "RingUtility";

    /**
     * Each vibration lasts 1000 ms, and the vibrator thread then sleeps 1000 + 1000 = 2000 ms, so
     * every 2 s cycle is 1 s of buzzing and 1 s of silence.
     */
    private static final int PAUSE_LENGTH = 1000;
    private static final int VIBRATE_LENGTH = 1000;

    private static final int START_RING = 1;
    private static final int STOP_RING = 3;

    private final Context mContext;
    private final Vibrator mVibrator;

    /**
     * Fallback used on the ring thread when START_RING finds no ringtone set.
     */
    private final Uri mDefaultRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI;

    private Ringtone mRingtone;
    private Worker mRingThread;
    private Handler mRingHandler;

    /**
     * Volatile so the vibrator thread sees the false written by stopRing() under the lock, which
     * it reads without locking.
     */
    private volatile boolean mContinueVibrating;
    private VibratorThread mVibratorThread;

    public RingUtility(Context context) {
        this.mContext=context;
        this.mVibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static void log(String msg) {
        Log.d(LOG_TAG, msg);
    }

    public void ring() {
        log("ring()...");
        synchronized(this) {
            // The null check keeps repeated ring() calls from starting a second vibrator thread.
            if (shouldVibrate() && mVibratorThread == null) {
                mContinueVibrating=true;
                mVibratorThread=new VibratorThread();
                log("- starting vibrator...");
                mVibratorThread.start();
            }
            AudioManager audioManager =
                    (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            //在此处获取实际提示音Uri,目前仍为默认
            Uri ringtoneUri=Settings.System.DEFAULT_RINGTONE_URI;
            // getIdentifier returns 0 when the app has no raw resource named "ringtone", and the
            // system default URI is kept.
            int checkAppRingtoneExistence=mContext.getResources().getIdentifier("ringtone","raw",mContext.getPackageName());
            if(checkAppRingtoneExistence!=0){
                ringtoneUri=Uri.parse("android.resource://"+mContext.getPackageName()+"/raw/ringtone");//保证每次取出的都是最新的Uri
            }
            mRingtone=RingtoneManager.getRingtone(mContext,ringtoneUri);

            // Raise the voice call stream to its maximum volume.
            // If the ring stream is muted, don't play the ringtone.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0/* flags */);
            // This early return comes after vibration has started and the voice stream has been
            // raised, so those effects remain. No handler is made, so stopRing() only logs the
            // missing handler and stops vibration.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
                log("skipping  because volume is zero");
                return;
            }

            // Builds the worker and handler only if none exist yet, so a second ring() before
            // stopRing() reuses them.
            makeLooper();

            mRingHandler.sendEmptyMessage(START_RING);
        }
    }

    /**
     * With vibrate-when-ringing on, this vibrates in normal and vibrate modes but not silent; with
     * it off, only vibrate mode vibrates.
     */
    private boolean shouldVibrate() {
        AudioManager audioManager =
                (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        return getVibrateWhenRinging(mContext) ?
                (ringerMode != AudioManager.RINGER_MODE_SILENT) :
                (ringerMode == AudioManager.RINGER_MODE_VIBRATE);
    }

    private boolean getVibrateWhenRinging(Context context) {
        if ((mVibrator == null) || !mVibrator.hasVibrator()) {
            return false;
        }
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.VIBRATE_WHEN_RINGING, 0) != 0;
    }

    private class VibratorThread extends Thread {
        public void run() {
            // The flag is checked once per 2 s cycle, so the loop can run up to one more cycle
            // after stopRing(); mVibrator.cancel() cuts the vibration itself short.
            while (mContinueVibrating) {
                mVibrator.vibrate(VIBRATE_LENGTH);
                SystemClock.sleep(VIBRATE_LENGTH + PAUSE_LENGTH);
            }
        }
    }

    public void stopRing() {
        synchronized(this) {
            log("stopRing()...");

            if (mRingHandler != null) {
                // Dropping queued messages removes any pending START_RING, so STOP_RING is the
                // next message the ring thread handles.
                mRingHandler.removeCallbacksAndMessages(null);
                Message msg = mRingHandler.obtainMessage(STOP_RING);
                // The ringtone travels in the message because mRingtone is cleared just below,
                // before the handler runs.
                msg.obj = mRingtone;
                mRingHandler.sendMessage(msg);
                // The looper quits on STOP_RING, so these references must be cleared for the next
                // ring() to create a new worker and handler.
                mRingThread = null;
                mRingHandler = null;
                mRingtone = null;
            } else {
                log("- stopRing: null mRingHandler!");
            }

            if (mVibratorThread != null) {
                log("- stopRing: cleaning up vibrator thread...");
                mContinueVibrating = false;
                // The thread is not joined; it exits on its own at its next flag check.
                mVibratorThread = null;
            }
            // Cancel unconditionally, whether or not a vibrator thread was running.
            // 已确认：下面语句是取消震动！
            mVibrator.cancel();
        }
    }

    private void makeLooper() {
        if (mRingThread == null) {
            mRingThread = new Worker("ringer");
            mRingHandler = new Handler(mRingThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case START_RING:
                            // hasMessages(STOP_RING) is true when stopRing() has already posted a
                            // stop, and the second check under the lock keeps a fallback tone from
                            // being stored after stopRing() has cleared mRingtone.
                            if (mRingtone == null && !hasMessages(STOP_RING)) {
                                // Fall back to the default ringtone, resolved on the ring thread.
                                Ringtone tone = RingtoneManager.getRingtone(mContext, mDefaultRingtoneUri);
                                synchronized (RingUtility.this) {
                                    if (!hasMessages(STOP_RING)) {
                                        mRingtone = tone;
                                    }
                                }
                            }
                            // The local copy stays valid even if stopRing() sets mRingtone to null
                            // from another thread while this message runs.
                            Ringtone r = mRingtone;

                            //这里开始播放
                            if (r != null) {
                                r.play();
                            }

                            // Check again here in case stopRing() has already been called.
                            //mRingtone.isPlaying()为播放状态
                            if (r != null && !hasMessages(STOP_RING) &&
                                    !r.isPlaying()) {
                                r.play();
                            }
                            break;
                        case STOP_RING:
                            log("mRingHandler: STOP_RING...");
                            // This is the ringtone that stopRing() captured; it can be null when
                            // ring() was never given one, and then only a log line is written.
                            Ringtone r2 = (Ringtone) msg.obj;
                            if (r2 != null) {
                                r2.stop();
                            } else {
                                log("- STOP_RING with null ringtone!  msg = " + msg);
                            }
                            // Recycle the worker thread so we don't keep the thread around
                            // a long time. After this point, the RingHandler and the
                            // RingThread must be recreated.
                            getLooper().quit();
                            break;
                    }
                }
            };
        }
    }
}

package se.dravavia.tesapp.fragments.message;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import se.dravavia.tesapp.R;

import timber.log.Timber;

/**
 * Handles playback of audio files
 * All calls should be in the UI thread.
 */
public class AttachmentPlayback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    // isPlaying is also read from the timer thread
    private volatile boolean isPlaying = false;

    // readyToPlay is set once the media player has been prepared
    private volatile boolean readyToPlay = false;

    /**
     * Set when play is pressed before preparation is done, so onPrepared starts playback itself.
     */
    private volatile boolean autoPlay = false;
    private int mStateDesc = R.string.player_stopped;

    private String mFile;
    private ImageButton mPlayButton;
    private TextView mPlayerState;
    private MediaPlayer mMediaPlayer;
    private TimerTask mTimerTask;
    private Timer mTimer;
    private ProgressBar mProgressBar;
    private Activity mActivity;

    public AttachmentPlayback(String file, Activity activity, ImageButton play, ImageButton stop, ProgressBar progressBar, TextView state) {
        mFile = file;
        mActivity = activity;
        mPlayButton = play;
        mPlayerState = state;
        // While playing, this button toggles pause and resume. Before preparation it only requests
        // auto play.
        mPlayButton.setOnClickListener((View v) -> {
            if (isPlaying) {
                pausePlayer();
            } else {
                if (readyToPlay) {
                    playAttachment();
                } else {
                    // Don't play until preparation is done!
                    autoPlay = true;
                }
            }
        });

        // Stop is ignored until playback has started.
        stop.setOnClickListener((View v) -> {
            if (isPlaying) {
                stopPlayer();
            }
        });

        mProgressBar = progressBar;
        mTimer = new Timer();
        resetMediaPlayer();
    }

    // Start/pause.
    private void pausePlayer() {
        // isPlaying stays true while paused, so later clicks keep coming here rather than to
        // playAttachment.
        if (mMediaPlayer.isPlaying()) {
            mStateDesc = R.string.player_paused;
            playButton();
            mMediaPlayer.pause();
        } else {
            mStateDesc = R.string.player_playing;
            pauseButton();
            mMediaPlayer.start();
        }
    }

    // Starts playback and the timer that updates the player state.
    private void playAttachment() {
        pauseButton();
        isPlaying = true;
        autoPlay = false;
        mStateDesc = R.string.player_playing;
        mMediaPlayer.start();
        // Runs every 200 ms on the timer thread and posts state updates to the UI thread. Each
        // call schedules a new task on the same Timer.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isPlaying) {
                    // Use a lambda here to guarantee it's updated on the UI thread
                    mActivity.runOnUiThread(() -> updatePlayerState());
                }
            }
        };
        mTimer.scheduleAtFixedRate(mTimerTask, 200, 200);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before posting to the UI thread, so a click after this point plays directly.
        readyToPlay = true;

        // Use a lambda here to guarantee it's updated on the UI thread
        mActivity.runOnUiThread(() -> {
            if (autoPlay) {
                playAttachment();
            }
            updatePlayerState();
        });
    }

    private void stopPlayer() {
        mMediaPlayer.stop();
        // Resets progress and prepares a fresh player, so the next play starts from the beginning.
        mTimerTask.cancel();
        mProgressBar.setProgress(0);
        resetMediaPlayer();
    }

    /**
     * Releases the old player and prepares a new one from mFile. readyToPlay stays false until
     * onPrepared.
     */
    private void resetMediaPlayer() {
        isPlaying = false;
        mStateDesc = R.string.player_stopped;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            // A failed setDataSource is logged, and the player is left unprepared.
            mMediaPlayer.setDataSource(mFile);
        } catch (IOException e) {
            Timber.e(e, "File not found?");
            readyToPlay = false;
            playButton();
            return;
        }
        readyToPlay = false;
        // Prepare in the background; onPrepared marks the player as ready
        mMediaPlayer.prepareAsync();
        playButton();
    }

    protected void hideLoading() {
    }

    private void playButton() {
        hideLoading();
        mPlayButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
    }

    private void pauseButton() {
        hideLoading();
        mPlayButton.setImageResource(R.drawable.ic_pause_white_36dp);
    }

    // Update progress and time stamps
    private void updatePlayerState() {
        int t = mMediaPlayer.getDuration();
        int cp = mMediaPlayer.getCurrentPosition();
        // A duration of 0 skips the progress update. For example, cp=30000 and t=120000 give 25
        // percent.
        if (t != 0) {
            int percent = cp * 100 / t;
            // Use a lambda here to guarantee it's updated on the UI thread
            mActivity.runOnUiThread(() -> mProgressBar.setProgress(percent));
        }

        String progressMinutes = minuteString(cp);
        String totalMinutes = minuteString(t);
        mPlayerState.setText(String.format("%s %s/%s", mActivity.getString(mStateDesc), progressMinutes, totalMinutes));
    }

    private String minuteString(int t) {
        // For example, 75500 ms becomes "01:15".
        int minutes = (t / 60000);
        int seconds = (t / 1000) % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    protected void onPlaybackComplete() {
    }

    public void stopPlayback() {
        mMediaPlayer.stop();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer.cancel();
        isPlaying = false;
        readyToPlay = false;
        mMediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetMediaPlayer();
        onPlaybackComplete();
        // resetMediaPlayer has already created the next player. Only the timer task is stopped
        // here.
        mTimerTask.cancel();
    }
}

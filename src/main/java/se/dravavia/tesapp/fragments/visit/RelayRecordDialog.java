/*
 * Records a short voice message from the microphone to a file, lets the user play it back, and
 * shows elapsed recording time and playback progress in the dialog. Button clicks go to the
 * presenter, which decides the next step and calls back into this view's startRecording,
 * stopRecording, startPlaying, stopPlaying and show methods. Those methods swap button icons and
 * click listeners. Two timers drive the status text: an AsyncTask that publishes elapsed recording
 * time every 500 ms, and a TimerTask on the shared Timer that refreshes playback progress every
 * 200 ms. The recorded length captured by the first timer is reused when recording stops.
 */
package se.dravavia.tesapp.fragments.visit;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.RelayRecordPresenter;
import se.dravavia.tesapp.mvp.views.RelayRecordView;

import timber.log.Timber;

/**
 * Fragment class for recording messages to the server. Works closely with the
 * RelayRecordPresenter class and implements the RelayRecordView interface.
 *
 */
public class RelayRecordDialog extends SessionFragment<RelayRecordPresenter, RelayRecordView> implements RelayRecordView {

    /**
     * Bundle key under which newInstance stores the person id that onViewCreated hands to the
     * presenter.
     */
    private static final String ARG_PERSON_ID = "person_id";

    private ImageView mRecordButton;
    private ImageView mPlayButton;
    private ProgressBar mProgressBar;
    private TextView mPlayerState;

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    /**
     * Last elapsed time in milliseconds published by the recording counter; stopRecording formats
     * it as the final length.
     */
    private long mRecordedLength;

    private TimeCounterTask mRecordingTask;
    /**
     * One Timer per fragment, cancelled in onDestroy; once cancelled it cannot schedule further
     * tasks.
     */
    private Timer mTimer = new Timer();
    private TimerTask mPlaybackTimerTask;

    /**
     * Static, so it is shared by every instance; each newInstance call replaces it, and the send
     * button passes whichever listener was stored last.
     */
    private static RelayListener listener;

    /**
     * This factory method gets a person id, which is sent to the server after recording is done,
     * so it knows which person these relays belong to.
     * @param personId Id of the person.
     * @param relayListener Interface to reload relay list after post has been made.
     * @return A new RelayRecordDialog object.
     */
    public static RelayRecordDialog newInstance(String personId, RelayListener relayListener) {
        RelayRecordDialog fragment = new RelayRecordDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PERSON_ID, personId);
        fragment.setArguments(args);
        listener = relayListener;
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_relay_record;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mRecordButton = view.findViewById(R.id.record_button);
        // The first record click is routed through the RECORD_AUDIO permission check, and
        // recording starts only when the permission callback runs.
        mRecordButton.setOnClickListener(view1 -> PermissionDelegate.doWithPermission(getActivity(),
                R.string.relay_needs_record_audio_permission, PermissionDelegate.RECORD_AUDIO, mPresenter::onStartRecordingClick));
        mPlayButton = view.findViewById(R.id.play_button);
        mProgressBar = view.findViewById(R.id.player_progressbar);
        mPlayerState = view.findViewById(R.id.player_state);

        // Send hands the stored listener to the presenter so it can refresh the relay list after
        // posting.
        dialog()
                .setTitle(R.string.record_relay)
                .showCancelButton(mPresenter::onCanceled)
                .setPrimaryButton(R.string.send, view2 -> mPresenter.onSendClick(listener), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the presenter the person id from the arguments before any send click can happen.
        mPresenter.init(getArguments().getString(ARG_PERSON_ID));
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Clearing isUpdating ends the counter loop at its next check, and cancel(true) interrupts the
     * 500 ms sleep so the loop breaks at once instead of waiting.
     */
    private void cancelTimerTask() {
        if (mRecordingTask != null) {
            mRecordingTask.isUpdating = false;
            mRecordingTask.cancel(true);
            mRecordingTask = null;
        }
    }

    @Override
    public void startPlaying(String filename) {
        // prepare() is synchronous here, so start() can follow directly; a missing or unreadable
        // file surfaces as the IOException handled below.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filename);
            mPlayer.prepare();
            mPlayer.start();
            // On completion the progress bar is forced to 100 because the last 200 ms tick may
            // have fired before the end.
            mPlayer.setOnCompletionListener(mediaPlayer -> {
                cancelPlayTimerTask();

                mProgressBar.setProgress(100);
                mPresenter.onPlaybackFinished();
            });

            mPlaybackTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the update is posted to
                    // the main thread.
                    getActivity().runOnUiThread(() -> updatePlayerState());
                }
            };
            // First refresh after 200 ms, then every 200 ms until cancelPlayTimerTask or
            // onDestroy.
            mTimer.scheduleAtFixedRate(mPlaybackTimerTask, 200, 200);
        } catch (IOException e) {
            Timber.e(e, "Prepare() failed");
            // Releases the half-built player and tells the presenter playback ended so it restores
            // the play button.
            mPlayer.release();
            mPlayer = null;
            mPresenter.onPlaybackFinished();
        }
    }

    private void updatePlayerState() {
        if (mPlayer == null) return;
        int totalDuration = mPlayer.getDuration();
        int playedSoFar = mPlayer.getCurrentPosition();

        // Progress as a percentage of the total duration, since max progress is 100
        final int progress = (playedSoFar * 100) / totalDuration;
        getActivity().runOnUiThread(() -> mProgressBar.setProgress(progress));

        // Set text of the player state textView
        String playBackString = String.format(Locale.US, "%s %s/%s",
                getString(R.string.player_playing), minuteString(playedSoFar), minuteString(totalDuration));
        mPlayerState.setText(playBackString);
    }

    /**
     * Formats milliseconds as mm:ss; 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as
     * 02:05.
     */
    private String minuteString(int time) {
        final int minutes = time / (1000 * 60);
        final int seconds = (time / 1000) % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void showStopPlayingButton() {
        mPlayButton.setImageResource(R.drawable.ic_stop_white_36dp);
        mPlayButton.setOnClickListener(view -> mPresenter.onStopPlayingClick());
    }

    @Override
    public void hidePlayButton() {
        mPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void showRecordingTooLarge() {
        error(R.string.relay_recording_too_large);
    }

    @Override
    public void resetState() {
        hidePlayButton();
        showRecordButton();
        mPlayerState.setText("");
    }

    @Override
    public void showRecordingFailed() {
        error(R.string.recording_failed);
    }

    @Override
    public File getExternalFilePath() {
        // App-specific external music directory; the presenter appends its fixed file name to this
        // path.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    @Override
    public void stopPlaying() {
        // Also stops the recording counter, so one call halts both timers.
        cancelTimerTask();
        cancelPlayTimerTask();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void cancelPlayTimerTask() {
        if (mPlaybackTimerTask != null) {
            mPlaybackTimerTask.cancel();
            mPlaybackTimerTask = null;
        }
    }

    @Override
    public void startRecording(String filename) throws IOException {
        // A recorder left from an earlier session is stopped and released before a new one is
        // built.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
        }

        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then output file
        // and encoder, all before prepare().
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(filename);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setAudioChannels(1);
        // Mono AMR-NB at 4750 bit/s; with the 100 × 1024 = 102400 byte cap, that allows roughly
        // 819200 / 4750 ≈ 172 seconds of audio.
        mRecorder.setAudioEncodingBitRate(4750);
        mRecorder.setMaxFileSize(100 * 1024);

        // Reaching the size cap does not end the session here; the presenter's handler runs the
        // normal stop path.
        mRecorder.setOnInfoListener((mediaRecorder, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                mPresenter.onMaxFileSizeReached();
            }
        });

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // Each failure releases and clears the recorder before rethrowing as IOException,
            // which the presenter catches to restore the buttons.
            mRecorder.release();
            mRecorder = null;
            throw new IOException("prepare() failed", e);
        }

        try {
            mRecorder.start();
        } catch (IllegalStateException ise) {
            mRecorder.release();
            mRecorder = null;
            throw new IOException("Failed to start recording", ise);
        }

        // While recording, the bar spins without a known end; stopRecording turns this off again.
        mProgressBar.setIndeterminate(true);
        startTimerTask();
    }

    @Override
    public void stopRecording() {
        cancelTimerTask();
        try {
            if (mRecorder != null) {
                // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
                // such as after a very short recording, which lands in the catch below.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }

            // Uses the last value published by the counter; 75300 ms gives 1 minute and 75 % 60 =
            // 15 seconds, shown as 01:15.
            final int minutes = (int) (mRecordedLength / 1000 / 60);
            final int seconds = (int) (mRecordedLength / 1000 % 60);
            String playbackState = String.format("%02d:%02d", minutes, seconds);
            setPlayerState(R.string.relay_recorded, playbackState);

        } catch (RuntimeException stopException) {
            if (mRecorder != null) {
                mRecorder.release();
            }
            Timber.d(stopException, "Recording stopped with no valid recording data");
            // The presenter shows the failure and resets the buttons.
            mPresenter.onRecordingFailed();
        } finally {
            // Runs on both paths so the recorder field ends up cleared and the progress bar
            // determinate.
            mRecorder = null;
            mProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public void showRecordingAborted() {
        error(R.string.relay_record_aborted);
    }

    @Override
    public void showMustStopRecordingFirst() {
        error(R.string.relay_must_stop_record_first);
    }

    @Override
    public void showMustRecordFirst() {
        error(R.string.relay_must_record_first);
    }

    @Override
    public void showMaxFileSizeReached() {
        warning(R.string.relay_max_size);
    }

    @Override
    public void showStopRecordingButton() {
        mRecordButton.setImageResource(R.drawable.ic_stop_white_36dp);
        mRecordButton.setOnClickListener(view -> mPresenter.onStopRecordingClick());
    }

    @Override
    public void showPlayButton() {
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        mPlayButton.setOnClickListener(view -> mPresenter.onPlayRecordingClick());
    }

    @Override
    public void showRecordButton() {
        mRecordButton.setImageResource(R.drawable.ic_mic_white_36dp);
        // Unlike the first binding in bindView, this listener calls the presenter directly,
        // without the permission check.
        mRecordButton.setOnClickListener(view -> mPresenter.onStartRecordingClick());
    }

    private void startTimerTask() {
        mRecordingTask = new TimeCounterTask();
        mRecordingTask.execute(new TimeCounter());
    }

    /**
     * Counts elapsed recording time off the main thread and publishes it every 500 ms;
     * onProgressUpdate runs on the main thread, so it may touch views and mRecordedLength.
     */
    private class TimeCounterTask extends AsyncTask<TimeCounter, Long, Void> {

        /**
         * Written from the main thread by cancelTimerTask and read by the background loop.
         */
        public boolean isUpdating = true;

        @Override
        protected Void doInBackground(TimeCounter... timeCounters) {
            TimeCounter timeCounter = timeCounters[0];
            while (isUpdating) {
                publishProgress(timeCounter.countTime());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);

            final long time = values[0];
            // Saved so stopRecording can show the final length without its own clock.
            mRecordedLength = time;
            final int minutes = (int) (time / 1000 / 60);
            final int seconds = (int) (time / 1000 % 60);
            String recordingState = String.format("%02d:%02d", minutes, seconds);
            setPlayerState(R.string.relay_recording, recordingState);
        }
    }

    private void setPlayerState(int resourceId, String recordingState) {
        mPlayerState.setText(String.format("%s %s", getString(resourceId), recordingState));
    }

    /**
     * Wall-clock stopwatch started at construction; countTime returns the milliseconds elapsed
     * since then.
     */
    private static class TimeCounter {
        private long startTime;

        public TimeCounter() {
            startTime = new Date().getTime();
        }

        public long countTime() {
            final long currentTime = new Date().getTime();
            return currentTime - startTime;
        }
    }

    @Override
    public String viewName() {
        return "Record Relay";
    }

    @Override
    protected boolean shouldTrackAsScreen() {
        return false;
    }
}

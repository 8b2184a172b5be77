/*
 * Holds the record dialog's state and turns its button clicks into view calls for starting and
 * stopping the recorder, playing back, and sending. Every recording goes to one fixed file under
 * the view's external music directory. That file is deleted before each new recording and after a
 * send. mRecorded marks that a finished recording exists, and mState separates recording, playing
 * and stopped for the send check. On send, the file is Base64-encoded, size-checked and posted
 * with the person id given to init.
 */
package se.dravavia.tesapp.fragments.visit;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.iharder.Base64;

import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.mvp.presenters.RelayRecordPresenter;
import se.dravavia.tesapp.mvp.views.RelayRecordView;
import se.dravavia.tesapp.network.RestDataPoster;

import timber.log.Timber;

public class RelayRecordPresenterImpl extends BasePresenterImpl<RelayRecordView> implements RelayRecordPresenter {

    private final RestDataPoster mRestDataPoster;

    private static final String FILENAME = "/relay_record.3gp";
    private String mPersonId;

    /**
     * Set only by a user stop or a size-limit stop; reset when a new recording starts.
     */
    private boolean mRecorded;
    /**
     * Null until the first start or play click, and the send branch then treats it like stopped.
     */
    private State mState;

    @Inject
    public RelayRecordPresenterImpl(RestDataPoster restDataPoster) {
        this.mRestDataPoster = restDataPoster;
    }

    @Override
    public void onSendClick(RelayListener listener) {
        if (mRecorded) {
            // Playback is stopped first so the file is no longer in use by the player while it is
            // read and deleted.
            mView.stopPlaying();
            final String attachmentData = getAttachmentData();

            if (attachmentData == null) {
                mView.showRecordingTooLarge();
                return;
            }

            // The MIME type is looked up from the file's .3gp extension.
            mRestDataPoster.postRelay(mPersonId, attachmentData, getMimeType(getFileName()));
            listener.showRelay();
            // Removed after posting so the next dialog starts without an old recording.
            deleteFile();
            mView.dismiss();
        } else {
            // No finished recording: if one is in progress the user is asked to stop it, otherwise
            // to record first.
            if (mState == State.RECORDING) {
                mView.showMustStopRecordingFirst();
            }else {
                mView.showMustRecordFirst();
            }
        }
    }

    public static String getMimeType(String url) {
        String type = null;
        // Takes the extension, here 3gp, and maps it through Android's extension table; an unknown
        // extension yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private String getAttachmentData() {
        String attachmentData = null;
        try {
            attachmentData = Base64.encodeFromFile(getFileName());
            // Base64 output is ASCII, so the UTF-8 byte count equals the character count.
            final int attachmentSize = attachmentData.getBytes("UTF-8").length;
            // Encoded attachments of 128 KB or more are rejected
            if (attachmentSize >= 131072) {
                return null;
            }
        } catch (IOException e) {
            // On a read failure attachmentData stays null, so onSendClick reports it the same way
            // as an oversized file.
            Timber.e(e, "Exception");
        }

        return attachmentData;
    }

    @Override
    public void onStartRecordingClick() {
        mState = State.RECORDING;
        mRecorded = false;
        // Removes the previous file so a failed new recording cannot be sent as the old one.
        deleteFile();
        try {
            mView.startRecording(getFileName());
            mView.showStopRecordingButton();
            mView.hidePlayButton();
        } catch (IOException e) {
            Timber.e(e, "Error making a recording");
            // Restores the stopped layout; the view has already cleared its recorder, so
            // stopRecording then only updates the status text and progress bar.
            mState = State.STOPPED;
            mView.showPlayButton();
            mView.showRecordButton();
            mView.stopRecording();
        }
    }

    private void deleteFile() {
        File f = new File(getFileName());
        f.delete();
    }

    @Override
    public void onCanceled() {
        mView.showRecordingAborted();
        mView.stopPlaying();
        mView.stopRecording();
    }

    @Override
    public void onStopRecordingClick() {
        mState = State.STOPPED;
        mRecorded = true;
        mView.showPlayButton();
        mView.showRecordButton();
        mView.stopRecording();
    }

    @Override
    public void onMaxFileSizeReached() {
        mView.showMaxFileSizeReached();
        // Reuses the normal stop path, so a recording cut at the size cap counts as finished and
        // can be sent.
        onStopRecordingClick();
    }

    @Override
    public void onPlayRecordingClick() {
        mState = State.PLAYING;
        mView.startPlaying(getFileName());
        mView.showStopPlayingButton();
    }

    @Override
    public void onPlaybackFinished() {
        mState = State.STOPPED;
        mView.showPlayButton();
    }

    @Override
    public void onStopPlayingClick() {
        mState = State.STOPPED;
        mView.stopPlaying();
        mView.showPlayButton();

    }

    @Override
    public void init(String personId) {
        mPersonId = personId;
    }

    @Override
    public void onRecordingFailed() {
        mView.showRecordingFailed();
        mView.resetState();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    private String getFileName() {
        // Resolved through the view on each call, giving the same fixed path for recording,
        // playback, sending and deleting.
        return mView.getExternalFilePath().getPath() + FILENAME;
    }

    private enum State {
        RECORDING,
        PLAYING,
        STOPPED
    }
}

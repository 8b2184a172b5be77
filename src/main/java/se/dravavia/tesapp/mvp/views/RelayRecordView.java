/*
 * Declares the record and playback controls for a relay recording; the view itself starts and
 * stops recording and playing, and gives out a file location.
 */
package se.dravavia.tesapp.mvp.views;

import java.io.File;
import java.io.IOException;

public interface RelayRecordView extends View {
    void resetState();
    void dismiss();
    void showRecordButton();
    void showStopRecordingButton();
    void showStopPlayingButton();
    void showPlayButton();
    void hidePlayButton();

    void showMustStopRecordingFirst();
    void showMustRecordFirst();
    void stopRecording();
    /**
     * IOException is checked, so callers must catch or rethrow it; startPlaying declares none.
     */
    void startRecording(String filePath) throws IOException;
    void stopPlaying();
    void startPlaying(String absolutePath);

    void showRecordingTooLarge();

    void showRecordingFailed();

    void showMaxFileSizeReached();
    File getExternalFilePath();

    void showRecordingAborted();
}

/*
 * Shows one message, the progress and result of an attachment download, playback controls, and
 * open or download failures.
 */
package se.dravavia.tesapp.mvp.views;

public interface MessageView extends View {
    void showMessage(String subject, String sender, String date, String body);

    void showAttachmentDownloadProgress();

    void showAttachmentDownload();

    void showPlaybackControls(String playbackPath);

    void failedOpeningAttachment();

    void failedDownloadingAttachment();
}

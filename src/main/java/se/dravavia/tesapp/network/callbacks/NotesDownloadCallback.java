/*
 * Reports a notes download as done, empty, or failed.
 */
package se.dravavia.tesapp.network.callbacks;

public interface NotesDownloadCallback {

    void onNotesDownloaded();

    void onNoNotesAvailable();

    void onNotesDownloadFailed();

}

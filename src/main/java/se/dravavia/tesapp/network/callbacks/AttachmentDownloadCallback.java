/*
 * Reports whether an attachment download succeeded or failed.
 */
package se.dravavia.tesapp.network.callbacks;

public interface AttachmentDownloadCallback {

    void onAttachmentDownloaded();

    void onAttachmentDownloadFailed();

}

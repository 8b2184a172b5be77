/*
 * Reports relay information as downloaded, unavailable, or failed to download.
 */
package se.dravavia.tesapp.network.callbacks;

public interface RelayDownloadCallback {
    void onRelayInfoDownloaded();

    void onNoRelayAvailable();

    void onRelayInfoDownloadFailed();
}

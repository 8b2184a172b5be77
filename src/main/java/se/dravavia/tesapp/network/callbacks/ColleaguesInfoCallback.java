package se.dravavia.tesapp.network.callbacks;

/**
 * Callback for when the colleagues info is downloaded
 */
public interface ColleaguesInfoCallback {

    /**
     * Colleagues info downloaded and stored
     */
    void onColleaguesInfoDownloaded();

    /**
     * An error occurred when trying to get the colleagues info
     */
    void onColleaguesInfoFailed();

    /**
     * The request returned no colleagues
     */
    void onColleaguesInfoEmpty();
}

package se.dravavia.tesapp.network.callbacks;

/**
 * Reports whether a data fetch succeeded.
 */
public interface DataReadyCallback {

    /**
     * Callback used when data has been fetched.
     */
    void onDataReady();

    /**
     * Occurs if data could not be fetched.
     */
    void onFailure();
}

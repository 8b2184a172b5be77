package se.dravavia.tesapp.network.callbacks;

/**
 * Callback for when clients positions are downloaded
 * 
 */
public interface CareRecipientsPositionsCallback {

    /**
     * The positions request returned an empty list of positions
     */
    void onCareRecipientsPositionsEmpty();

    /**
     * An error occurred when trying to get positions
     */
    void onCareRecipientsPositionsFailed();

    /**
     * Client positions downloaded
     */
    void onCareRecipientsPositionsDownloaded();

}

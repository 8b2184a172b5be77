package se.dravavia.tesapp.network.callbacks;

/**
 * Receives a lock's secret as the server sent it, or a failure.
 */
public interface LockSecretCallback {

    void onSecretReceived(boolean needsChange, String secretMsg);

    void onFail();

}

package se.dravavia.android.network.client;

/**
 * Lifecycle of a client connection. DISCONNECTED is both the starting state and the state returned
 * to after a failure.
 */
public enum ClientState {
    /**
     * Tells that this client has been blocked for session
     */
    BLOCKED,
    /**
     * Tells the state of the Client before it has connected. Also if something went wrong
     * this is the state we return to.
     */
    DISCONNECTED,
    /**
     * Tells that we are in the process of connecting
     */
    CONNECTING,
    /**
     * Tells we have connected, but not yet that we have authorized
     */
    CONNECTED,
    /**
     * Tells that we are in the process of authorizing
     */
    AUTHORIZING,
    /**
     * Client was authorized
     */
    AUTHORIZED,


    DISCONNECTING
}

package se.dravavia.android.network.outgoing.payload;

/**
 * How the request queue treats a message: UNIQUE replaces an equal queued message, STORED is also
 * kept in the MessageStorage until a reply arrives, NORMAL is only queued.
 */
public enum MessageType {
    NORMAL,
    UNIQUE,
    STORED
}

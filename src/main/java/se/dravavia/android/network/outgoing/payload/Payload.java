package se.dravavia.android.network.outgoing.payload;

import se.dravavia.android.network.outgoing.Priority;

/**
 * What an outgoing message carries. Subclasses are written by Simple XML with @Default, so this
 * class keeps no instance fields.
 */
public abstract class Payload {

    private static final int DEFAULT_MAX_RETRY = 2;

    /**
     * The root element of the message envelope, e.g. Request or Post.
     */
    public abstract String getTag();

    /**
     * Milliseconds to wait for a reply before the message is resent.
     */
    public abstract int getTimeout();

    public abstract MessageType getMessageType();

    public abstract Priority getPriority();

    /**
     * How many times the message is resent after a timeout.
     */
    public int maxRetry() {
        return DEFAULT_MAX_RETRY;
    }
}

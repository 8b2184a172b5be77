package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Element;

/**
 * A message from the DM80. The root tag names its Type, and MessageID ties a reply to the
 * request it answers.
 */
public abstract class IncomingMessage {

    @Element
    public long MessageID;

    public abstract Type getType();

    protected String header() {
        return "MessageID=" + MessageID + ", ";
    }

    /**
     * Constant names equal the root tags.
     */
    public enum Type {
        Ack,
        Nack,
        Response,
        Error,
        Post
    }
}

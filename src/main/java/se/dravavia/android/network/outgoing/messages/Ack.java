/*
 * Builds the Ack sent back for a received server message. It reuses the OutgoingMessage envelope
 * but writes the acked message's id as MessageID and carries no payload and no Data. Type,
 * priority and tag are overridden because there is no payload to ask for them. expectsResponse is
 * false, so nothing waits on a reply.
 */
package se.dravavia.android.network.outgoing.messages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Message;
import se.dravavia.android.network.outgoing.payload.MessageType;

/**
 * Acknowledges a server message: an Ack element carrying that message's MessageID. No reply is
 * expected.
 */
public final class Ack extends OutgoingMessage {

    private static Logger LOGGER = LoggerFactory.getLogger(Ack.class);

    private final long mAckedMessageId;

    public Ack(long ackedMessageId, AckCallback cb) {
        // Timeout and retry count are 0, so exceededRetryCount is true from the start. The null
        // payload means equals never matches another Ack instance.
        super(cb, 0, 0);
        mAckedMessageId = ackedMessageId;
    }

    @Override
    public long getMsgId() {
        // getMsg writes this id, so the envelope's MessageID is that of the message being acked,
        // not the id assigned at construction.
        return mAckedMessageId;
    }

    @Override
    public boolean expectsResponse() {
        return false;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.NORMAL;
    }

    @Override
    public Priority getPriority() {
        return Priority.Ack;
    }

    @Override
    public String getTag() {
        return "Ack";
    }

    @Override
    protected Message createMessage() {
        // Message(null) gives null XML, so getMsg leaves out the Data element.
        return new Message(null);
    }

    public static class AckCallback extends MessageCallback {
        @Override
        public void onFailure() {
            // mMessageId is the id that the OutgoingMessage constructor set on the callback, which
            // is the newly assigned id, not the acked one.
            LOGGER.warn("Sending Ack {} failed", mMessageId);
        }
    }
}

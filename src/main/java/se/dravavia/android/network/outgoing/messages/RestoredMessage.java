/*
 * Rebuilds an outgoing message from a stored record: the constructor copies timeout, retry count,
 * creation time, priority, tag, XML body and personnel id from a StoredMessage. createMessage
 * builds a Message holding only a placeholder, and getMsg swaps the stored XML into the
 * superclass's rendered text. The personnel id is fixed at construction, since later
 * setPersonnelId calls do nothing.
 */
package se.dravavia.android.network.outgoing.messages;

import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Message;
import se.dravavia.android.network.outgoing.payload.MessageType;

/**
 * Restored Message for the network manager to send
 * a stored serialized message
 */
public final class RestoredMessage extends OutgoingMessage {
    /**
     * Interface for a stored serialized OutgoingMessage
     */
    public interface StoredMessage {
        long getCreatedTimestamp();
        int getTimeout();
        int getMaxRetryCount();

        /**
         * Holds a Priority constant name.
         */
        String getPriority();
        String getTag();
        String getXml();
        String getPersonnelId();

    }

    private String xmlBody;
    private Priority mPriority;
    private String mTag;

    public RestoredMessage(StoredMessage storedMsg, MessageCallback callback) {
        super(callback, storedMsg.getTimeout(), storedMsg.getMaxRetryCount());
        mCreatedTimestamp = storedMsg.getCreatedTimestamp();
        // valueOf needs an exact constant name: "Login" works, while "login" throws
        // IllegalArgumentException.
        mPriority = Priority.valueOf(storedMsg.getPriority());
        mTag = storedMsg.getTag();
        xmlBody = storedMsg.getXml();

        // Calls the superclass directly because this class's override ignores the value.
        super.setPersonnelId(storedMsg.getPersonnelId());
    }

    @Override
    public void setPersonnelId(String personnelId) {
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    /**
     * Every comparison is false, so no restored message ever counts as a duplicate of another.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }

    @Override
    public String toString() {
        return "Restored(" + mTag + ")";
    }

    @Override
    public String getMsg() {
        // String.replace substitutes every placeholder occurrence literally, so "$" characters in
        // the stored XML are not treated as regex groups.
        return super.getMsg().replace("$StoredXml", xmlBody);
    }

    @Override
    protected Message createMessage() {
        return new Message("$StoredXml");
    }
}

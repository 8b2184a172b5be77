package se.dravavia.android.network.outgoing;

import java.util.concurrent.atomic.AtomicLong;

import se.dravavia.android.network.outgoing.payload.Message;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Payload;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.parser.DM80Parser;

/**
 * One message to the DM80: a payload in an envelope whose root is the payload's tag, holding the
 * MessageID the reply will carry, the personnel id and the payload as Data. The id is assigned
 * once, so a resent message keeps it. Lower priority numbers are sent first, equal ones in the
 * order they were created.
 */
public class OutgoingMessage implements Comparable<OutgoingMessage> {

    private static final AtomicLong NEXT_MSG_ID = new AtomicLong(1);
    private static long sLastCreated;

    private final long mMsgId;
    private final Payload mPayload;
    private final MessageCallback mCallback;
    private final int mTimeout;
    private final int mMaxRetryCount;
    /**
     * Unique per message: it is the key of a stored message.
     */
    protected long mCreatedTimestamp;
    private String mPersonnelId;
    private int mRetryCount;
    private long mSentTimestamp;

    public OutgoingMessage(Post post, Post.Callback cb) {
        this(post, cb, post.getTimeout(), post.maxRetry());
    }

    public OutgoingMessage(Request request, Request.Callback cb) {
        this(request, cb, request.getTimeout(), request.maxRetry());
    }

    protected OutgoingMessage(MessageCallback callback, int timeout, int maxRetryCount) {
        this(null, callback, timeout, maxRetryCount);
    }

    private OutgoingMessage(Payload payload, MessageCallback callback, int timeout, int maxRetryCount) {
        mMsgId = NEXT_MSG_ID.getAndIncrement();
        mPayload = payload;
        mCallback = callback;
        mTimeout = timeout;
        mMaxRetryCount = maxRetryCount;
        mCreatedTimestamp = nextCreatedTimestamp();
        callback.setMessageId(mMsgId);
    }

    private static synchronized long nextCreatedTimestamp() {
        sLastCreated = Math.max(System.currentTimeMillis(), sLastCreated + 1);
        return sLastCreated;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public Payload getPayload() {
        return mPayload;
    }

    public MessageCallback getCallback() {
        return mCallback;
    }

    public MessageType getMessageType() {
        return mPayload.getMessageType();
    }

    public Priority getPriority() {
        return mPayload.getPriority();
    }

    public String getTag() {
        return mPayload.getTag();
    }

    public int getTimeout() {
        return mTimeout;
    }

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    public long getCreatedTimestamp() {
        return mCreatedTimestamp;
    }

    public String getPersonnelId() {
        return mPersonnelId;
    }

    public void setPersonnelId(String personnelId) {
        mPersonnelId = personnelId;
    }

    protected Message createMessage() {
        return new Message(mPayload);
    }

    /**
     * The XML of the payload alone, as kept by a MessageStorage.
     */
    public String getXml() {
        return createMessage().getXml();
    }

    /**
     * The whole message as sent.
     */
    public String getMsg() {
        String data = createMessage().getXml();
        StringBuilder xml = new StringBuilder(DM80Parser.XML_HEADER);
        xml.append('<').append(getTag()).append('>');
        xml.append("<MessageID>").append(getMsgId()).append("</MessageID>");
        if (mPersonnelId != null) {
            xml.append("<PersonnelID>").append(mPersonnelId).append("</PersonnelID>");
        }
        if (data != null) {
            xml.append("<Data>").append(data).append("</Data>");
        }
        return xml.append("</").append(getTag()).append('>').toString();
    }

    public void onMessageSent() {
        mSentTimestamp = System.currentTimeMillis();
    }

    public boolean expectsResponse() {
        return true;
    }

    public boolean hasTimedOut() {
        return System.currentTimeMillis() - mSentTimestamp > mTimeout;
    }

    public boolean exceededRetryCount() {
        return mRetryCount >= mMaxRetryCount;
    }

    public void increaseRetryCount() {
        mRetryCount++;
    }

    @Override
    public int compareTo(OutgoingMessage other) {
        int byPriority = Integer.compare(getPriority().getPrio(), other.getPriority().getPrio());
        return byPriority != 0 ? byPriority : Long.compare(mMsgId, other.mMsgId);
    }

    /**
     * Messages are equal when their payloads are, so a UNIQUE message replaces a queued equal one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof OutgoingMessage && mPayload != null
                && mPayload.equals(((OutgoingMessage) o).mPayload);
    }

    @Override
    public String toString() {
        return getTag() + "(" + getMsgId() + ", " + mPayload + ")";
    }
}

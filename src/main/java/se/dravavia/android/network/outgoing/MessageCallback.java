/*
 * Base callback for one outgoing message: abort, error and timeout all fall back to onFailure
 * unless a subclass overrides them, and the message id may be assigned only once.
 */
package se.dravavia.android.network.outgoing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.incoming.messages.IncomingError;

public abstract class MessageCallback {
    private static Logger LOGGER = LoggerFactory.getLogger(MessageCallback.class);

    /**
     * -1 means no id has been assigned yet.
     */
    protected long mMessageId = -1;

    /**
     * A second assignment throws, so each callback instance can serve only one message.
     */
    protected final void setMessageId(long msgId) {
        if (mMessageId != -1) {
            throw new RuntimeException("Can't set message id twice, callback needs to be unique per message.");
        }
        mMessageId = msgId;
    }

    public void onAbort() {
        LOGGER.trace("Message aborted. MsgID: {}, calling default onFailure()", mMessageId);
        onFailure();
    }

    public void onError(IncomingError error) {
        LOGGER.trace("Message received Error response {}. MsgID: {}, calling default onFailure()", error, mMessageId);
        onFailure();
    }

    public abstract void onFailure();

    /**
     * Default timeout will trigger onFailure() to be called unless
     * timeout is handled explicitly
     */
    public void onTimeout() {
        LOGGER.trace("Message timed out. MsgID: {}, calling default onFailure()", mMessageId);
        onFailure();
    }
}

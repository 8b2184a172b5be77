package se.dravavia.android.network.outgoing.payload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.payload.types.Ackable;
import se.dravavia.android.network.outgoing.payload.types.Nackable;

/**
 * A message the server answers with Ack or Nack. Posts are STORED by default, so they survive
 * until the server has replied.
 */
public abstract class Post extends Payload {

    private static Logger LOGGER = LoggerFactory.getLogger(Post.class);

    @Override
    public String getTag() {
        return "Post";
    }

    @Override
    public int getTimeout() {
        return 30000; // 30 seconds
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.STORED;
    }

    /**
     * Acks are only logged; a Nack falls back to onFailure() like the other failures.
     */
    public static class Callback extends MessageCallback implements Ackable, Nackable {

        @Override
        public void onAck() {
            LOGGER.trace("Post {} acked", mMessageId);
        }

        @Override
        public void onNack() {
            LOGGER.warn("Post {} nacked, calling default onFailure()", mMessageId);
            onFailure();
        }

        @Override
        public void onFailure() {
            LOGGER.warn("Post {} failed", mMessageId);
        }
    }
}

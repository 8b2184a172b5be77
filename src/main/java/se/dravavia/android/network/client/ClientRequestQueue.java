package se.dravavia.android.network.client;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.MessageType;

/**
 * The ClientRequestQueue manages a request queue of OutgoingMessages that will be sent to the
 * DM80.
 * <p/>
 * A new OutgoingMessage of type UNIQUE replaces an equal OutgoingMessage already in the queue.
 */
public final class ClientRequestQueue {

    private static Logger LOGGER = LoggerFactory.getLogger(ClientRequestQueue.class);
    private MessageStorage mStorage;
    private PriorityBlockingQueue<OutgoingMessage> mPriorityRequests;

    public ClientRequestQueue(MessageStorage messageStorage) {
        mStorage = new NullStorage();
        mStorage = messageStorage;
        mPriorityRequests = new PriorityBlockingQueue<>();
    }

    /**
     * Fills the queue with all stored requests, if the queue is empty.
     * Will not make any changes if the queue is not empty.
     */
    synchronized void fillQueueWithStoredRequests() {
        if (mPriorityRequests.isEmpty()) {
            for (OutgoingMessage msg : mStorage.loadAll()) {
                add(msg);
            }
        }
    }

    /**
     * Add or queue a OutgoingMessage, if the OutgoingMessage.getMessageType is unique
     * it will be checked against all the current requests in the queue, and if an
     * existing message is identical, it will be removed.
     *
     * @param msg OutgoingMessage to queue
     */
    synchronized void add(OutgoingMessage msg) {

        if (msg.getMessageType() == MessageType.UNIQUE) {
            for (OutgoingMessage request : mPriorityRequests) {
                if (msg.equals(request)) {
                    LOGGER.warn("While adding {}", msg);
                    LOGGER.warn("Found identical: {}", request);
                    mPriorityRequests.remove(request);
                    break;
                }
            }
        }
        mPriorityRequests.offer(msg);

        if (msg.getMessageType() == MessageType.STORED) {
            mStorage.store(msg);
        }
    }

    synchronized OutgoingMessage poll() {
        return mPriorityRequests.poll();
    }

    synchronized OutgoingMessage peek() {
        return mPriorityRequests.peek();
    }

    synchronized void messageCompleted(@NonNull OutgoingMessage msg) {
        mStorage.delete(msg);
    }

    synchronized int size() {
        return mPriorityRequests.size();
    }

    synchronized void abortAllInQueue() {
        for (OutgoingMessage existingReq : mPriorityRequests) {
            existingReq.getCallback().onAbort();
        }
        mPriorityRequests.clear();
    }


    private static class NullStorage implements MessageStorage {
        @Override
        public List<OutgoingMessage> loadAll() {
            return new LinkedList<>();
        }

        @Override
        public void store(OutgoingMessage msg) {
        }

        @Override
        public void delete(OutgoingMessage msg) {
        }
    }
}

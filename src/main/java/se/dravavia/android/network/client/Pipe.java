/*
 * Moves messages between the client and its connection through one shared monitor: callers add to
 * the outgoing queue or the received list and call notifyAll, while worker threads wait until
 * there is work. Sent messages that expect a reply are tracked by message id until a reply removes
 * them or the timeout worker resends or gives up on them.
 */
package se.dravavia.android.network.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import net.iharder.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.client.workers.TimeoutWorker;
import se.dravavia.android.network.incoming.IncomingManager;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.types.NoLogin;

public class Pipe {

    private static Logger LOGGER = LoggerFactory.getLogger(Pipe.class);

    /**
     * ASCII code wrapping a package
     */
    private static final char PKG_END = (char) 3,
                            PKG_START = (char) 2;
    private final ClientRequestQueue mQueue;
    private final Client mClient;
    private final IncomingManager mIncomingManager;
    /**
     * Messages that have been sent and still await a response. The key is the message id
     */
    private final Map<Long,OutgoingMessage> mSentMessages;
    private final Queue<IncomingMessage> mReceivedMessages;
    /**
     * The constructor does not set this stream, so setOutputStream must be called before
     * sendAMessage writes.
     */
    private OutputStream mOut;

    public Pipe(Client client, ClientRequestQueue requestQueue, IncomingManager incomingManager) {
        this.mClient = client;
        this.mIncomingManager = incomingManager;
        this.mQueue = requestQueue;
        mSentMessages = new HashMap<>();
        mReceivedMessages = new LinkedList<>();

        //Start the timeout worker
        TimeoutWorker timeoutWorker = new TimeoutWorker(this);
        // The worker is started only after both collections exist, and each Pipe gets its own
        // worker, which loops forever.
        timeoutWorker.start();

    }

    public synchronized void queueMessage(OutgoingMessage message) {
        mQueue.add(message);
        // Wakes sendAMessage if it is waiting for a queued message.
        notifyAll();
    }

    public synchronized void sendAMessage() throws InterruptedException {
        // This is a loop because notifyAll also wakes this thread for unrelated changes. The head
        // message is sent only when the client is connected and either authorized or the payload
        // is NoLogin, so login messages can go out before authorization.
        while(mQueue.size() == 0 || !mClient.isConnected() || (!mClient.isAuthorized() && !(mQueue.peek().getPayload() instanceof NoLogin))) {
            LOGGER.trace("{}: Waiting for messages to send! (or to be connected)", mClient);
            wait();
        }
        LOGGER.debug("Time to send a message!!");
        //Grab the next message
        OutgoingMessage message = mQueue.poll();
        try {
            // This is null only when UTF-8 encoding fails, and then the message is neither written
            // nor tracked.
            String packagedData = wrapDataInPkg(message);
            if(packagedData != null) {
                mOut.write(packagedData.getBytes("UTF-8"));
                mOut.flush();
                message.onMessageSent();
                //Only keep track of messages that expect a response
                if(message.expectsResponse())
                    mSentMessages.put(message.getMsgId(), message);
                mClient.onSuccessfulSend(message);
            }
        } catch (SocketException sEx) {
            LOGGER.warn("PIPE SocketException, {}", sEx);
            mClient.stop();
            message.getCallback().onFailure();
        } catch (IOException iox) {
            // EPIPE means the connection is broken, so the client is stopped; other write errors
            // are only logged, and both paths fail the message.
            if(iox.getMessage() != null && iox.getMessage().contains("EPIPE")) {
                LOGGER.warn("PIPE exception, {}", iox);
                mClient.stop();
            }
            else {
                LOGGER.error("Writing to output stream failed", iox);
            }
            message.getCallback().onFailure();

        }
        
        // Wakes checkTimeout, which waits until at least one sent message is tracked.
        notifyAll();
    }

    public synchronized void messageReceived(IncomingMessage message) {
        LOGGER.debug("{}: Received {}", mClient, message);
        mReceivedMessages.add(message);
        notifyAll();
    }

    public synchronized void handleReceivedMessage() throws InterruptedException {
        while(mReceivedMessages.size() == 0) {
            LOGGER.trace("{}: Waiting for incoming messages", mClient);
            wait();
        }
        LOGGER.debug("Found incoming messages!");

        IncomingMessage receivedMessage = mReceivedMessages.poll();

        //Find and remove the sent message that this is the response to
        OutgoingMessage sentMessage = mSentMessages.remove(Long.valueOf(receivedMessage.MessageID));
        if(sentMessage != null) {
            //Tell the Request Queue that we got a response for the message
            mQueue.messageCompleted(sentMessage);
            //Refill the queue with stored requests if nothing is pending
            restoreQueue();
        }


        // The manager runs while this Pipe's monitor is held, so sending and timeout checks wait
        // until it returns.
        mIncomingManager.handleMessage(mClient, sentMessage, receivedMessage);
    }

    private String wrapDataInPkg(OutgoingMessage message) {
        LOGGER.debug("Sender for {} is now packaging: {}", mClient, message);
        String packaged;
        try {
            byte[] messageBytes = message.getMsg().getBytes("UTF-8");
            messageBytes = mClient.encodeMessage(messageBytes);
            // Each frame is char 2, then the Base64 of the client-encoded UTF-8 bytes, then char
            // 3: the same STX and ETX bytes that ClientStartStopStream looks for.
            packaged = PKG_START + Base64.encodeBytes(messageBytes) + PKG_END;
        } catch (UnsupportedEncodingException utf8Ex) {
            LOGGER.warn("Sender for {} failed to wrap data package", mClient);
            packaged = null;
        }
        return packaged;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.mOut = outputStream;
    }

    /**
     * Unlike setDisconnecting, every message still awaiting a reply gets onAbort before the map is
     * cleared; the queue then aborts its own pending messages.
     */
    public synchronized void abortAll() {
        LOGGER.debug("Aborting all on {}", mClient);
        for(OutgoingMessage message : mSentMessages.values()) {
            message.getCallback().onAbort();
        }
        mSentMessages.clear();
        mQueue.abortAllInQueue();
    }

    public synchronized void checkTimeout() throws InterruptedException
    {
        // Blocks while no message awaits a reply, so the worker does not spin on an empty map.
        while(mSentMessages.size() == 0)
        {
            wait();
        }

        LOGGER.trace("{}: Checking if any of {} requests has timed out.", mClient, mSentMessages.size());

        Iterator<Map.Entry<Long, OutgoingMessage>> it = mSentMessages.entrySet().iterator();

        while (it.hasNext()){
            Map.Entry<Long, OutgoingMessage> entry = it.next();
            OutgoingMessage outgoingMessage = entry.getValue();
            //If a message has timed out
            if(outgoingMessage.hasTimedOut()){
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is walked.
                it.remove();
                checkResend(outgoingMessage);
            }
        }

        // Wakes sendAMessage for messages that checkResend put back on the queue, because
        // mQueue.add does not notify.
        notifyAll();
    }

    /**
     * The message has already been removed from the tracking map, so a resent message is tracked
     * again only after it is sent again.
     */
    private void checkResend(OutgoingMessage outgoingMessage) {
        //If we can retry
        if(!outgoingMessage.exceededRetryCount()) {
            outgoingMessage.increaseRetryCount();
            LOGGER.warn("{}: Response timed out for msgId={}, queuing for resend.",this, outgoingMessage.getMsgId());
            //Add back to queue
            mQueue.add(outgoingMessage);
        }
        else {
            LOGGER.error("{}: Response timed out {} times and have no more retries, calling onTimeout().", this, outgoingMessage.getMaxRetryCount());
            mIncomingManager.handleTimedOutMessage(mClient, outgoingMessage);
        }
    }

    @Override
    public String toString() {
        return "Pipe-" + mClient.getId();
    }

    public synchronized void restoreQueue() {
        // Stored requests are loaded only when nothing is queued and nothing awaits a reply.
        if(mSentMessages.size() == 0 && mQueue.size() == 0) {
            mQueue.fillQueueWithStoredRequests();
        }
    }

    /**
     * Unlike abortAll, no callbacks are made for the dropped messages, and the outgoing queue is
     * left unchanged.
     */
    public synchronized void setDisconnecting() {
        //Forget all sent messages that still await a response
        mSentMessages.clear();
    }
}

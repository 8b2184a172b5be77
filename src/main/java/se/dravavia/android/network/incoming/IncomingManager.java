/*
 * Hands each reply and each timeout to one worker thread, so handling runs off the caller's
 * thread, one job at a time and in the order submitted. handleMessage wraps the outgoing and
 * incoming pair in an IncomingMessageHandler. handleTimedOutMessage queues the outgoing message's
 * onTimeout on the same queue, so a timeout never runs alongside a reply's handling.
 */
package se.dravavia.android.network.incoming;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.outgoing.OutgoingMessage;

public class IncomingManager {

    private final PushReceiver mPushReceiver;
    private final ThreadPoolExecutor mThreadPoolExecutor;

    public IncomingManager(PushReceiver pushReceiver) {
        mPushReceiver = pushReceiver;
        // Core and maximum size of 1 with an unbounded LinkedBlockingQueue: jobs run strictly one
        // after another, and the queue never fills up and rejects work.
        mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void handleMessage(final Client client, final OutgoingMessage outgoingMessage, IncomingMessage incomingMessage) {
        mThreadPoolExecutor.execute(new IncomingMessageHandler(mPushReceiver, client, outgoingMessage, incomingMessage));
    }

    public void handleTimedOutMessage(final Client client, final OutgoingMessage outgoingMessage) {
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                outgoingMessage.getCallback().onTimeout();
            }
        });
    }
}

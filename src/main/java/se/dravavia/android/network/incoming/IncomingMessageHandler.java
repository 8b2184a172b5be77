/*
 * Runs on the manager's worker thread and routes one incoming message. It first decides whether
 * the message is a push or a reply to the pending outgoing message. Pushes go to the PushReceiver
 * by post data type. Replies go to the outgoing message's callback according to the Ack, Nack,
 * Response or Error type. A failure path calls onFailure, so a reply that cannot be delivered
 * still ends the request.
 */
package se.dravavia.android.network.incoming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.incoming.messages.IncomingError;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.incoming.messages.IncomingPost;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;
import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.types.Ackable;
import se.dravavia.android.network.outgoing.payload.types.Nackable;
import se.dravavia.android.network.outgoing.payload.types.Responsible;

public class IncomingMessageHandler implements Runnable {

    private static Logger LOGGER = LoggerFactory.getLogger(IncomingMessageHandler.class);

    private final PushReceiver mPushReceiver;
    private final Client mClient;

    private final OutgoingMessage mOutgoing;
    private final IncomingMessage mIncoming;

    /**
     * Set only in the reply branch of run; the dealWith helpers for replies read it, so they must
     * not be called from the push branch.
     */
    private MessageCallback mCallback;

    public IncomingMessageHandler(PushReceiver pushReceiver, Client client, OutgoingMessage outgoing, IncomingMessage incoming) {
        mPushReceiver = pushReceiver;
        mClient = client;
        mOutgoing = outgoing; // Can be null
        mIncoming = incoming;
    }

    @Override
    public void run() {
        LOGGER.trace("Handling job from {} on thread {}", mClient, Thread.currentThread().getId());

        // A message counts as a push when no request is pending or the ids differ; for example,
        // pending id 5 and incoming id 7 takes this branch even for an Ack.
        if (mOutgoing == null || mOutgoing.getMsgId() != mIncoming.MessageID) { // Push
            if (mIncoming.getType() == IncomingMessage.Type.Post) {
                dealWithPost((IncomingPost) mIncoming);
            } else {
                LOGGER.error("Unknown {}", mIncoming);

                // Only an Error whose Status is exactly "Illegal command" forces a disconnect; any
                // other unmatched message is just logged.
                if (mIncoming.getType() == IncomingMessage.Type.Error && "Illegal command".equals(((IncomingError) mIncoming).Status)) {
                    LOGGER.error("Illegal command found, forcing disconnect on {}", mClient);
                    mClient.disconnect();
                }
            }

        } else {
            mCallback = mOutgoing.getCallback();

            switch (mIncoming.getType()) {
                case Ack:
                    dealWithAck();
                    break;

                case Response:
                    dealWithResponse((IncomingResponse) mIncoming);
                    break;

                case Nack:
                    dealWithNack();
                    break;

                case Error:
                    dealWithError((IncomingError) mIncoming);
                    break;

                // Also reached by a Post whose id matches the pending request, since Post has no
                // case here; the caller is told onFailure.
                default:
                    LOGGER.error("Someone added a message type but didnt add handling for it..");
                    mCallback.onFailure();
            }
        }

        LOGGER.debug("Handling finished for {}", mIncoming);
    }

    /**
     * The callback sees the error before any disconnect. Only an authorized client is
     * disconnected; an error on an unauthorized client leaves the connection open.
     */
    private void dealWithError(IncomingError message) {
        LOGGER.error("Received error msg from {}; {}", mClient, message.Status);

        mCallback.onError(message);

        if (mClient.isAuthorized()) {
            LOGGER.error("Forcing disconnect on {}, client was authorized but received error", mClient);
            mClient.disconnect();
        }
    }

    /**
     * If the callback does not implement the matching capability interface, onFailure is called
     * instead, so the request still ends. The Nack and Response helpers below follow the same
     * pattern.
     */
    private void dealWithAck() {
        if (mCallback instanceof Ackable) {
            ((Ackable) mCallback).onAck();
        } else {
            LOGGER.error("Our outgoing message wasn't Ackable, not sure how to Ack this, failing request");
            mCallback.onFailure();
        }
    }

    private void dealWithNack() {
        if (mCallback instanceof Nackable) {
            ((Nackable) mCallback).onNack();
        } else {
            LOGGER.error("Our outgoing message wasn't Nackable, not sure how to Nack this, failing request");
            mCallback.onFailure();
        }
    }

    /**
     * Only the parsed Data body is handed to onResponse; the header stays here.
     */
    private void dealWithResponse(IncomingResponse message) {
        if (mCallback instanceof Responsible) {
            ((Responsible) mCallback).onResponse(message.Data);
        } else {
            LOGGER.error("Our outgoing message wasn't Responsible, not sure how to handle this, failing request");
            mCallback.onFailure();
        }
    }

    /**
     * Each failure path only logs: a missing receiver, a Post without Data, or an unknown data
     * type. Nothing is sent back to the client.
     */
    private void dealWithPost(IncomingPost message) {
        if (mPushReceiver != null) {

            if (message.Data != null) {
                LOGGER.debug("{} sent us a Post of type {}", mClient, message.Data.getType());
                switch (message.Data.getType()) {
                    case Alarm:
                        // Only alarms also pass the client's address alongside the client itself.
                        mPushReceiver.alarmReceived(message.MessageID, (AlarmMessage) message.Data, mClient.getAddress(), mClient);
                        break;

                    case AlarmStatus:
                        mPushReceiver.alarmStatusReceived(message.MessageID, (AlarmStatusDto) message.Data, mClient);
                        break;

                    default:
                        LOGGER.error("Someone added a data type but didn't add handling for it.");
                }
            } else {
                LOGGER.error("Received a Post without Data, not sure how to deal with this?");
            }

        } else {
            LOGGER.warn("Received a Push but not PushReceiver subscribed");
        }
    }
}

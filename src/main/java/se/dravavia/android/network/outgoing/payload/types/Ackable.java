package se.dravavia.android.network.outgoing.payload.types;

/**
 * A callback that takes an Ack reply.
 */
public interface Ackable {
    void onAck();
}

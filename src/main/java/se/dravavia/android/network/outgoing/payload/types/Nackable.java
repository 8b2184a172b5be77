package se.dravavia.android.network.outgoing.payload.types;

/**
 * A callback that takes a Nack reply.
 */
public interface Nackable {
    void onNack();
}

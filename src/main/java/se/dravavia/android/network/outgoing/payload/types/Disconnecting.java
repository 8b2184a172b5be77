package se.dravavia.android.network.outgoing.payload.types;

/**
 * Marks a payload after whose sending the client is disconnecting.
 */
public interface Disconnecting {
}

package se.dravavia.android.network.outgoing.payload.types;

/**
 * Marks a payload that may be sent before the client is authorized.
 */
public interface NoLogin {
}

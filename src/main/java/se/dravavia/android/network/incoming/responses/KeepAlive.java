/*
 * Maps the empty KeepAlive reply. It has no fields, reports only Type.KeepAlive and prints as a
 * fixed string.
 */
package se.dravavia.android.network.incoming.responses;

import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.messages.IncomingResponse;

/**
 * The empty reply to a KeepAliveRequest.
 */
@Root(name = "KeepAlive")
public class KeepAlive implements IncomingResponse.Response {
    @Override
    public Type getType() {
        return Type.KeepAlive;
    }

    @Override
    public String toString() {
        return "KeepAlive";
    }
}

/*
 * Maps an XML Ack element that carries only the shared header; the handler routes it to Ackable
 * callbacks.
 */
package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Root;

@Root(name = "Ack")
public final class IncomingAck extends IncomingMessage {
    @Override
    public Type getType() {
        return Type.Ack;
    }

    @Override
    public String toString() {
        return "IncomingAck{" +
                header() +
                '}';
    }
}

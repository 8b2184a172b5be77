/*
 * Maps an XML Nack element that carries only the shared header; the handler routes it to Nackable
 * callbacks.
 */
package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Root;

@Root(name = "Nack")
public final class IncomingNack extends IncomingMessage {
    @Override
    public Type getType() {
        return Type.Nack;
    }

    @Override
    public String toString() {
        return "IncomingNack{" +
                header() +
                '}';
    }
}

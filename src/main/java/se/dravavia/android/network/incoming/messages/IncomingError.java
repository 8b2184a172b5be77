/*
 * Maps an XML Error element: the shared header plus a required Status text.
 */
package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Error")
public final class IncomingError extends IncomingMessage {
    /**
     * Compared with "Illegal command" on a push to decide whether to force a disconnect.
     */
    @Element
    public String Status;

    @Override
    public Type getType() {
        return Type.Error;
    }

    @Override
    public String toString() {
        return "IncomingError{" +
                header() +
                "Status='" + Status + '\'' +
                '}';
    }
}

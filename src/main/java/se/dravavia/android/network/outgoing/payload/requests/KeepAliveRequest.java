/*
 * Keep-alive request serialized as an empty KeepAlive element, since its only mapped field is
 * empty text; it uses KeepAlive priority, a 15000 timeout and up to three retries.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;

@Root(name = "KeepAlive")
public final class KeepAliveRequest extends Request {

    @Text
    private String Body = "";

    @Override
    public Priority getPriority() {
        return Priority.KeepAlive;
    }

    /**
     * Any two keep-alive requests compare equal, because none carries distinguishing data.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof KeepAliveRequest;
    }

    @Override
    public int getTimeout() {
        return 15000;
    }

    @Override
    public int maxRetry() {
        return 3;
    }

    @Override
    public String toString() {
        return "KeepAliveRequest{" +
                "Body='" + Body + '\'' +
                '}';
    }
}

/*
 * Logout message sent as MELogoutMessage with a text body and no child elements. It marks itself
 * NoLogin and Disconnecting and uses Logout priority. It also uses a 5 second timeout, no retries
 * and the UNIQUE type.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.types.Disconnecting;
import se.dravavia.android.network.outgoing.payload.types.NoLogin;

@Default
@Root(name = "MELogoutMessage")
public final class LogoutPost extends Post implements NoLogin, Disconnecting {

    @Text
    private String Body = "";

    @Override
    public Priority getPriority() {
        return Priority.Logout;
    }

    @Override
    public int getTimeout() {
        return 5 * 1000; // 5 seconds
    }

    @Override
    public int maxRetry() {
        return 0; // Do not retry this
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    /**
     * Any LogoutPost equals any other regardless of content, and null gives false through
     * instanceof.
     */
    @Override
    public boolean equals(Object o) {
        // All logout messages equal all other logout messages
        return o instanceof LogoutPost;
    }

    @Override
    public String toString() {
        return "LogoutPost{" +
                "Body='" + Body + '\'' +
                '}';
    }
}

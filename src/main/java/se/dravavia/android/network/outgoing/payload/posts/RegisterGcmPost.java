/*
 * Sends a push registration token as a RegToken element with one Token child. It goes as a UNIQUE
 * message with a 20 second timeout, default priority and no retries, so a failed send is not
 * repeated.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "RegToken")
public class RegisterGcmPost extends Post {

    private String Token;

    public RegisterGcmPost(String token) {
        super();
        Token = token;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    @Override
    public int getTimeout() {
        return 20 * 1000; // 20 seconds
    }

    @Override
    public int maxRetry() {
        return 0; // Do not retry this
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        // The token appears in full in this string, and so in any log that prints the post.
        return "RegisterGcmPost{" +
                "Token='" + Token + '\'' +
                '}';
    }
}

/*
 * Maps an XML Post element, a server-initiated message whose Data element holds one typed body.
 */
package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;

@Root(name = "Post")
public final class IncomingPost extends IncomingMessage {
    /**
     * The single child of the Data element picks the class: AlarmMessage gives AlarmMessage, and
     * AlarmStatus gives AlarmStatusDto.
     */
    @Path("Data")
    @ElementUnion({
            @Element(name = "AlarmMessage", type = AlarmMessage.class),
            @Element(name = "AlarmStatus", type = AlarmStatusDto.class)
    })
    public TypedPost Data;

    @Override
    public Type getType() {
        return Type.Post;
    }

    @Override
    public String toString() {
        return "IncomingPost{" +
                header() +
                "Data=" + Data +
                '}';
    }

    /**
     * The handler switches on getType to choose the PushReceiver method and the cast, so a new
     * body type needs a union entry and a handler case.
     */
    public interface TypedPost {
        Type getType();

        enum Type {
            Alarm,
            AlarmStatus
        }
    }
}

/*
 * Marks a message as read with a TaskMessage element, the same root name AlarmTaskMessage uses.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "TaskMessage")
public class MessageReadPost extends Post {

    /**
     * Fixed at 101 and final, so every instance sends the same value.
     */
    private final int RegType = 101;
    /**
     * Set when the post is constructed, not when it is sent.
     */
    private Date DateTime = new Date();
    /**
     * Stored as MessageId but written under the element name VisitID.
     */
    @Element(name = "VisitID") private String MessageId;
    private String PersonnelID;

    public MessageReadPost(String messageId, String personnelID) {
        MessageId = messageId;
        PersonnelID = personnelID;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "MessageReadPost{" +
                "DateTime=" + DateTime +
                ", RegType=" + RegType +
                ", MessageId='" + MessageId + '\'' +
                ", PersonnelID='" + PersonnelID + '\'' +
                '}';
    }
}

/*
 * Builds an alarm-handling post that Simple XML writes as an AlarmHandling element with AlarmCode,
 * AlarmNr and Status children. It goes as a UNIQUE message with a 20 second timeout, default
 * priority and no retries. toString lists all three fields for logging.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "AlarmHandling")
public class AlarmHandlingPost extends Post {

    private String AlarmCode;
    private String AlarmNr;
    private AlarmStatus Status;

    /**
     * Arguments come as number, then code, the reverse of the field order above.
     */
    public AlarmHandlingPost(String alarmNr, String alarmCode, AlarmStatus status) {
        AlarmCode = alarmCode;
        AlarmNr = alarmNr;
        Status = status;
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
        return "AlarmHandlingPost{" +
                "AlarmCode='" + AlarmCode + '\'' +
                ", AlarmNr='" + AlarmNr + '\'' +
                ", Status=" + Status +
                '}';
    }
}

/*
 * Maps an AlarmStatus element pushed by the server. It reports Type.AlarmStatus so that post
 * handling can dispatch on it.
 */
package se.dravavia.android.network.incoming.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.incoming.messages.IncomingPost;

/**
 * A change of an alarm's status, pushed by the server.
 */
@Default(required = false)
@Root(name = "AlarmStatus")
public final class AlarmStatusDto implements IncomingPost.TypedPost {

    public String AlarmNr;
    public String AlarmCode;
    /**
     * Read by constant name into the AlarmStatus enum.
     */
    public AlarmStatus Status;
    public String ResponsePerson;

    @Override
    public Type getType() {
        return Type.AlarmStatus;
    }

    @Override
    public String toString() {
        // Strings are quoted and Status prints as its constant name. For example:
        // AlarmStatusDto{AlarmNr='12', AlarmCode='A', Status=Completed, ResponsePerson='null'},
        // where a null person still prints inside quotes.
        return "AlarmStatusDto{" +
                "AlarmNr='" + AlarmNr + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", Status=" + Status +
                ", ResponsePerson='" + ResponsePerson + '\'' +
                '}';
    }
}

/*
 * Posts a remote lock check-in or check-out as a LockRemoteEvent element. Its six fields are
 * public. The constructor turns two boolean flags into the integer codes the message carries.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "LockRemoteEvent")
public class LockRemoteEventPost extends Post {

    /**
     * Codes for the event argument; only lint checks them, through RemoteEvent.
     */
    public static final int REMOTE_CHECK_OUT = 0;
    public static final int REMOTE_CHECK_IN = 1;


    public String SerialNumber;
    public int Event;
    public int Result;
    public String PersonnelID;
    public int BatteryStatus;
    public int BatteryLevel;

    public LockRemoteEventPost(String serialNumber, @RemoteEvent int event, boolean result, String personnelID, int batteryStatus, boolean batteryLevel) {
        this.SerialNumber = serialNumber;
        this.Event = event;
        // Inverted mapping: result true gives 0 and false gives 1.
        this.Result = result ? 0 : 1; // 0 means no error
        this.PersonnelID = personnelID;
        this.BatteryStatus = batteryStatus;
        // Not inverted: true gives 1 and false gives 0, so the boolean argument marks a low
        // battery, not a level.
        this.BatteryLevel = batteryLevel ? 1 : 0; // 1 means low battery
    }

    @Override
    public String toString() {
        return "LockRemoteEventPost{" +
                "SerialNumber='" + SerialNumber + '\'' +
                ", Event='" + Event + '\'' +
                ", Result='" + Result + '\'' +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", BatteryStatus='" + BatteryStatus+ '\'' +
                ", BatteryLevel='" + BatteryLevel+ '\'' +
                '}';
    }

    /**
     * SOURCE retention: lint checks the value, but the compiled code accepts any int.
     */
    @IntDef({REMOTE_CHECK_IN, REMOTE_CHECK_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteEvent {}

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }
}

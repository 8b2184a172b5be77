/*
 * Carries one Bluetooth lock open or close event as a Post. The constructor fills the final
 * fields, and @Default lets Simple XML write each field as an element under the LockMessage root.
 * The Post base supplies the tag, the 30-second timeout and the STORED type, so this class adds
 * only the priority and a log string.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

/**
 * Reports an open or close event of a Bluetooth lock. The four last values are optional and are
 * left out when null.
 */
@Default
@Root(name = "LockMessage")
public class LockMessage extends Post {

    private final String PersonnelID;
    private final Date Time;
    private final String DeviceAddress;
    private final short Event;
    private final short Result;
    private final int BatteryStatus;
    /**
     * These fields are boxed so that null can mean "no reading", and required = false lets the
     * element be left out when the field is null.
     */
    @Element(required = false) private final Short ResultCode;
    @Element(required = false) private final Short BatteryCode;
    @Element(required = false) private final Integer CurrentDraw;
    @Element(required = false) private final Integer Temp;

    public LockMessage(String personnelID, Date time, String deviceAddress, short event, short result,
                       int batteryStatus, Short resultCode, Short batteryCode, Integer currentDraw,
                       Integer temp) {
        PersonnelID = personnelID;
        Time = time;
        DeviceAddress = deviceAddress;
        Event = event;
        Result = result;
        BatteryStatus = batteryStatus;
        ResultCode = resultCode;
        BatteryCode = batteryCode;
        CurrentDraw = currentDraw;
        Temp = temp;
    }

    /**
     * Lock events always go out at Priority.Default.
     */
    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    /**
     * PersonnelID is left out here, so log lines show the device and the event but not the person.
     */
    @Override
    public String toString() {
        return "LockMessage{" +
                "DeviceAddress='" + DeviceAddress + '\'' +
                ", Time=" + Time +
                ", Event=" + Event +
                ", Result=" + Result +
                ", BatteryStatus=" + BatteryStatus +
                ", ResultCode=" + ResultCode +
                ", BatteryCode=" + BatteryCode +
                ", CurrentDraw=" + CurrentDraw +
                ", Temp=" + Temp +
                '}';
    }
}

/*
 * Registers or unregisters a lock remote as a RegisterLockRemote element with serial number,
 * Bluetooth, personnel and event fields. All fields are final. It goes as a UNIQUE message with
 * default priority.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "RegisterLockRemote")
public class RegisterLockRemotePost extends Post {

    /**
     * Declared as short to match the short Event field and the constructor argument.
     */
    public static final short REMOTE_REGISTER = 0;
    public static final short REMOTE_UNREGISTER = 1;

    private final String SerialNumber;
    private final String Bluetooth;
    private final String PersonnelID;
    /**
     * Written as a number; toString quotes it like a string, which affects only log output.
     */
    private final short Event;

    public RegisterLockRemotePost(String serialNumber, String bluetooth, String personnelID, @RegisterRemote short event) {
        SerialNumber = serialNumber;
        Bluetooth = bluetooth;
        PersonnelID = personnelID;
        Event = event;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    @Override
    public String toString() {
        return "RegisterLockRemotePost{" +
                "SerialNumber='" + SerialNumber + '\'' +
                ", Bluetooth='" + Bluetooth + '\'' +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", Event='" + Event + '\'' +
                '}';
    }

    /**
     * Lint-only through SOURCE retention: lint checks against the two constants, but any short
     * still compiles.
     */
    @IntDef({REMOTE_REGISTER, REMOTE_UNREGISTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegisterRemote {}
}

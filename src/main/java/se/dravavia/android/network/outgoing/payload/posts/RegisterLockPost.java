/*
 * Registers a lock as a RegisterLock element, and the two constructors give two shapes. The first
 * sets the person GUID and an installation type. The second sends an empty person GUID, a previous
 * person GUID and no installation type. toString lists all nine fields.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "RegisterLock")
public class RegisterLockPost extends Post {

    /**
     * Both fields are object types with required = false, so either may be null; the Integer type
     * is what lets InstallationType hold null.
     */
    @Element(required = false) private String PrevPersonGUID;
    @Element(required = false) private Integer InstallationType;
    private final String PersonGUID;
    private final String SerialNumber;
    private final String DeviceAddress;
    private final String PersonnelGUID;
    private final String Configuration;
    private final String Description;
    private final int BatteryStatus;

    /**
     * Main constructor: PrevPersonGUID stays null, and installationsType is boxed into
     * InstallationType.
     */
    public RegisterLockPost(String serialNumber, String deviceAddress, String personGUID, String personnelGUID,
                            String configuration, String description, int batteryStatus, int installationsType) {
        PersonGUID = personGUID;
        SerialNumber = serialNumber;
        DeviceAddress = deviceAddress;
        PersonnelGUID = personnelGUID;
        Configuration = configuration;
        Description = description;
        BatteryStatus = batteryStatus;
        InstallationType = installationsType;
    }

    public RegisterLockPost(String serialNumber, String deviceAddress, String personnelGUID, String configuration, String description, int batteryStatus, String prevPersonGUID) {
        // Delegation needs some int, so 2 is passed; the following line replaces it with null.
        this(serialNumber, deviceAddress, "", personnelGUID, configuration, description, batteryStatus, 2);
        this.PrevPersonGUID = prevPersonGUID;
        // This runs after delegation, so the result has InstallationType null and PrevPersonGUID
        // set. Every post built this way has an empty PersonGUID and no installation type.
        this.InstallationType = null;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "RegisterLockPost{" +
                "SerialNumber='" + SerialNumber + '\'' +
                ", DeviceAddress='" + DeviceAddress + '\'' +
                ", PersonGUID='" + PersonGUID + '\'' +
                ", PrevPersonGUID='" + PrevPersonGUID + '\'' +
                ", PersonnelGUID='" + PersonnelGUID + '\'' +
                ", Configuration='" + Configuration + '\'' +
                ", Description='" + Description + '\'' +
                ", InstallationType=" + InstallationType +
                ", BatteryStatus=" + BatteryStatus +
                '}';
    }
}

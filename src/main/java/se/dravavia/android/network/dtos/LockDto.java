/*
 * Maps a LockInfo element with Simple XML. The fields are optional and boxed, so a missing tag
 * reads as null. The nested TBDN element maps to a TBDNDto.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A lock at a customer. BattStatus is the battery status code the locks report.
 */
@Default(required = false)
@Root(name = "LockInfo")
public class LockDto {

    public String PersonID;
    public String DeviceAddress;
    public String SerialNumber;
    public String DeviceName;
    public String DeviceType;
    public String Description;
    public String Location;
    public Integer BattStatus;
    public Integer BattLevel;
    public Integer BattLowLevel;
    public TBDNDto TBDN;
    public Integer InstallationType;
    public String InstalledFirmwareVersion;
    public String RecommendedFirmwareVersion;
    public Integer HoldTime;

    /**
     * The ordinals run from 0 for Unknown to 3 for Good; nothing in this class converts BattStatus
     * into this enum.
     */
    public enum BatteryStatus {
        Unknown,
        Critical,
        Low,
        Good
    }
}

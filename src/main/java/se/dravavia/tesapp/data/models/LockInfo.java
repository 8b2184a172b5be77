/*
 * Realm model of a lock holding its identity, location, battery values, a link to one TBDN,
 * installation and hold settings, and installed and recommended firmware versions.
 * upgradeLockAddress compares the two firmware versions to decide whether an upgrade applies.
 */
package se.dravavia.tesapp.data.models;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A lock device; DeviceAddress is its key. Persons lists who the lock opens for.
 */
public class LockInfo extends RealmObject {
    @PrimaryKey
    private String DeviceAddress;
    private String SerialNumber;
    private String DeviceName;
    private String DeviceType;
    private String Description;
    private String Location;
    /**
     * Battery and setting values are boxed Integers, so each can be null and must be checked
     * before unboxing.
     */
    private Integer BattStatus;
    private Integer BattLevel;
    private Integer BattLowLevel;
    /**
     * A single link, not a list; setTBDN replaces it.
     */
    private TBDN TBDN;
    private Integer InstallationType;
    /**
     * Both version fields are plain Strings compared by exact text in upgradeLockAddress, so "2.0"
     * and "2.00" count as different.
     */
    private String InstalledFirmwareVersion;
    private String RecommendedFirmwareVersion;
    private Integer HoldTime;
    private RealmList<Person> Persons;

    public LockInfo() {
    }

    /**
     * The address to upgrade this lock's firmware at, or null when it already runs the recommended
     * firmware (or none is recommended).
     */
    public String upgradeLockAddress() {
        // Examples: recommended "2" with installed "1" returns the address; recommended "2" with
        // installed "2" returns null; a recommended version that is null or empty returns null;
        // recommended "2" with installed null returns the address, since equals(null) is false.
        if (TextUtils.isEmpty(RecommendedFirmwareVersion) || RecommendedFirmwareVersion.equals(InstalledFirmwareVersion)) {
            return null;
        }
        return DeviceAddress;
    }

    public String getDeviceAddress() {
        return DeviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        DeviceAddress = deviceAddress;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setBattStatus(Integer battStatus) {
        BattStatus = battStatus;
    }

    public void setBattLevel(Integer battLevel) {
        BattLevel = battLevel;
    }

    public void setBattLowLevel(Integer battLowLevel) {
        BattLowLevel = battLowLevel;
    }

    public TBDN getTBDN() {
        return TBDN;
    }

    public void setTBDN(TBDN tbdn) {
        TBDN = tbdn;
    }

    public void setInstallationType(Integer installationType) {
        InstallationType = installationType;
    }

    public void setInstalledFirmwareVersion(String installedFirmwareVersion) {
        InstalledFirmwareVersion = installedFirmwareVersion;
    }

    public void setRecommendedFirmwareVersion(String recommendedFirmwareVersion) {
        RecommendedFirmwareVersion = recommendedFirmwareVersion;
    }

    public String getRecommendedFirmwareVersion() {
        return RecommendedFirmwareVersion;
    }

    public void setHoldTime(Integer holdTime) {
        HoldTime = holdTime;
    }

    public RealmList<Person> getPersons() {
        return Persons;
    }

    /**
     * Replaces the whole list reference rather than adding to it.
     */
    public void setPersons(RealmList<Person> persons) {
        Persons = persons;
    }
}

/*
 * Realm model tying a lock's DeviceAddress to a FirmwareVersion string and a Signature; because
 * the address is the primary key, one address holds one signature, and all three fields are
 * set-only here.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The firmware signature of a lock; DeviceAddress is its key.
 */
public class FirmwareSignature extends RealmObject {
    @PrimaryKey
    private String DeviceAddress;
    private String FirmwareVersion;
    private String Signature;

    public FirmwareSignature() {
    }

    public void setDeviceAddress(String deviceAddress) {
        DeviceAddress = deviceAddress;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}

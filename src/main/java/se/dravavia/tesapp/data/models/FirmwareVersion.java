/*
 * Realm model of one firmware image, holding Data with a Checksum and two lengths; only Checksum
 * and Data have getters.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A lock firmware image; Version is its key. Stored in the app realm.
 */
public class FirmwareVersion extends RealmObject {
    @PrimaryKey
    private String Version;
    private int Checksum;
    /**
     * Data is a String; nothing here checks it against Checksum, DataLength or DecodedDataLength.
     */
    private String Data;
    private int DataLength;
    private int DecodedDataLength;

    /**
     * Realm needs this public no-argument constructor.
     */
    public FirmwareVersion() {
    }

    public void setChecksum(int checksum) {
        Checksum = checksum;
    }

    public int getChecksum() {
        return Checksum;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getData() {
        return Data;
    }

    public void setDataLength(int dataLength) {
        DataLength = dataLength;
    }

    public void setDecodedDataLength(int decodedDataLength) {
        DecodedDataLength = decodedDataLength;
    }

    public void setVersion(String version) {
        Version = version;
    }
}

/*
 * Maps a FirmwareVersion element, reported as Type.FirmwareVersion to consumers of a DataResponse.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * A lock firmware image; Checksum is a decimal number.
 */
@Default(required = false)
@Root(name = "FirmwareVersion")
public class FirmwareVersionDto implements DataResponse.TypedData {

    public String Checksum;
    public String Data;
    /**
     * DataLength and DecodedDataLength are ints and read as 0 when their tags are absent.
     */
    public int DataLength;
    public int DecodedDataLength;
    public String Version;

    @Override
    public Type getType() {
        return Type.FirmwareVersion;
    }
}

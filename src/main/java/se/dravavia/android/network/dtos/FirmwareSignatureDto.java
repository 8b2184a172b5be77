/*
 * Maps a FirmwareSignature element and reports Type.FirmwareSignature, so a DataResponse consumer
 * can select it from the mixed list. Each field is an optional string.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * The signature of a firmware version for one lock.
 */
@Default(required = false)
@Root(name = "FirmwareSignature")
public class FirmwareSignatureDto implements DataResponse.TypedData {

    public String DeviceAddress;
    public String FirmwareVersion;
    public String Signature;

    @Override
    public Type getType() {
        return Type.FirmwareSignature;
    }
}

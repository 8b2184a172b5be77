/*
 * Maps an Attachment element and reports Type.Attachment, so code walking a DataResponse list can
 * pick out attachments among the mixed entries.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * An attachment of a message or relay; Data is Base64.
 */
@Default(required = false)
@Root(name = "Attachment")
public class AttachmentDto implements DataResponse.TypedData {

    public String ContentType;
    public String Data;
    public String MD5;
    /**
     * An int, so a missing Length tag reads as 0.
     */
    public int Length;

    @Override
    public Type getType() {
        return Type.Attachment;
    }
}

/*
 * Maps a PerformerRelay element and reports Type.PerformerRelay so a DataResponse consumer can
 * find it. The attachment fields are plain optional strings.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * The latest relay left for the performer at a customer.
 */
@Default(required = false)
@Root(name = "PerformerRelay")
public class PerformerRelayDto implements DataResponse.TypedData {

    public Date Created;
    public String Text;
    public String From;
    public String AttachmentId;
    public String AttachmentType;

    @Override
    public Type getType() {
        return Type.PerformerRelay;
    }
}

/*
 * Maps an XML Response element that answers a request; its Data element holds one typed body.
 */
package se.dravavia.android.network.incoming.messages;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.incoming.responses.KeepAlive;
import se.dravavia.android.network.incoming.responses.MELoginResponse;

@Root(name = "Response")
public final class IncomingResponse extends IncomingMessage {
    /**
     * The child element name of Data picks the class: MELoginResponse, DataResponse or KeepAlive.
     */
    @Path("Data")
    @ElementUnion({
            @Element(name = "MELoginResponse", type = MELoginResponse.class),
            @Element(name = "DataResponse", type = DataResponse.class),
            @Element(name = "KeepAlive", type = KeepAlive.class)
    })
    public Response Data;

    @Override
    public Type getType() {
        return Type.Response;
    }

    @Override
    public String toString() {
        return "IncomingResponse{" +
                header() +
                "Data=" + Data +
                '}';
    }

    /**
     * Implemented by each response body; the handler passes only this object to
     * Responsible.onResponse.
     */
    public interface Response {
        Type getType();

        enum Type {
            MELogin,
            DataResponse,
            KeepAlive
        }
    }
}

/*
 * Single list query with a type, a key, a value and an optional parameter, written as a Request
 * element. The public constructors chain into the last one, turning ListKey and ListParam values
 * into strings through getKey and getParam. The three-argument form passes an empty param rather
 * than null. The class is package-private.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListParam;
import se.dravavia.android.network.outgoing.types.ListType;

@Root(name = "Request")
@Default
final class ListRequest extends Request {

    private final String Type;
    private final String Key;
    private final String Value;
    /**
     * Only Param may be omitted; the empty string from the three-argument constructor is not null,
     * so it is still written as an empty element.
     */
    @Element(required = false) @Nullable
    private String Param;
    public ListRequest(ListType type, ListKey key, String value) {
        this(type, key, value, "");
    }

    public ListRequest(ListType type, ListKey key, String value, ListParam param) {
        this(type, key, value, param.getParam());
    }

    public ListRequest(ListType type, ListKey key, String value, String param) {
        this(type, key.getKey(), value, param);
    }

    public ListRequest(ListType type, String key, String value, @Nullable String param) {
        this.Type = type.getType();
        this.Key = key;
        this.Value = value;
        this.Param = param;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public boolean equals(Object o) {
        // Requests match when type, key and value are equal; Param is ignored.
        if(o instanceof ListRequest) {
            ListRequest hash = (ListRequest) o;
            if(Type.equals(hash.Type) && Key.equals(hash.Key) && Value.equals(hash.Value))
                return true;
            // Any two Messages-type requests compare equal whatever their key and value, so a
            // Messages query with key A matches one with key B.
            if(Type.equals(ListType.Messages.getType()) && hash.Type.equals(ListType.Messages.getType()))
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ListRequest{" +
                "Type='" + Type + '\'' +
                ", Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                ", Param='" + Param + '\'' +
                '}';
    }
}

/*
 * Batches ListRequest entries into one RequestData element holding their RequestList. Callers fill
 * it through the add overloads, each of which wraps its arguments in a new ListRequest, and can
 * check hasPayload before sending. The retry count falls back to the superclass unless the
 * constructor supplies one.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import java.util.ArrayList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListParam;
import se.dravavia.android.network.outgoing.types.ListType;

@Root(name = "RequestData")
@Default
public final class MultiListRequest extends Request {

    /**
     * -1 means no override; the field is transient, so it is kept out of the XML.
     */
    private transient int mMaxRetry = -1;
    private ArrayList<ListRequest> RequestList;
    public MultiListRequest() {
        RequestList = new ArrayList<>();
    }

    public MultiListRequest(int maxRetry) {
        RequestList = new ArrayList<>();
        mMaxRetry = maxRetry;
    }

    public void add(ListRequest req) {
        RequestList.add(req);
    }

    public void add(ListType type, ListKey key, String value) {
        RequestList.add(new ListRequest(type, key, value));
    }

    /**
     * Same as the key-first overload, with the value and key arguments in swapped positions.
     */
    public void add(ListType type, String value, ListKey key) {
        RequestList.add(new ListRequest(type, key, value));
    }

    public void add(ListType type, ListKey key, String value, ListParam param) {
        RequestList.add(new ListRequest(type, key, value, param));
    }

    public void add(ListType type, ListKey key, String value, String param) {
        RequestList.add(new ListRequest(type, key, value, param));
    }

    public boolean hasPayload() {
        return RequestList.size() != 0;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    /**
     * Adds a request with this key string and an empty value and param, skipping the ListKey
     * conversion.
     */
    public void add(ListType TemporaryKey, String Key) {
        RequestList.add(new ListRequest(TemporaryKey, Key, "", ""));
    }

    @Override
    public int maxRetry() {
        return mMaxRetry == -1 ? super.maxRetry() : mMaxRetry;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof MultiListRequest) {
            MultiListRequest hash = (MultiListRequest) o;

            // Equality is a subset check that is true when each entry here is contained in the
            // other's list, using ListRequest.equals. An empty batch therefore equals any
            // MultiListRequest, and a.equals(b) can differ from b.equals(a).
            for(ListRequest here : RequestList) {
                if(!hash.RequestList.contains(here))
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "MultiListRequest{" +
                "RequestList=" + RequestList +
                '}';
    }
}

/*
 * Holds remote records read from the RemoteList root element, one RemoteDto per inline RemoteInfo
 * element.
 */
package se.dravavia.android.network.incoming.responses.data;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.RemoteDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root(name = "RemoteList")
public class RemoteList implements DataResponse.TypedData {

    /**
     * Null when no RemoteInfo elements arrive, so readers must check it before use.
     */
    @Nullable
    @ElementList(entry = "RemoteInfo", inline = true, required = false)
    public List<RemoteDto> Remotes;


    /**
     * The reported type is RemoteInfoList, named after the entries rather than after this class,
     * so code dispatching on the type must use that constant.
     */
    @Override
    public Type getType() {
        return Type.RemoteInfoList;
    }

    @Override
    public String toString() {
        return "RemoteList{" +
                "Remotes.size()=" + Util.zeroOrSize(Remotes) +
                '}';
    }
}

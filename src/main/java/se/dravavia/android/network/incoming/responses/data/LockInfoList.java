/*
 * Parses the LockInfoList root element into lock records plus a list of recommended version
 * strings, and reports Type.LockInfoList.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.LockDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root(name = "LockInfoList")
public class LockInfoList implements DataResponse.TypedData {

    @ElementList(entry = "LockInfo", inline = true, required = false)
    public List<LockDto> Locks;

    /**
     * Unlike Locks, this list sits in its own wrapper element, and each Version child inside it
     * becomes one string.
     */
    @ElementList(entry = "Version", required = false)
    public List<String> RecommendedVersions;

    @Override
    public Type getType() {
        return Type.LockInfoList;
    }

    /**
     * Prints the version strings in full but gives only the lock count.
     */
    @Override
    public String toString() {
        return "LockInfoList{" +
                "RecommendedVersions=" + RecommendedVersions +
                ", Locks.size()=" + Util.zeroOrSize(Locks) +
                '}';
    }
}

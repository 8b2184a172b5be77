/*
 * Carries colleague records parsed from a data response, tagged as Type.ColleaguesInfoList. Each
 * ColleagueInfo element becomes one ColleagueDto.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.ColleagueDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class ColleaguesInfoList implements DataResponse.TypedData {

    /**
     * Inline means there is no wrapper element: entries sit directly under the root, and with no
     * ColleagueInfo entries the field remains null.
     */
    @ElementList(entry = "ColleagueInfo", inline = true, required = false)
    public List<ColleagueDto> ColleaguesInfo;

    @Override
    public Type getType() {
        return Type.ColleaguesInfoList;
    }

    /**
     * Logs only the entry count, never the colleague data itself.
     */
    @Override
    public String toString() {
        //noinspection unchecked
        return "ColleaguesInfoList{" +
                "ColleaguesInfoList.size()=" + Util.zeroOrSize(ColleaguesInfo) +
                '}';
    }
}

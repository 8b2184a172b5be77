/*
 * Holds the alarm log entries of a data response, reported as Type.AlarmLogList. Simple XML
 * collects each AlarmLog element that sits directly under the parent.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.ElementList;

import se.dravavia.android.network.dtos.AlarmLogDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

public class AlarmLogList implements DataResponse.TypedData {

    /**
     * The list stays null when no AlarmLog element arrives, so toString counts it through
     * Util.zeroOrSize instead of calling size().
     */
    @ElementList(entry = "AlarmLog", inline = true, required = false)
    public List<AlarmLogDto> AlarmLog;

    @Override
    public Type getType() {
        return Type.AlarmLogList;
    }

    @Override
    public String toString() {
        //noinspection unchecked
        return "AlarmLogList{" +
                "AlarmLogList.size()=" + Util.zeroOrSize(AlarmLog) +
                '}';
    }
}

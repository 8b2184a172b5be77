/*
 * Represents one staff member's schedule in a data response: a required Personnel element plus two
 * optional inline lists of scheduled visits and activities, tagged as Type.PersonnelSchedule.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.ActivityDto;
import se.dravavia.android.network.dtos.PersonnelDto;
import se.dravavia.android.network.dtos.VisitDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class PersonnelSchedule implements DataResponse.TypedData {

    /**
     * Required, so a schedule without a Personnel element fails to parse instead of yielding null.
     */
    @Element
    public PersonnelDto Personnel;

    /**
     * Both lists sit inline under the same parent. Their distinct entry names, ScheduleVisit and
     * PersonnelActivity, decide which list each child element joins.
     */
    @ElementList(entry = "ScheduleVisit", inline = true, required = false)
    public List<VisitDto> ScheduledVisits;

    @ElementList(entry = "PersonnelActivity", inline = true, required = false)
    public List<ActivityDto> PersonnelActivities;

    @Override
    public Type getType() {
        return Type.PersonnelSchedule;
    }

    /**
     * Prints the personnel object and the two list counts, never the list entries.
     */
    @Override
    public String toString() {
        return "PersonnelSchedule{" +
                "Personnel=" + Personnel +
                ", PersonnelActivities.size()=" + Util.zeroOrSize(PersonnelActivities) +
                ", ScheduledVisits.size()=" + Util.zeroOrSize(ScheduledVisits) +
                '}';
    }
}

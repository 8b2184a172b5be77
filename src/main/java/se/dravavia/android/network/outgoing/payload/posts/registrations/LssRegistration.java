/*
 * Builds an LssTime element with a person ID, a time-changed flag and a list of WorkTime entries,
 * each holding a start, a stop and a type. @Default(required = false) makes every field optional,
 * so a null ID or list is simply left out.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LssTime")
@Default(required = false)
public class LssRegistration implements Registration {

    private String PersonId;

    @ElementList(required = false, entry = "WorkTime")
    private List<WorkTimeDto> WorkTimes;

    private boolean TimeChanged;

    public LssRegistration(String PersonId, boolean TimeChanged, List<WorkTimeDto> WorkTimes) {

        this.PersonId = PersonId;
        this.WorkTimes = WorkTimes;

        // Assigning only when the argument is true leaves the field at its default false
        // otherwise, so the result matches a plain assignment.
        if(TimeChanged) {
            this.TimeChanged = TimeChanged;
        }
    }

    @Override
    public String toString() {
        return "LssRegistration{" +
                "PersonId='" + PersonId + '\'' +
                ", TimeChanged=" + TimeChanged +
                ", WorkTimes=" + WorkTimes +
                '}';
    }

    /**
     * Each entry is written as a WorkTime element whose Start, Stop and Type children come from
     * its public fields.
     */
    @Default
    @Root(name = "WorkTime")
    public static class WorkTimeDto {

        public Date Start;
        public Date Stop;
        public String Type;

        @Override
        public String toString() {
            return "WorkTimeDto{" +
                    "Start=" + Start +
                    ", Stop=" + Stop +
                    ", Type='" + Type + '\'' +
                    '}';
        }
    }
}

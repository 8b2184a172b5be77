/*
 * Builds an Alarm element with an alarm code, a timestamp, an optional reason ID and an optional
 * list of Action entries. @Default maps every field to a child element named exactly as the field,
 * so the capitalized field names are the XML tag names.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.ActionDto;

@Root(name = "Alarm")
@Default
public class AlarmRegistration implements Registration {

    /**
     * Notes is never assigned in this class, so it stays null and, being optional, is not written.
     */
    @Element(required = false)
    private String Notes;

    private String AlarmCode;
    private String Timestamp;

    @Element(required = false)
    private String ReasonID;
    @ElementList(required = false, entry = "Action")
    private List<ActionDto> Actions;

    /**
     * reasonID may be null; ReasonID is optional, so its element is then left out.
     */
    public AlarmRegistration(String timestamp, String alarmCode, @Nullable String reasonID, List<ActionDto> actions) {
        AlarmCode = alarmCode;
        Timestamp = timestamp;
        ReasonID = reasonID;
        Actions = actions;
    }

    @Override
    public String toString() {
        return "AlarmRegistration{" +
                "AlarmCode='" + AlarmCode + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", ReasonID='" + ReasonID + '\'' +
                ", Notes='" + Notes + '\'' +
                ", Actions=" + Actions +
                '}';
    }
}

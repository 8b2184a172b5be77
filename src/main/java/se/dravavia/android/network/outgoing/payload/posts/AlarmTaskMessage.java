/*
 * Carries an alarm task as a TaskMessage element. Through @Default, Simple XML writes every field
 * as a child element named after the field. Only priority is overridden, so timeout, retries and
 * message type come from Post. toString prints each field for logs.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "TaskMessage")
public class AlarmTaskMessage extends Post {

    @Path("PersonKey")
    private String AlarmCode;
    private String AlarmNr;
    private String PersonnelId;
    private String PersonnelName;
    private String AlarmReasonID;
    /**
     * Kept as a string and written unchanged; no time formatting or parsing happens in this class.
     */
    private String DiffTime;
    private String PresenceVerificationMethod;

    public AlarmTaskMessage(String alarmCode, String alarmNr, String personnelId, String personnelName, String alarmReasonID, String diffTime, String presenceVerificationMethod) {
        AlarmCode = alarmCode;
        AlarmNr = alarmNr;
        PersonnelId = personnelId;
        PersonnelName = personnelName;
        AlarmReasonID = alarmReasonID;
        DiffTime = diffTime;
        PresenceVerificationMethod = presenceVerificationMethod;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "AlarmTaskMessage{" +
                "AlarmCode='" + AlarmCode + '\'' +
                ", AlarmNr='" + AlarmNr + '\'' +
                ", PersonnelId='" + PersonnelId + '\'' +
                ", PersonnelName='" + PersonnelName + '\'' +
                ", AlarmReasonID='" + AlarmReasonID + '\'' +
                ", DiffTime='" + DiffTime + '\'' +
                ", PresenceVerificationMethod='" + PresenceVerificationMethod + '\'' +
                '}';
    }
}

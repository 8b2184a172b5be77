/*
 * Starts or stops a presence period with a PresenceMessage element. Time, presence, state and
 * patient are always written. Reason, alarm code and verification method are optional elements.
 * Only priority differs from Post's defaults.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "PresenceMessage")
public class PresencePost extends Post {

    /**
     * Intended values for state; the constructor takes any int and does not check it.
     */
    public static final int START = 1;
    public static final int STOP = 2;

    private Date PresenceTime;
    private String Presence;
    private int State;
    private String PatientId;

    /**
     * required = false lets this field be null; AlarmCode and VerificationMethod below work the
     * same way.
     */
    @Element(required = false)
    private String Reason;

    @Element(required = false)
    private String AlarmCode;

    @Element(required = false)
    private String VerificationMethod;

    /**
     * @param reason Start presence message reason. Optional.
     */
    public PresencePost(Date presenceTime, String presence, int state, String patientId, String reason, String alarmCode, String verificationMethod) {
        // Every argument is stored as given; none is checked for null or range.
        PresenceTime = presenceTime;
        Presence = presence;
        State = state;
        PatientId = patientId;
        Reason = reason;
        AlarmCode = alarmCode;
        VerificationMethod = verificationMethod;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "PresencePost{" +
                "PresenceTime=" + PresenceTime +
                ", Presence='" + Presence + '\'' +
                ", State=" + State +
                ", PatientId='" + PatientId + '\'' +
                ", Reason='" + Reason + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", VerificationMethod='" + VerificationMethod + '\'' +
                '}';
    }
}

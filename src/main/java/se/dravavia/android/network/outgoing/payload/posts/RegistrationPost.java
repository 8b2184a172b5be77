/*
 * Sends a registration as a Registration element. Event type, personnel and team are always
 * present. Start and stop times and the two verification methods are optional. The registration
 * itself goes inside a Wrapper written as Payload. The short constructor passes null for stop time
 * and stop verification and delegates, and the long one checks that at least one time is set.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.Precondition;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.posts.registrations.Registration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;
import se.dravavia.android.network.parser.Wrapper;

@Default
@Root(name = "Registration")
public final class RegistrationPost extends Post {

    /**
     * Values meant for the verification arguments; the constructors accept any string.
     */
    public static final String VERIFICATION_MANUAL = "None";
    public static final String VERIFICATION_RFID = "RFID";
    public static final String VERIFICATION_LOCK = "STT-Lock";

    private final RegistrationEvent EventType;
    private final String PersonnelID;
    private final String TeamID;

    @Element(name = "Method", required = false)
    @Path("Verification/Start")
    private String StartVerification;

    @Element(name = "Method", required = false)
    @Path("Verification/Stop")
    private String StopVerification;

    @Element(required = false)
    private final Date StartTime;

    /**
     * Never null, because the constructor always creates a new Wrapper here.
     */
    @Element(required = true)
    private final Wrapper Payload;

    @Element(required = false)
    private final Date StopTime;

    public RegistrationPost(RegistrationEvent event, String personnelID, String teamID, Date startTime, Registration registration, String startVerification) {
        // For a registration with only a start. Stop time is null, so startTime must be non-null
        // or the check in the long constructor fails.
        this(event, personnelID, teamID, startTime, null, registration, startVerification, null);
    }

    /**
     * All fields are assigned before the Precondition check. If startTime and stopTime are both
     * null, the check fails with the text "both start and stop".
     */
    public RegistrationPost(RegistrationEvent event, String personnelID, String teamID, Date startTime, Date stopTime, Registration registration, String startVerification, String stopVerification) {
        EventType = event;
        PersonnelID = personnelID;
        TeamID = teamID;
        StartVerification = startVerification;
        StopVerification = stopVerification;

        StartTime = startTime;
        Payload = new Wrapper(registration);
        StopTime = stopTime;

        // Ensure at least one of start time and stop time is set
        Precondition.atLeastOneNotNull(StartTime, StopTime, "both start and stop");
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "RegistrationPost{" +
                "EventType=" + EventType +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", TeamID='" + TeamID + '\'' +
                ", StartTime=" + StartTime +
                ", StopTime=" + StopTime +
                ", StartVerification='" + StartVerification + '\'' +
                ", StopVerification='" + StopVerification + '\'' +
                ", Payload=" + Payload +
                '}';
    }
}

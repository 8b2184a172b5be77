/*
 * Checks the XML that RegistrationBuilder and OutgoingMessage produce for a registration, and when
 * the builder rejects missing fields. The xml helper chains personnel id, event, department, start
 * and stop into build with an activity registration. It then wraps the result in an
 * OutgoingMessage and returns its text, so each assertion looks for a Verification fragment. A
 * builder with no department or no start can still be set up, but build() throws
 * NullPointerException naming the missing field.
 */
package se.dravavia.tesapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.posts.registrations.ActivityRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;
import se.dravavia.android.network.parser.DM80DateConverter;
import se.dravavia.tesapp.domain.VerificationMethod;

/**
 * The registrations DataPoster sends: verification methods under the server's names, and the
 * fields a registration needs checked when it is built.
 */
public class RegistrationBuilderTest {

    /**
     * Fixed start time. The stop time is the current time, so only the Verification fragment is
     * matched, never the whole message.
     */
    private static final Date START = DM80DateConverter.parseDate("2024-05-02T08:30:00");

    private static String xml(VerificationMethod start, VerificationMethod stop) {
        return new OutgoingMessage(new RegistrationBuilder("P1").event(RegistrationEvent.VISIT_DONE).department("T1")
                .start(START, start).stop(new Date(), stop).build(new ActivityRegistration("A1", "I1")),
                new Post.Callback()).getMsg();
    }

    @Test
    public void verificationMethodsGoOutUnderTheServerNames() {
        // Lock goes out as STT-Lock, while RFID keeps its name; the start method comes before the
        // stop method inside Verification.
        assertTrue(xml(VerificationMethod.Lock, VerificationMethod.RFID).contains(
                "<Verification><Start><Method>STT-Lock</Method></Start><Stop><Method>RFID</Method></Stop></Verification>"));
        // None is written out as a method rather than left out.
        assertTrue(xml(VerificationMethod.None, VerificationMethod.None).contains(
                "<Verification><Start><Method>None</Method></Start><Stop><Method>None</Method></Stop></Verification>"));
    }

    @Test
    public void aMissingDepartmentOrStartFailsOnlyWhenBuilt() {
        RegistrationBuilder noDepartment = new RegistrationBuilder("P1").event(RegistrationEvent.ACT_START).start(START);
        RegistrationBuilder noStart = new RegistrationBuilder("P1").event(RegistrationEvent.ACT_START).department("T1");
        // One loop covers both builders, and the expected message depends on which builder is
        // being built.
        for (RegistrationBuilder builder : new RegistrationBuilder[]{noDepartment, noStart}) {
            try {
                builder.build();
                fail();
            } catch (NullPointerException e) {
                // noStart has a department but no start, so its message names start; noDepartment
                // has a start, so its message names department.
                assertEquals(builder == noStart ? "start must not be null" : "department must not be null", e.getMessage());
            }
        }
    }
}

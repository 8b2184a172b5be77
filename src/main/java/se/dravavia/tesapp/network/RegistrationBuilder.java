/*
 * Collects the fields of a registration step by step and turns them into a RegistrationPost. The
 * personnel id is required in the constructor, the event, department and start date are checked
 * only when build runs, and the stop date and both verification strings may stay null.
 */
package se.dravavia.tesapp.network;

import java.util.Date;

import se.dravavia.android.network.outgoing.payload.posts.RegistrationPost;
import se.dravavia.android.network.outgoing.payload.posts.registrations.Registration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.utils.Precondition;

public class RegistrationBuilder {

    private final String mPersonnelId;
    private RegistrationEvent mEvent;
    private String mDept;
    private Date mStart;
    private Date mStop;
    private String mStartVerification;
    private String mStopVerification;

    public RegistrationBuilder(String personnelId) {
        mPersonnelId = Precondition.checkNotNull(personnelId,"personnel id");
    }

    public RegistrationBuilder event(RegistrationEvent event) {
        mEvent = event;
        return this;
    }

    public RegistrationBuilder department(String dept) {
        mDept = dept;
        return this;
    }

    public RegistrationBuilder start(Date start) {
        mStart = start;
        return this;
    }

    public RegistrationBuilder stop(Date stop) {
        mStop = stop;
        return this;
    }

    /**
     * Unlike start(Date), this also records how the start was verified; the plain overload leaves
     * any earlier verification string unchanged.
     */
    public RegistrationBuilder start(Date start, VerificationMethod verificationMethod) {
        mStart = start;
        mStartVerification = getVerification(verificationMethod);
        return this;
    }

    public RegistrationBuilder stop(Date stop, VerificationMethod verificationMethod) {
        mStop = stop;
        mStopVerification = getVerification(verificationMethod);
        return this;
    }

    /**
     * Builds the post with no registration payload attached.
     */
    public RegistrationPost build() {
        return build(null);
    }

    public RegistrationPost build(Registration payload) {
        // The required fields are checked here, at build time, in the order event, department,
        // start.
        return new RegistrationPost(
                Precondition.checkNotNull(mEvent, "event"),
                mPersonnelId,
                Precondition.checkNotNull(mDept,"department"),
                Precondition.checkNotNull(mStart,"start"),
                mStop,
                payload,
                mStartVerification,
                mStopVerification);
    }

    /**
     * Maps the method to the label sent in the post: Lock gives "STT-Lock" and RFID gives "RFID",
     * and every other value gives "None"; a null method throws NullPointerException from the
     * switch.
     */
    private String getVerification(VerificationMethod verificationMethod){
        String verification;

        switch (verificationMethod) {
            case Lock: verification = "STT-Lock"; break;
            case RFID: verification = "RFID"; break;
            default: verification = "None"; break;
        }

        return verification;
    }
}

package se.dravavia.tesapp.fragments.main.timeline;

/**
 * Approval of completed visits from the timeline: select done visits, then sign the selection with
 * the user's password.
 */
public interface ApproveHandler {

    enum ApproveMode {
        NO_APPROVE,
        APPROVE_POSSIBLE,
        APPROVAL_ONGOING,
        SIGNING_ONGOING
    }

    boolean entrySelected(String id);

    void cancel();

    void approve();

    boolean sign(String password);

    void setApproveOngoing();

    boolean isSelectedId(String id);

    ApproveMode getApproveMode();

    boolean dataBaseUsable();
}

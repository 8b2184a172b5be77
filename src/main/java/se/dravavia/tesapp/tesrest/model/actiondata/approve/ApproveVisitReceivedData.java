package se.dravavia.tesapp.tesrest.model.actiondata.approve;

import java.util.List;

/**
 * The server's answer for each visit asked to be approved.
 */
public class ApproveVisitReceivedData {
    public List<Visit> visits;

    public static class Visit {
        public String visitGuid;
        public boolean approved;
    }
}

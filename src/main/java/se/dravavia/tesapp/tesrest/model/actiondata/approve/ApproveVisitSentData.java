/*
 * Request body that TesService.approveVisits posts as JSON: the approving personnel id, a time,
 * and the GUIDs of the visits being approved.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.approve;

import java.util.Date;
import java.util.List;

public class ApproveVisitSentData {

    public ApproveVisitSentData(String personnelId, Date time, List<String> visitGuids) {
        this.personnelId = personnelId;
        this.time = time;
        this.visitGuids = visitGuids;
    }

    public String personnelId;
    public Date time;
    public List<String> visitGuids;
}

/*
 * Action that sends the visits to approve for the department taken from BaseAction and yields the
 * server's verdict for each visit.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.approve.ApproveVisitReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.approve.ApproveVisitSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Approves performed visits of the department.
 */
public class ApproveVisitsAction extends BaseAction<ApproveVisitReceivedData> {
    /**
     * Must be set before the action runs; otherwise createObservable passes null to approveVisits.
     */
    private ApproveVisitSentData mApproveVisitSentData;

    public void setApproveVisitSentData(ApproveVisitSentData approveVisitSentData) {
        mApproveVisitSentData = approveVisitSentData;
    }

    @Override
    public Observable<ApproveVisitReceivedData> createObservable(String token, TesService tesService) {
        // The department comes from getDepartmentGuid, not from the sent data.
        return tesService.approveVisits(token, getDepartmentGuid(), mApproveVisitSentData);
    }
}

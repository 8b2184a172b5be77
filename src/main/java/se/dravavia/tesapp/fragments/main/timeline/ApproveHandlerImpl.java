/*
 * Runs the visit-approval workflow for the timeline as a small state machine over ApproveMode plus
 * a set of selected visit ids. approve() steps APPROVE_POSSIBLE to APPROVAL_ONGOING, entrySelected
 * toggles ids while approval is ongoing, and a second approve() moves to SIGNING_ONGOING.
 * sign(password) then validates through the session, sends the selection to the server and stores
 * the visits it confirms. Availability means the VisitApproval feature is on and the data manager
 * reports visits to approve. It is rechecked at construction, in getApproveMode and after a
 * successful send.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.TesFeature;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.actionhandler.actions.ApproveVisitsAction;
import se.dravavia.tesapp.tesrest.model.actiondata.approve.ApproveVisitSentData;
import se.dravavia.tesapp.utils.ActionUtil;

public class ApproveHandlerImpl implements ApproveHandler {

    private ApproveMode mApproveMode = ApproveMode.NO_APPROVE;
    /**
     * Visit ids chosen for approval; cancel() leaves them in place, and they are emptied only when
     * approveVisits hands them off.
     */
    private Set<String> mSelectedItemIds = new HashSet<>();

    private final Session mSession;
    private final DataManager mDataManager;
    private final CheckFeature mCheckFeature;
    private final ApplicationSettings mApplicationSettings;

    @Inject
    public ApproveHandlerImpl(Session session,
                              DataManager dataManager,
                              CheckFeature checkFeature,
                              ApplicationSettings applicationSettings){
        mSession = session;
        mDataManager = dataManager;
        mCheckFeature = checkFeature;
        mApplicationSettings = applicationSettings;

        if(shouldShowApprove()){
            mApproveMode = ApproveMode.APPROVE_POSSIBLE;
        }
    }

    @Override
    public boolean entrySelected(String id) {
        // Returns true when the id was toggled; in any other mode the selection is left as it is
        // and false is returned.
        if(mApproveMode == ApproveMode.APPROVAL_ONGOING){
            addOrRemoveVisitToApprove(id);
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void cancel() {
        // NO_APPROVE and APPROVE_POSSIBLE are left unchanged by cancel.
        if(mApproveMode == ApproveMode.APPROVAL_ONGOING || mApproveMode == ApproveMode.SIGNING_ONGOING){
            mApproveMode = ApproveMode.APPROVE_POSSIBLE;
        }
    }

    @Override
    public void approve() {
        if(mApproveMode == ApproveMode.APPROVAL_ONGOING){
            // With nothing selected the mode stays APPROVAL_ONGOING, so signing cannot start on an
            // empty list.
            if(mSelectedItemIds.size() > 0){
                mApproveMode = ApproveMode.SIGNING_ONGOING;
            }
        }else if(mApproveMode == ApproveMode.APPROVE_POSSIBLE){
            mApproveMode = ApproveMode.APPROVAL_ONGOING;
        }
    }

    @Override
    public boolean sign(String password) {
        // sign does not check the mode. The send blocks until the server replies and catches its
        // own errors, so true only means the password was accepted, not that any visit was
        // approved.
        if(mSession.validate(password, mApplicationSettings.isFederatedAuth())){
            approveVisits();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void setApproveOngoing() {
        mApproveMode = ApproveMode.APPROVAL_ONGOING;
    }

    @Override
    public boolean isSelectedId(String id) {
        return mSelectedItemIds.contains(id);
    }

    @Override
    public ApproveMode getApproveMode() {
        // Re-derives availability on each call. For example, once no visit needs approval,
        // APPROVAL_ONGOING drops to NO_APPROVE here, while NO_APPROVE rises to APPROVE_POSSIBLE
        // once visits and the feature are both present.
        switch (mApproveMode){
            case NO_APPROVE:
                if(shouldShowApprove()){
                    mApproveMode = ApproveMode.APPROVE_POSSIBLE;
                }
                break;
            case APPROVE_POSSIBLE:
            case APPROVAL_ONGOING:
            case SIGNING_ONGOING:
                if(!shouldShowApprove()){
                    mApproveMode = ApproveMode.NO_APPROVE;
                }
                break;
        }

        return mApproveMode;
    }

    private void addOrRemoveVisitToApprove(String id){
        // Set.remove returns true when the id was present, so tapping the same id twice selects it
        // and then deselects it.
        if(!mSelectedItemIds.remove(id)){
            mSelectedItemIds.add(id);
        }
    }

    private void approveVisits(){
        // The copy is taken before clearing so the send still has the ids, and the failure path
        // can put them back.
        List<String> visitsToApprove = new ArrayList<>(mSelectedItemIds);
        mSelectedItemIds.clear();
        sendApproveChosenVisits(visitsToApprove);
    }

    private void sendApproveChosenVisits(List<String> visitIdsToApprove){
        ApproveVisitsAction approveVisitsAction = new ApproveVisitsAction();
        ApproveVisitSentData approveVisitSentData = new ApproveVisitSentData(mSession.getPersonnelId(),
                new Date(),
                visitIdsToApprove);
        approveVisitsAction.setApproveVisitSentData(approveVisitSentData);

        try {
            // Blocks the calling thread until the action completes. Only visits the response flags
            // as approved are kept, so the saved list can be smaller than the list sent.
            List<String> guidList = TESApp.getRestComponent().getServerHandler()
                    .addAction(approveVisitsAction, mSession.getDepartmentGuid())
                    .flatMap(response -> Observable.fromIterable(response.visits))
                    .filter(visit -> visit.approved)
                    .map(visit -> visit.visitGuid)
                    .toList()
                    .blockingGet();

            saveChosenVisits(guidList);
            // Recomputed on success rather than kept, so the workflow ends at APPROVE_POSSIBLE or
            // NO_APPROVE.
            if (shouldShowApprove()) {
                mApproveMode = ApproveMode.APPROVE_POSSIBLE;
            } else {
                mApproveMode = ApproveMode.NO_APPROVE;
            }
        }catch (Exception throwable){
            // On failure the selection is restored and the mode stays as it was.
            mSelectedItemIds.addAll(visitIdsToApprove);
            ActionUtil.errorWhenExecutingAction(approveVisitsAction, throwable);
        }

    }

    private void saveChosenVisits(List<String> visitsToApprove){
        mDataManager.runOnDataManagerThread(() -> {
            mDataManager.approveVisits(visitsToApprove);
        });
    }

    private boolean shouldShowApprove(){
        // Both the feature flag and pending visits are needed; if either is missing,
        // getApproveMode gives NO_APPROVE.
        return mCheckFeature.hasFeature(TesFeature.VisitApproval) && mDataManager.hasVisitsToApprove();
    }

    @Override
    public boolean dataBaseUsable() {
        return mSession.hasSession() && mDataManager.isUsable();
    }
}

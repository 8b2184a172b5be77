/*
 * Fetches camera information for one patient in the current department. setData must supply the
 * patient id before createObservable runs.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.camera.CameraInfoList;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetCameraInfoListAction extends BaseAction<CameraInfoList> {
    String patientId;

    public void setData(String patientId) {
        this.patientId = patientId;
    }

    @Override
    public Observable<CameraInfoList> createObservable(String authorization, TesService tesService) {
        // The trailing true flag is fixed and does not depend on any value set on this action.
        return tesService.getCameraInfosForPerson(authorization, getDepartmentGuid(), patientId, true);
    }
}

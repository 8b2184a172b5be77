/*
 * Requests stream information for one patient's camera, named by the patient id and mac given to
 * setData. The codec and protocol arguments are fixed.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.camera.StreamInfo;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetStreamInfoAction extends BaseAction<StreamInfo> {
    String patientId, mac;

    public void setData(String patientId, String mac) {
        this.patientId = patientId;
        this.mac = mac;
    }

    @Override
    public Observable<StreamInfo> createObservable(String authorization, TesService tesService) {
        // The codec is always h264 and the protocol rtsp, and both trailing flags are false.
        return tesService.getStreamInfosForPerson(authorization, getDepartmentGuid(), patientId, mac, "h264", "rtsp", false, false);
    }

    /**
     * Returns a fixed 20 seconds, ignoring the multiple-connections flag.
     */
    @Override
    protected long getActionTimeoutInSeconds(boolean hasMultipleConnections){
        return 20;
    }
}

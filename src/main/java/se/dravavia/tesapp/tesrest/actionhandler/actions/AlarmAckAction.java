/*
 * Wraps an alarm acknowledgement as a persistable action. setAlarmAckData builds the request.
 * getConnections then picks connections by the request's dm80uuid, and createObservable posts the
 * acknowledgement for its alarm id. Both of these read fields of mRequest, so setAlarmAckData must
 * run first.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

public class AlarmAckAction extends PersistableAction<ResponseBody, AlarmStatusSentData> {

    /**
     * Returns 0, so no retry count is requested for an acknowledgement.
     */
    @Override
    protected int getMaxRetries() {
        return 0;
    }

    @Override
    protected long getActionTimeoutInSeconds(boolean hasMultipleConnections) {
        return 3;
    }


    public AlarmAckAction() {}

    /**
     * The passed object itself becomes the request, so the alarm id and uuid are written into the
     * caller's alarmStatusSentData.
     */
    public void setAlarmAckData(String alarmId, AlarmStatusSentData alarmStatusSentData, String dm80uuid) {
        mRequest = alarmStatusSentData;
        mRequest.alarmId = alarmId;
        mRequest.dm80uuid = dm80uuid;
    }

    @Override
    public List<ConnectionState> getConnections(ServerHandler serverHandler) {
        return serverHandler.getConnectionsWithUuid(mRequest.dm80uuid);
    }

    @Override
    public Observable<ResponseBody> createObservable(final String authorization, TesService tesService) {
        // The alarm id is sent both as its own argument and inside the request body.
        return tesService.alarmAck(authorization, getDepartmentGuid(), mRequest.alarmId, mRequest);
    }
}

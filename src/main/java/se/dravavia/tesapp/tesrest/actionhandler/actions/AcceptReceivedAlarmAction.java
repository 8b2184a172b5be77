/*
 * Action that reports acceptance of a received alarm through
 * TesService.registerAcceptReceivedAlarm. Call setAcceptReceivedAlarmData first. Its dm80 uuid
 * chooses the connections taken from ServerHandler, and its alarm id and status data form the
 * request together with the department guid from Dm80Action.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

public class AcceptReceivedAlarmAction extends Dm80Action<ResponseBody> {

    AlarmStatusSentData mAlarmStatusSentData;
    String mAlarmId;
    String mDm80uuid;


    /**
     * Only stores the values; nothing is sent until createObservable builds the request.
     */
    public void setAcceptReceivedAlarmData(String alarmId, AlarmStatusSentData alarmStatusSentData, String dm80Uuid) {
        mAlarmStatusSentData = alarmStatusSentData;
        mAlarmId = alarmId;
        mDm80uuid = dm80Uuid;
    }

    @Override
    public List<ConnectionState> getConnections(ServerHandler serverHandler) {
        return serverHandler.getConnectionsWithUuid(mDm80uuid);
    }

    @Override
    public Observable<ResponseBody> createObservable(String tesAuthToken, TesService tesService) {
        return tesService.registerAcceptReceivedAlarm(tesAuthToken, getDepartmentGuid(), mAlarmId, mAlarmStatusSentData);
    }
}

package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Answers a push from a DM80 with a ping: a DM80 ping, over the push's own call.
 */
public class PingPushedAction extends PingDm80v2Action {

    public PingPushedAction(String dm80Uuid) {
        super(dm80Uuid);
    }

    @Override
    public Observable<CheckConnectionReceivedData> createObservable(String token, TesService tesService) {
        return tesService.pingPushed(token, getDm80Uuid());
    }
}

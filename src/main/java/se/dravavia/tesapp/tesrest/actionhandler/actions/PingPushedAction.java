package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

/**
 * Answers a push from a DM80 with a ping.
 */
public class PingPushedAction extends Dm80Action<CheckConnectionReceivedData> {
    private final String mDm80Uuid;

    public PingPushedAction(String dm80Uuid) {
        mDm80Uuid = dm80Uuid;
    }

    /**
     * Only the connections logged in to this DM80.
     */
    @Override
    public List<ConnectionState> getConnections(ServerHandler serverHandler) {
        return serverHandler.getConnectionsWithUuid(mDm80Uuid);
    }

    @Override
    public Observable<CheckConnectionReceivedData> createObservable(String token, TesService tesService) {
        return tesService.pingPushed(token, mDm80Uuid);
    }
}

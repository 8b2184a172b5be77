/*
 * Action that pings one DM80 by UUID through pingDm80v2 and returns its connection health as
 * CheckConnectionReceivedData; subclasses reuse the UUID and the connection choice and swap only
 * the call.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

/**
 * Pings a DM80 and reads its health.
 */
public class PingDm80v2Action extends Dm80Action<CheckConnectionReceivedData> {
    private final String mDm80Uuid;

    public PingDm80v2Action(String dm80Uuid) {
        mDm80Uuid = dm80Uuid;
    }

    /**
     * Lets PingPushedAction send the same UUID over its own call.
     */
    protected String getDm80Uuid() {
        return mDm80Uuid;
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
        // The UUID here is the one that chose the connections, so the ping and its routing always
        // name the same DM80.
        return tesService.pingDm80v2(token, mDm80Uuid);
    }
}

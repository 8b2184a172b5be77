/*
 * Action that pings one DM80, named by its UUID, over the first API version and yields the raw
 * response body.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

/**
 * Pings a DM80 (first API version).
 */
public class PingDm80Action extends Dm80Action<ResponseBody> {
    private final String mDm80Uuid;

    public PingDm80Action(String dm80Uuid) {
        mDm80Uuid = dm80Uuid;
    }

    /**
     * Only the connections logged in to this DM80.
     */
    @Override
    public List<ConnectionState> getConnections(ServerHandler serverHandler) {
        // The same UUID picks both the connections the action runs on and the DM80 pinged, so the
        // two cannot differ.
        return serverHandler.getConnectionsWithUuid(mDm80Uuid);
    }

    @Override
    public Observable<ResponseBody> createObservable(String token, TesService tesService) {
        return tesService.pingDm80(token, mDm80Uuid);
    }
}

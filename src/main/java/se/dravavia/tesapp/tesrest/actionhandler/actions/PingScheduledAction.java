package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.SchedulePingDto;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

/**
 * The scheduled ping of a DM80, which also returns its open alarms.
 */
public class PingScheduledAction extends Dm80Action<SchedulePingDto> {
    private final String mDm80Uuid;

    public PingScheduledAction(String dm80Uuid) {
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
    public Observable<SchedulePingDto> createObservable(String token, TesService tesService) {
        return tesService.pingScheduled(token, mDm80Uuid);
    }
}

package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

/**
 * Logged in; the configured transport is not available yet.
 */
public class LoggedInWaitingForTransportConnectionState extends ConnectionState implements LoggedIn {

    public LoggedInWaitingForTransportConnectionState(ConnectionConfiguration configuration, String token,
                                                      String personnelId, boolean dm80Only, String dm80Uuid) {
        this(configuration, Connection.ConnectionToRemoteState.DISCONNECTED, token, personnelId, dm80Only, dm80Uuid);
    }

    public LoggedInWaitingForTransportConnectionState(LoggedInWithTransportConnectionState withTransport,
                                                      Connection.ConnectionToRemoteState connectionToRemoteState) {
        this(withTransport.getConfiguration(), connectionToRemoteState, withTransport.getToken(),
                withTransport.getPersonnelId(), withTransport.isDm80Only(), withTransport.getDM80Uuid());
    }

    private LoggedInWaitingForTransportConnectionState(ConnectionConfiguration configuration,
                                                       Connection.ConnectionToRemoteState connectionToRemoteState,
                                                       String token, String personnelId, boolean dm80Only,
                                                       String dm80Uuid) {
        super(configuration, connectionToRemoteState);
        mToken = token;
        mPersonnelId = personnelId;
        mDm80Only = dm80Only;
        mDm80Uuid = dm80Uuid;
    }

    private final String mToken;
    private final String mPersonnelId;
    private final boolean mDm80Only;
    private final String mDm80Uuid;

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public String getPersonnelId() {
        return mPersonnelId;
    }

    @Override
    public boolean isDm80Only() {
        return mDm80Only;
    }

    @Override
    public String getDM80Uuid() {
        return mDm80Uuid;
    }
}

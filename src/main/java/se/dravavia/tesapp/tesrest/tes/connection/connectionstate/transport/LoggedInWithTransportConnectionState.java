package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport;

import javax.net.ssl.SSLSocketFactory;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

/**
 * Logged in, over the configured transport.
 */
public class LoggedInWithTransportConnectionState extends ConnectionWithServiceState implements LoggedIn {

    public LoggedInWithTransportConnectionState(LoggedOutWithTransportConnectionState loggedOut, String token,
                                                String personnelId, boolean dm80Only, String dm80Uuid) {
        this(loggedOut.getConfiguration(), loggedOut.getConnectionToRemoteState(), loggedOut.getSslSocketFactory(),
                token, personnelId, dm80Only, dm80Uuid);
    }

    public LoggedInWithTransportConnectionState(LoggedInWaitingForTransportConnectionState waiting,
                                                SSLSocketFactory sslSocketFactory,
                                                Connection.ConnectionToRemoteState connectionToRemoteState) {
        this(waiting.getConfiguration(), connectionToRemoteState, sslSocketFactory, waiting.getToken(),
                waiting.getPersonnelId(), waiting.isDm80Only(), waiting.getDM80Uuid());
    }

    private LoggedInWithTransportConnectionState(ConnectionConfiguration configuration,
                                                 Connection.ConnectionToRemoteState connectionToRemoteState,
                                                 SSLSocketFactory sslSocketFactory, String token,
                                                 String personnelId, boolean dm80Only, String dm80Uuid) {
        super(configuration, connectionToRemoteState, sslSocketFactory);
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

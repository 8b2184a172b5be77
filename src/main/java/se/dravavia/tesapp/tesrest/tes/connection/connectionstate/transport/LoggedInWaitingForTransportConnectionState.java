/*
 * Logged-in state with no service, used while the transport is unavailable. It keeps a Login, so
 * the session outlasts the loss of the transport. Built from fields, it starts DISCONNECTED. Built
 * from a LoggedInWithTransportConnectionState, it takes that state's Login object itself and the
 * connection flag passed in.
 */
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
        // A new Login is made here, while the other public constructor reuses an existing one.
        this(configuration, Connection.ConnectionToRemoteState.DISCONNECTED, new Login(token, personnelId, dm80Only, dm80Uuid));
    }

    public LoggedInWaitingForTransportConnectionState(LoggedInWithTransportConnectionState withTransport,
                                                      Connection.ConnectionToRemoteState connectionToRemoteState) {
        // The same Login instance is handed on, so the token, personnel id and uuid stay as they
        // were when the transport went away.
        this(withTransport.getConfiguration(), connectionToRemoteState, withTransport.getLogin());
    }

    /**
     * Both public constructors end here, so every instance has a configuration, a flag and a
     * Login.
     */
    private LoggedInWaitingForTransportConnectionState(ConnectionConfiguration configuration,
                                                       Connection.ConnectionToRemoteState connectionToRemoteState,
                                                       Login login) {
        super(configuration, connectionToRemoteState);
        mLogin = login;
    }

    private final Login mLogin;

    @Override
    public Login getLogin() {
        return mLogin;
    }
}

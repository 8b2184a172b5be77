/*
 * Logged-in state over the configured transport, with a service built on that transport's socket
 * factory. It comes either from logging in on a LoggedOutWithTransportConnectionState, or from a
 * waiting logged-in state once the transport is back. In both cases it can later hand its Login to
 * a waiting state or drop it on logout.
 */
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
        // Logging in on an open transport reuses the logged-out state's socket factory and
        // connection flag, and only the Login is new.
        this(loggedOut.getConfiguration(), loggedOut.getConnectionToRemoteState(), loggedOut.getSslSocketFactory(),
                new Login(token, personnelId, dm80Only, dm80Uuid));
    }

    public LoggedInWithTransportConnectionState(LoggedInWaitingForTransportConnectionState waiting,
                                                SSLSocketFactory sslSocketFactory,
                                                Connection.ConnectionToRemoteState connectionToRemoteState) {
        // When the transport returns, the earlier Login is kept and a fresh service is built on
        // the new factory with the given flag.
        this(waiting.getConfiguration(), connectionToRemoteState, sslSocketFactory, waiting.getLogin());
    }

    private LoggedInWithTransportConnectionState(ConnectionConfiguration configuration,
                                                 Connection.ConnectionToRemoteState connectionToRemoteState,
                                                 SSLSocketFactory sslSocketFactory, Login login) {
        // super builds the service before the Login is stored, so the service does not depend on
        // the login fields.
        super(configuration, connectionToRemoteState, sslSocketFactory);
        mLogin = login;
    }

    private final Login mLogin;

    @Override
    public Login getLogin() {
        return mLogin;
    }
}

/*
 * Logged-out state over the configured transport. It is built from a waiting state with the
 * transport's socket factory and flag, or on logout from LoggedInWithTransportConnectionState. In
 * both cases a new service is built.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport;

import javax.net.ssl.SSLSocketFactory;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;

/**
 * Not logged in, over the configured transport.
 */
public class LoggedOutWithTransportConnectionState extends ConnectionWithServiceState {

    public LoggedOutWithTransportConnectionState(LoggedOutWaitingForTransportConnectionState waiting,
                                                 SSLSocketFactory sslSocketFactory,
                                                 Connection.ConnectionToRemoteState connectionToRemoteState) {
        super(waiting.getConfiguration(), connectionToRemoteState, sslSocketFactory);
    }

    public LoggedOutWithTransportConnectionState(LoggedInWithTransportConnectionState loggedIn) {
        // On logout the socket factory and connection flag are kept and only the Login is dropped,
        // so the transport stays in use.
        super(loggedIn.getConfiguration(), loggedIn.getConnectionToRemoteState(), loggedIn.getSslSocketFactory());
    }
}

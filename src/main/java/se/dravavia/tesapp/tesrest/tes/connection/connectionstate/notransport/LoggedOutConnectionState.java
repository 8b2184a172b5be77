/*
 * Logged-out state over the default network. It is CONNECTED and has no socket factory. It is
 * built from a configuration or on logout from a LoggedInConnectionState, which drops the Login
 * and keeps only the configuration.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;

/**
 * Not logged in, over the device's default network.
 */
public class LoggedOutConnectionState extends ConnectionWithServiceState {

    public LoggedOutConnectionState(ConnectionConfiguration configuration) {
        super(configuration, Connection.ConnectionToRemoteState.CONNECTED, null);
    }

    public LoggedOutConnectionState(LoggedInConnectionState loggedIn) {
        // A new service is built, and none of the logged-in state's service or login is reused.
        this(loggedIn.getConfiguration());
    }
}

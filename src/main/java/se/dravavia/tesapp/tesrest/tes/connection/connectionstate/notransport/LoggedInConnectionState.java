/*
 * Logged-in state over the default network. It reports CONNECTED, builds its service with no
 * socket factory, and holds one Login made from the token, personnel id, DM80-only flag and uuid
 * passed in. It can be built from a configuration or from a LoggedOutConnectionState.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

/**
 * Logged in, over the device's default network.
 */
public class LoggedInConnectionState extends ConnectionWithServiceState implements LoggedIn {

    public LoggedInConnectionState(LoggedOutConnectionState loggedOut, String token, String personnelId,
                                   boolean dm80Only, String dm80Uuid) {
        // Only the configuration is taken from the logged-out state, and a new service is built
        // for this state.
        this(loggedOut.getConfiguration(), token, personnelId, dm80Only, dm80Uuid);
    }

    public LoggedInConnectionState(ConnectionConfiguration configuration, String token, String personnelId,
                                   boolean dm80Only, String dm80Uuid) {
        super(configuration, Connection.ConnectionToRemoteState.CONNECTED, null);
        // The Login is made after super has built the service, and getLogin returns this same
        // object for the life of the state.
        mLogin = new Login(token, personnelId, dm80Only, dm80Uuid);
    }

    private final Login mLogin;

    @Override
    public Login getLogin() {
        return mLogin;
    }
}

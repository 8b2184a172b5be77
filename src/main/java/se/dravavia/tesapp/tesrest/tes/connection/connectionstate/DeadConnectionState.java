package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * A state could not be built for this configuration.
 */
public class DeadConnectionState extends ConnectionState {
    public DeadConnectionState(ConnectionConfiguration configuration) {
        super(configuration, Connection.ConnectionToRemoteState.DISCONNECTED);
    }
}

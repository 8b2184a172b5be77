/*
 * Base of the connection states. Each state holds the configuration it was built for and whether
 * the remote is connected, and both are fixed at construction. When one state is built from
 * another, these values are passed on through the subclass constructors.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * One state of a {@link Connection}; {@link ConnectionStateHandler} gives the next one.
 */
public abstract class ConnectionState {
    private final ConnectionConfiguration mConfiguration;
    private final Connection.ConnectionToRemoteState mConnectionToRemoteState;

    protected ConnectionState(ConnectionConfiguration configuration,
                              Connection.ConnectionToRemoteState connectionToRemoteState) {
        mConfiguration = configuration;
        mConnectionToRemoteState = connectionToRemoteState;
    }

    public ConnectionConfiguration getConfiguration() {
        return mConfiguration;
    }

    public Connection.ConnectionToRemoteState getConnectionToRemoteState() {
        return mConnectionToRemoteState;
    }
}

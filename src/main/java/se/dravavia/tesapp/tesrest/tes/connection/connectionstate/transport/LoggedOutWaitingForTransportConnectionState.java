/*
 * Logged-out state with no service, used while the transport is unavailable. Built from a
 * configuration, it starts DISCONNECTED. Built from a LoggedOutWithTransportConnectionState, it
 * keeps that configuration, takes the flag passed in, and drops the old socket factory and
 * service.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;

/**
 * Not logged in; the configured transport is not available yet.
 */
public class LoggedOutWaitingForTransportConnectionState extends ConnectionState {

    public LoggedOutWaitingForTransportConnectionState(ConnectionConfiguration configuration) {
        super(configuration, Connection.ConnectionToRemoteState.DISCONNECTED);
    }

    public LoggedOutWaitingForTransportConnectionState(LoggedOutWithTransportConnectionState withTransport,
                                                       Connection.ConnectionToRemoteState connectionToRemoteState) {
        // No factory is carried over, so the next state with transport needs a factory from the
        // transport again.
        super(withTransport.getConfiguration(), connectionToRemoteState);
    }
}

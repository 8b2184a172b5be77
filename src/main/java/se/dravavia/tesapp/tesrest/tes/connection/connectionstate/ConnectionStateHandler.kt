package se.dravavia.tesapp.tesrest.tes.connection.connectionstate

import javax.net.ssl.SSLSocketFactory

import se.dravavia.tesapp.tesrest.tes.connection.Connection
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport.LoggedInConnectionState
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport.LoggedOutConnectionState
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedInWaitingForTransportConnectionState
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedInWithTransportConnectionState
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedOutWaitingForTransportConnectionState
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedOutWithTransportConnectionState

/**
 * Each overload maps one state and event to the next state. Any Exception thrown while building it
 * yields a DeadConnectionState with the same configuration, so callers never see it. Errors and
 * other non-Exception throwables are not caught.
 */
object ConnectionStateHandler {
    /**
     * Returns the consecutive state as from LoggedOutConnectionState
     * to LoggedInConnectionState.
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedOutConnectionState: LoggedOutConnectionState, token: String, personnelId: String,
                           dm80Only: Boolean, dm80Uuid: String?): ConnectionState {
        return try {
            // The logged-out configuration's transport is not checked here; this path always ends
            // in the plain LoggedInConnectionState.
            LoggedInConnectionState(loggedOutConnectionState, token, personnelId, dm80Only, dm80Uuid)
        } catch(e: Exception){
            DeadConnectionState(loggedOutConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from ConnectionConfiguration
     * to LoggedInConnectionState or LoggedInWaitingForTransportConnectionState.
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(connectionConfiguration: ConnectionConfiguration, token: String, personnelId: String,
                           dm80Only: Boolean, dm80Uuid: String?): ConnectionState {
        return try {
            // Only DEFAULT skips the transport phase; every other transport value starts logged in
            // but waiting for a transport.
            if(connectionConfiguration.transport == Connection.Transport.DEFAULT)
                LoggedInConnectionState(connectionConfiguration, token, personnelId, dm80Only, dm80Uuid)
            else
                LoggedInWaitingForTransportConnectionState(connectionConfiguration, token, personnelId, dm80Only, dm80Uuid)
        } catch(e: Exception){
            DeadConnectionState(connectionConfiguration)
        }
    }

    /**
     * Returns the consecutive state as from ConnectionConfiguration
     * to LoggedOutConnectionState or LoggedOutWaitingForTransportConnectionState.
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(configuration: ConnectionConfiguration): ConnectionState {
        return try {
            if(configuration.transport == Connection.Transport.DEFAULT)
                LoggedOutConnectionState(configuration)
            else
                LoggedOutWaitingForTransportConnectionState(configuration)
        } catch(e: Exception){
            DeadConnectionState(configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedInConnectionState
     * to LoggedOutConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedInConnectionState: LoggedInConnectionState): ConnectionState {
        return try {
            // Logout keeps the no-transport branch; it never moves to a transport-based state.
            LoggedOutConnectionState(loggedInConnectionState)
        } catch(e: Exception){
            DeadConnectionState(loggedInConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from DeadConnectionState
     * to LoggedOutConnectionState or LoggedOutWaitingForTransportConnectionState.
     * The same DeadConnectionState when uncaught exception.
     */
    fun nextState(deadConnectionState: DeadConnectionState): ConnectionState {
        return try {
            // Recovery picks the logged-out state by transport again, as the configuration-only
            // overload does, so a dead connection restarts on the same path.
            if(deadConnectionState.configuration.transport == Connection.Transport.DEFAULT)
                LoggedOutConnectionState(deadConnectionState.configuration)
            else
                LoggedOutWaitingForTransportConnectionState(deadConnectionState.configuration)
        } catch(e: Exception){
            // Returns the same instance instead of a new dead state, so a caller can keep retrying
            // from one dead object.
            deadConnectionState
        }
    }

    /**
     * Returns the consecutive state as from LoggedInWithTransportConnectionState
     * to LoggedInWaitingForTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedInWithTransportConnectionState: LoggedInWithTransportConnectionState,
                           connectionToRemoteState: Connection.ConnectionToRemoteState): ConnectionState {
        return try {
            // Losing the remote connection keeps the login but goes back to waiting, passing along
            // the reported remote state.
            LoggedInWaitingForTransportConnectionState(loggedInWithTransportConnectionState, connectionToRemoteState)
        } catch(e: Exception){
            DeadConnectionState(loggedInWithTransportConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedOutWithTransportConnectionState
     * to LoggedInWithTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedOutWithTransportConnectionState: LoggedOutWithTransportConnectionState,
                           token: String, personnelId: String, dm80Only: Boolean,
                           dm80Uuid: String?): ConnectionState {
        return try {
            // Logging in keeps the current transport, so no waiting phase is needed.
            LoggedInWithTransportConnectionState(loggedOutWithTransportConnectionState, token, personnelId, dm80Only, dm80Uuid)
        } catch(e: Exception){
            DeadConnectionState(loggedOutWithTransportConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedInWaitingForTransportConnectionState
     * to LoggedInWithTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedInWaitingForTransportConnectionState: LoggedInWaitingForTransportConnectionState,
                           sslSocketFactory: SSLSocketFactory,
                           connectionToRemoteState: Connection.ConnectionToRemoteState): ConnectionState {
        return try {
            // Leaving the waiting state requires an SSLSocketFactory; the logged-in values come
            // from the waiting state.
            LoggedInWithTransportConnectionState(loggedInWaitingForTransportConnectionState,
                    sslSocketFactory, connectionToRemoteState)
        } catch(e: Exception){
            DeadConnectionState(loggedInWaitingForTransportConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedOutWithTransportConnectionState
     * to LoggedOutWaitingForTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedOutWithTransportConnectionState: LoggedOutWithTransportConnectionState,
                           connectionToRemoteState: Connection.ConnectionToRemoteState): ConnectionState {
        return try {
            // Logged-out counterpart of the transport loss above: the socket state is dropped,
            // login status is unchanged.
            LoggedOutWaitingForTransportConnectionState(loggedOutWithTransportConnectionState,
                    connectionToRemoteState)
        } catch(e: Exception){
            DeadConnectionState(loggedOutWithTransportConnectionState.configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedOutWaitingForTransportConnectionState
     * to LoggedOutWithTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedOutWaiting: LoggedOutWaitingForTransportConnectionState,
                           sslSocketFactory: SSLSocketFactory,
                           connectionToRemoteState: Connection.ConnectionToRemoteState): ConnectionState {
        return try {
            LoggedOutWithTransportConnectionState(loggedOutWaiting, sslSocketFactory,
                    connectionToRemoteState)
        } catch(e: Exception){
            DeadConnectionState(loggedOutWaiting.configuration)
        }
    }

    /**
     * Returns the consecutive state as from LoggedInWithTransportConnectionState
     * to LoggedOutWithTransportConnectionState
     * DeadConnectionState when uncaught exception.
     */
    fun nextState(loggedInWithTransportConnectionState: LoggedInWithTransportConnectionState): ConnectionState {
        return try {
            // Logging out keeps the transport; only the login part of the state changes.
            LoggedOutWithTransportConnectionState(loggedInWithTransportConnectionState)
        } catch(e: Exception){
            DeadConnectionState(loggedInWithTransportConnectionState.configuration)
        }
    }
}

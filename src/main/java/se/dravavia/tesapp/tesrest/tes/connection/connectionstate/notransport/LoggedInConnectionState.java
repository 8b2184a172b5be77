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
        this(loggedOut.getConfiguration(), token, personnelId, dm80Only, dm80Uuid);
    }

    public LoggedInConnectionState(ConnectionConfiguration configuration, String token, String personnelId,
                                   boolean dm80Only, String dm80Uuid) {
        super(configuration, Connection.ConnectionToRemoteState.CONNECTED, null);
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

package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

/**
 * A logged-in state: it carries the login's fields (one Login, handed on from state to state).
 */
public interface LoggedIn {
    Login getLogin();

    default String getToken() {
        return getLogin().mToken;
    }

    default String getPersonnelId() {
        return getLogin().mPersonnelId;
    }

    default boolean isDm80Only() {
        return getLogin().mDm80Only;
    }

    default String getDM80Uuid() {
        return getLogin().mDm80Uuid;
    }

    /** What a login gave: the session token, who logged in, and the DM80 it reaches. */
    final class Login {
        private final String mToken;
        private final String mPersonnelId;
        private final boolean mDm80Only;
        private final String mDm80Uuid;

        public Login(String token, String personnelId, boolean dm80Only, String dm80Uuid) {
            mToken = token;
            mPersonnelId = personnelId;
            mDm80Only = dm80Only;
            mDm80Uuid = dm80Uuid;
        }
    }
}

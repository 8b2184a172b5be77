/*
 * Invoked once a logout started by the login handler has completed.
 */
package se.dravavia.android.network.login;

public interface LogoutCallback {
    void onLoggedOut();
}

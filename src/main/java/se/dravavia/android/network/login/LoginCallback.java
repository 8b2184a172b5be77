/*
 * Receives the outcome of a login attempt, including rejection, timeouts, an unconfigured client
 * and an accepted login without departments.
 */
package se.dravavia.android.network.login;

import se.dravavia.android.network.incoming.responses.MELoginResponse;

public interface LoginCallback {
    boolean isBackgroundLogin();

    void onLoggedIn(MELoginResponse MELoginResponse);

    void onLoginFailed(MELoginResponse MELoginResponse);

    void onLoginTimeout();

    void onConnectionFailed();

    void onClientNotConfigured();

    void onMobileInAlarm();
}

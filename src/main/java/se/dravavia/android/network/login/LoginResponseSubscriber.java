/*
 * Notified of accepted login responses and of failed logins, with the failed callback and its
 * background flag.
 */
package se.dravavia.android.network.login;

import se.dravavia.android.network.incoming.responses.MELoginResponse;

public interface LoginResponseSubscriber {
    void loginResponseReceived(MELoginResponse loginResponse);
    void loginFailed(LoginCallback loginListener, boolean isBackgroundLogin);
}

/*
 * Handles the result of a login made in the background. isBackgroundLogin marks the login as a
 * background one, and every outcome is logged. Only a rejected login, or a phone found in an alarm
 * sequence, asks the BackgroundLogoutHandler to log out.
 */
package se.dravavia.tesapp.network.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.incoming.responses.MELoginResponse;
import se.dravavia.android.network.login.LoginCallback;

public class BackgroundCallback implements LoginCallback {

    private Logger LOGGER = LoggerFactory.getLogger(LoginCallback.class);

    private final BackgroundLogoutHandler mBackgroundLogoutHandler;

    public BackgroundCallback(BackgroundLogoutHandler handler){
        mBackgroundLogoutHandler = handler;
    }

    @Override
    public void onLoginFailed(MELoginResponse response) {
        LOGGER.warn("Background login failed, reason: " + response.Status);
        mBackgroundLogoutHandler.backgroundLogout();
    }

    @Override
    public void onLoggedIn(MELoginResponse loginResponse) {
        LOGGER.info("Background login successful.");
    }

    /**
     * A timeout, a failed connection or a missing configuration only logs; none of them requests a
     * logout.
     */
    @Override
    public void onLoginTimeout() {
        LOGGER.warn("Background login failed timed out.");
    }

    @Override
    public void onConnectionFailed() {
        LOGGER.warn("Background login failed couldn't connect to server.");
    }

    /**
     * The login itself succeeded, but the alarm state still triggers a logout.
     */
    @Override
    public void onMobileInAlarm() {
        LOGGER.warn("Background login succeeded, but mobile was in an Alarm sequence. Disconnecting.");
        mBackgroundLogoutHandler.backgroundLogout();
    }

    @Override
    public void onClientNotConfigured() {
        LOGGER.warn("Background login failed, client not configured.");
    }

    @Override
    public boolean isBackgroundLogin() {
        return true;
    }

}

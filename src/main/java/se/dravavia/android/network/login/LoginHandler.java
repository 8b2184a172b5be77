/*
 * Runs the login handshake for one Client. It first sends an AuthRequiredRequest carrying a fresh
 * RSA cipher's AES key, and on its ack marks the client authorized and queues the stored
 * LoginRequest, whose response is routed to the current LoginCallback and the optional
 * LoginResponseSubscriber. Logout queues a LogoutPost and sets a flag that defers new
 * authentication requests until loggedOut() runs, which then resumes any pending login.
 * setBackgroundCallback must be called before loginUser, and the background callback becomes the
 * target again after each login response is handled.
 */
package se.dravavia.android.network.login;

import android.support.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.Precondition;
import se.dravavia.android.network.cipher.RsaCipher;
import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.MELoginResponse;
import se.dravavia.android.network.incoming.responses.login.LoginStatus;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.posts.LogoutPost;
import se.dravavia.android.network.outgoing.payload.requests.AuthRequiredRequest;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.android.network.outgoing.payload.types.Ackable;

public final class LoginHandler {
    private static Logger LOGGER = LoggerFactory.getLogger(LoginHandler.class);

    private Client mClient;

    /**
     * Nullable; notified of accepted logins and of aborted or connection-failed logins.
     */
    private LoginResponseSubscriber mLoginResponseSubscriber;
    /**
     * Set from setInitialPersonnelID or an accepted login response, and cleared as soon as a
     * logout starts.
     */
    private String mPersonnelId;

    /**
     * Receiver of the current attempt's outcome; reset to mBackgroundCallback after each handled
     * response.
     */
    private LoginCallback mLoginCallback;
    private LogoutCallback mLogoutCallback;
    private LoginRequest mLoginPayload;

    private boolean mIsLoggingOut = false;
    /**
     * True from loginUser until the login request gets a response, times out, aborts or fails, or
     * the connection fails; while true, a foreground callback is not replaced.
     */
    private boolean mHasPendingLogin = false;

    /**
     * Fallback callback used whenever no explicit login has set one; loginUser requires it.
     */
    private LoginCallback mBackgroundCallback;

    public LoginHandler(Client client) {
        mClient = client;
    }

    public void setSubscriber(@Nullable LoginResponseSubscriber sessionManager) {
        mLoginResponseSubscriber = sessionManager;
    }

    public void setInitialPersonnelID(String personnelID) {
        mPersonnelId = personnelID;
    }

    public boolean isLoggingOut() {
        return mIsLoggingOut;
    }

    /**
     * An unconfigured client is reported and returns before any state changes, so an earlier
     * pending login is untouched.
     */
    public void loginUser(LoginRequest loginPayload, LoginCallback loginCallback) {
        Precondition.notNull(mBackgroundCallback, "Background callback must be set");

        LOGGER.info("Logging in to {}", mClient);

        if (!mClient.isConfigured()) {
            loginCallback.onClientNotConfigured();
            return;
        }

        // Ensure that the background callback doesn't overwrite this login request
        if (!mHasPendingLogin || mLoginCallback.isBackgroundLogin()) {
            mLoginCallback = loginCallback;
            mHasPendingLogin = true;
        }

        // The payload is replaced even when the callback is kept, so the most recent request is
        // the one sent.
        mLoginPayload = loginPayload;
        sendAuthenticationRequest();
    }

    /**
     * Also called by loggedOut and by background retries, where no explicit callback may have been
     * set yet.
     */
    public void sendAuthenticationRequest() {
        if(mLoginCallback == null) {
            mLoginCallback = mBackgroundCallback;
        }

        if(!isLoggingOut()) {
            LOGGER.debug("Sending authentication request to {}", mClient);
            // A new cipher per attempt; the same instance whose AES key goes into the request is
            // handed to the client.
            RsaCipher rsaCipher = new RsaCipher();
            AuthRequiredRequest authRequiredPayload = new AuthRequiredRequest(rsaCipher.getAESKey());
            Request.Callback requestCallback = new AuthRequestCallback();
            // Checked before the handshake starts because the payload is only queued after the ack
            // arrives.
            Precondition.checkNotNull(mLoginPayload, "login payload");
            mClient.sendAuthentication(authRequiredPayload, requestCallback, rsaCipher);
        }
        else{
            LOGGER.trace("Waiting with logging in to {} since logging out.", mClient);
        }
    }

    /**
     * Outcome of the authentication handshake; only an ack proceeds to the login request.
     */
    private class AuthRequestCallback extends Request.Callback implements Ackable {
        @Override
        public void onAck() {
            LOGGER.debug("Received Ack for AuthRequiredPayload enabling RSA.");
            // The client is marked authorized before the login request is queued behind it.
            mClient.setAuthorized();
            sendLoginRequest();
        }

        @Override
        public void onAbort() {
            // An abort ends the attempt without a retry.
            mHasPendingLogin = false;
            mLoginCallback.onLoginTimeout();
        }

        @Override
        public void onFailure() {
            LOGGER.warn("Timed out authenticating to {}", mClient.toString());
            // A background login retries at once with a new cipher and keeps the pending flag,
            // while a foreground login gives up and stops the client; both report a timeout.
            if (mLoginCallback.isBackgroundLogin()) {
                mClient.disconnect();
                sendAuthenticationRequest();
            }
            else{
                mHasPendingLogin = false;
                mClient.stop();
            }
            mLoginCallback.onLoginTimeout();
        }
    }

    /**
     * Every outcome below clears the pending flag, so a later loginUser can install a new
     * callback.
     */
    private void sendLoginRequest() {
        Request.Callback requestCallback = new Request.Callback() {
            @Override
            public void onResponse(IncomingResponse.Response response) {
                mHasPendingLogin = false;
                // The response to a LoginRequest is handled as an MELoginResponse.
                handleLoginResp((MELoginResponse) response);
            }

            @Override
            public void onTimeout() {
                mHasPendingLogin = false;
                mLoginCallback.onLoginTimeout();
                // Background logins only disconnect, while foreground logins stop the client.
                if (mLoginCallback.isBackgroundLogin()) {
                    mClient.disconnect();
                }
                else {
                    mClient.stop();
                }
            }

            @Override
            public void onAbort() {
                mHasPendingLogin = false;
                // Aborts reach the callback only through the subscriber, which gets the callback
                // and its background flag; without a subscriber nothing is reported.
                if (mLoginResponseSubscriber != null) {
                    mLoginResponseSubscriber.loginFailed(mLoginCallback, mLoginCallback.isBackgroundLogin());
                }
            }

            @Override
            public void onFailure() {
                // This shouldn't happen....
                LOGGER.error("Login failure, does this ever happen?");
                // Handled exactly like a timeout.
                mHasPendingLogin = false;
                mLoginCallback.onLoginTimeout();
                if (mLoginCallback.isBackgroundLogin()) {
                    mClient.disconnect();
                }
                else{
                    mClient.stop();
                }
            }
        };

        mClient.queue(Precondition.checkNotNull(mLoginPayload, "login payload"), requestCallback);
    }

    /**
     * Example: Status Accepted with Departments null stops the client and reports onMobileInAlarm,
     * creating no session and leaving the personnel id unchanged.
     */
    private void handleLoginResp(MELoginResponse response) {
        final boolean loginSuccessful = LoginStatus.Accepted.equals(response.Status);
        if (loginSuccessful) {
            if (response.Departments == null) {
                mClient.stop();
                mLoginCallback.onMobileInAlarm();
            }
            else {
                LOGGER.info("Logged in on {}", mClient);
                createSessionAfterLogin(response);
                mLoginCallback.onLoggedIn(response);
            }
        }
        else {
            LOGGER.warn("Login to {} failed. Reason: {}.", mClient, response.Status);
            mLoginCallback.onLoginFailed(response);
            mClient.stop(); // disconnect to allow for a new login attempt
        }
        // Runs in all three branches, so later retries and responses report to the background
        // callback.
        mLoginCallback = mBackgroundCallback;
    }

    public void logoutUser() {
        logoutUser(() -> LOGGER.info("Logged out from {}.", mClient));
    }


    /**
     * When offline, the logout completes immediately; otherwise mIsLoggingOut stays true until a
     * nack, a timeout or loggedOut(), and only loggedOut() invokes the stored callback.
     */
    void logoutUser(LogoutCallback logoutCallback) {
        LOGGER.debug("Sending logout to {}", mClient);
        mIsLoggingOut = true;
        mLogoutCallback = logoutCallback;
        if(!mClient.isConnected()){
            mIsLoggingOut = false;
            logoutCallback.onLoggedOut();
            mClient.stop();
        }
        else{
            Post.Callback postCallback = new Post.Callback() {
                @Override
                public void onNack() {
                    // The logout callback is not invoked on a nack.
                    mClient.stop(); //Got Logged out, disconnect
                    mIsLoggingOut = false;

                }

                @Override
                public void onTimeout() {
                    // Clearing the flag lets sendAuthenticationRequest send again.
                    mIsLoggingOut = false;
                }
            };
            mClient.queue(new LogoutPost(), postCallback);
        }
        // Cleared in both branches without waiting for the server.
        mPersonnelId = null;

    }

    private void createSessionAfterLogin(MELoginResponse response) {
        // Stored before notifying the subscriber, so getPersonnelId already returns the new value
        // there.
        mPersonnelId = response.PersonnelID;
        if (mLoginResponseSubscriber != null) {
            mLoginResponseSubscriber.loginResponseReceived(response);
        }
    }

    /**
     * Acts only while a login is pending and reports through the subscriber, not through
     * onConnectionFailed.
     */
    public void connectionFailed() {
        if (mHasPendingLogin) {
            mHasPendingLogin = false;
            if (mLoginResponseSubscriber != null) {
                mLoginResponseSubscriber.loginFailed(mLoginCallback, mLoginCallback.isBackgroundLogin());
            }
        }
    }

    /**
     * Expects logoutUser to have run first, since it calls the logout callback stored there; a
     * login deferred during logout is then resumed.
     */
    public void loggedOut() {
        mIsLoggingOut = false;
        mLogoutCallback.onLoggedOut();

        if(mHasPendingLogin) sendAuthenticationRequest();
    }

    public String getPersonnelId() {
        return mPersonnelId;
    }

    /**
     * Must be called before loginUser.
     */
    public void setBackgroundCallback(LoginCallback backgroundCallback) {
        mBackgroundCallback = backgroundCallback;
    }
}

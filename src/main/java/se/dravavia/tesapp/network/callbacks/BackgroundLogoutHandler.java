/*
 * The one hook that background login handling calls to request a logout.
 */
package se.dravavia.tesapp.network.callbacks;

public interface BackgroundLogoutHandler {

    void backgroundLogout();

}

package se.dravavia.tesapp.tesrest.actionhandler;

/**
 * The server no longer accepts the session token, or no session runs.
 */
public class SessionExpired extends RuntimeException {
}

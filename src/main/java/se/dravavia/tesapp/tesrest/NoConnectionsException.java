package se.dravavia.tesapp.tesrest;

/**
 * There are no server connections to run on.
 */
public class NoConnectionsException extends RuntimeException {
}

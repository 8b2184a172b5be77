package se.dravavia.tesapp.managers.bt.commonlock;

import java.io.IOException;

/**
 * The lock answered with an error status, or refused to go on.
 */
public class LockException extends IOException {
    private final int mStatusCode;

    public LockException(String message) {
        this(message, 0);
    }

    public LockException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    /**
     * The status byte of the lock's answer, 0 when the error did not come from the lock.
     */
    public int statusCode() {
        return mStatusCode;
    }
}

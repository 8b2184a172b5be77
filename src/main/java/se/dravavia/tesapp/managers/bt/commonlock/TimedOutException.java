package se.dravavia.tesapp.managers.bt.commonlock;

import java.io.IOException;

/**
 * The lock did not come back in time.
 */
public class TimedOutException extends IOException {
    public TimedOutException() {
        super("Lock timed out");
    }
}

/*
 * Sends its request like any command, then polls the input stream every 50 ms until answer bytes
 * arrive, checking for cancellation and the deadline between polls. Only after that does it hand
 * over to handleResponse. The timeout defaults to 60 seconds, and subclasses may pass their own.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.IOException;

import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.commonlock.LockException;
import se.dravavia.tesapp.managers.bt.commonlock.TimedOutException;

/**
 * A command the lock takes long to answer. Waiting for the answer can be cancelled, and ends with
 * TimedOutException when no answer began within the timeout.
 */
public abstract class LongRunningCommand extends BaseCommand {
    private static final long DEFAULT_TIMEOUT = 60 * 1000L;
    private static final long POLL_INTERVAL = 50;

    private final long mTimeout;
    /**
     * Volatile so that a cancel call from another thread is seen by the polling loop.
     */
    protected volatile boolean isCancelled;

    public LongRunningCommand() {
        this(DEFAULT_TIMEOUT);
    }

    public LongRunningCommand(long timeoutMs) {
        mTimeout = timeoutMs;
    }

    public void cancel() {
        isCancelled = true;
    }

    @Override
    public void execute(BtKey key, LockConnection connection) throws IOException {
        connection.writeRequest(this);
        long deadline = System.currentTimeMillis() + mTimeout;
        while (connection.inputStream().available() == 0) {
            if (isCancelled) {
                throw new LockException("Command cancelled.");
            }
            // The deadline bounds only the wait for the first byte; once any byte is available,
            // handleResponse reads the rest with no timeout.
            if (System.currentTimeMillis() > deadline) {
                throw new TimedOutException();
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                throw new LockException("Command interrupted.");
            }
        }
        handleResponse(key, connection);
    }
}

package se.dravavia.android.network.client.workers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.client.Pipe;

/**
 * Sends queued messages one at a time while the client stays connected.
 */
public class SenderWorker extends Thread {

    private static Logger LOGGER = LoggerFactory.getLogger(SenderWorker.class);
    private final Pipe mPipe;
    private final Client mClient;

    public SenderWorker(Client client, Pipe pipe) {
        this.mPipe = pipe;
        this.mClient = client;
        setPriority(5);
        setName("DM80 SenderWorker (Sending)");
    }

    /**
     * Goes through all items on the queue one at a time, and tries to send it until it is empty
     */
    @Override
    public void run() {
        while (mClient.isConnected()) {
            try {
                mPipe.sendAMessage();
                // Paces sending to at most one message per second.
                Thread.sleep(1000);
            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
        }
        LOGGER.warn("SenderWorker stopped running.");
        // Tells the client this loop has ended.
        mClient.senderWorkerStopped();
    }
}

/*
 * Runs on its own thread and handles received messages through the pipe one at a time while the
 * client reports being connected; when the loop ends, it tells the client it stopped.
 */
package se.dravavia.android.network.client.workers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.client.Pipe;

public class ReceiverWorker extends Thread {

    private static Logger LOGGER = LoggerFactory.getLogger(ReceiverWorker.class);
    private final Pipe mPipe;
    private final Client mClient;

    public ReceiverWorker(Client client, Pipe pipe) {
        this.mPipe = pipe;
        this.mClient = client;
        setPriority(5);
        setName("ReceiverWorker (handling of received messages)");
    }

    /**
     * Goes through all items on the queue one at a time, and handles the item
     */
    @Override
    public void run() {
        // The connection state is checked again only after handleReceivedMessage returns, and that
        // call waits until a message has arrived.
        while(mClient.isConnected()) {
            try {
                mPipe.handleReceivedMessage();
            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
        }
        LOGGER.warn("ReceiverWorker stopped running.");
        mClient.receiverWorkerStopped();
    }
}

package se.dravavia.android.network.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface ClientListener {

    /**
     * Called when the connection fails and stops trying, and the client is again DISCONNECTED.
     */
    void clientConnectionFailed(Client client);

    /**
     * Called when the connection is successful, but not yet authenticated to the DM80.
     */
    void clientConnected(Client client);

    /**
     * Called when the connection is lost and the client once again is DISCONNECTED
     */
    void clientDisconnected(Client client);


    ClientListener NULL_LISTENER = new ClientListener() {

        private Logger LOGGER = LoggerFactory.getLogger(ClientListener.class);

        @Override
        public void clientDisconnected(Client client) {
            LOGGER.warn("{}: Disconnected and called a null object.", client);
        }

        @Override
        public void clientConnectionFailed(Client client) {
            LOGGER.warn("{}: Failed to connect for the {} time, and called a null object.", client);
        }

        @Override
        public void clientConnected(Client client) {
            LOGGER.warn("{}: Client connected, and called a null object.", client);

        }
    };

}

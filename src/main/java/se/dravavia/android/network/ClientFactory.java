/*
 * Creates one Client per DM80 server address. Each client gets its own request queue over the
 * given storage and its own parser. All clients share the IncomingManager that the constructor
 * builds from the push receiver.
 */
package se.dravavia.android.network;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.client.ClientRequestQueue;
import se.dravavia.android.network.client.MessageStorage;
import se.dravavia.android.network.incoming.IncomingManager;
import se.dravavia.android.network.incoming.PushReceiver;
import se.dravavia.android.network.parser.DM80Parser;

/**
 * Builds configured DM80 clients. All clients share one IncomingManager, so replies and pushes
 * from every server are handled on one thread.
 */
public class ClientFactory {

    private final IncomingManager mIncomingManager;

    public ClientFactory(PushReceiver pushReceiver) {
        mIncomingManager = new IncomingManager(pushReceiver);
    }

    public Client createClient(String address, int port, MessageStorage storage, String personnelId,
                               NetworkInterface networkInterface) {
        DM80Parser parser;
        try {
            // Any failure in building the parser is rethrown unchecked, so callers of createClient
            // need not handle checked exceptions.
            parser = new DM80Parser(false);
        } catch (Exception e) {
            throw new IllegalStateException("Failed creating DM80Parser", e);
        }
        // The network interface is handed to the client so that it can report each socket it
        // creates.
        Client client = new Client(new ClientRequestQueue(storage), parser, mIncomingManager, networkInterface);
        client.setAddress(address, port);
        client.getLoginHandler().setInitialPersonnelID(personnelId);
        return client;
    }
}

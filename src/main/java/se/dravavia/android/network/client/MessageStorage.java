/*
 * Lets outgoing messages be stored, deleted one at a time, or loaded back together as a list.
 */
package se.dravavia.android.network.client;

import java.util.List;

import se.dravavia.android.network.outgoing.OutgoingMessage;

public interface MessageStorage {


    void delete(OutgoingMessage msg);

    List<OutgoingMessage> loadAll();

    void store(OutgoingMessage outgoingMessage);
}

/*
 * Stands in for the message store with a plain list, so tests can read what was stored.
 */
package se.dravavia.android.network.client;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.android.network.outgoing.OutgoingMessage;

/**
 * Keeps stored messages in a list, for tests.
 */
class MemoryStorage implements MessageStorage {
    /**
     * Package-visible so tests in this package can assert on it directly.
     */
    final List<OutgoingMessage> stored = new ArrayList<>();

    @Override
    public synchronized void delete(OutgoingMessage msg) {
        stored.remove(msg);
    }

    @Override
    public synchronized List<OutgoingMessage> loadAll() {
        // Returns a copy, so a caller iterating the result does not see later store or delete
        // calls.
        return new ArrayList<>(stored);
    }

    @Override
    public synchronized void store(OutgoingMessage msg) {
        stored.add(msg);
    }
}

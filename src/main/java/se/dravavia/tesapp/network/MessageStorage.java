/*
 * Persists outgoing network messages in a Realm database so they can be sent again later. store
 * and delete run inside the factory's message transaction, while loadAll and hasStoredMessages
 * open the message realm themselves and close it before returning. A delete finds its row by the
 * message's creation timestamp, and each restored message gets a callback that only logs what
 * happens to it.
 */
package se.dravavia.tesapp.network;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.messages.RestoredMessage;
import se.dravavia.android.network.outgoing.payload.types.Ackable;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.app.ApplicationScope;

import timber.log.Timber;

/**
 * MessageStorage makes it possible to store messages persistently and then load them.
 *
 */

@ApplicationScope
public class MessageStorage implements se.dravavia.android.network.client.MessageStorage {

    private RealmFactory mRealmFactory;

    @Inject
    public MessageStorage(RealmFactory realmFactory) {
        mRealmFactory = realmFactory;
    }

    /**
     * Stores the outgoing message.
     * @param msg to store.
     */
    @Override
    public void store(OutgoingMessage msg){
        mRealmFactory.messageTransaction(realm -> {
            // Realm's copyToRealmOrUpdate overwrites a row whose primary key matches instead of
            // inserting a second one; the managed copy it returns is not used.
            StoredMessage message = realm.copyToRealmOrUpdate(new StoredMessage(msg));
        });
    }

    /**
     * Removes a given stored message.
     * @param msg to remove.
     */
    @Override
    public void delete(OutgoingMessage msg) {
        mRealmFactory.messageTransaction(realm -> {
            // The creation timestamp is the lookup key; if several stored rows share it, only the
            // first one found is removed.
            StoredMessage storedMessage = realm.where(StoredMessage.class)
                    .equalTo("createdTimestamp",msg.getCreatedTimestamp())
                    .findFirst();

            // A message that was never stored, or was already deleted, finds no row and is
            // ignored.
            if (storedMessage!=null) {
                storedMessage.deleteFromRealm();
            }
        });
    }

    @Override
    public List<OutgoingMessage> loadAll() {
        List<OutgoingMessage> savedMessages = new LinkedList<>();

        Realm realm = mRealmFactory.getMessageRealm();
        RealmResults<StoredMessage> soms = realm.where(StoredMessage.class).findAll();

        // Results are live objects bound to the open realm, so every RestoredMessage is built
        // inside this loop, before the realm is closed.
        for (StoredMessage som : soms) {
            Timber.d("Restoring message with xml: %s", som.getXml());
            savedMessages.add(new RestoredMessage(som,new StoredMessageCallback()));
        }
        realm.close();
        return savedMessages;
    }

    public boolean hasStoredMessages() {
        Realm realm = mRealmFactory.getMessageRealm();
        boolean result = realm.where(StoredMessage.class).count() > 0;
        realm.close();
        return result;
    }

    /**
     * Attached to reloaded messages; it only logs the outcome, and implementing Ackable lets it
     * receive acknowledgements.
     */
    private static class StoredMessageCallback extends MessageCallback implements Ackable {

        @Override
        public void onFailure() {
            Timber.w("Failed sending a stored message");
        }

        @Override
        public void onAbort() {
            Timber.w("Sending of a stored message was aborted");
        }

        @Override
        public void onAck() {
            Timber.i("Stored message %s was Acked!", mMessageId);
        }
    }

}

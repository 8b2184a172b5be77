/*
 * Checks that MessageStorage, backed by Realm through RealmFactory, keeps an outgoing message for
 * later sending. Storing the same message twice leaves one copy. loadAll rebuilds that copy with
 * its timestamp, message text and personnel id, and delete removes it. Realm.init runs on the
 * application context before the storage is built.
 */
package se.dravavia.tesapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.posts.MessageReadPost;
import se.dravavia.tesapp.data.realm.RealmFactory;

@RunWith(RobolectricTestRunner.class)
public class MessageStorageTest {

    @Test
    public void storedMessageIsRestoredOnceAndDeletedWhenAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        MessageStorage storage = new MessageStorage(new RealmFactory(context));
        OutgoingMessage message = new OutgoingMessage(new MessageReadPost("m1", "me"), new Post.Callback());
        message.setPersonnelId("me");

        storage.store(message);
        // The second store of the same message adds no new entry, so loadAll below finds exactly
        // one.
        storage.store(message);

        List<OutgoingMessage> restored = storage.loadAll();
        assertEquals(1, restored.size());
        assertEquals(message.getCreatedTimestamp(), restored.get(0).getCreatedTimestamp());
        // Compared with contains: the restored message text holds the original XML.
        assertTrue(restored.get(0).getMsg().contains(message.getXml()));
        assertEquals("me", restored.get(0).getPersonnelId());

        storage.delete(restored.get(0));
        assertFalse(storage.hasStoredMessages());
        // Deleting the original object after its stored copy is gone throws nothing and leaves
        // storage empty.
        storage.delete(message);
        assertTrue(storage.loadAll().isEmpty());
    }
}

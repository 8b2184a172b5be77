/*
 * Adds seven messages to a send queue backed by an in-memory store, then polls them back to check
 * the expected order and that repeated requests were dropped. The test also checks which messages
 * reach the store and when they leave it. A post is expected in storage right after it is added.
 * It stays there after being polled until messageCompleted is called. Two keep-alives and two list
 * requests for team A show that only the later copy survives.
 */
package se.dravavia.android.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.posts.LogoutPost;
import se.dravavia.android.network.outgoing.payload.posts.MessageReadPost;
import se.dravavia.android.network.outgoing.payload.requests.KeepAliveRequest;
import se.dravavia.android.network.outgoing.payload.requests.MultiListRequest;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListType;

/**
 * The send queue: priority order, FIFO within a priority, UNIQUE replacement and STORED messages.
 */
public class ClientRequestQueueTest {

    /**
     * Request.Callback needs an onFailure body; these tests never look at failures, so it is
     * empty.
     */
    private static Request.Callback requestCallback() {
        return new Request.Callback() {
            @Override
            public void onFailure() {
            }
        };
    }

    /**
     * Two calls with the same team build list requests the queue treats as equal, which is what
     * lets the later one replace the earlier.
     */
    private static OutgoingMessage list(String team) {
        MultiListRequest request = new MultiListRequest();
        request.add(ListType.ColleaguesInfo, ListKey.TeamId, team);
        return new OutgoingMessage(request, requestCallback());
    }

    @Test
    public void sendsByPriorityReplacesEqualUniquesAndStoresPostsUntilAnswered() {
        MemoryStorage storage = new MemoryStorage();
        ClientRequestQueue queue = new ClientRequestQueue(storage);

        OutgoingMessage read = new OutgoingMessage(new MessageReadPost("M1", "P1"), new Post.Callback());
        OutgoingMessage teamA = list("A");
        OutgoingMessage keepAlive = new OutgoingMessage(new KeepAliveRequest(), requestCallback());
        OutgoingMessage secondKeepAlive = new OutgoingMessage(new KeepAliveRequest(), requestCallback());
        OutgoingMessage teamB = list("B");
        OutgoingMessage teamAAgain = list("A");
        OutgoingMessage logout = new OutgoingMessage(new LogoutPost(), new Post.Callback());
        for (OutgoingMessage msg : Arrays.asList(read, teamA, keepAlive, secondKeepAlive, teamB, teamAAgain, logout)) {
            queue.add(msg);
        }

        // Only the read post is stored; the logout post is not, so storage depends on the message
        // kind and not merely on being a post.
        assertEquals(Arrays.asList(read), storage.stored);
        assertEquals(logout, queue.poll());
        // Identity checks tell the two keep-alives apart: the second one is the survivor.
        assertTrue(queue.poll() == secondKeepAlive);
        assertTrue(queue.poll() == read);
        assertTrue(queue.poll() == teamB);
        // teamAAgain comes out after teamB although teamA was added before it, so the replacing
        // copy takes the later position. Seven adds, five polls and an empty queue mean exactly
        // two messages were dropped.
        assertTrue(queue.poll() == teamAAgain);
        assertEquals(0, queue.size());

        // Completing the read post is what removes it from storage; polling alone left it there.
        queue.messageCompleted(read);
        assertEquals(0, storage.stored.size());
    }
}

/*
 * Feeds parsed server replies, one at a time, to IncomingMessageHandler together with the request
 * they answer. Events are recorded in a list so the tests can check the callbacks and client
 * reactions in order. A typed list callback and a client listener both write to that list. The
 * handler is run directly on the test thread, so each event is recorded before handle returns.
 */
package se.dravavia.android.network.incoming;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.client.ClientListener;
import se.dravavia.android.network.incoming.responses.data.TESList;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.requests.MultiListRequest;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListType;
import se.dravavia.android.network.parser.DM80Parser;

/**
 * Matching a reply to its request's callback, and what an unmatched message does.
 */
public class IncomingMessageHandlerTest {

    /**
     * Shared by the request callback and the client listener, so their order of arrival is checked
     * as one sequence.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final DM80Parser mParser;
    private final Client mClient;

    public IncomingMessageHandlerTest() throws Exception {
        mParser = new DM80Parser(false);
        // The client is built with port 1 and no storage or other collaborators; it is only used
        // to receive the handler's reactions, such as disconnecting.
        mClient = new ClientFactory(null).createClient("127.0.0.1", 1, null, null, null);
        mClient.setClientListener(new ClientListener() {
            public void clientConnectionFailed(Client client) { }
            public void clientConnected(Client client) { }
            public void clientDisconnected(Client client) { mEvents.add("disconnected"); }
        });
    }

    private OutgoingMessage listRequest() {
        MultiListRequest request = new MultiListRequest();
        request.add(ListType.TesList, ListKey.TesListCategory, "SERVICELIST");
        // The typed callback is bound to TESList.class and reports a success or a failure as a
        // string.
        return new OutgoingMessage(request, new Request.TypedCallback<TESList>(TESList.class) {
            @Override
            public void onResponse(TESList response) {
                mEvents.add("list " + response.Value);
            }

            @Override
            public void onFailure() {
                mEvents.add("failure");
            }
        });
    }

    private void handle(OutgoingMessage sent, String xml) throws Exception {
        // Calls run instead of starting a thread, so any callback or disconnect has happened
        // before the next line.
        new IncomingMessageHandler(null, mClient, sent, mParser.parse(xml)).run();
    }

    private static String tesList(String value) {
        return "<TESList><Value>" + value + "</Value></TESList>";
    }

    @Test
    public void typedCallbackTakesExactlyOneEntryOfItsClassAndOtherRepliesFail() throws Exception {
        OutgoingMessage sent = listRequest();
        String response = "<Response><MessageID>" + sent.getMsgId() + "</MessageID><Data><DataResponse>";
        handle(sent, response + tesList("SERVICELIST") + "</DataResponse></Data></Response>");
        // Two TESList entries count as a failure even though both have the right class; a success
        // needs exactly one.
        handle(sent, response + tesList("A") + tesList("B") + "</DataResponse></Data></Response>");
        handle(sent, response + "<LockInfoList/></DataResponse></Data></Response>");
        // An Ack to a request that expects data also lands in onFailure.
        handle(sent, "<Ack><MessageID>" + sent.getMsgId() + "</MessageID></Ack>");

        assertEquals(Arrays.asList("list SERVICELIST", "failure", "failure", "failure"), mEvents);
    }

    @Test
    public void unmatchedIllegalCommandDisconnectsButOtherUnmatchedRepliesDoNot() throws Exception {
        OutgoingMessage sent = listRequest();
        // The message id is offset by 1000 so the Ack answers nothing that was sent; the test
        // expects no event from it.
        handle(sent, "<Ack><MessageID>" + (sent.getMsgId() + 1000) + "</MessageID></Ack>");
        handle(null, "<Error><MessageID>3</MessageID><Status>Busy</Status></Error>");
        assertEquals(Arrays.asList(), mEvents);

        // With no sent message, an Error whose Status is Illegal command makes the client
        // disconnect, while the Busy error above did not.
        handle(null, "<Error><MessageID>3</MessageID><Status>Illegal command</Status></Error>");
        assertEquals(Arrays.asList("disconnected"), mEvents);
    }
}

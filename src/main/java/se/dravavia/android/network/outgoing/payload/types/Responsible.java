package se.dravavia.android.network.outgoing.payload.types;

import se.dravavia.android.network.incoming.messages.IncomingResponse;

/**
 * A callback that takes the Data of a Response reply.
 */
public interface Responsible {
    void onResponse(IncomingResponse.Response response);
}

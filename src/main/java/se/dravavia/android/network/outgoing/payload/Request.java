/*
 * Defines the base for request payloads and two callback bases for their answers. Request sets the
 * tag, a 30000 ms timeout and the UNIQUE message type, and subclasses may override these. A reply
 * reaches Callback.onResponse, whose default only logs it. TypedCallback instead treats the reply
 * as a DataResponse that must hold exactly one entry. It casts that entry to the class given at
 * construction and passes it to the typed onResponse, or calls onFailure.
 */
package se.dravavia.android.network.outgoing.payload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.outgoing.MessageCallback;
import se.dravavia.android.network.outgoing.payload.types.Responsible;

public abstract class Request extends Payload {

    private static Logger LOGGER = LoggerFactory.getLogger(Request.class);

    @Override
    public String getTag() {
        return "Request";
    }

    @Override
    public int getTimeout() {
        return 30000; // 30 seconds
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    /**
     * Callback can be used when a specific response type is expected. DataReponse
     * are then forced within this.
     */
    public static abstract class TypedCallback<T extends DataResponse.TypedData> extends Callback {

        /**
         * Runtime class token: the generic type T is erased, so the cast is checked against this
         * class.
         */
        private Class<T> mClazz;

        public TypedCallback(Class<T> clazz) {
            super();
            this.mClazz = clazz;
        }

        @Override
        public final void onResponse(IncomingResponse.Response response) {
            DataResponse dataResponse = (DataResponse) response;

            // Only a single entry is accepted; zero or two entries both log an error and end in
            // onFailure.
            if (dataResponse.DataResponses.size() == 1) {
                try {
                    // Class.cast throws ClassCastException when the entry is not a T, and the
                    // catch below handles it.
                    T typedResponse = mClazz.cast(dataResponse.DataResponses.get(0));
                    onResponse(typedResponse);
                } catch (ClassCastException e) {
                    LOGGER.error("Couldn't cast response {} to expected response {}", dataResponse, mClazz);
                    onFailure();
                }
            } else {
                LOGGER.error("Expected one response {} but received multiple or none", dataResponse);
                onFailure();
            }
        }

        /**
         * Called with the single entry once it has passed the size check and the cast; subclasses
         * implement this because the untyped overload is final.
         */
        public abstract void onResponse(T response);
    }

    /**
     * Callback that can be used when any type of response is expected. Unhandled responses are
     * error logged.
     */
    public static abstract class Callback extends MessageCallback implements Responsible {

        @Override
        public void onResponse(IncomingResponse.Response response) {
            // Default for responses a subclass does not handle; nothing is delivered, the type is
            // only logged.
            LOGGER.error("A request received an unhandled response of type {}", response.getType());
        }
    }
}

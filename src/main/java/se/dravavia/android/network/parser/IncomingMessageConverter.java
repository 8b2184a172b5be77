/*
 * Reads an incoming message by picking the concrete message class from the root element's tag name
 * and handing the node back to the shared serializer to read as that class. Writing is not
 * supported and always throws.
 */
package se.dravavia.android.network.parser;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import se.dravavia.android.network.incoming.messages.IncomingAck;
import se.dravavia.android.network.incoming.messages.IncomingError;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.incoming.messages.IncomingNack;
import se.dravavia.android.network.incoming.messages.IncomingPost;
import se.dravavia.android.network.incoming.messages.IncomingResponse;

public class IncomingMessageConverter implements Converter<IncomingMessage> {

    private Serializer serializer;

    public IncomingMessageConverter(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public IncomingMessage read(InputNode inputNode) throws Exception {
        IncomingMessage message;
        String tag = inputNode.getName();
        // The tag must equal a Type constant name exactly; an unknown tag makes valueOf throw
        // IllegalArgumentException, so the default branch is reached only by a Type constant not
        // listed in the switch.
        IncomingMessage.Type type = IncomingMessage.Type.valueOf(tag);
        switch (type) {
            case Ack:
                // For example a root tag Ack is read as IncomingAck, with the node's content
                // mapped onto that class by the serializer.
                message = serializer.read(IncomingAck.class, inputNode);
                break;
            case Response:
                message = serializer.read(IncomingResponse.class, inputNode);
                break;
            case Nack:
                message = serializer.read(IncomingNack.class, inputNode);
                break;
            case Error:
                message = serializer.read(IncomingError.class, inputNode);
                break;
            case Post:
                message = serializer.read(IncomingPost.class, inputNode);
                break;
            default:
                throw new UnsupportedOperationException("Not supported XML data");
        }
        return message;
    }

    @Override
    public void write(OutputNode outputNode, IncomingMessage incomingMessage) throws Exception {
        throw new UnsupportedOperationException("WTF Are you doing?");
    }
}

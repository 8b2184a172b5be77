/*
 * Writes a Wrapper's payload in place of the wrapper itself, and reads nothing back: read always
 * returns null.
 */
package se.dravavia.android.network.parser;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class WrapperConverter implements Converter<Wrapper> {

    private Serializer mSerializer;

    public WrapperConverter(Serializer serializer) {
        mSerializer = serializer;
    }

    @Override
    public Wrapper read(InputNode inputNode) throws Exception {
        return null;
    }

    @Override
    public void write(OutputNode outputNode, Wrapper value) throws Exception {
        Object data =  value.Data;
        // A String becomes the node's text, another object is written into this node by the
        // serializer, and a null payload removes the node so no empty element appears.
        if (data instanceof String) {
            outputNode.setValue((String)data);
        } else if (data != null) {
            mSerializer.write(data, outputNode);
        } else {
            outputNode.remove();
        }
    }
}

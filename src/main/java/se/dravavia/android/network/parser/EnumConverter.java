/*
 * Converts XML text to and from constants of one enum type, matching the text exactly against
 * constant names.
 */
package se.dravavia.android.network.parser;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumConverter<T extends Enum<T>> implements Converter<T> {
    private static Logger LOGGER = LoggerFactory.getLogger(EnumConverter.class);
    private final Class<T> mClazz;

    public EnumConverter(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    public T read(InputNode node) throws Exception {
        T result;
        String value = node.getValue();
        // An element with no text yields null without logging.
        if (value == null) {
            return null;
        }
        try {
            // valueOf is case-sensitive, so for a constant named Admin the text admin does not
            // match.
            result = Enum.valueOf(mClazz, value);
        } catch (IllegalArgumentException e) {
            LOGGER.error("New unknown enum of node {} with value {}", node.getName(), value);
            LOGGER.error("Failed parsing enum", e);
            // Unknown text is logged and turned into null instead of failing the whole message
            // parse.
            result = null;
        }
        return result;
    }

    @Override
    public void write(OutputNode outputNode, T value) throws Exception {
        outputNode.setValue(value.toString());
    }
}

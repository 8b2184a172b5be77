package se.dravavia.android.network.outgoing.payload;

import java.io.StringWriter;

import se.dravavia.android.network.parser.DM80Parser;

/**
 * The Data of an outgoing message: a payload object, written as XML by the DM80 parser, or a
 * String taken as it is. Null means the message has no Data.
 */
public class Message {

    private static DM80Parser sParser;

    private final Object mData;

    public Message(Object data) {
        mData = data;
    }

    /**
     * The XML of the data alone, without the prolog.
     */
    public String getXml() {
        if (mData == null || mData instanceof String) {
            return (String) mData;
        }
        StringWriter out = new StringWriter();
        try {
            write(mData, out);
        } catch (Exception e) {
            throw new IllegalStateException("Failed writing " + mData, e);
        }
        return out.toString().substring(DM80Parser.XML_HEADER.length()).trim();
    }

    private static synchronized void write(Object data, StringWriter out) throws Exception {
        if (sParser == null) {
            sParser = new DM80Parser(false);
        }
        sParser.write(data, out);
    }
}

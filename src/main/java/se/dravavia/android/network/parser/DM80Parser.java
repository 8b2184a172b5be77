/*
 * Builds one Simple XML serializer with a registry of custom converters and uses it to read
 * incoming messages from XML text or a gzip-compressed stream, and to write objects as XML. The
 * IncomingMessage and Wrapper converters receive this same serializer, so their nested reads and
 * writes go back through this registry. Parsing strictness is fixed at construction and applied by
 * both parse methods.
 */
package se.dravavia.android.network.parser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;

import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.incoming.responses.login.LoginStatus;
import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;

public class DM80Parser {

    public final static String XML_HEADER = "<?xml version=\"1.0\"?>";

    private boolean mUseStrictParsing = false;
    private Serializer serializer;

    public DM80Parser(boolean useStrictParsing) throws Exception {
        mUseStrictParsing = useStrictParsing;
        Registry registry = new Registry();
        Strategy strategy = new RegistryStrategy(registry);
        // Format indent 0 writes without indentation and starts each written document with
        // XML_HEADER; the serializer must exist before the converters that take it are created.
        serializer = new Persister(strategy, new Format(0, XML_HEADER));

        IncomingMessageConverter incomingMessageConverter = new IncomingMessageConverter(serializer);
        WrapperConverter wrapperConverter = new WrapperConverter(serializer);

        registry.bind(IncomingMessage.class, incomingMessageConverter);
        registry.bind(Wrapper.class, wrapperConverter);
        // Date is bound by converter class rather than by a prepared instance.
        registry.bind(Date.class, DM80DateConverter.class);
        registry.bind(Role.class, new EnumConverter<Role>(Role.class));
        registry.bind(Module.class, new EnumConverter<Module>(Module.class));
        registry.bind(LoginStatus.class, new EnumConverter<LoginStatus>(LoginStatus.class));
    }

    public IncomingMessage parse(String xml) throws Exception {
        return serializer.read(IncomingMessage.class, xml, mUseStrictParsing);
    }

    public IncomingMessage parse(InputStream stream) throws Exception {
        // The stream must be gzip data whose uncompressed bytes are UTF-8 XML; a plain stream
        // fails as soon as the gzip header is read.
        return serializer.read(IncomingMessage.class, new InputStreamReader(new GZIPInputStream(stream), "UTF-8"), mUseStrictParsing);
    }

    public void write(Object source, Writer out) throws Exception {
        serializer.write(source, out);
    }
}

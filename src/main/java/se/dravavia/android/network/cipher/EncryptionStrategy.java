package se.dravavia.android.network.cipher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes outgoing message bytes and decodes the stream of an incoming message.
 */
public interface EncryptionStrategy {
    byte[] encodeMessage(byte[] message);

    InputStream decodeStream(InputStream in) throws IOException;
}

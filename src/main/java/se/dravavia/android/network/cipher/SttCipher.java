package se.dravavia.android.network.cipher;

import java.io.InputStream;

/**
 * The encoding used before the server has acked the AuthRequiredRequest. Nothing in the code
 * shows a key or an algorithm for it, so it is taken as the plainest reading: bytes pass through
 * unchanged (the Base64 framing is done by the Pipe and the receiver, not here).
 */
public final class SttCipher implements EncryptionStrategy {

    @Override
    public byte[] encodeMessage(byte[] message) {
        return message;
    }

    @Override
    public InputStream decodeStream(InputStream in) {
        return in;
    }
}

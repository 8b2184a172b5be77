package se.dravavia.android.network.client;

import android.support.annotation.NonNull;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads one message at a time from a framed stream. A message starts after STX (0x02) and ends at
 * ETX (0x03). ETX is consumed and reported as end of stream.
 */
final class ClientStartStopStream extends FilterInputStream {

    private static Logger LOGGER = LoggerFactory.getLogger(ClientStartStopStream.class);
    boolean isEofReached = false;

    public ClientStartStopStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        // Bytes are pulled one at a time through read() so that ETX stops the copy. Returns -1
        // only when no byte was read, otherwise the count: three bytes then ETX with byteCount 10
        // returns 3.
        int i = byteOffset;
        for (; i < byteOffset + byteCount; ++i) {
            int readInt = read();
            if (readInt == -1) {
                if (i == byteOffset) {
                    return -1;
                }
                break;
            }
            buffer[i] = (byte) (readInt & 0xFF);
        }
        return i - byteOffset;
    }

    /**
     * Returns either the next byte of this connection that is not an End Of Text character or -1.
     * Does this while also respecting the underlying stream which will throw an {@link IOException}.
     *
     * @return the next byte, or -1 at the end of the message or stream
     * @throws IOException if reading the underlying stream fails
     */
    @Override
    public int read() throws IOException {
        //If last read was ETX, we allow this stream to run out of bytes
        if(isEofReached)
            return -1;
        int ch = in.read();
        // if we read -1 that means the underlying stream is out of bytes (or it has been
        //closed or something else).
        if (ch == -1) {
            return -1;
        }
        if (ch == 0x3) { // ETX
            LOGGER.trace("Read EOF");
            // Stays set, so every later read returns -1 until waitForMessageStart clears it.
            isEofReached = true;
            return -1;
        }
        return ch & 0xFF;
    }



    /**
     * Reads the stream until STX is found.
     *
     * @throws IOException if the stream is closed.
     */
    public void waitForMessageStart() throws IOException {
        int readChar;
        // Cleared before scanning so the next message becomes readable. Any bytes before STX are
        // discarded.
        isEofReached = false;
        //Keep reading until end of stream (or stream closed) and we found STX
        while ((readChar = in.read()) != -1) {
            if (readChar == 0x2) {
                LOGGER.trace("Read SOF");
                //Return as we finally found the start of the next message
                return;
            }

        }
        //If we come here, the stream closed/run out of data
        throw new EOFException();
    }
}

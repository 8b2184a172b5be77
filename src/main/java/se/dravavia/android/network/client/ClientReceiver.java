/*
 * Reads messages from the socket on its own thread. For each message it waits for the message
 * start, Base64-decodes the body, decrypts it with the client's current strategy, parses it and
 * passes the result to the Pipe. The loop ends when stopReceiver sets the volatile mStopping flag,
 * when parsing yields null, or when the stream ends or fails. If the loop ended on its own, it
 * stops the client and reports the disconnect; if stopReceiver was called first, it leaves that to
 * the caller.
 */
package se.dravavia.android.network.client;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.iharder.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.parser.DM80Parser;

/**
 * Reads incoming messages from the DM80 for a Client and tries to parse them.
 * Once a message has been parsed, it is handed to the Pipe.
 */
final class ClientReceiver extends Thread {

    private static Logger LOGGER = LoggerFactory.getLogger(ClientReceiver.class);
    /**
     * Volatile because stopReceiver runs on a different thread from the read loop.
     */
    private volatile boolean mStopping = false;

    private Client mClient;
    private final Pipe mPipe;
    private InputStream mInputStream;
    private DM80Parser mParser;

    public ClientReceiver(Client client, InputStream inputStream, DM80Parser parser, Pipe pipe) {
        mClient = client;
        mInputStream = inputStream;
        mParser = parser;
        mPipe = pipe;

        // The thread starts here, so constructing a receiver begins reading immediately; priority
        // and name are applied after start.
        start();
        setPriority(Thread.NORM_PRIORITY);
        setName("DM80 ClientReceiver (Read)");
    }

    /**
     * Parses incoming messages from the server, and then handles them.
     */
    @Override
    public void run() {
        LOGGER.debug("{}: Starting receiver thread {}", mClient, currentThread().getId());
        try {

            ClientStartStopStream sttMessageStream =
                    new ClientStartStopStream(new DataInputStream(mInputStream));

            while (!mStopping) {

                LOGGER.trace("{}: Waiting for message, on thread {}", mClient, Thread.currentThread().getId());
                sttMessageStream.waitForMessageStart();

                // Decoding goes through mClient on every message, so a strategy switched by
                // setAuthorized applies from the next message on.
                InputStream decryptedStream = mClient.decodeStream(new Base64.InputStream(sttMessageStream));

                IncomingMessage message = parseStream(decryptedStream);

                if (message != null) {
                    handleIncomingMessage(message);

                } else {
                    // A null message means parsing failed; the loop ends and the connection is
                    // torn down below.
                    break;
                }
            }
        } catch (EOFException ex) {
            LOGGER.warn("The socket stream ended, aka we got disconnected. {}", ex);
        } catch (IOException ex) {
            LOGGER.warn("Failed receiving data, aka we got disconnected. {}", ex);
        }

        LOGGER.debug("{}: Client receiver has stopped.", mClient);

        // The flag is set before mClient.stop, so the stopReceiver call made inside stop does
        // nothing more.
        if (!mStopping) {
            mStopping = true;

            mClient.stop();
            mClient.notifyDisconnectedEvent();
        }
    }


    /**
     * Marks the receiver as stopping, so the read loop ends after the current message.
     */
    protected void stopReceiver() {
        // Does not interrupt a blocked read; the loop sees the flag only after the current message
        // or once the read fails.
        if (!mStopping) {
            LOGGER.warn("{}: Stopping client receiver..", mClient);
            mStopping = true;
        }
    }

    private void handleIncomingMessage(IncomingMessage message) {
        mPipe.messageReceived(message);
    }

    private IncomingMessage parseStream(InputStream decryptedStream) {
        IncomingMessage message = null;
        try {
            message = mParser.parse(decryptedStream);
        } catch (Exception e) {
            LOGGER.error("{}: Parsing failed", mClient);
            LOGGER.error("Parsing failed: ", e);
        }
        return message;
    }
}

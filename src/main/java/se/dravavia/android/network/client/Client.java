/*
 * Manages one connection to a server. connect() starts a background Connector thread, which
 * creates the socket through SocketHolder, hands its input stream to a ClientReceiver and its
 * output stream to the Pipe, and starts the sender and receiver workers. It then requests login.
 * The volatile mState, shared by the connector, receiver and caller threads, drives most
 * decisions: DISCONNECTED, CONNECTING, CONNECTED and AUTHORIZED, plus BLOCKED and DISCONNECTING.
 * The encryption strategy follows authentication: a new SttCipher before login, and the strategy
 * passed to sendAuthentication once setAuthorized runs. Failures and lost connections are reported
 * through the ClientListener.
 */
package se.dravavia.android.network.client;

import static se.dravavia.android.network.client.ClientState.AUTHORIZED;
import static se.dravavia.android.network.client.ClientState.BLOCKED;
import static se.dravavia.android.network.client.ClientState.CONNECTED;
import static se.dravavia.android.network.client.ClientState.CONNECTING;
import static se.dravavia.android.network.client.ClientState.DISCONNECTED;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.dravavia.android.network.NetworkInterface;
import se.dravavia.android.network.cipher.EncryptionStrategy;
import se.dravavia.android.network.cipher.SttCipher;
import se.dravavia.android.network.client.workers.ReceiverWorker;
import se.dravavia.android.network.client.workers.SenderWorker;
import se.dravavia.android.network.incoming.IncomingManager;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.login.LoginHandler;
import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.messages.Ack;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.requests.AuthRequiredRequest;
import se.dravavia.android.network.outgoing.payload.requests.KeepAliveRequest;
import se.dravavia.android.network.outgoing.payload.types.Disconnecting;
import se.dravavia.android.network.parser.DM80Parser;

/**
 * Client holds the SocketHolder, LoginHandler and various components that are
 * used to provide a connection to the DM80.
 * If a connection fails, it will retry a couple of times (See CONNECTION_FAILED_LIMIT).
 * <p/>
 * Events are reported through its clientListener (which is set by the class instantiating Client).
 */
public final class Client {

    public final static int CONNECTION_MODE_DISCONNECT_AFTER_SOME_INACTIVITY = 0;
    public final static int CONNECTION_MODE_KEEP_ALIVE = 1;
    /**
     * Used both as the socket connect timeout and as the pause in milliseconds between failed
     * attempts.
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    /**
     * Number of connect attempts a Connector makes: with 3 and 5000 ms, a failing server costs up
     * to three connect timeouts plus two 5-second sleeps.
     */
    public static final int CONNECTION_FAILED_LIMIT = 3;
    /**
     * Source of per-instance ids; each constructor takes the current value and then increments it.
     */
    public static short CLIENT_COUNTER = 0;
    private static Logger LOGGER = LoggerFactory.getLogger("Client");
    private String mAddress = "";
    /**
     * Supplied by sendAuthentication but installed only when setAuthorized runs.
     */
    private EncryptionStrategy mAuthenticatedEncryptionStrategy;
    private ClientReceiver mClientReceiver;
    /**
     * Starts as a listener that only logs, so events can fire before setClientListener is called.
     */
    private ClientListener mClientListener = ClientListener.NULL_LISTENER;
    private short mClientId;
    /**
     * Volatile because the connector thread, the receiver thread and callers read and write it
     * without a common lock.
     */
    private volatile ClientState mState = DISCONNECTED;
    private EncryptionStrategy mEncryptionStrategy;
    private DM80Parser mParser;
    private int mPort;
    private ReceiverWorker mReceiverWorker;
    private SenderWorker mSenderWorker;
    private LoginHandler mLoginHandler;
    private Pipe mPipe;
    private SocketHolder mSocketHolder;
    private NetworkInterface mNetworkInterface;

    public Client(ClientRequestQueue requestQueue, DM80Parser parser,
                  IncomingManager incomingManager, NetworkInterface networkInterface) {

        mClientId = CLIENT_COUNTER++;
        mParser = parser;
        mLoginHandler = new LoginHandler(this);
        mPipe = new Pipe(this, requestQueue, incomingManager);
        mSocketHolder = new SocketHolder();
        mNetworkInterface = networkInterface;
        // Starts with the pre-login SttCipher so encodeMessage and decodeStream work before
        // authentication.
        setAuthenticated(false);
    }

    public byte[] encodeMessage(byte[] bytes) {
        return mEncryptionStrategy.encodeMessage(bytes);
    }

    public InputStream decodeStream(InputStream stream) throws IOException {
        return mEncryptionStrategy.decodeStream(stream);
    }

    protected boolean isClientBlocked() {
        return mState == BLOCKED;
    }

    /**
     * Unblocking only moves BLOCKED to DISCONNECTED; any other state is left unchanged.
     */
    protected void setClientBlocked(boolean clientBlocked) {
        if (clientBlocked) {
            mState = BLOCKED;
        } else {
            if (mState == BLOCKED) {
                mState = DISCONNECTED;
            }
        }
    }

    public short getId() {
        return mClientId;
    }

    /**
     * The lock and the DISCONNECTED check keep two callers from both starting a Connector;
     * CONNECTING is set before the thread starts because the Connector loop runs only while the
     * state is CONNECTING.
     */
    private synchronized void connect() {
        if (mState == DISCONNECTED) {
            LOGGER.trace("{}: Connect called, creating a Connector", this);
            mState = CONNECTING;
            Thread connectorThread = new Thread(new Connector());
            connectorThread.setPriority(Thread.NORM_PRIORITY);
            connectorThread.setName("Client Connector Thread for " + toString());
            connectorThread.start();
        }
    }

    public void setAddress(String address, int port) {
        mAddress = address;
        mPort = port;
    }

    public boolean isConnected() {
        return mState == CONNECTED || mState == AUTHORIZED;
    }

    private void clientConnected() {

        LOGGER.info("{} - Connected", this);
        // Runs on the connector thread once mState is CONNECTED; the queue is restored before the
        // authentication request is sent.
        mPipe.restoreQueue();
        mLoginHandler.sendAuthenticationRequest();
        mClientListener.clientConnected(this);
    }

    /**
     * Used when a keep-alive times out; unlike stop, it also informs the listener or completes a
     * logout.
     */
    public void disconnect() {
        stop();
        notifyDisconnectedEvent();
    }

    protected void notifyDisconnectedEvent() {

        // During a logout the drop is expected, so the LoginHandler is told instead of the
        // listener.
        if (!mLoginHandler.isLoggingOut()) {
            LOGGER.warn("{}: Lost connection.", this);
            mClientListener.clientDisconnected(this);
        } else {
            mLoginHandler.loggedOut();
        }
    }

    @Override
    public String toString() {
        // Includes the calling thread's id, so the same client appears under different names from
        // different threads.
        return "DM80-" + getId() + "[" + Thread.currentThread().getId() + "]";
    }

    /**
     * Queue an Ack
     *
     * @param msgId The id of the message to ack
     */
    public void sendAck(long msgId) {

        // Acks go through the same queue as other messages and are also tagged with the personnel
        // id.
        queue(new Ack(msgId, new Ack.AckCallback()));
    }

    /**
     * Stops the client: aborts all queued messages, stops the receiver and closes the socket.
     */
    public void stop() {
        LOGGER.debug("{}: Stopping Client..", this);

        // Setting the state first makes a running Connector loop, which requires CONNECTING, end
        // at its next check.
        mState = DISCONNECTED;
        setAuthenticated(false);

        mPipe.abortAll();

        if (mClientReceiver != null) {
            // stopReceiver only sets a flag; closing the socket below unblocks a pending read,
            // which then fails with an IOException, and the receiver, seeing the flag, skips a
            // second stop.
            mClientReceiver.stopReceiver();
            mClientReceiver = null;
        }

        mSocketHolder.closeSocket();
    }

    /**
     * Returns if the client is properly configured or nah.
     *
     * @return True if the client is properly configured, false, if not.
     */
    public boolean isConfigured() {
        // Only the address is checked; the port is not.
        return mAddress != null && (mAddress.length() != 0);
    }

    /**
     * Queues an OutgoingMessage, tagged with the current personnel id.
     *
     * @param msg OutgoingMessage to send
     */
    private void queue(OutgoingMessage msg) {
        LOGGER.debug("{}: Queuing message {}", this, msg);
        // The personnel id is read at queue time, so each message carries whatever id the
        // LoginHandler held when it was queued.
        msg.setPersonnelId(mLoginHandler.getPersonnelId());
        mPipe.queueMessage(msg);
    }

    public void queue(Post post, Post.Callback postCallback) {
        queue(new OutgoingMessage(post, postCallback));
    }

    public void queue(Request requestPayload, Request.Callback requestCallback) {
        queue(new OutgoingMessage(requestPayload, requestCallback));
    }

    /**
     * Queues a keep-alive request, disconnecting if it times out.
     */
    public void queueKeepAlive() {
        // Nothing is queued while blocked; a timeout disconnects, which stops the client and
        // notifies the listener or LoginHandler.
        if (!isClientBlocked()) {
            queue(new KeepAliveRequest(), new Request.Callback() {
                @Override
                public void onFailure() {
                    LOGGER.error("WAT?? Keep alive failed!");
                }

                @Override
                public void onTimeout() {
                    disconnect();
                }

                @Override
                public void onResponse(IncomingResponse.Response response) {
                    LOGGER.trace("We got a response to our keepalive.");
                }
            });
        }
    }

    /**
     * Queues the authentication request when connected, or starts connecting when disconnected.
     */
    public void sendAuthentication(AuthRequiredRequest payload,
                                   Request.Callback requestCallback,
                                   EncryptionStrategy encryptionStrategyToUserAfterAuth) {
        // Resets to the pre-login cipher and clears any block, which turns BLOCKED into
        // DISCONNECTED so the branch below can connect.
        setAuthenticated(false);
        setClientBlocked(false);

        // Only in CONNECTED is the payload queued; from DISCONNECTED it just starts connecting,
        // and clientConnected later calls the LoginHandler's sendAuthenticationRequest.
        if (mState == CONNECTED) {

            // Stored now but installed only by setAuthorized, so the authentication request itself
            // is still encoded with SttCipher.
            mAuthenticatedEncryptionStrategy = encryptionStrategyToUserAfterAuth;
            queue(payload, requestCallback);

        } else if (mState == DISCONNECTED) {
            connect();

        } else {
            LOGGER.error("Some issue occured, we are trying to auth but we our state is " + "already {}. While it needs to be DISCONNECTED or CONNECTED?", mState);
        }
    }

    public void setAuthorized() {

        // isConnected stays true here because it accepts both CONNECTED and AUTHORIZED.
        mState = AUTHORIZED;
        setAuthenticated(true);
    }

    private void setAuthenticated(boolean authenticated) {

        // Each unauthenticated switch creates a fresh SttCipher.
        mEncryptionStrategy = authenticated ? mAuthenticatedEncryptionStrategy : new SttCipher();
    }

    /**
     * Set a ClientListener, which will be notified of important events
     *
     * @param clientListener The ClientListener.
     */
    public void setClientListener(ClientListener clientListener) {
        mClientListener = clientListener;
    }

    public void onSuccessfulSend(OutgoingMessage outgoingMessage) {
        LOGGER.trace("{}: Message {} successfully sent.", this, outgoingMessage.getMsgId());
        // Once a Disconnecting payload is written the state becomes DISCONNECTING, which
        // isConnected does not accept and from which connect does nothing.
        if (outgoingMessage.getPayload() instanceof Disconnecting) {
            mState = ClientState.DISCONNECTING;
            mPipe.setDisconnecting();
        }
    }

    public boolean isAuthorized() {
        return mState == AUTHORIZED;
    }

    /**
     * Workers report their end here, so the next successful connect starts new ones.
     */
    public void senderWorkerStopped() {
        mSenderWorker = null;
    }

    public void receiverWorkerStopped() {
        mReceiverWorker = null;
    }

    public boolean isConnecting() {
        return mState == CONNECTING;
    }

    public String getAddress() {
        return mAddress;
    }

    public LoginHandler getLoginHandler() {
        return mLoginHandler;
    }

    public ClientState getState() {
        return mState;
    }

    private static class SocketAlreadyCreatedException extends Exception {
    }


    /**
     * SocketHolder holds exactly one instance of a socket.
     * If a socket is created and a instance already exists, it throws SocketAlreadyCreatedException
     */
    private class SocketHolder {

        private Socket mSocket;

        /**
         * Keeps a single live socket; a second Connector fails here instead of opening a parallel
         * connection.
         */
        public synchronized Socket createSocket() throws SocketAlreadyCreatedException {
            LOGGER.debug("{}: Creating socket", Client.this);
            if (mSocket != null) {
                throw new SocketAlreadyCreatedException();
            }
            mSocket = new Socket();
            return mSocket;
        }

        /**
         * The reference is cleared even when close fails, so the next createSocket call can
         * succeed.
         */
        public synchronized void closeSocket() {
            LOGGER.debug("{}: Closing socket", Client.this);
            if (mSocket != null) {
                try {
                    mSocket.close();
                    mSocket = null;
                } catch (IOException e) {
                    LOGGER.warn("{}: Failed closing {}", this, mSocket);
                    LOGGER.warn("Failed closing", e);
                    mSocket = null;
                }
            } else {
                LOGGER.debug("{}: Closing socket was already null", Client.this);
            }
        }
    }


    /**
     * Will attempt to connect to the registered server.
     * If it fails, it will retry after CONNECTION_TIMEOUT.
     * Can be dropped with mState.
     */
    private class Connector implements Runnable {

        /**
         * Counter local to each Connector, so every connect() call gets the full number of
         * attempts.
         */
        private int mConnectionAttempts = 0;

        public void run() {

            // The loop also ends as soon as another thread moves mState away from CONNECTING, for
            // example through stop().
            while (mConnectionAttempts < CONNECTION_FAILED_LIMIT && mState == CONNECTING) {
                try {
                    LOGGER.debug("{}: Trying to connect to {}:{}", Client.this, mAddress, mPort);
                    mConnectionAttempts++;

                    Socket socket = mSocketHolder.createSocket();
                    // The network interface is handed the socket before it connects.
                    mNetworkInterface.onSocketCreated(mAddress, socket);
                    socket.connect(new InetSocketAddress(mAddress, mPort), CONNECTION_TIMEOUT);

                    // ClientReceiver starts its thread in its constructor, so reading begins
                    // before mState becomes CONNECTED.
                    mClientReceiver = new ClientReceiver(Client.this, socket.getInputStream(),
                            mParser, mPipe);

                    mPipe.setOutputStream(socket.getOutputStream());
                    // Setting CONNECTED ends the loop at the next check, so a success leaves after
                    // one pass.
                    mState = CONNECTED;

                    // Workers still running from an earlier connection are reused.
                    if (mSenderWorker == null) {
                        mSenderWorker = new SenderWorker(Client.this, mPipe);
                        mSenderWorker.start();
                    }

                    if (mReceiverWorker == null) {
                        mReceiverWorker = new ReceiverWorker(Client.this, mPipe);
                        mReceiverWorker.start();
                    }
                } catch (IOException e) {

                    // The failed socket is closed so the next createSocket call does not throw.
                    mSocketHolder.closeSocket();
                    LOGGER.warn("{}: Connection failed {}/{} time(s).", Client.this,
                            mConnectionAttempts, CONNECTION_FAILED_LIMIT);

                    // With a limit of 3, failures 1 and 2 sleep 5000 ms and retry; failure 3 sets
                    // DISCONNECTED and reports the failure.
                    if (mConnectionAttempts < CONNECTION_FAILED_LIMIT) {
                        try {
                            Thread.sleep(CONNECTION_TIMEOUT);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        mState = DISCONNECTED;

                        mLoginHandler.connectionFailed();
                        mClientListener.clientConnectionFailed(Client.this);
                    }
                } catch (SocketAlreadyCreatedException e) {
                    LOGGER.error("Duplicate connectors suspected", e);
                    // Returns without changing state or notifying anyone.
                    return;
                }
            }

            // clientConnected runs only if nothing changed the state after the connect succeeded.
            if (mState == CONNECTED) {
                clientConnected();
            }
        }
    }
}

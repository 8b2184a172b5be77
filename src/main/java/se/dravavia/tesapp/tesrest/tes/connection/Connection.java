/*
 * Holds the current ConnectionState in mState and publishes every change, paired with this
 * instance, through a BehaviorSubject. ConnectionStateHandler.INSTANCE computes each transition,
 * and the nextState overload is picked by testing the current state's class. Transitions are
 * triggered by construction, by the network callback, and by successful login or logout replies.
 * While a state waits for a transport, a ConnectivityManager request is registered, and the socket
 * factory of the network it finds, wrapped in TransportSocketFactory, is handed to the handler.
 * cleanup must be called at the end to unregister that request and complete the subject.
 */
package se.dravavia.tesapp.tesrest.tes.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionStateHandler;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.DeadConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport.LoggedInConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.notransport.LoggedOutConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedInWaitingForTransportConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedInWithTransportConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedOutWaitingForTransportConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedOutWithTransportConnectionState;

import timber.log.Timber;

/**
 * One connection to a REST server. It drives its state through {@link ConnectionStateHandler}:
 * it waits for the configured transport (Wi-Fi or mobile) where there is one, logs in and out,
 * and emits every new state.
 */
public class Connection {

    /**
     * requestTransportIfWaiting maps MOBILE to a cellular request and every other value to Wi-Fi.
     */
    public enum Transport {DEFAULT, WIFI, MOBILE}

    /**
     * Passed to the handler when a requested network appears (CONNECTED) or is lost
     * (DISCONNECTED).
     */
    public enum ConnectionToRemoteState {CONNECTED, DISCONNECTED}

    /**
     * Unchecked, and thrown by the constructor when it is given a DeadConnectionState; the message
     * carries that state's configured URL.
     */
    public static class BaseUrlInvalidException extends RuntimeException {
        public BaseUrlInvalidException(String url) {
            super("Invalid server address: " + url);
        }
    }

    /**
     * Whole seconds plus a numeric zone offset such as +0100, with no milliseconds, used for every
     * Date that GSON reads or writes.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Shared by every service and by toApiError. Fields annotated PersistOnly are left out when
     * serializing but are still read when parsing.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat(DATE_FORMAT)
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(PersistOnly.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No class is excluded as a whole; only the field annotation decides.
                    return false;
                }
            })
            .create();

    /**
     * Each service derives its client from this one through newBuilder, sharing its connection
     * pool. Only the 10-second connect timeout is set here.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();

    private final Context mContext;
    /**
     * Replays the latest state to each new subscriber, and each pair carries this connection so a
     * listener can tell which connection changed.
     */
    private final BehaviorSubject<Pair<ConnectionState, Connection>> mStateSubject = BehaviorSubject.create();
    /**
     * Changed only inside setState, under this object's monitor, so the subject always emits what
     * mState holds.
     */
    private ConnectionState mState;
    /**
     * Non-null while a network request is registered. It stops a second registration and is
     * cleared by cleanup.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Lets the handler derive the first state from the configuration; a DeadConnectionState result
     * makes the other constructor throw.
     */
    public Connection(ConnectionConfiguration configuration, Context context) throws BaseUrlInvalidException {
        this(ConnectionStateHandler.INSTANCE.nextState(configuration), context);
    }

    /**
     * Rejects a dead state before storing anything. The state is published before the network is
     * requested, so the subject already holds the waiting state when a transport callback comes to
     * replace it.
     */
    public Connection(ConnectionState state, Context context) throws BaseUrlInvalidException {
        if (state instanceof DeadConnectionState) {
            throw new BaseUrlInvalidException(state.getConfiguration().getUrl());
        }
        mContext = context;
        setState(state);
        requestTransportIfWaiting();
    }

    /**
     * Builds a fresh Retrofit service on every call. Only a TransportSocketFactory changes the
     * sockets: OkHttp opens the raw TCP socket with its network-bound plain factory, then calls
     * its wrapping createSocket(Socket, ...) for TLS, checked by the platform's default trust
     * manager.
     */
    public static TesService createTesService(ConnectionConfiguration configuration,
                                              @Nullable SSLSocketFactory sslSocketFactory) {
        // getUserAgent is read as each request is sent, and header() replaces any User-Agent
        // already set.
        OkHttpClient.Builder client = BASE_CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", configuration.getUserAgent())
                        .build()));
        // instanceof is false for null, so a null or other factory keeps OkHttp's default sockets
        // and TLS.
        if (sslSocketFactory instanceof TransportSocketFactory) {
            client.socketFactory(((TransportSocketFactory) sslSocketFactory).mPlain)
                    .sslSocketFactory(sslSocketFactory, defaultTrustManager());
        }
        // The base URL's path must end in a slash, or Retrofit throws IllegalArgumentException
        // here.
        return new Retrofit.Builder()
                .baseUrl(configuration.getBaseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TesService.class);
    }

    /**
     * Returns the subject itself, so a subscriber gets the current state at once and completion
     * after cleanup.
     */
    public Observable<Pair<ConnectionState, Connection>> getConnectionStateObservable() {
        return mStateSubject;
    }

    /**
     * Synchronized so the read sees the latest transition made by callbacks, login or logout.
     */
    public synchronized ConnectionState getConnectionState() {
        return mState;
    }

    /**
     * Logs in from a logged-out state with a service. Externally received login data (a federated
     * login) is taken as the server's answer. A refused login ends in an {@link ApiError}.
     */
    public Observable<LoginReceivedData> login(LoginSentData loginSentData, boolean isDefaultAdminConnection,
                                               @Nullable LoginReceivedData externallyReceived) {
        // The state is captured at call time, not at subscription. Without externallyReceived, a
        // state that is not a HasService makes the cast throw at once.
        ConnectionState state = getConnectionState();
        // With externallyReceived, the server is not contacted and no status check runs. Otherwise
        // HTTP errors pass through toApiError, and a 2xx reply whose status is not STATUS_OK also
        // becomes an ApiError.
        Observable<LoginReceivedData> received = externallyReceived != null
                ? Observable.just(externallyReceived)
                : ((HasService) state).getTesService().login(loginSentData)
                .onErrorResumeNext(this::toApiError)
                .map(data -> {
                    // A missing status becomes UNKNOWN, so the error code is never null; for
                    // example, a reply with a null status yields ApiError(UNKNOWN, null).
                    if (!LoginReceivedData.STATUS_OK.equals(data.status)) {
                        throw new ApiError(data.status == null ? LoginReceivedData.UNKNOWN : data.status, null);
                    }
                    return data;
                });
        // loggedIn runs only on a successful emission, on the io thread that subscribeOn picks.
        // Without a subscriber, nothing is sent and the state stays the same.
        return received
                .doOnNext(data -> loggedIn(state, data))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Needs a logged-in state with a service. The token goes straight into the Authorization
     * header, and loggedOut runs only after a 2xx reply, so a failed logout leaves the state
     * unchanged.
     */
    public ObservableSource<ResponseBody> logout() {
        ConnectionState state = getConnectionState();
        return ((HasService) state).getTesService().logout(((LoggedIn) state).getToken())
                .doOnNext(body -> loggedOut(state))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unregisters any pending network request and completes the subject. After this, subscribers
     * have received onComplete and later setState calls emit nothing.
     */
    public synchronized void cleanup() {
        if (mNetworkCallback != null) {
            getConnectivityManager().unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        mStateSubject.onComplete();
    }

    /**
     * Requests a network if the current state waits for one and none is registered, then emits the
     * unchanged state again.
     */
    public void resendConnectionState() {
        requestTransportIfWaiting();
        setState(getConnectionState());
    }

    /**
     * Only an HTTP error with a body can become an ApiError. The body is parsed as LoginError, and
     * a non-null status gives ApiError(status, loginError). Unreadable bodies, bodies without a
     * status, and every other error pass on the original throwable.
     */
    private Observable<LoginReceivedData> toApiError(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            try {
                // string() reads the body and closes it, so the body can be read only once.
                LoginError loginError = GSON.fromJson(((HttpException) error).response().errorBody().string(),
                        LoginError.class);
                if (loginError != null && loginError.status != null) {
                    return Observable.error(new ApiError(loginError.status, loginError));
                }
            } catch (IOException | RuntimeException e) {
                // Malformed JSON raises a Gson RuntimeException, which is caught here together
                // with read failures.
                Timber.w(e, "Login error body not readable");
            }
        }
        return Observable.error(error);
    }

    /**
     * Moves to a logged-in state only when mState is still logged out, with or without a
     * transport. In any other state mState stays as it is.
     */
    private synchronized void loggedIn(ConnectionState from, LoginReceivedData data) {
        if (mState instanceof LoggedOutConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedOutConnectionState) mState,
                    data.authorization, data.personnelID, data.dm80Only, data.dm80uuid));
        } else if (mState instanceof LoggedOutWithTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedOutWithTransportConnectionState) mState,
                    data.authorization, data.personnelID, data.dm80Only, data.dm80uuid));
        }
        // Runs in every case, storing the reply's DM80 uuid under the configuration URL of the
        // state that login started from.
        Dm80UuidPersister.getInstance().setUuid(from.getConfiguration().getUrl(), data.dm80uuid);
    }

    /**
     * Tests the state captured when logout was called, not mState. Only the two logged-in classes
     * tested here lead to a transition.
     */
    private synchronized void loggedOut(ConnectionState from) {
        if (from instanceof LoggedInConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedInConnectionState) from));
        } else if (from instanceof LoggedInWithTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedInWithTransportConnectionState) from));
        }
    }

    /**
     * The single place mState changes. Emitting inside the lock keeps the emissions in the same
     * order as the assignments.
     */
    private synchronized void setState(ConnectionState state) {
        mState = state;
        mStateSubject.onNext(new Pair<>(state, this));
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Registers at most one request, and only while the state waits for a transport. The request
     * always requires internet capability and picks cellular for MOBILE and Wi-Fi otherwise.
     */
    private synchronized void requestTransportIfWaiting() {
        if (mNetworkCallback != null || !(mState instanceof LoggedOutWaitingForTransportConnectionState
                || mState instanceof LoggedInWaitingForTransportConnectionState)) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(mState.getConfiguration().getTransport() == Transport.MOBILE
                        ? NetworkCapabilities.TRANSPORT_CELLULAR : NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        // Callbacks arrive on a system thread and enter synchronized methods, so they are
        // serialized with login and logout transitions.
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The network's socket factory binds its sockets to that network, so a service
                // built with it connects through that transport.
                transportAvailable(new TransportSocketFactory(network.getSocketFactory()));
            }

            @Override
            public void onLost(Network network) {
                transportLost();
            }
        };
        getConnectivityManager().requestNetwork(request, mNetworkCallback);
    }

    /**
     * Ignored unless the state is waiting, so a repeated onAvailable changes nothing.
     */
    private synchronized void transportAvailable(SSLSocketFactory socketFactory) {
        if (mState instanceof LoggedOutWaitingForTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedOutWaitingForTransportConnectionState) mState,
                    socketFactory, ConnectionToRemoteState.CONNECTED));
        } else if (mState instanceof LoggedInWaitingForTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedInWaitingForTransportConnectionState) mState,
                    socketFactory, ConnectionToRemoteState.CONNECTED));
        }
    }

    /**
     * Ignored unless a transport is held; the handler then receives DISCONNECTED.
     */
    private synchronized void transportLost() {
        if (mState instanceof LoggedOutWithTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedOutWithTransportConnectionState) mState,
                    ConnectionToRemoteState.DISCONNECTED));
        } else if (mState instanceof LoggedInWithTransportConnectionState) {
            setState(ConnectionStateHandler.INSTANCE.nextState((LoggedInWithTransportConnectionState) mState,
                    ConnectionToRemoteState.DISCONNECTED));
        }
    }

    /**
     * Returns the first X509 trust manager of the default factory initialized with the system key
     * store; OkHttp needs one next to a custom SSLSocketFactory.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens sockets on one network (the transport) and layers TLS on them.
     */
    static final class TransportSocketFactory extends SSLSocketFactory {
        /**
         * Plain socket factory of the chosen network, which createTesService installs as OkHttp's
         * socket factory.
         */
        final SocketFactory mPlain;
        /**
         * The platform default TLS factory, used here only to wrap sockets that are already
         * connected.
         */
        private final SSLSocketFactory mTls = (SSLSocketFactory) SSLSocketFactory.getDefault();

        TransportSocketFactory(SocketFactory plain) {
            mPlain = plain;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return mTls.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mTls.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // The path OkHttp takes: it connects through mPlain first, then hands the socket here
            // for the TLS handshake.
            return mTls.createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // Connects on the network first and then wraps the socket in TLS; with autoClose true,
            // closing the TLS socket also closes the raw one.
            return mTls.createSocket(mPlain.createSocket(host, port), host, port, true);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return mTls.createSocket(mPlain.createSocket(host, port, localHost, localPort), host, port, true);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            // The address's host name is given to the TLS layer, and getHostName may do a reverse
            // lookup to find it.
            return mTls.createSocket(mPlain.createSocket(host, port), host.getHostName(), port, true);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return mTls.createSocket(mPlain.createSocket(address, port, localAddress, localPort),
                    address.getHostName(), port, true);
        }
    }
}

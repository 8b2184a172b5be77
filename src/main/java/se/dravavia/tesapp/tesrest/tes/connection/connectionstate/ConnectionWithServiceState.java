/*
 * Base for states that can send requests. The constructor builds a TesService at once through
 * Connection.createTesService from the configuration and socket factory, so each such state has
 * its own service. The no-transport states pass a null factory, and the transport states pass the
 * one their transport gave.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import androidx.annotation.Nullable;

import javax.net.ssl.SSLSocketFactory;

import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * A state with a Retrofit service for its server, over the given transport's sockets if any.
 */
public abstract class ConnectionWithServiceState extends ConnectionState implements HasService {
    private final TesService mTesService;
    @Nullable
    private final SSLSocketFactory mSslSocketFactory;

    protected ConnectionWithServiceState(ConnectionConfiguration configuration,
                                         Connection.ConnectionToRemoteState connectionToRemoteState,
                                         @Nullable SSLSocketFactory sslSocketFactory) {
        super(configuration, connectionToRemoteState);
        mSslSocketFactory = sslSocketFactory;
        // The service is built once per state, so using another socket factory means building a
        // new state.
        mTesService = Connection.createTesService(configuration, sslSocketFactory);
    }

    @Override
    public TesService getTesService() {
        return mTesService;
    }

    @Nullable
    public SSLSocketFactory getSslSocketFactory() {
        return mSslSocketFactory;
    }
}

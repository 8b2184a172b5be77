/*
 * Dagger module holding the values given at start-up: it hands back the ConnectivityManager as
 * passed and builds the ServerHandler from the context and user agent.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.Module;
import dagger.Provides;

@Module
public class RestModule {
    private final ConnectivityManager mConnectivityManager;
    private final String mUserAgent;
    private final Context mContext;

    public RestModule(ConnectivityManager connectivityManager, String userAgent, Context context) {
        mConnectivityManager = connectivityManager;
        mUserAgent = userAgent;
        mContext = context;
    }

    @Provides
    ConnectivityManager provideConnectivityManager() {
        return mConnectivityManager;
    }

    /**
     * Scoped, so one component creates its ServerHandler once and shares it.
     */
    @Provides
    @ApplicationScope
    ServerHandler provideServerHandler() {
        return new ServerHandler(mContext, mUserAgent);
    }
}

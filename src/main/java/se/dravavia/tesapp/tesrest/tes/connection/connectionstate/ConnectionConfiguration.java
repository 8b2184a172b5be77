/*
 * Checks and holds one server's settings. The constructor turns the given address into a base URL
 * and throws if that fails, so every instance that exists has a non-null base URL. The other
 * values are stored as given and only read back through the getters.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import okhttp3.HttpUrl;

import se.dravavia.tesapp.tesrest.tes.UrlUtil;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * One server to connect to: its complete address (see {@link UrlUtil}), the user agent to send and
 * the transport to reach it over.
 */
public class ConnectionConfiguration {
    private final String mUrl;
    private final HttpUrl mBaseUrl;
    private final String mUserAgent;
    private final Connection.Transport mTransport;
    private final boolean mForceDm80Only;

    public ConnectionConfiguration(String url, String userAgent, Connection.Transport transport,
                                   boolean forceDm80Only) throws Connection.BaseUrlInvalidException {
        // A null or empty address skips UrlUtil and counts as invalid. UrlUtil returning null
        // leads to the same exception.
        mBaseUrl = url == null || url.isEmpty() ? null : UrlUtil.toBaseUrl(url);
        if (mBaseUrl == null) {
            throw new Connection.BaseUrlInvalidException(url);
        }
        // The address is stored exactly as typed, next to its parsed base URL.
        mUrl = url;
        mUserAgent = userAgent;
        mTransport = transport;
        mForceDm80Only = forceDm80Only;
    }

    public String getUrl() {
        return mUrl;
    }

    public HttpUrl getBaseUrl() {
        return mBaseUrl;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public Connection.Transport getTransport() {
        return mTransport;
    }

    public boolean isForceDm80Only() {
        return mForceDm80Only;
    }
}

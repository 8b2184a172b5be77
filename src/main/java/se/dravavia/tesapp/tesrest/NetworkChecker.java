/*
 * Watches for push activity and falls back to active pinging when it stops. Each
 * restartPushTimeout cancels any running check and starts a timer of twice the keep-alive
 * interval. If no further restart arrives before it fires, a periodic ping through ServerHandler
 * starts, first at once and then every keep-alive interval, until the next restart or dispose. All
 * state changes are synchronized on the instance, and once dispose runs, restarting and starting
 * do nothing.
 */
package se.dravavia.tesapp.tesrest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;

import timber.log.Timber;

/**
 * Restarts a push timeout; when the timeout fires, a periodic network check is started at the
 * keep alive interval of the {@link ServerHandler}.
 */
public class NetworkChecker {

    private static final long INITIAL_DELAY_SECONDS = 0;

    private boolean mDisposed = false;
    private final ServerHandler mServerHandler;
    private Disposable mWifiCheckSubscription;
    private Disposable mPingSubscription;

    public NetworkChecker(ServerHandler serverHandler) {
        mServerHandler = serverHandler;
    }

    private synchronized void startNetworkChecker() {
        if(mDisposed) { return; }
        Timber.d("Starting network checker");
        // Disposing the earlier interval keeps at most one ping loop running.
        if (mWifiCheckSubscription != null) {
            mWifiCheckSubscription.dispose();
        }
        // The keep-alive interval is read once here, so a changed value takes effect only on the
        // next start. For example, with 30 seconds, pings go out at 0, 30, 60 seconds and so on.
        mWifiCheckSubscription = Observable.interval(INITIAL_DELAY_SECONDS, mServerHandler.getKeepAliveInterval(), TimeUnit.SECONDS)
                .retry()
                .subscribe(number -> {
                    Timber.d("Switching network on interval");
                    // The subscription to each individual ping is not stored, so
                    // stopNetworkChecker cancels the schedule but not a ping already in flight.
                    mServerHandler.pingFromScheduleDm80()
                            .subscribe(pingData -> { }, error -> Timber.e("Scheduled ping failed"));
                });
    }

    /** Switches to 'transport' and pings the server once its connectivity is available. */
    @Deprecated
    private synchronized Observable switchAndPing(Connection.Transport transport) {
        // The returned Observable emits the subscription of each ping, one per connectivity item
        // for the transport.
        if(!mDisposed) {
            Timber.v("Switching to " + transport.name() + " and checking ping.");
            mServerHandler.switchNetwork(transport);
            return mServerHandler.getConnectivityObservable(transport)
                    .map(connectivity -> mServerHandler.pingFromScheduleDm80()
                            .subscribe(pingData -> {
                            }, error -> {
                                Timber.e("Scheduled Ping to transport " + transport.name() + " failed");
                            }));
        } else {
            Timber.v("Skipping ping due to disposed rxjava");
            return Observable.empty();
        }
    }

    private synchronized void stopNetworkChecker() {
        Timber.d("Stopping network checker");
        if (mWifiCheckSubscription != null) {
            mWifiCheckSubscription.dispose();
            mWifiCheckSubscription = null;
        }
        if (mPingSubscription != null) {
            mPingSubscription.dispose();
            mPingSubscription = null;
        }
    }

    public synchronized void restartPushTimeout() {
        if(mDisposed) { return; }
        Timber.d("Restarting timeout");
        // Clears both the pending timeout and any running periodic check before arming a new
        // timeout.
        stopNetworkChecker();
        // With a 30 second keep-alive interval the periodic check starts 60 seconds after the last
        // restart.
        mPingSubscription = Observable.timer(mServerHandler.getKeepAliveInterval() * 2, TimeUnit.SECONDS)
                .subscribe(next -> {
                    Timber.d("Network check push timeout!");
                    startNetworkChecker();
                }, err -> {});
    }

    public synchronized void dispose() {
        // Setting the flag first makes any later restartPushTimeout or startNetworkChecker call
        // return at once.
        mDisposed = true;
        stopNetworkChecker();
    }
}

/*
 * Manages a list of network clients, one of which is the primary, and sends work to them on one
 * background HandlerThread. addClient makes the manager each client's listener, so connect,
 * disconnect and failure events come back here. Those events update the ConnectionListener, re-arm
 * a repeating keep-alive alarm on connect, and start KeepAliveService with a reconnect request
 * five seconds after a loss. Logins go through each client's login handler, and multi-NIC mode
 * suppresses reconnects and background logins while any client is still connected. Logout cancels
 * the keep-alive and reminder alarms that the constructor's PendingIntents describe.
 */
package se.dravavia.tesapp.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.client.ClientListener;
import se.dravavia.android.network.login.LoginCallback;
import se.dravavia.android.network.login.LoginResponseSubscriber;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.background.receivers.AlarmReminderReceiver;
import se.dravavia.tesapp.background.services.AppRegistrationIntentService;
import se.dravavia.tesapp.background.services.KeepAliveService;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.callbacks.BackgroundCallback;
import se.dravavia.tesapp.network.callbacks.BackgroundLogoutHandler;

import timber.log.Timber;

/**
 * This class encapsulates all network connections.
 */
@ApplicationScope
public final class ClientManager implements ClientListener, BackgroundLogoutHandler {
    /**
     * Keep-alive interval in milliseconds: 80 × 1000 = 80000, used as both the first delay and the
     * repeat period of the alarm.
     */
    public static final int KEEP_ALIVE_TIMEOUT = 80 * 1000;

    /**
     * Target of loginUser and of the send overloads without a source; it is set to the first added
     * client and can be replaced through setPrimaryClient or switchToPrimaryAndLogin.
     */
    private Client mPrimaryClient;
    /**
     * Insertion order matters: index 0 is the first client added and index 1 is what
     * getSecondaryClient returns.
     */
    private List<Client> mClientList;

    private PendingIntent mKeepAlivePendingIntent;
    private PendingIntent mAlarmReminderPendingIntent;
    /**
     * Handler on the "ClientThread" looper; every send and the delayed reconnect run here one at a
     * time in posting order, off the caller's thread.
     */
    private Handler mBackgroundThread;

    /**
     * Given to every added client's login handler and used as the callback for background logins,
     * with this manager passed in as its logout handler.
     */
    private final BackgroundCallback mBackgroundCallback;
    private Context mContext;
    /**
     * Null until setConnectionListener is called; notifyClientState skips the report while it is
     * null.
     */
    private ConnectionListener mConnectionListener;
    private AlarmManager mAndroidAlarmManager;
    private Session mSession;
    private ActivityLifecycleManager mLifecycleManager;

    @Inject
    public ClientManager(Session session, AlarmManager androidAlarmManager, Context context,
                         ActivityLifecycleManager lifecycleManager) {
        mAndroidAlarmManager = androidAlarmManager;
        mContext = context;
        mSession = session;
        mLifecycleManager = lifecycleManager;

        // The thread is started before its looper is taken, because HandlerThread.getLooper
        // returns null for a thread that has not been started.
        HandlerThread thread = new HandlerThread("ClientThread");
        thread.start();

        mBackgroundThread = new Handler(thread.getLooper());

        mClientList = new LinkedList<>();

        mKeepAlivePendingIntent = KeepAliveService.getKeepAlivePendingIntent(context);

        // The same PendingIntent sets the reminder alarm in scheduleAlarmReminder and cancels it
        // in logoutUser.
        Intent intent = new Intent(mContext, AlarmReminderReceiver.class);
        mAlarmReminderPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBackgroundCallback = new BackgroundCallback(this);
    }

    /**
     * Runs on the caller's thread and asks every registered client to queue a keep-alive; with no
     * clients it does nothing.
     */
    public void sendKeepAlive() {
        for (Client client: mClientList) {
            client.queueKeepAlive();
        }
    }

    /**
     * Sets the subscriber first, then stops a connected primary so the login starts from a
     * disconnected client. Needs a primary client; subscriber may be null.
     */
    public void loginUser(final LoginRequest loginPayload, final LoginCallback callback, @Nullable LoginResponseSubscriber subscriber) {
        mPrimaryClient.getLoginHandler().setSubscriber(subscriber);

        if (mPrimaryClient.isConnected()) {
            mPrimaryClient.stop();
        }

        mPrimaryClient.getLoginHandler().loginUser(loginPayload, callback);
    }

    /**
     * Reports the new state, then schedules a reconnect unless multi-NIC is on and some client is
     * still connected; with multi-NIC off a reconnect is always scheduled.
     */
    @Override
    public synchronized void clientDisconnected(Client client) {
        notifyClientState(client);
        if (!mSession.isMultiNicEnabled() || !isClientConnected())
            scheduleConnectEvent(client);
        else
            Timber.d("MultiNec is used and there is client connected, just return");
    }

    /**
     * Logs the failure, then makes the same reconnect decision as clientDisconnected.
     */
    @Override
    public void clientConnectionFailed(Client client) {
        Timber.w("%s: Failed to connect.", client);
        notifyClientState(client);
        if (!mSession.isMultiNicEnabled() || !isClientConnected())
            scheduleConnectEvent(client);
        else
            Timber.d("MultiNec is used and there is client connected, just return");
    }

    /**
     * The boolean tells the listener whether the event came from the current primary, compared by
     * reference.
     */
    private void notifyClientState(Client client) {
        if (mConnectionListener != null)
            mConnectionListener.onClientStateChanged(client.getState(), mPrimaryClient == client);
    }

    @Override
    public void clientConnected(Client client) {
        // Re-arms the keep-alive alarm on every connect; scheduleKeepAlive returns without setting
        // one when the session has none.
        scheduleKeepAlive();
        notifyClientState(client);
    }

    /**
     * After 5000 ms on the background thread, starts KeepAliveService with action "send_reconnect"
     * and the client's address as "client_id", the address reconnectClient looks up with
     * findClient.
     */
    private void scheduleConnectEvent(final Client client) {
        Timber.i("Scheduling reconnect event!");
        mBackgroundThread.postDelayed(() -> {
            Intent intent = new Intent(mContext, KeepAliveService.class);
            intent.setAction("send_reconnect");
            intent.putExtra("client_id", client.getAddress());
            mContext.startService(intent);
        }, 5000);
    }

    private void scheduleKeepAlive() {
        if (!mSession.hasSession())
            return;

        Timber.v("scheduleKeepAlive");

        // Cancelling first keeps a single schedule across repeated connects, each restarting the
        // count 80000 ms from now.
        mAndroidAlarmManager.cancel(mKeepAlivePendingIntent);
        mAndroidAlarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + KEEP_ALIVE_TIMEOUT, KEEP_ALIVE_TIMEOUT,
                mKeepAlivePendingIntent);
    }

    /**
     * Both source-less overloads queue on whichever client is primary when the posted task runs,
     * not when send is called.
     */
    public void send(final Request requestPayload, final Request.Callback callback) {
        mBackgroundThread.post(() -> mPrimaryClient.queue(requestPayload, callback));
    }

    public void send(final Post post, final Post.Callback callback) {
        mBackgroundThread.post(() -> mPrimaryClient.queue(post, callback));
    }

    /**
     * These overloads look the client up by address on the background thread, so an unknown
     * address makes findClient throw there rather than in the caller.
     */
    public void send(final Request requestPayload, final Request.Callback callback, final String source) {
        mBackgroundThread.post(() -> findClient(source).queue(requestPayload, callback));
    }

    public void send(final Post post, final Post.Callback callback, final String source) {
        mBackgroundThread.post(() -> findClient(source).queue(post, callback));
    }

    /**
     * Linear search comparing addresses with equals; the first match wins. Throws
     * UnsupportedOperationException when no client matches.
     */
    private Client findClient(String address) {
        for (Client client : mClientList) {
            if (client.getAddress().equals(address))
                return client;
        }
        throw new UnsupportedOperationException("Unknown source!");
    }

    /**
     * Wires the listener and the shared background callback before listing the client. Only a
     * client added to an empty list becomes primary; later ones are secondaries.
     */
    public void addClient(Client client) {
        client.setClientListener(this);
        client.getLoginHandler().setBackgroundCallback(mBackgroundCallback);

        if (mClientList.size() == 0) {
            mPrimaryClient = client;
            Timber.d("Client %s set as primary client.", client);
        }
        mClientList.add(client);
    }

    /**
     * Logs out through every client's login handler, then cancels both alarms.
     */
    public void logoutUser() {
        for (Client client: mClientList) {
            client.getLoginHandler().logoutUser();
        }
        mAndroidAlarmManager.cancel(mKeepAlivePendingIntent);
        mAndroidAlarmManager.cancel(mAlarmReminderPendingIntent);
    }

    /**
     * Returns early when multi-NIC is on and any client is connected. Otherwise the primary is
     * logged in only if it is configured, not connected and not connecting, so a login already
     * under way is not restarted.
     */
    public void loginIfNotConnected(final LoginRequest loginPayload, final LoginResponseSubscriber subscriber) {
        if (mSession.isMultiNicEnabled() && isClientConnected()) {
            Timber.d("MultiNec is used and there is client connected, just return");
            return;
        }

        mPrimaryClient.getLoginHandler().setSubscriber(subscriber);

        if (!mPrimaryClient.isConnected()
                && mPrimaryClient.isConfigured()
                && !mPrimaryClient.isConnecting()) {
            mPrimaryClient.getLoginHandler().loginUser(loginPayload, mBackgroundCallback);
        }

        // Try to connect the secondary client too
        if (!mSession.isMultiNicEnabled()) {
            loginSecondaryClient(loginPayload, false);
        }
    }

    /**
     * Walks every client other than the primary; with kill true a connected one is stopped before
     * the same configured, not connected, not connecting check decides on a login.
     */
    public void loginSecondaryClient(final LoginRequest loginPayload, boolean kill) {
        for (Client client: mClientList) {
            if (client != mPrimaryClient) {
                if (kill && client.isConnected())
                    client.stop();

                if (!client.isConnected()
                        && client.isConfigured()
                        && !client.isConnecting()) {
                    client.getLoginHandler().loginUser(loginPayload, mBackgroundCallback);
                }
            }
        }
    }

    /**
     * The primary is cleared and the list emptied, so the next addClient call makes its client the
     * new primary.
     */
    public void removeAllClients() {
        mPrimaryClient = null;
        for (Client client : mClientList) {
            client.stop();
        }
        mClientList.clear();
    }

    /**
     * clientId is a client address as put in the reconnect intent. Skips when multi-NIC is on and
     * any client is connected; otherwise logs in the named client unless it is already connected.
     * An unknown id throws from findClient.
     */
    public void reconnectClient(String clientId, LoginRequest loginRequest) {
        if (mSession.isMultiNicEnabled() && isClientConnected()) {
            Timber.d("MultiNec is used and there is client connected, do not reconnect");
        } else {
            Client client = findClient(clientId);
            if (!client.isConnected())
                client.getLoginHandler().loginUser(loginRequest, mBackgroundCallback);
        }
    }

    /**
     * Stops every client but keeps them listed, unlike removeAllClients.
     */
    public void forceDisconnect() {
        for (Client client: mClientList) {
            client.stop();
        }
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    /**
     * The session value is in minutes: 5 gives 5 × 1000 × 60 = 300000 ms for both the first delay
     * and the repeat period.
     */
    public void scheduleAlarmReminder() {
        final int timeout = mSession.getMonitorReminderTimeout() * 1000 * 60;

        if (mAndroidAlarmManager != null)
            mAndroidAlarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + timeout,
                 timeout,
                 mAlarmReminderPendingIntent);
    }

    public void startGcmService() {
        // Start service for google cloud messages
        mContext.startService(new Intent(mContext, AppRegistrationIntentService.class));
    }

    /**
     * Cancels only the keep-alive alarm; the reminder alarm is left as it is.
     */
    public void cancelKeepAlive() {
        if (mAndroidAlarmManager != null && mKeepAlivePendingIntent != null) {
            mAndroidAlarmManager.cancel(mKeepAlivePendingIntent);
        }
    }

    /**
     * Opens LoginActivity in a new task with "logout" and "background_login_failed" set, handing
     * the start to the lifecycle manager.
     */
    @Override
    public void backgroundLogout() {
        Intent loginActivity = new Intent(mContext, LoginActivity.class);
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginActivity.putExtra("logout", true);
        loginActivity.putExtra("background_login_failed", true);
        mLifecycleManager.startActivity(loginActivity, true);
    }

    /**
     * True as soon as any registered client is connected; false for an empty list.
     */
    public boolean isClientConnected() {
        for (Client client: mClientList) {
            if (client.isConnected())
                return true;
        }

        return false;
    }

    public boolean isClientInList(String address) {
        for (Client client: mClientList)
            if(client.getAddress().equals(address))
                return true;

        return false;
    }

    public Client getPrimaryClient() {
        return mPrimaryClient;
    }

    /**
     * Second client in insertion order, or null when fewer than two are listed.
     */
    public Client getSecondaryClient() {
        return mClientList != null && mClientList.size() > 1 ?
                mClientList.get(1) : null;
    }
    /**
     * Bounds-checked lookup by index: -1 or any index past the end returns null.
     */
    public Client getClient(int client) {
        return mClientList != null && client >= 0 && mClientList.size() > client ?
                mClientList.get(client) : null;
    }

    /**
     * Makes the second listed client primary and logs it in through loginUser, which stops it
     * first if connected. With fewer than two clients nothing happens; the old primary stays at
     * index 0.
     */
    public void switchToPrimaryAndLogin(LoginRequest request, LoginCallback callback,
                                        LoginResponseSubscriber subscriber) {
        Client client = getSecondaryClient();
        if (client != null) {
            mPrimaryClient = client;
            loginUser(request, callback, subscriber);
        }
    }
    /**
     * Sets the reference without checking the list, so the client need not have been added.
     */
    public void setPrimaryClient(Client client) {
        mPrimaryClient = client;
    }
}

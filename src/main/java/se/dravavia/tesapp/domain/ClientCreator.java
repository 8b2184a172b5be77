/*
 * Builds the primary and secondary network clients from ApplicationSettings and, on API 21 and
 * above, ties each one's sockets to a requested WiFi or cellular network. initializeClients clears
 * the ClientManager, then for each endpoint either creates the client at once (DEFAULT transport)
 * or requests a network and creates the client in onAvailable. A TimeoutHandler message fires 3000
 * ms after each request: the first timeout requests once more, a later one creates the client
 * without a bound network. Each client gets this object as its NetworkInterface, and
 * onSocketCreated binds matching sockets to the stored network.
 */
package se.dravavia.tesapp.domain;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

import javax.inject.Inject;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.android.network.NetworkInterface;
import se.dravavia.android.network.client.Client;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.ClientManager;
import se.dravavia.tesapp.network.MessageStorage;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

import timber.log.Timber;

/**
 * Listens for TCP socket creations from the client manager and binds them to the given
 * network depending on which bearer is selected.
 */
@SuppressWarnings("unused")
public class ClientCreator implements NetworkInterface {
	/**
	 * Message what-codes for the two request timeouts; they only need to differ from each other.
	 */
	private static final int PRIMARY_NETWORK_TIMEOUT = 5;
	private static final int SECONDARY_NETWORK_TIMEOUT = 6;
	private final MessageStorage mStorage;
	private final Session mSession;
	private final ConnectivityManager mConnectivityManager;
	private TimeoutHandler mTimeoutHandler;
	private ApplicationSettings mApplicationSettings;
	/**
	 * Kept so a new request or a timeout can unregister the previous callback.
	 */
	private ConnectivityManager.NetworkCallback mPrimaryCallback;
	private ConnectivityManager.NetworkCallback mSecondaryCallback;
	/**
	 * Set only by onAvailable; while null, onSocketCreated leaves sockets for that endpoint
	 * unbound.
	 */
	private Network mPrimaryNetwork;
	/**
	 * True while one re-request is still allowed; set by initializeClients and cleared once the
	 * retry has been issued.
	 */
	private boolean mPrimaryRetry;
	private boolean mSecondaryRetry;
	private Network mSecondaryNetwork;

	private ClientManager mClientManager;
	private ClientFactory mClientFactory;

	/**
	 * The TimeoutHandler is created with Handler's no-argument constructor, which takes the
	 * calling thread's Looper, so construction needs a thread that has one.
	 */
	@Inject
	public ClientCreator(ClientManager clientManager,
	                     ClientFactory clientFactory,
	                     MessageStorage storage,
	                     Session session,
	                     ConnectivityManager connectivityManager) {
		mClientManager = clientManager;
		mClientFactory = clientFactory;
		mStorage = storage;
		mSession = session;
		mConnectivityManager = connectivityManager;

		mTimeoutHandler = new TimeoutHandler(this);
	}

	/**
	 * Must run before onSocketCreated, which reads mApplicationSettings. The primary is handled
	 * only when settings are configured, and the secondary only when its address is non-empty, so
	 * both, one or neither client may be built.
	 */
	@SuppressWarnings("WeakerAccess")
	public void initializeClients(ApplicationSettings applicationSettings) {
		// Clears all clients first, because the isClientInList checks in the create methods would
		// otherwise skip addresses that are already present.
		mClientManager.removeAllClients();
		mApplicationSettings = applicationSettings;

		if (applicationSettings.isConfigured()) {
			if (applicationSettings.getPrimaryTransport() != Connection.Transport.DEFAULT) {
				mPrimaryRetry = true;
				handlePrimaryNetwork(applicationSettings);
			} else {
				createPrimaryClient(applicationSettings);
			}
		}
		if (!TextUtils.isEmpty(applicationSettings.getSecondaryAddress())) {
			if (applicationSettings.getSecondaryTransport() != Connection.Transport.DEFAULT) {
				mSecondaryRetry = true;
				handleSecondaryNetwork(applicationSettings);
			} else {
				createSecondaryClient(applicationSettings);
			}
		}
	}

	/**
	 * Below API 21, or when WiFi is not available, nothing is requested and the primary client
	 * is created at once on the default network.
	 */
	private void handlePrimaryNetwork(final ApplicationSettings applicationSettings) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Drops any earlier request so at most one primary callback stays registered.
			if (mPrimaryCallback != null) {
				mConnectivityManager.unregisterNetworkCallback(mPrimaryCallback);
				mPrimaryCallback = null;
			}
			int bearer;
			final NetworkInfo mWifi =
					mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// WiFi availability gates the request for either bearer; any transport other than WIFI
			// is requested as TRANSPORT_CELLULAR.
			if (mWifi != null && mWifi.isAvailable()) {
				if (applicationSettings.getPrimaryTransport() == Connection.Transport.WIFI) {
					bearer = NetworkCapabilities.TRANSPORT_WIFI;
				} else {
					bearer = NetworkCapabilities.TRANSPORT_CELLULAR;
				}
				NetworkRequest.Builder requestBuilder;
				requestBuilder = new NetworkRequest.Builder();
				requestBuilder.addTransportType(bearer);
				// Requiring NET_CAPABILITY_INTERNET limits the match to networks with internet
				// access.
				requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				//request
				mPrimaryCallback = new ConnectivityManager.NetworkCallback() {

					@Override
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					public void onAvailable(Network network) {
						Timber.d("primary network onAvailable" + network);
						mPrimaryNetwork = network;
						createPrimaryClient(applicationSettings);
						// Cancelling the pending timeout keeps it from unregistering this callback
						// and retrying.
						mTimeoutHandler.removeMessages(PRIMARY_NETWORK_TIMEOUT);
					}
				};
				mConnectivityManager.requestNetwork(requestBuilder.build(), mPrimaryCallback);
				// For example, if no network arrives within 3000 ms, TimeoutHandler unregisters
				// the callback and requests again. After another 3000 ms it creates the client
				// without a bound network, about 6 s after the first request.
				final Message message = Message.obtain(mTimeoutHandler, PRIMARY_NETWORK_TIMEOUT);
				mTimeoutHandler.sendMessageDelayed(message, 3000);
			} else {
				createPrimaryClient(applicationSettings);
			}
		} else {
			createPrimaryClient(applicationSettings);
		}
	}

	/**
	 * Same as handlePrimaryNetwork for the secondary endpoint, with its own callback, network
	 * field, retry flag and timeout code, so the two requests run independently.
	 */
	private void handleSecondaryNetwork(final ApplicationSettings applicationSettings) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (mSecondaryCallback != null) {
				mConnectivityManager.unregisterNetworkCallback(mSecondaryCallback);
				mSecondaryCallback = null;
			}
			int bearer;
			final NetworkInfo mWifi =
					mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi != null && mWifi.isAvailable()) {
				if (applicationSettings.getSecondaryTransport() == Connection.Transport.WIFI) {
					bearer = NetworkCapabilities.TRANSPORT_WIFI;
				} else {
					bearer = NetworkCapabilities.TRANSPORT_CELLULAR;
				}
				NetworkRequest.Builder requestBuilder;
				requestBuilder = new NetworkRequest.Builder();
				requestBuilder.addTransportType(bearer);
				requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				//request
				mSecondaryCallback = new ConnectivityManager.NetworkCallback() {

					@Override
					@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
					public void onAvailable(Network network) {
						Timber.d("secondary network onAvailable" + network);
						mSecondaryNetwork = network;
						createSecondaryClient(applicationSettings);
						mTimeoutHandler.removeMessages(SECONDARY_NETWORK_TIMEOUT);
					}
				};
				mConnectivityManager.requestNetwork(requestBuilder.build(), mSecondaryCallback);
				final Message message = Message.obtain(mTimeoutHandler, SECONDARY_NETWORK_TIMEOUT);
				mTimeoutHandler.sendMessageDelayed(message, 3000);
			} else {
				createSecondaryClient(applicationSettings);
			}
		} else {
			createSecondaryClient(applicationSettings);
		}
	}

	/**
	 * Below API 21 nothing is bound. Otherwise a socket is bound only when its address equals an
	 * endpoint address and that endpoint's network has arrived; bind failures are only logged, and
	 * the socket stays on the default network.
	 */
	@Override
	public void onSocketCreated(String address, Socket socket) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& mApplicationSettings.isConfigured()) {
			if (mApplicationSettings.getPrimaryAddress().equals(address) && mPrimaryNetwork != null) {
				try {
					mPrimaryNetwork.bindSocket(socket);
				} catch (IOException e) {
					Timber.e(e, "IOException");
				}
			}
			// The isEmpty check comes first so that equals is never called on a null secondary
			// address.
			if (!TextUtils.isEmpty(mApplicationSettings.getSecondaryAddress())
					&& mApplicationSettings.getSecondaryAddress().equals(address)
					&& mSecondaryNetwork != null) {
				try {
					mSecondaryNetwork.bindSocket(socket);
				} catch (IOException e) {
					Timber.e(e, "IOException");
				}
			}
		}
	}

	/**
	 * Skips creation when ClientManager already holds a client for the address, so calls from
	 * initializeClients, onAvailable and the timeout path add at most one. The personnel id is
	 * read from the session at creation time.
	 */
	private void createPrimaryClient(ApplicationSettings applicationSettings) {
		if (!mClientManager.isClientInList(applicationSettings.getPrimaryAddress())) {
			Client client = mClientFactory.createClient(applicationSettings.getPrimaryAddress(),
					applicationSettings.getPrimaryPort(),
					mStorage,
					mSession.getPersonnelId(),
					this);
			mClientManager.addClient(client);
		}
	}

	/**
	 * Same rule as createPrimaryClient, keyed on the secondary address and port.
	 */
	private void createSecondaryClient(ApplicationSettings applicationSettings) {
		if (!mClientManager.isClientInList(applicationSettings.getSecondaryAddress())) {
			Client client = mClientFactory.createClient(applicationSettings.getSecondaryAddress(),
					applicationSettings.getSecondaryPort(),
					mStorage,
					mSession.getPersonnelId(),
					this);
			mClientManager.addClient(client);
		}
	}

	private enum Network_TYPE {
		PRIMARY,
		SECONDARY
	}

	/**
	 * Holds ClientCreator weakly so queued timeout messages do not keep it reachable; once it has
	 * been collected, messages do nothing.
	 */
	private static class TimeoutHandler extends Handler {
		private final WeakReference<ClientCreator> mClientCreatorWeakReference;

		TimeoutHandler(ClientCreator clientCreator) {
			mClientCreatorWeakReference = new WeakReference<>(clientCreator);
		}

		@Override
		public void handleMessage(Message msg) {
			final ClientCreator clientCreator = mClientCreatorWeakReference.get();
			// The API check also guards the LOLLIPOP-only unregisterNetworkCallback calls below.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || clientCreator == null) {
				return;
			}
			switch (msg.what) {
				case PRIMARY_NETWORK_TIMEOUT: {
					clientCreator.mConnectivityManager
							.unregisterNetworkCallback(clientCreator.mPrimaryCallback);
					clientCreator.mPrimaryCallback = null;
					// First timeout: request once more, then clear the flag so the next timeout
					// falls through to creating the client directly.
					if (clientCreator.mPrimaryRetry) {
						clientCreator.handlePrimaryNetwork(clientCreator.mApplicationSettings);
						clientCreator.mPrimaryRetry = false;
					} else {
						// A later timeout creates the client anyway; its sockets are bound only if
						// an earlier onAvailable stored a network.
						clientCreator.createPrimaryClient(clientCreator.mApplicationSettings);
					}
					break;
				}
				case SECONDARY_NETWORK_TIMEOUT: {
					clientCreator.mConnectivityManager
							.unregisterNetworkCallback(clientCreator.mSecondaryCallback);
					clientCreator.mSecondaryCallback = null;
					if (clientCreator.mSecondaryRetry) {
						clientCreator.handleSecondaryNetwork(clientCreator.mApplicationSettings);
						clientCreator.mSecondaryRetry = false;
					} else {
						clientCreator.createSecondaryClient(clientCreator.mApplicationSettings);
					}
					break;
				}
				default: {
					super.handleMessage(msg);
				}
			}
		}
	}
}

/*
 * Tracks networks through Android connectivity callbacks and reports internet, wifi and cellular
 * status for whichever network was reported last. Each callback records per-network capabilities
 * in currentNetworks, makes that network current and hands its capabilities to setCapabilities.
 * setCapabilities stores them for the query methods and pushes TRUE or FALSE into the three
 * subjects. The query methods read the stored capabilities rather than the subjects, and answer
 * TBD until a callback has arrived. onAvailable, onLost and onUnavailable then tell the listener
 * the network and whether internet is available.
 */
package se.dravavia.tesapp.tesrest

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import io.reactivex.subjects.BehaviorSubject

import se.dravavia.tesapp.tesrest.tes.connection.Connection

class ConnectivityCheck(
    private val connectivityManager: ConnectivityManager,
    private val connectionStateListener: ConnectionStateListener
) : ConnectivityManager.NetworkCallback() {
    /**
     * Snapshot of one network's capabilities; NO_CAPABILITY stands for a network the manager
     * reports nothing for.
     */
    data class Capability(
        val internetAccess: Boolean,
        val wifi: Boolean,
        val cellular: Boolean,
        val vpn: Boolean
    )

    enum class Connectivity {
        TBD, TRUE, FALSE
    }

    companion object {
        val NO_CAPABILITY = Capability(false, false, false, false)
    }

    /**
     * These subjects receive every setCapabilities result; reset puts them back to TBD but leaves
     * currentCapabilities untouched.
     */
    private val onWifi: BehaviorSubject<Connectivity> = BehaviorSubject.createDefault(Connectivity.TBD)
    private val onCellular: BehaviorSubject<Connectivity> = BehaviorSubject.createDefault(Connectivity.TBD)
    private val hasInternet: BehaviorSubject<Connectivity> = BehaviorSubject.createDefault(Connectivity.TBD)
    private var currentNetwork : Network? = null

    private val currentNetworks = HashMap<Network, Capability>()

    private fun getCapabilities(network: Network): Capability {
        val cap = connectivityManager.getNetworkCapabilities(network) ?: return NO_CAPABILITY
        return Capability(
            cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
            cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
            cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        )
    }

    private var currentCapabilities: Capability? = null

    fun reset() {
        onWifi.onNext(Connectivity.TBD)
        onCellular.onNext(Connectivity.TBD)
        hasInternet.onNext(Connectivity.TBD)
    }

    /**
     * MOBILE checks cellular and every other transport checks wifi, each alongside internet, with
     * TBD counting as false; internet=true, wifi=true, cellular=false gives false for MOBILE and
     * true otherwise.
     */
    fun hasInternetOnTransport(transport: Connection.Transport) : Boolean {
        return when(transport) {
            Connection.Transport.MOBILE -> hasInternet() == Connectivity.TRUE && isOnCellular() == Connectivity.TRUE
            else -> hasInternet() == Connectivity.TRUE && isOnWifi() == Connectivity.TRUE
        }
    }

    /**
     * After setCapabilities(null) from onLost or onUnavailable this returns TBD rather than FALSE,
     * so callers comparing with TRUE get false.
     */
    fun hasInternet(): Connectivity {
        currentCapabilities?.let {
            return if (it.internetAccess) Connectivity.TRUE else Connectivity.FALSE
        } ?: return Connectivity.TBD
    }

    fun isOnWifi(): Connectivity {
        currentCapabilities?.let {
            return if (it.wifi) Connectivity.TRUE else Connectivity.FALSE
        } ?: return Connectivity.TBD
    }

    fun isOnCellular(): Connectivity {
        currentCapabilities?.let {
            return if (it.cellular) Connectivity.TRUE else Connectivity.FALSE
        } ?: return Connectivity.TBD
    }

    private fun setCapabilities(capabilities: Capability?) {
        currentCapabilities = capabilities
        // A null means there is no current network: the subjects get FALSE, while the query
        // methods return TBD.
        if (capabilities == null) {
            onWifi.onNext(Connectivity.FALSE)
            onCellular.onNext(Connectivity.FALSE)
            hasInternet.onNext(Connectivity.FALSE)
        } else {
            onWifi.onNext(if (capabilities.wifi) Connectivity.TRUE else Connectivity.FALSE)
            onCellular.onNext(if (capabilities.cellular) Connectivity.TRUE else Connectivity.FALSE)
            hasInternet.onNext(if (capabilities.internetAccess) Connectivity.TRUE else Connectivity.FALSE)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val capabilities = getCapabilities(network)
        // replace only updates networks already added by onAvailable, so an unseen network's
        // capabilities are not stored, though it still becomes current.
        currentNetworks.replace(network, capabilities)

        currentNetwork = network
        // The listener is not called here, so a capability change alone never reaches it.
        setCapabilities(capabilities)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        currentNetworks.remove(network)
        // Losing a network other than the current one leaves current state unchanged, yet the
        // listener is still told of the lost network with the current internet status.
        if (network == currentNetwork) {
            currentNetwork = null
            setCapabilities(null)
        }
        connectionStateListener.onNewConnectionState(network, hasInternet() == Connectivity.TRUE)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        currentNetworks.clear()
        currentNetwork = null
        setCapabilities(null)
        // The capabilities were just cleared, so this always reports false.
        connectionStateListener.onNewConnectionState(null, hasInternet() == Connectivity.TRUE)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Adding the entry here is what lets onCapabilitiesChanged's replace update this network
        // later.
        currentNetworks[network] = getCapabilities(network)

        currentNetwork = network

        network.socketFactory
        val capabilities = getCapabilities(network)
        setCapabilities(capabilities)
        connectionStateListener.onNewConnectionState(network, hasInternet() == Connectivity.TRUE)
    }
}

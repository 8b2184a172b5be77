/*
 * Callback that receives a network, possibly null, and whether internet is currently available.
 */
package se.dravavia.tesapp.tesrest

import android.net.Network

interface ConnectionStateListener {
    fun onNewConnectionState(network: Network?, hasInternet: Boolean)
}

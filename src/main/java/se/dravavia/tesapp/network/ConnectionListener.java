/*
 * Callback that reacts to changes in the network client's state and the login status.
 */
package se.dravavia.tesapp.network;

import se.dravavia.android.network.client.ClientState;

public interface ConnectionListener {
    void onClientStateChanged(ClientState clientState, boolean loggedIn);
}

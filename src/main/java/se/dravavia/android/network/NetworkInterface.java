package se.dravavia.android.network;

import java.net.Socket;

/**
 * Told of each new socket before it connects, so the app can bind it to the network chosen for
 * that address.
 */
public interface NetworkInterface {
    void onSocketCreated(String address, Socket socket);
}

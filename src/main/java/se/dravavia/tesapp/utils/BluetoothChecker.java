package se.dravavia.tesapp.utils;

import android.bluetooth.BluetoothAdapter;

import javax.inject.Inject;

/**
 * Tells whether the phone's Bluetooth can be used for a lock.
 */
public class BluetoothChecker {
    private final BluetoothAdapter mAdapter;

    @Inject
    public BluetoothChecker(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean canUseBluetooth() {
        return mAdapter != null && mAdapter.isEnabled();
    }
}

/*
 * Runs a BLE scan and reports each lock once per scan, when its signal first counts as in range.
 * Results are cached by device address in mSeen, so each LockDevice is built once, and mInRange
 * records the addresses already reported. Both are cleared when start begins a new scan. start
 * always stops any running scan first, so calling it twice replaces the callback instead of
 * running two scans.
 */
package se.dravavia.tesapp.managers.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Scans for locks over Bluetooth LE. A lock advertises its product id as the first byte of its
 * manufacturer data; that id tells a BT lock from an Ace lock (see LockDevice).
 */
public class LockScanner {
    public interface Listener {
        /** A lock came into range (once per lock and scan). */
        void onLockFound(LockDevice lockDevice);
    }

    private final BluetoothAdapter mAdapter;
    private final Map<String, LockDevice> mSeen = new HashMap<>();
    private final Set<String> mInRange = new HashSet<>();
    private BluetoothLeScanner mScanner;
    private ScanCallback mScanCallback;

    @Inject
    public LockScanner(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * @return false when Bluetooth cannot be used.
     */
    public boolean start(Listener listener) {
        stop();
        // Returns false without scanning when there is no adapter, Bluetooth is off, or no LE
        // scanner is available.
        if (mAdapter == null || !mAdapter.isEnabled() || mAdapter.getBluetoothLeScanner() == null) {
            return false;
        }
        mSeen.clear();
        mInRange.clear();
        mScanner = mAdapter.getBluetoothLeScanner();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String address = device.getAddress();
                LockDevice lockDevice = mSeen.get(address);
                if (lockDevice == null) {
                    lockDevice = new LockDevice(device, productId(result.getScanRecord()), address);
                    mSeen.put(address, lockDevice);
                }
                // mInRange.add returns false for an address already present, so onLockFound fires
                // only the first time a lock passes isInRange; a later drop out of range does not
                // reset this.
                if (lockDevice.isInRange(result.getRssi()) && mInRange.add(address)) {
                    listener.onLockFound(lockDevice);
                }
            }
        };
        mScanner.startScan(mScanCallback);
        return true;
    }

    public void stop() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
            mScanner = null;
        }
    }

    private static int productId(ScanRecord record) {
        // Only the first manufacturer-data entry is used; a missing or empty record gives
        // Integer.MAX_VALUE, which no masked byte can equal.
        SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
        if (data == null || data.size() == 0 || data.valueAt(0).length == 0) {
            return Integer.MAX_VALUE;
        }
        // Masking with 0xff reads the byte unsigned, so 0xF0 gives 240 instead of -16.
        return data.valueAt(0)[0] & 0xff;
    }
}

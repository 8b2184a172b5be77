package se.dravavia.tesapp.managers.lock;

import android.bluetooth.BluetoothDevice;

/**
 * A class to represent a Bluetooth device in range.
 */
@SuppressWarnings("unused")
public final class LockDevice {
    /**
     * Only a reading strictly above -127 counts as in range.
     */
    private static final int RSSI_THRESHOLD = -127;
    /**
     * 15 seconds in milliseconds, compared against mLastSeen.
     */
    private static final long OUT_OF_RANGE_TIMEOUT = 15 * 1000;
    private BluetoothDevice mBluetoothDevice;
    private DeviceType mDeviceType;
    private int mRssi;
    private long mLastSeen;
    private String mDeviceAddress;
    private String mDeviceName;
    private boolean mIsTm2;
    /**
     * Stays -1 unless given by the first constructor or setProductId; the int-type constructor
     * leaves it at -1.
     */
    private int mProductId = -1;

    public enum DeviceType {
        BT, ACE, UNKNOWN
    }

    public LockDevice(BluetoothDevice device, DeviceType deviceType, String deviceAddress, int productId, boolean isTm2) {
        mBluetoothDevice = device;
        mDeviceType = deviceType;
        mDeviceAddress = deviceAddress;
        mDeviceName = device.getName();
        mProductId = productId;
        mIsTm2 = isTm2;
    }

    /**
     * Constructs a new object which represents a single Bluetooth device.
     */
    public LockDevice(BluetoothDevice device, int deviceType, String deviceAddress) {
        // A product ID below 5, negatives included, means BT; 5 to 13 inclusive means ACE;
        // anything higher means UNKNOWN.
        mBluetoothDevice = device;
        mDeviceAddress = deviceAddress;

        // Determine what type of device it is. We are using the product ID of the scan for that.
        if (deviceType < 5) {
            mDeviceType = DeviceType.BT;
        } else if (deviceType <= 13) {
            mDeviceType = DeviceType.ACE;
        } else {
            mDeviceType = DeviceType.UNKNOWN;
        }
    }

    /**
     * Updates the average RSSI value, calculated as Vo = Vi / 2 + V0/2. Also checks if it is inside the RSSI threshold.
     *
     * @param rssi the signal strength for the device.
     * @return True if within range, false otherwise.
     */
    public boolean isInRange(int rssi) {
        // Calculating a rolling average to be more precise and not have a device go in and out of range
        mRssi = mRssi - mRssi / 2;
        // Integer halving: from -60, a reading of -80 gives -60 + 30 - 40 = -70. Starting from 0,
        // the first reading only counts half. The range check below uses the raw reading, not this
        // average.
        mRssi += rssi / 2;

        mLastSeen = System.currentTimeMillis();

        return rssi > RSSI_THRESHOLD;
    }

    /**
     * Determines if the device has not been seen for an appropriate time.
     *
     * @return True if hasn't been seen for 15 seconds, false otherwise.
     */
    public boolean hasTimedOut() {
        // mLastSeen is 0 until isInRange is first called, so a device never passed to it reports
        // timed out.
        return System.currentTimeMillis() - mLastSeen > OUT_OF_RANGE_TIMEOUT;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public boolean isTm2() {
        return mIsTm2;
    }

    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }
}

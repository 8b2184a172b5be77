package se.dravavia.tesapp.managers.bt.commonlock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import se.dravavia.tesapp.managers.bt.lock.commands.BaseCommand;

/**
 * A serial (RFCOMM) connection to a BT lock. A request is the command id, the parameter length
 * (int) and the parameters; the lock answers with a status byte, the data length (int) and the
 * data.
 */
public class LockConnection {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private DataInputStream mIn;
    private DataOutputStream mOut;

    public LockConnection(BluetoothDevice device) throws IOException {
        mDevice = device;
        open();
    }

    private void open() throws IOException {
        mSocket = mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
        try {
            mSocket.connect();
            mIn = new DataInputStream(mSocket.getInputStream());
            mOut = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    public DataInputStream inputStream() {
        return mIn;
    }

    public synchronized void writeRequest(BaseCommand command) throws IOException {
        mOut.writeByte(command.cmdId());
        command.writeParamData(mOut);
        mOut.flush();
    }

    public synchronized void close() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
            // Already closed
        }
    }

    /**
     * Connects again after the lock restarted with its new firmware.
     */
    public synchronized void reopenUpgrade() throws IOException {
        close();
        open();
    }
}

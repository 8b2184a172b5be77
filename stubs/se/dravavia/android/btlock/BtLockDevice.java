/*
 * Stand-in for a Bluetooth (BT) door lock, the device itself, which cannot be had here. It serves
 * the app's BT lock protocol (managers.bt: command id, int length, parameters; answer: status,
 * int length, data) over the two streams of a serial connection, on its own thread: log in with
 * its key, open, lock, calibrate, read and write settings, keep a black list, and take a new
 * firmware (descriptor, chunks at their index, finalize; then it restarts and takes a new
 * connection). Its state can be read and set as a real lock's would be by hand (door open, battery
 * dead).
 */
package se.dravavia.android.btlock;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BtLockDevice {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_LOGGED_IN = 1;
    public static final int STATUS_BATTERY_DEAD = 3;
    public static final int STATUS_DOOR_OPEN = 5;
    public static final int STATUS_BAD_FIRMWARE = 6;
    public static final int STATUS_UNKNOWN_COMMAND = 0x7F;

    private final byte[] mKey;
    public volatile boolean locked = true;
    public volatile boolean doorOpen;
    public volatile boolean batteryDead;
    public volatile boolean calibrated;
    public volatile int installationType;
    public volatile int holdTime = 5;
    public final Set<String> blackList = new HashSet<>();
    public volatile String firmwareVersion;
    private byte[] mImage;
    private int mImageReceived;
    private String mImageVersion;

    public BtLockDevice(String key) {
        mKey = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Serves one connection until it closes. */
    public Thread serve(InputStream requests, OutputStream answers) {
        Thread thread = new Thread(() -> {
            DataInputStream in = new DataInputStream(requests);
            DataOutputStream out = new DataOutputStream(answers);
            boolean loggedIn = false;
            try {
                while (true) {
                    int command = in.read();
                    if (command < 0) {
                        return;
                    }
                    byte[] params = new byte[in.readInt()];
                    in.readFully(params);
                    if (command == 0x01) {
                        loggedIn = Arrays.equals(params, mKey);
                        answer(out, loggedIn ? STATUS_OK : STATUS_NOT_LOGGED_IN, new byte[0]);
                    } else if (!loggedIn) {
                        answer(out, STATUS_NOT_LOGGED_IN, new byte[0]);
                    } else {
                        handle(command, params, out);
                    }
                }
            } catch (IOException e) {
                // The connection was closed
            }
        }, "bt-lock-device");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private synchronized void handle(int command, byte[] params, DataOutputStream out) throws IOException {
        if (batteryDead && command >= 0x10 && command <= 0x11) {
            answer(out, STATUS_BATTERY_DEAD, new byte[0]);
            return;
        }
        switch (command) {
            case 0x10:
                locked = false;
                break;
            case 0x11:
                if (doorOpen) {
                    answer(out, STATUS_DOOR_OPEN, new byte[0]);
                    return;
                }
                locked = true;
                break;
            case 0x20:
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream settings = new DataOutputStream(bos);
                settings.writeByte(installationType);
                settings.writeShort(holdTime);
                answer(out, STATUS_OK, bos.toByteArray());
                return;
            case 0x21:
                DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(params));
                installationType = in.readUnsignedByte();
                holdTime = in.readUnsignedShort();
                break;
            case 0x25:
                blackList.add(new String(params, StandardCharsets.UTF_8));
                break;
            case 0x26:
                blackList.clear();
                break;
            case 0x33:
                calibrated = true;
                break;
            case 0x3D:
                DataInputStream descriptor = new DataInputStream(new java.io.ByteArrayInputStream(params));
                mImage = new byte[descriptor.readInt()];
                descriptor.readInt(); // checksum
                mImageVersion = descriptor.readUTF();
                mImageReceived = 0;
                break;
            case 0x3E:
                DataInputStream chunk = new DataInputStream(new java.io.ByteArrayInputStream(params));
                int index = chunk.readInt();
                int length = chunk.readUnsignedShort();
                if (mImage == null || index != mImageReceived || index + length > mImage.length) {
                    answer(out, STATUS_BAD_FIRMWARE, new byte[0]);
                    return;
                }
                chunk.readFully(mImage, index, length);
                mImageReceived += length;
                break;
            case 0x3F:
                if (mImage == null || mImageReceived != mImage.length) {
                    answer(out, STATUS_BAD_FIRMWARE, new byte[0]);
                    return;
                }
                firmwareVersion = mImageVersion;
                break;
            default:
                answer(out, STATUS_UNKNOWN_COMMAND, new byte[0]);
                return;
        }
        answer(out, STATUS_OK, new byte[0]);
    }

    public synchronized byte[] firmware() {
        return mImage;
    }

    private static void answer(DataOutputStream out, int status, byte[] data) throws IOException {
        out.writeByte(status);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }
}

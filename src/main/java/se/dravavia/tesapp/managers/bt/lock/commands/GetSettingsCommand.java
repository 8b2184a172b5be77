/*
 * Sends command 0x20 with no parameters and parses the answer into the installation type and hold
 * time, which the getters return after execute.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.DataInputStream;
import java.io.IOException;

import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;

/**
 * Reads the lock's settings: installation type (byte) and hold time in seconds (short).
 */
public class GetSettingsCommand extends BaseCommand {
    private int mInstallationType;
    private int mHoldTime;

    @Override
    public int cmdId() {
        return 0x20;
    }

    @Override
    protected void handleResponse(BtKey key, LockConnection connection) throws IOException {
        DataInputStream dis = connection.inputStream();
        CommandResponse response = new CommandResponse(dis);
        // The status is checked before any data is read, so an error answer throws with its data
        // left unread.
        response.throwLockExceptionIfStatusCodeWithError();
        mInstallationType = dis.readUnsignedByte();
        mHoldTime = dis.readUnsignedShort();
        // Four bytes were read (one byte plus a two-byte short); any further data is skipped so
        // the next answer starts aligned.
        dis.skipBytes(response.dataLength() - 3);
    }

    public int installationType() {
        return mInstallationType;
    }

    public int holdTime() {
        return mHoldTime;
    }
}

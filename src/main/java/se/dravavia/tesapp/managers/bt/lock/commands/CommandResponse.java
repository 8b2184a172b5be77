package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import se.dravavia.tesapp.managers.bt.commonlock.LockException;

/**
 * The head of a lock's answer: status byte (0 is OK) and data length. Subclasses read the data.
 */
public class CommandResponse {
    public static final int STATUS_OK = 0;

    private final int mStatus;
    private final int mDataLength;

    public CommandResponse(DataInputStream dis) throws IOException {
        mStatus = dis.readUnsignedByte();
        mDataLength = dis.readInt();
    }

    public void throwLockExceptionIfStatusCodeWithError() throws LockException {
        if (mStatus != STATUS_OK) {
            throw new LockException("Lock answered with status " + mStatus, mStatus);
        }
    }

    public int dataLength() {
        return mDataLength;
    }

    /**
     * A lock time: year since 2000, month (1-12), day, hour, minute, second; one byte each.
     */
    protected Date readDate(DataInputStream dis) throws IOException {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int year = 2000 + dis.readUnsignedByte();
        int month = dis.readUnsignedByte() - 1;
        int day = dis.readUnsignedByte();
        calendar.set(year, month, day, dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
        return calendar.getTime();
    }
}

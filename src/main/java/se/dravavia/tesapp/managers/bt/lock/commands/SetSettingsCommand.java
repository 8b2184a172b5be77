/*
 * Sends command 0x21 with a three-byte parameter block: the installation type as one byte, then
 * the hold time as a big-endian two-byte short.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the lock's settings, in the form GetSettingsCommand reads them.
 */
public class SetSettingsCommand extends BaseCommand {
    private final int mInstallationType;
    private final int mHoldTime;

    public SetSettingsCommand(int installationType, int holdTime) {
        mInstallationType = installationType;
        mHoldTime = holdTime;
    }

    @Override
    public int cmdId() {
        return 0x21;
    }

    @Override
    protected byte[] getParamData() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // writeByte and writeShort keep only the low 8 and 16 bits, so a hold time of 70000 would
        // go out as 4464.
        dos.writeByte(mInstallationType);
        dos.writeShort(mHoldTime);
        return bos.toByteArray();
    }
}

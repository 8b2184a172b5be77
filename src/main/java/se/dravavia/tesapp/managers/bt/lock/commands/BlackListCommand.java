package se.dravavia.tesapp.managers.bt.lock.commands;

import java.nio.charset.StandardCharsets;

/**
 * Adds a key address (an RFID tag or TBDN) to the lock's black list (0x25), or clears the list
 * when the address is null (0x26).
 */
public class BlackListCommand extends BaseCommand {
    private final String mAddress;

    public BlackListCommand(String address) {
        mAddress = address;
    }

    @Override
    public int cmdId() {
        return mAddress != null ? 0x25 : 0x26;
    }

    @Override
    protected byte[] getParamData() {
        return mAddress != null ? mAddress.getBytes(StandardCharsets.UTF_8) : new byte[0];
    }
}

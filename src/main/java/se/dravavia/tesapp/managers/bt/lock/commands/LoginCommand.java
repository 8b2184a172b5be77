package se.dravavia.tesapp.managers.bt.lock.commands;

import se.dravavia.tesapp.managers.bt.BtKey;

/**
 * Logs in to the lock with a key; the lock refuses the later commands of a connection without it.
 */
public class LoginCommand extends BaseCommand {
    private final BtKey mKey;

    public LoginCommand(BtKey key) {
        mKey = key;
    }

    @Override
    public int cmdId() {
        return 0x01;
    }

    @Override
    protected byte[] getParamData() {
        return mKey.bytes();
    }
}

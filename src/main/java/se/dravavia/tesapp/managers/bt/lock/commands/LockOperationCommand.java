package se.dravavia.tesapp.managers.bt.lock.commands;

/**
 * Opens (0x10) or locks (0x11) the lock.
 */
public class LockOperationCommand extends BaseCommand {
    private final boolean mLock;

    public LockOperationCommand(boolean lock) {
        mLock = lock;
    }

    @Override
    public int cmdId() {
        return mLock ? 0x11 : 0x10;
    }
}

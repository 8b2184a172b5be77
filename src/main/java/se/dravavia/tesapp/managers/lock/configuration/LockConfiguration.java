package se.dravavia.tesapp.managers.lock.configuration;

/**
 * The settings of one lock: its kind, installation type and how long it stays open.
 */
public class LockConfiguration {
    public enum LockType {
        BT, ACE
    }

    private final LockType mLockType;
    private int mInstallationType;
    private int mHoldTime;

    public LockConfiguration(LockType lockType, int installationType, int holdTime) {
        mLockType = lockType;
        mInstallationType = installationType;
        mHoldTime = holdTime;
    }

    public LockType getLockType() {
        return mLockType;
    }

    public int getInstallationType() {
        return mInstallationType;
    }

    public void setInstallationType(int installationType) {
        mInstallationType = installationType;
    }

    /**
     * Seconds the lock stays open after an unlock.
     */
    public int getHoldTime() {
        return mHoldTime;
    }

    public void setHoldTime(int holdTime) {
        mHoldTime = holdTime;
    }
}

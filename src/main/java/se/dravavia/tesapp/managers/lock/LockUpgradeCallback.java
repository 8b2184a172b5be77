package se.dravavia.tesapp.managers.lock;

/**
 * Progress and result of a firmware upgrade. Called on the main thread.
 */
public interface LockUpgradeCallback {
    /**
     * @param progress 0 to 1000.
     */
    void onUpgradeProgress(int progress);

    void onUpgradeDone();

    void onUpgradeFailed(LockActionFailCode failCode);
}

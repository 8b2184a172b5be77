package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.views.models.KeyChainLock;

public interface KeychainView extends View {
    void showSearching();

    void showLocks(List<KeyChainLock> locks);

    void showStatus(int messageResId);

    /** A lock or unlock ended; the message tells how. */
    void showLockActionDone(int messageResId, boolean success);

    void dismiss();
}

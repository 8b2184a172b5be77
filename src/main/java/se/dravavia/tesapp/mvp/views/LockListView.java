/*
 * Lets a presenter show the lock list, push later in-range updates, report errors keyed by an int
 * and request leaving.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.LockInfo;

public interface LockListView extends PersonView {
    void showLocks(List<LockInfo> locks);
    void updateLocksInRange(List<LockInfo> locks);

    void showSettingsButton();

    void showLockNotInRange();
    void leaveView();

    void error(int selectKey);
}

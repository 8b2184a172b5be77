/*
 * Presenter for a person's lock list: init takes the person id, then lock and settings clicks.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.mvp.views.LockListView;

public interface LockListPresenter extends PersonPresenter<LockListView> {
    void init(String personId);

    void onLockClick(LockInfo lock);

    void onSettingsClick();
}

/*
 * Backs the installer lock list. It loads the person and their locks from the session realm and
 * runs the lock scanner while subscribed. Each scanned device whose address matches one of the
 * person's locks is marked in range. Only in-range locks open in settings, while the settings
 * button opens settings with no lock chosen.
 */
package se.dravavia.tesapp.fragments.lock.install;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.lock.LockScanPresenterImpl;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockScanner;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.LockListPresenter;
import se.dravavia.tesapp.mvp.views.LockListView;

/**
 * A care recipient's locks for installers: which of them are in range, and their settings.
 */
public class LockListPresenterImpl extends LockScanPresenterImpl<LockListView> implements LockListPresenter {
    private final Navigator mNavigator;
    /**
     * Cleared on each subscribe so a new scan starts with no lock in range.
     */
    private final List<LockInfo> mInRange = new ArrayList<>();
    private Person mPerson;

    @Inject
    public LockListPresenterImpl(LockScanner lockScanner, RealmFactory realmFactory, Navigator navigator) {
        super(lockScanner, realmFactory);
        mNavigator = navigator;
    }

    @Override
    public void init(String personId) {
        mPerson = findPerson(personId);
        // An unknown id ends the screen. mPerson stays null, which subscribe checks so that no
        // scan starts.
        if (mPerson == null) {
            mView.leaveView();
            return;
        }
        mView.showPerson(mPerson.getID(), mPerson.getName());
        // The view gets its own copy of the lock list, or an empty list when the person has none.
        mView.showLocks(mPerson.getLocks() != null ? new ArrayList<>(mPerson.getLocks()) : new ArrayList<>());
    }

    @Override
    public void subscribe() {
        mInRange.clear();
        if (mPerson != null && !mLockScanner.start(this::onLockFound)) {
            mView.error(R.string.lock_action_status_code_connection_failed);
        }
    }

    @Override
    public void unsubscribe() {
        mLockScanner.stop();
    }

    private void onLockFound(LockDevice lockDevice) {
        if (mView == null || mPerson.getLocks() == null) {
            return;
        }
        for (LockInfo lock : mPerson.getLocks()) {
            // Addresses are compared ignoring case, so a device reporting "AA:BB" matches a stored
            // "aa:bb". The view receives a fresh copy of the in-range list after each match.
            if (lockDevice.getDeviceAddress().equalsIgnoreCase(lock.getDeviceAddress())) {
                mInRange.add(lock);
                mView.updateLocksInRange(new ArrayList<>(mInRange));
                mView.showSettingsButton();
            }
        }
    }

    @Override
    public void onLockClick(LockInfo lock) {
        if (mInRange.contains(lock)) {
            mNavigator.navigateToLockSettings(lock.getDeviceAddress(), lock.getLocation(), mPerson.getID());
        } else {
            mView.showLockNotInRange();
        }
    }

    /** Settings for a lock picked from the scan. */
    @Override
    public void onSettingsClick() {
        mNavigator.navigateToLockSettings(null, null, mPerson.getID());
    }
}

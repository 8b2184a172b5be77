/*
 * Drives the keychain dialog. It loads the person from the session realm, scans for their locks
 * while subscribed, and collects every scanned device whose address matches a stored lock. Opening
 * or locking a chosen lock goes through the lock manager with that lock's stored info. The
 * callback turns the outcome into either the success message or the message for the fail code.
 */
package se.dravavia.tesapp.fragments.lock.scan;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.lock.LockFailMessages;
import se.dravavia.tesapp.fragments.lock.LockScanPresenterImpl;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockActionFailCode;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.lock.LockScanner;
import se.dravavia.tesapp.mvp.presenters.KeychainPresenter;
import se.dravavia.tesapp.mvp.views.KeychainView;
import se.dravavia.tesapp.views.models.KeyChainLock;

/**
 * The keychain of a care recipient: finds the person's locks in range and opens or locks them.
 */
public class KeychainPresenterImpl extends LockScanPresenterImpl<KeychainView> implements KeychainPresenter {
    private final LockManager mLockManager;
    /**
     * Pairs of stored lock info and scanned device, rebuilt from empty by each search.
     */
    private final List<KeyChainLock> mLocksInRange = new ArrayList<>();
    private Person mPerson;

    @Inject
    public KeychainPresenterImpl(LockManager lockManager, LockScanner lockScanner, RealmFactory realmFactory) {
        super(lockScanner, realmFactory);
        mLockManager = lockManager;
    }

    @Override
    public void subscribe() {
        search();
    }

    @Override
    public void unsubscribe() {
        mLockScanner.stop();
    }

    /**
     * The id is looked up as a person id. A missing person leaves mPerson null, which search
     * treats the same as having no locks.
     */
    @Override
    public void init(String keychainId) {
        mPerson = findPerson(keychainId);
    }

    private void search() {
        mLocksInRange.clear();
        // With no person or no locks, the scan never starts and the status explains why.
        if (mPerson == null || mPerson.getLocks() == null || mPerson.getLocks().isEmpty()) {
            mView.showStatus(R.string.keychain_no_locks);
            return;
        }
        mView.showSearching();
        // When start returns false, the searching state is replaced by the connection-failure
        // message.
        if (!mLockScanner.start(this::onLockFound)) {
            mView.showStatus(R.string.lock_action_status_code_connection_failed);
        }
    }

    private void onLockFound(LockDevice lockDevice) {
        for (LockInfo lockInfo : mPerson.getLocks()) {
            if (lockDevice.getDeviceAddress().equalsIgnoreCase(lockInfo.getDeviceAddress())) {
                // A device matching several stored locks adds one entry per match. The view gets a
                // copy, so later additions don't change the list it holds.
                mLocksInRange.add(new KeyChainLock(lockInfo, lockDevice));
                if (mView != null) {
                    mView.showLocks(new ArrayList<>(mLocksInRange));
                }
            }
        }
    }

    @Override
    public void onCancelledClick() {
        mLockScanner.stop();
        if (mView != null) {
            mView.dismiss();
        }
    }

    @Override
    public void onSearchAgainClick() {
        search();
    }

    @Override
    public void onLockUnlock(KeyChainLock lock) {
        mView.showStatus(R.string.lock_unlocking);
        mLockManager.unlock(mPerson, lock.getLockDevice(), callback(R.string.lock_opened), lock.getLockInfo());
    }

    @Override
    public void onLockLock(KeyChainLock lock) {
        mView.showStatus(R.string.lock_locking);
        mLockManager.lock(mPerson, lock.getLockDevice(), callback(R.string.lock_locked), lock.getLockInfo());
    }

    /**
     * Both outcomes check mView because the lock action may finish after the dialog has been
     * detached.
     */
    private LockActionCallback callback(int successMessage) {
        return new LockActionCallback() {
            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.showLockActionDone(successMessage, true);
                }
            }

            @Override
            public void onFail(LockActionFailCode failCode) {
                if (mView != null) {
                    mView.showLockActionDone(LockFailMessages.messageFor(failCode), false);
                }
            }
        };
    }
}

package se.dravavia.tesapp.fragments.lock;

import io.realm.Realm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.managers.lock.LockScanner;
import se.dravavia.tesapp.mvp.views.View;

/**
 * Presenter of a lock screen: it scans for locks and reads them from the session realm, which it
 * holds until the view is detached.
 */
public abstract class LockScanPresenterImpl<V extends View> extends BasePresenterImpl<V> {
    protected final LockScanner mLockScanner;
    protected final RealmFactory mRealmFactory;
    protected Realm mRealm;

    protected LockScanPresenterImpl(LockScanner lockScanner, RealmFactory realmFactory) {
        mLockScanner = lockScanner;
        mRealmFactory = realmFactory;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    /** The person with this id, from the session realm (null when there is none). */
    protected Person findPerson(String personId) {
        mRealm = mRealmFactory.getSessionRealm();
        return mRealm.where(Person.class).equalTo("ID", personId).findFirst();
    }
}

/*
 * Exercises the session realm that RealmFactory opens, covering the Realm behaviour the savers
 * rely on: link queries through lists, update by primary key, detached copies, removal from lists
 * on delete, reopening after the factory's preferences are cleared, and change notifications.
 * setUp initialises Realm and creates the realm named by mSession. Each test writes through
 * sessionTransaction, reads back through getSessionRealm and closes what it opened.
 */
package se.dravavia.tesapp.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import se.dravavia.tesapp.data.models.CareRecipientPosition;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;

@RunWith(RobolectricTestRunner.class)
public class RealmFactoryTest {
    private Context mContext;
    private RealmFactory mFactory;
    /**
     * Unique per test instance, so each test writes into a realm of its own, and the key-loss test
     * can ask for the same name a second time.
     */
    private final String mSession = "test-" + System.nanoTime();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        Realm.init(mContext);
        mFactory = new RealmFactory(mContext);
        mFactory.createOrRestoreSessionRealm(mSession).close();
    }

    /**
     * Builds an unmanaged Person whose locks each list that person back in their Persons list, a
     * cycle that copyToRealmOrUpdate and copyFromRealm both have to follow.
     */
    private static Person person(String id, String address, String... lockAddresses) {
        Person person = new Person();
        person.setID(id);
        person.setAddress(address);
        RealmList<LockInfo> locks = new RealmList<>();
        for (String lockAddress : lockAddresses) {
            LockInfo lock = new LockInfo();
            lock.setDeviceAddress(lockAddress);
            lock.setPersons(new RealmList<>());
            lock.getPersons().add(person);
            locks.add(lock);
        }
        person.setLocks(locks);
        return person;
    }

    @Test
    public void sessionTransactionStoresLinkedModelsThatTheSaversQueriesFind() {
        mFactory.sessionTransaction(realm -> {
            realm.copyToRealmOrUpdate(person("p1", "", "AA"));
            // p2 reuses lock AA, so the second copy overwrites that lock and its Persons list ends
            // up holding only p2, while p1 still lists AA in its own Locks.
            realm.copyToRealmOrUpdate(person("p2", "Storgatan 1", "AA", "BB"));
        });

        Realm realm = mFactory.getSessionRealm();
        List<Person> sharing = realm.where(Person.class).equalTo("Locks.DeviceAddress", "AA").findAll();
        assertEquals(2, sharing.size());
        // The link query matches p1 and p2; the second filter drops p1 because its address is
        // empty, leaving p2.
        Person withAddress = realm.where(Person.class).equalTo("Locks.DeviceAddress", "AA").findAll()
                .where().not().isEmpty("Address").findFirst();
        assertEquals("p2", withAddress.getID());
        LockInfo lock = realm.where(LockInfo.class).equalTo("DeviceAddress", "AA").findFirst();
        assertEquals(1, lock.getPersons().size());
        assertSame(withAddress, lock.getPersons().get(0));
        // An id that was never stored gives null from findFirst rather than an exception.
        assertNull(realm.where(Person.class).equalTo("ID", "p3").findFirst());
        realm.close();
    }

    @Test
    public void updateByPrimaryKeyReplacesTheStoredObject() {
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person("p1", "Old road 1")));
        // Both transactions use id p1, so the second one updates the stored row instead of adding
        // a new one.
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person("p1", "New road 2")));

        Realm realm = mFactory.getSessionRealm();
        assertEquals(1, realm.where(Person.class).count());
        assertEquals("New road 2", realm.where(Person.class).equalTo("ID", "p1").findFirst().getAddress());
        realm.close();
    }

    @Test
    public void detachedCopyIsNotWrittenBack() {
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person("p1", "Road 1", "AA")));

        Realm realm = mFactory.getSessionRealm();
        Person stored = realm.where(Person.class).equalTo("ID", "p1").findFirst();
        // copyFromRealm returns an unmanaged graph, so it can be changed outside a transaction
        // without touching the stored row.
        Person copy = realm.copyFromRealm(stored);
        copy.setAddress("Elsewhere");
        // The cycle through the lock comes back as the same copied object, not as a second Person.
        assertSame(copy, copy.getLocks().get(0).getPersons().get(0));
        assertEquals("Road 1", stored.getAddress());
        realm.close();
    }

    @Test
    public void deletedObjectLeavesTheListsThatHeldIt() {
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person("p1", "Road 1", "AA")));

        // The delete runs inside a transaction because managed objects may only be changed there.
        mFactory.sessionTransaction(realm -> realm.where(Person.class).equalTo("ID", "p1").findFirst().deleteFromRealm());

        Realm realm = mFactory.getSessionRealm();
        assertEquals(0, realm.where(Person.class).count());
        // The lock itself survives; only its reference to the deleted person is gone.
        assertTrue(realm.where(LockInfo.class).equalTo("DeviceAddress", "AA").findFirst().getPersons().isEmpty());
        realm.close();
    }

    @Test
    public void sessionRealmWithAKeyThatNoLongerOpensItIsMadeAgain() {
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(person("p1", "Road 1")));
        // Clearing the REALM_FACTORY preferences drops what the factory saved for this session, so
        // a new factory can no longer open the old file under mSession.
        mContext.getSharedPreferences("REALM_FACTORY", Context.MODE_PRIVATE).edit().clear().commit();

        RealmFactory afterKeyLoss = new RealmFactory(mContext);
        Realm realm = afterKeyLoss.createOrRestoreSessionRealm(mSession);
        // createOrRestoreSessionRealm hands back an empty realm instead of failing, so the earlier
        // p1 is gone.
        assertEquals(0, realm.where(Person.class).count());
        realm.close();
    }

    @Test
    public void watchedResultsAreEmittedAgainAfterACommit() {
        Realm realm = mFactory.getSessionRealm();
        List<Integer> sizes = new ArrayList<>();
        // asFlowable emits the current results as soon as it is subscribed, which gives the first
        // size, 0.
        Disposable watching = realm.where(CareRecipientPosition.class).findAll().asFlowable()
                .subscribe(positions -> sizes.add(positions.size()));
        CareRecipientPosition position = new CareRecipientPosition();
        position.setPersonId("p1");

        mFactory.sessionTransaction(r -> r.copyToRealmOrUpdate(position));
        // Realm delivers change notifications through the looper, so the main looper has to run
        // before the second emission, of size 1, is seen.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(0, 1), sizes);
        watching.dispose();
        realm.close();
    }
}

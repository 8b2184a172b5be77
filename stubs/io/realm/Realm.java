// Stand-in for Realm Java's io.realm.Realm (its native core is Android-only): an open instance of an
// in-memory realm file, with transactions, queries and copies through the committed mediators.
package io.realm;

import android.content.Context;

import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;

public class Realm extends BaseRealm {

    static volatile Context applicationContext;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != null && applicationContext != application) {
            RealmStore.forgetAll();
        }
        applicationContext = application;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call builds a new Realm object over the store, whereas Realm hands back a
        // reference-counted instance cached per thread and configuration.
        return new Realm(configuration, RealmStore.open(configuration));
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.delete(configuration);
        // Returns true whatever happened to the files, whereas Realm returns false when some file
        // could not be deleted.
        return true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        configuration.mediatorFor(clazz);
        return new RealmQuery<>(this, clazz, () -> ProxyHelper.cast(store.snapshot(clazz)));
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (ProxyHelper.ofObject(object).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInTransaction();
        return configuration.mediatorFor(modelClass(object)).copyOrUpdate(this, object, update, new HashMap<>());
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!RealmObject.isValid(object) || !(object instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return configuration.mediatorFor(modelClass(object)).createDetachedCopy(object, Integer.MAX_VALUE, new HashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        configuration.mediatorFor(clazz);
        store.checkInTransaction();
        for (RealmModel object : store.snapshot(clazz)) {
            store.delete(object);
        }
    }

    static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }
}

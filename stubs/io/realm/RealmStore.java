// Part of the Realm stand-in: the objects of one realm file, held in memory for the life of the process,
// with its key, schema version, single-writer lock and change listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmFileException;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> FILES = new HashMap<>();

    /** A new application has new files: the realms of the one before are gone for it. */
    static void forgetAll() {
        synchronized (FILES) {
            FILES.clear();
        }
    }

    private final String fileName;
    private final byte[] key;
    private long schemaVersion;
    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmModel>> beforeTransaction;
    private final List<BaseRealm> open = new ArrayList<>();
    private long version;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(RealmConfiguration configuration) {
        fileName = configuration.getRealmFileName();
        key = configuration.getEncryptionKey();
        schemaVersion = configuration.getSchemaVersion();
    }

    /** Finds or creates the file of this configuration, checking its key and schema version. */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (FILES) {
            RealmStore store = FILES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration);
                FILES.put(store.fileName, store);
                RealmLog.debug("Created realm %s, schema version %d", store.fileName, store.schemaVersion);
            } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
                throw new RealmFileException("Unable to open a realm at path '" + store.fileName + "': Realm file decryption failed.");
            } else if (configuration.getSchemaVersion() < store.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                        + " is less than last set version " + store.schemaVersion + ".");
            } else if (configuration.getSchemaVersion() > store.schemaVersion) {
                store.migrate(configuration);
            }
            return store;
        }
    }

    private void migrate(RealmConfiguration configuration) {
        if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
            synchronized (this) {
                tables.clear();
                version++;
            }
        } else if (configuration.getMigration() != null) {
            DynamicRealm dynamicRealm = new DynamicRealm(configuration, this);
            configuration.getMigration().migrate(dynamicRealm, schemaVersion, configuration.getSchemaVersion());
            dynamicRealm.close();
        } else {
            // Realm throws RealmMigrationNeededException in this case; the stub throws a plain
            // IllegalStateException.
            throw new IllegalStateException("Migration is required for " + fileName);
        }
        schemaVersion = configuration.getSchemaVersion();
    }

    static void delete(RealmConfiguration configuration) {
        synchronized (FILES) {
            RealmStore store = FILES.get(configuration.getRealmFileName());
            if (store == null) {
                return;
            }
            synchronized (store) {
                if (!store.open.isEmpty()) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                            + "Remember to close() all the instances of the Realm before deleting its file: " + store.fileName);
                }
                store.tables.clear();
            }
            FILES.remove(store.fileName);
            RealmLog.debug("Deleted realm %s", store.fileName);
        }
    }

    synchronized void register(BaseRealm realm) {
        open.add(realm);
    }

    synchronized void release(BaseRealm realm) {
        open.remove(realm);
    }

    synchronized List<RealmModel> snapshot(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized boolean contains(Object object) {
        List<RealmModel> table = tables.get(object.getClass().getSuperclass());
        if (table != null) {
            for (RealmModel stored : table) {
                if (stored == object) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized void add(Class<?> clazz, RealmModel object) {
        tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        version++;
    }

    synchronized long version() {
        return version;
    }

    /** Removes the object and every link and list entry that points at it. */
    synchronized void delete(Object object) {
        List<RealmModel> table = tables.get(object.getClass().getSuperclass());
        if (table != null && table.removeIf(stored -> stored == object)) {
            for (List<RealmModel> rows : tables.values()) {
                for (RealmModel row : rows) {
                    ProxyHelper.unlink(row, object);
                }
            }
            version++;
        }
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + fileName);
        }
        writeLock.lock();
        synchronized (this) {
            beforeTransaction = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                beforeTransaction.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    void commitTransaction() {
        checkInTransaction();
        synchronized (this) {
            beforeTransaction = null;
            version++;
        }
        writeLock.unlock();
        for (Listener listener : listeners) {
            listener.post();
        }
    }

    /** Takes back the objects added or deleted in the transaction; field values set on stored objects stay. */
    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            // Realm's cancelTransaction also restores field values changed on stored objects; this
            // only puts back the table lists copied at begin.
            tables.clear();
            tables.putAll(beforeTransaction);
            beforeTransaction = null;
            version++;
        }
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    Listener addListener(Runnable onChange) {
        Listener listener = new Listener(onChange);
        listeners.add(listener);
        return listener;
    }

    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Runs on the looper of the thread that registered it, as Realm delivers its notifications. */
    static final class Listener {
        private final Runnable onChange;
        private final Handler handler;

        Listener(Runnable onChange) {
            this.onChange = onChange;
            Looper looper = Looper.myLooper();
            handler = looper == null ? null : new Handler(looper);
        }

        void post() {
            if (handler == null) {
                // With no looper the callback runs at once on the committing thread; Realm refuses
                // change listeners on a thread without a looper.
                onChange.run();
            } else {
                handler.post(onChange);
            }
        }
    }
}

// Stand-in for Realm Java's io.realm.RealmResults: a live result that runs its query again after the
// realm has changed, and that can be watched as a Flowable.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(BaseRealm realm, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    private synchronized List<E> rows() {
        long current = realm.store.version();
        if (current != version) {
            rows = query.get();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are when the iteration starts. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isLoaded() {
        return true;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(rows()));
    }

    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        List<E> deleted = new ArrayList<>(rows());
        for (E row : deleted) {
            realm.store.delete(row);
        }
        return !deleted.isEmpty();
    }

    /** Emits this result now and again after each committed transaction, while its realm is open. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            RealmStore.Listener listener = realm.store.addListener(() -> {
                if (!emitter.isCancelled() && !realm.isClosed()) {
                    emitter.onNext(this);
                }
            });
            emitter.setCancellable(() -> realm.store.removeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}

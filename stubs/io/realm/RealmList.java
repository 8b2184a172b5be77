// Stand-in for Realm Java's io.realm.RealmList: a plain list until it is stored; a stored object's list
// copies what is added into the realm and can be queried.
package io.realm;

import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    private ProxyState owner;

    public RealmList() {
    }

    void manage(ProxyState owner) {
        this.owner = owner;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, stored(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, stored(element));
    }

    @Override
    public E remove(int index) {
        if (owner != null) {
            owner.store.checkInTransaction();
        }
        modCount++;
        return items.remove(index);
    }

    void removeStored(Object object) {
        items.removeIf(item -> item == object);
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        if (owner == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        // An empty list gives a null class, so the query then checks no field names; Realm
        // validates them against the list's type even when it is empty.
        Class<E> clazz = items.isEmpty() ? null : (Class<E>) Realm.modelClass(items.get(0));
        return new RealmQuery<>(owner.realm, clazz, () -> new ArrayList<>(items));
    }

    /** A stored list holds only stored objects: an unmanaged one is copied into the realm first. */
    @SuppressWarnings("unchecked")
    private E stored(E element) {
        if (owner == null) {
            return element;
        }
        owner.store.checkInTransaction();
        if (!(element instanceof RealmModel)
                || element instanceof RealmObjectProxy && ((RealmObjectProxy) element).realmGet$proxyState().store == owner.store) {
            return element;
        }
        Realm realm = (Realm) owner.realm;
        RealmModel object = (RealmModel) element;
        boolean update = ProxyHelper.ofObject(object).primaryKey != null;
        return (E) realm.configuration.mediatorFor(Realm.modelClass(object)).copyOrUpdate(realm, object, update, new HashMap<>());
    }
}

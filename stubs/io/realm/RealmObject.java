// Stand-in for Realm Java's io.realm.RealmObject: the base of the app's stored model classes.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {

    public final boolean isValid() {
        return isValid(this);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return object != null;
        }
        // This stays true after the realm is closed, while Realm reports false then.
        return ((RealmObjectProxy) object).realmGet$proxyState().store.contains(object);
    }

    public static void deleteFromRealm(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmStore store = ((RealmObjectProxy) object).realmGet$proxyState().store;
        store.checkInTransaction();
        store.delete(object);
    }
}

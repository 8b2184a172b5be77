// Stand-in for Realm Java's io.realm.ProxyState: ties a managed object to the realm it is stored in.
package io.realm;

public final class ProxyState {
    final BaseRealm realm;
    final RealmStore store;

    ProxyState(BaseRealm realm) {
        this.realm = realm;
        this.store = realm.store;
    }

    /** Called from a proxy's constructor, while BaseRealm.objectContext holds the realm. */
    public static ProxyState fromContext() {
        BaseRealm realm = BaseRealm.objectContext.get().realm;
        if (realm == null) {
            throw new IllegalStateException("A proxy can only be made by the realm's mediator");
        }
        return new ProxyState(realm);
    }
}

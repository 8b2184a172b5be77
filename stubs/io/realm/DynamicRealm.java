// Stand-in for Realm Java's io.realm.DynamicRealm: the realm a migration sees, by class name.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public RealmSchema getSchema() {
        return new RealmSchema(configuration);
    }
}

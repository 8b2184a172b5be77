// Stand-in for Realm Java's io.realm.RealmModel (the Realm AAR's native core cannot load on the JVM).
package io.realm;

public interface RealmModel {
}

// Stand-in for Realm Java's io.realm.internal.Row: the stored object a proxy is built for.
package io.realm.internal;

public interface Row {
}

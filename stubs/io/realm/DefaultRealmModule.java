// Stand-in for the io.realm.DefaultRealmModule that Realm's processor generates: every model class.
package io.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
class DefaultRealmModule {
}

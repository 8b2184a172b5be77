// Stand-in for Realm Java's io.realm.RealmSchema: looks up a stored class by its simple name.
package io.realm;

public class RealmSchema {
    private final RealmConfiguration configuration;

    RealmSchema(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public RealmObjectSchema get(String className) {
        for (Class<? extends RealmModel> clazz : configuration.getRealmObjectClasses()) {
            if (configuration.mediatorFor(clazz).getSimpleClassName(clazz).equals(className)) {
                return new RealmObjectSchema(clazz);
            }
        }
        return null;
    }
}

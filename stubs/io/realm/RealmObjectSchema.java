// Stand-in for Realm Java's io.realm.RealmObjectSchema. The stand-in keeps Java objects of the current
// model classes, so a stored object already has the shape a migration step gives it.
package io.realm;

public class RealmObjectSchema {
    private final Class<? extends RealmModel> clazz;

    RealmObjectSchema(Class<? extends RealmModel> clazz) {
        this.clazz = clazz;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (ProxyHelper.of(clazz).field(fieldName) != null) {
            throw new IllegalStateException(fieldName + " is still a field of " + clazz.getSimpleName());
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        if (ProxyHelper.of(clazz).field(fieldName) == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + clazz.getSimpleName() + "': " + fieldName);
        }
        return this;
    }
}

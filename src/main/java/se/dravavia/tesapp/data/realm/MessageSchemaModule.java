/*
 * Declares a Realm module covering only StoredMessage and migrates its schema up to
 * SCHEMA_VERSION. The migration moves oldVersion forward stage by stage and then requires it to
 * land exactly on newVersion.
 */
package se.dravavia.tesapp.data.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;
import io.realm.annotations.RealmModule;

import se.dravavia.tesapp.network.StoredMessage;

@RealmModule(classes = StoredMessage.class)
public class MessageSchemaModule {

    public static final int SCHEMA_VERSION = 6;

    public static class Migration implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // A stored version already at or above SCHEMA_VERSION means no step below can apply,
            // so migration stops here.
            if (oldVersion >= SCHEMA_VERSION) {
                throw new RuntimeException("Seems like someone migrated this without bumping the SCHEMA_VERSION");
            }

            RealmSchema schema = realm.getSchema();

            if (oldVersion == 1) {
                schema.get("StoredMessage")
                        .removeField("shouldBeUniqueInQueue");
                oldVersion++;
            }
            // Versions 2 to 4 need no schema change. For example, version 1 drops the field and
            // becomes 2, then jumps to 5, then becomes 6 after the nullable change.
            if (oldVersion < 5) {
                oldVersion = 5;
            }
            if (oldVersion == 5) {
                schema.get("StoredMessage")
                        .setNullable("personnelId", true);
                oldVersion++;
            }

            if (oldVersion != newVersion) {
                throw new RuntimeException("Some weird migration going on, old version should match new version after migration");
            }
        }
    }
}

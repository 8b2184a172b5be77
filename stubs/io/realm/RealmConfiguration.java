// Stand-in for Realm Java's io.realm.RealmConfiguration: file name, key, schema version, modules, migration.
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RealmConfiguration {
    private final String fileName;
    private final byte[] key;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final RealmMigration migration;
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators;

    private RealmConfiguration(Builder builder) {
        fileName = builder.fileName;
        key = builder.key;
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        migration = builder.migration;
        mediators = builder.mediators;
    }

    public String getRealmFileName() {
        return fileName;
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return Collections.unmodifiableSet(mediators.keySet());
    }

    /** The mediator of the module that holds this model class. */
    RealmProxyMediator mediatorFor(Class<?> clazz) {
        RealmProxyMediator mediator = mediators.get(clazz);
        if (mediator == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private RealmMigration migration;
        private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators = new HashMap<>();

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            addModule(DefaultRealmModule.class);
        }

        public Builder name(String fileName) {
            if (fileName == null || fileName.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = fileName;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Any value is kept here, negative ones too; Realm's builder throws
            // IllegalArgumentException for a schema version below zero.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // A null migration is accepted here and clears the setting; Realm's builder throws
            // IllegalArgumentException for null.
            this.migration = migration;
            return this;
        }

        /** Replaces the default module with these; each module's generated mediator serves its classes. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            mediators.clear();
            addModule(baseModule.getClass());
            for (Object module : additionalModules) {
                addModule(module.getClass());
            }
            return this;
        }

        /**
         * Realm's processor writes io.realm.[Module]Mediator for each module. Where that file is
         * not in the tree, the default module's mediator serves the classes the annotation names.
         */
        private void addModule(Class<?> module) {
            RealmModule annotation = module.getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            RealmProxyMediator mediator;
            try {
                mediator = (RealmProxyMediator) Class.forName("io.realm." + module.getSimpleName() + "Mediator")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A mediator class that cannot be loaded or built falls back to the default
                // module's mediator in this stub; Realm instead throws a RealmException naming the
                // class it could not find.
                mediator = new DefaultRealmModuleMediator();
            }
            if (annotation.allClasses() || module == DefaultRealmModule.class || annotation.classes().length == 0) {
                for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                    mediators.put(clazz, mediator);
                }
            } else {
                for (Class<?> clazz : annotation.classes()) {
                    if (!mediator.getModelClasses().contains(clazz)) {
                        throw new IllegalArgumentException(clazz + " is not part of the schema of " + module);
                    }
                    mediators.put(clazz.asSubclass(RealmModel.class), mediator);
                }
            }
        }

        public RealmConfiguration build() {
            if (migration != null && deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("A migration and deleteRealmIfMigrationNeeded cannot both be set");
            }
            return new RealmConfiguration(this);
        }
    }
}

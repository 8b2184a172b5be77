package se.dravavia.tesapp.data.realm;

import io.realm.annotations.RealmModule;

import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.SessionUser;

/**
 * Schema of app.realm: what outlives a session (the users with a session realm, lock firmware).
 */
@RealmModule(classes = { SessionUser.class, FirmwareVersion.class })
public class AppSchemaModule {
}

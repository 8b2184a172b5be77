package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user with a session on this device, stored in the app realm; identifier is its key.
 */
public class SessionUser extends RealmObject {
    @PrimaryKey
    private String identifier;
    private String realmName;

    public SessionUser() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRealmName() {
        return realmName;
    }
}

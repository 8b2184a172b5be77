package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A feature enabled for the user.
 */
public class StoredFeature extends RealmObject {

    public StoredFeature() {
    }
}

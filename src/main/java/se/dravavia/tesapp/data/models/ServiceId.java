package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * The id of a service a care recipient is granted.
 */
public class ServiceId extends RealmObject {
    private String id;

    public ServiceId() {
    }

    public ServiceId(String id) {
        this.id = id;
    }
}

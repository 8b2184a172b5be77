package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * An event of a lock.
 */
public class LockHistory extends RealmObject {

    public LockHistory() {
    }
}

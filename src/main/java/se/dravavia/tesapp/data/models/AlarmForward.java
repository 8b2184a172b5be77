/*
 * Realm model with no fields, only the no-argument constructor Realm needs.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A forwarded alarm.
 */
public class AlarmForward extends RealmObject {

    public AlarmForward() {
    }
}

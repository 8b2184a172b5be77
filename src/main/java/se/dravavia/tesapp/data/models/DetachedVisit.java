package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A visit kept apart from the schedule.
 */
public class DetachedVisit extends RealmObject {

    public DetachedVisit() {
    }
}

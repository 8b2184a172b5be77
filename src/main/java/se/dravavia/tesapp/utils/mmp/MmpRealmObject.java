package se.dravavia.tesapp.utils.mmp;

import io.realm.RealmObject;

/**
 * A failed MMP report, kept in the action data realm for resending.
 */
public class MmpRealmObject extends RealmObject {

    public MmpRealmObject() {
    }
}

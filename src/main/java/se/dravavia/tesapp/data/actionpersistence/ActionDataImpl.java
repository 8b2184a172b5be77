/*
 * Realm row for one stored action: the four-argument constructor fills id, personnelId, type and
 * data, while failed starts false and changes only through setFailed, so apart from that flag
 * every field is read-only here.
 */
package se.dravavia.tesapp.data.actionpersistence;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A queued REST action of a user, kept until the server has taken it; id is its key.
 */
public class ActionDataImpl extends RealmObject {
    @PrimaryKey
    private String id;
    private String personnelId;
    private String type;
    private String data;
    private boolean failed;

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public ActionDataImpl() {
    }

    public ActionDataImpl(String id, String personnelId, String type, String data) {
        this.id = id;
        this.personnelId = personnelId;
        this.type = type;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getPersonnelId() {
        return personnelId;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}

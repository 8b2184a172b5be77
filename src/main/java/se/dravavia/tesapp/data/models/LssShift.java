package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A worked LSS shift: from, to and shift type.
 */
public class LssShift extends RealmObject {
    private Date From;
    private Date To;
    private String TypeId;

    public LssShift() {
    }

    public Date getFrom() {
        return From;
    }

    public Date getTo() {
        return To;
    }

    public String getTypeId() {
        return TypeId;
    }
}

/*
 * Realm model of a planned shift with From, To and Type, all set-only and without a primary key;
 * nothing here checks that From comes before To.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A planned LSS shift of a care recipient.
 */
public class LssPlannedShift extends RealmObject {
    private Date From;
    private Date To;
    private String Type;

    public LssPlannedShift() {
    }

    public void setFrom(Date from) {
        From = from;
    }

    public void setTo(Date to) {
        To = to;
    }

    public void setType(String type) {
        Type = type;
    }
}

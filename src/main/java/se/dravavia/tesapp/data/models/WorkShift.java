/*
 * Holds a shift's start and stop dates as a Realm row; the class offers only getters, with no
 * setters or constructor arguments.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A work shift of the user.
 */
public class WorkShift extends RealmObject {
    private Date StartDate;
    private Date StopDate;

    public WorkShift() {
    }

    public Date getStartDate() {
        return StartDate;
    }

    public Date getStopDate() {
        return StopDate;
    }
}

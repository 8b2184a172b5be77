/*
 * Realm model of an activity keyed by Id; all five fields have getters and none has a setter, so
 * values are set only by means outside this class's methods.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A registered activity of the user.
 */
public class Activity extends RealmObject {
    @PrimaryKey
    private String Id;
    private String ActivityType;
    private String Department;
    private Date StartDate;
    private Date StopDate;

    public Activity() {
    }

    public String getId() {
        return Id;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public String getDepartment() {
        return Department;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public Date getStopDate() {
        return StopDate;
    }
}

/*
 * Holds one activity from the personnel schedule as a Realm row with plain setters and a few
 * getters. It has no primary key, so rows cannot be looked up or replaced by key, and repeated
 * activities are stored as separate rows.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A planned activity of the user from the personnel schedule.
 */
public class PersonnelActivity extends RealmObject {
    private String ActivityName;
    private String Description;
    private Date StartDateTime;
    /**
     * A primitive int, so an activity that is never given a duration reads as 0 rather than null.
     */
    private int Duration;
    /**
     * VisitID is a plain string, not a Realm link, so finding the matching ScheduleVisit means
     * querying by its VisitID key.
     */
    private String VisitID;
    private String TravelMode;
    private String ActivityID;
    private String InstanceID;
    private String Info;

    public PersonnelActivity() {
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setStartDateTime(Date startDateTime) {
        StartDateTime = startDateTime;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setVisitID(String visitID) {
        VisitID = visitID;
    }

    public void setTravelMode(String travelMode) {
        TravelMode = travelMode;
    }

    public void setActivityID(String activityID) {
        ActivityID = activityID;
    }

    public void setInstanceID(String instanceID) {
        InstanceID = instanceID;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getActivityID() {
        return ActivityID;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public String getDescription() {
        return Description;
    }

    public Date getStartDateTime() {
        return StartDateTime;
    }

    public int getDuration() {
        return Duration;
    }

    public String getTravelMode() {
        return TravelMode;
    }
}

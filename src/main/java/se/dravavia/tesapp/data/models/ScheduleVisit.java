/*
 * Stores one planned visit from the personnel schedule as a Realm row keyed by VisitID. Through
 * Realm links it ties the visit to a Person, a NextPlannedVisitInfo, a CoWorkerInfo and a list of
 * ScheduledService rows, and it adds plain visit fields such as name, department, start, duration,
 * note and travel mode. There is no logic beyond field accessors.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A planned visit from the personnel schedule; VisitID is its key.
 */
public class ScheduleVisit extends RealmObject {
    /**
     * One ScheduleVisit per VisitID, so a visit with the same id cannot be stored twice as a new
     * row.
     */
    @PrimaryKey
    private String VisitID;
    /**
     * A link, not a copy: the visit shows the current state of the linked Person row, and several
     * visits can link the same person.
     */
    private Person Person;
    private boolean Inactive;
    private String VisitName;
    private String DepartmentId;
    private String Description;
    private Date StartDateTime;
    /**
     * A primitive int, so a visit with no duration set reads as 0.
     */
    private int Duration;
    private String Note;
    private String TravelMode;
    private NextPlannedVisitInfo NextPlannedVisit;
    private CoWorkerInfo CoWorker;
    /**
     * When the visit is managed this is read back as the live Realm list, so changing it then
     * needs a write transaction.
     */
    private RealmList<ScheduledService> ScheduledServiceList;

    public ScheduleVisit() {
    }

    public String getVisitID() {
        return VisitID;
    }

    public void setVisitID(String visitID) {
        VisitID = visitID;
    }

    public Person getPerson() {
        return Person;
    }

    public void setPerson(Person person) {
        Person = person;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Date getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        StartDateTime = startDateTime;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setTravelMode(String travelMode) {
        TravelMode = travelMode;
    }

    public void setNextPlannedVisit(NextPlannedVisitInfo nextPlannedVisit) {
        NextPlannedVisit = nextPlannedVisit;
    }

    public void setCoWorker(CoWorkerInfo coWorker) {
        CoWorker = coWorker;
    }

    public void setScheduledServiceList(RealmList<ScheduledService> scheduledServiceList) {
        ScheduledServiceList = scheduledServiceList;
    }

    public String getVisitName() {
        return VisitName;
    }

    public int getDuration() {
        return Duration;
    }

    public String getNote() {
        return Note;
    }

    public String getTravelMode() {
        return TravelMode;
    }

    public CoWorkerInfo getCoWorker() {
        return CoWorker;
    }

    public String getDescription() {
        return Description;
    }

    public RealmList<ScheduledService> getScheduledServiceList() {
        return ScheduledServiceList;
    }
}

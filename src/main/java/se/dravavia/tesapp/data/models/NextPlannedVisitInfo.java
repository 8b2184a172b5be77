/*
 * Holds three values of a visit's next planned visit, filled only through setters; it has no key,
 * so ScheduleVisit reaches it as a linked object rather than by id.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * The next planned visit to the same person.
 */
public class NextPlannedVisitInfo extends RealmObject {
    private Date DateTime;
    private String VisitName;
    private String Personnel;

    public NextPlannedVisitInfo() {
    }

    public void setDateTime(Date dateTime) {
        DateTime = dateTime;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }
}

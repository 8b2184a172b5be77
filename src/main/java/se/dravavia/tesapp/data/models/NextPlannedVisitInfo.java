package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * The next planned visit to the same person.
 */
public class NextPlannedVisitInfo extends RealmObject {
    private String DateTime;
    private String VisitName;
    private String Personnel;

    public NextPlannedVisitInfo() {
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }
}

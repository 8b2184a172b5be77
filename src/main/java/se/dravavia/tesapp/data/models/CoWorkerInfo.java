package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A co-worker on a visit.
 */
public class CoWorkerInfo extends RealmObject {
    private String DateTime;
    private String Personnel;
    private String Phone;
    private String MainVisit;

    public CoWorkerInfo() {
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setMainVisit(String mainVisit) {
        MainVisit = mainVisit;
    }
}

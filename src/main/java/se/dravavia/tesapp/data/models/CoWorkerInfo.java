/*
 * Realm model of a co-worker entry with no primary key; DateTime has a setter only, and the other
 * three fields have both getter and setter.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A co-worker on a visit.
 */
public class CoWorkerInfo extends RealmObject {
    private Date DateTime;
    private String Personnel;
    private String Phone;
    /**
     * A boxed Boolean, so getMainVisit can return null, and unboxing it in a condition would then
     * throw NullPointerException.
     */
    private Boolean MainVisit;

    public CoWorkerInfo() {
    }

    public void setDateTime(Date dateTime) {
        DateTime = dateTime;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setMainVisit(Boolean mainVisit) {
        MainVisit = mainVisit;
    }

    public Boolean getMainVisit() {
        return MainVisit;
    }

    public String getPersonnel() {
        return Personnel;
    }

    public String getPhone() {
        return Phone;
    }
}

/*
 * Records one presence as a Realm row built through the six-argument constructor; after that, only
 * the stop time changes, through setPresenceStopTime.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A presence registered at a care recipient on an alarm.
 */
public class Presence extends RealmObject {
    @PrimaryKey
    private String Id;
    private String PersonId;
    private String AlarmCode;
    private String TagId;
    /**
     * The field shares the class name; in expressions such as the constructor's assignment, Java
     * resolves the simple name to this field.
     */
    private String Presence;
    private Date PresenceTime;
    /**
     * The constructor does not take it, so it stays null until setPresenceStopTime is called.
     */
    private Date PresenceStopTime;

    public Presence() {
    }

    public Presence(String id, String personId, String alarmCode, String tagId, String presence, Date presenceTime) {
        Id = id;
        PersonId = personId;
        AlarmCode = alarmCode;
        TagId = tagId;
        Presence = presence;
        PresenceTime = presenceTime;
    }

    public String getPersonId() {
        return PersonId;
    }

    public String getAlarmCode() {
        return AlarmCode;
    }

    public String getTagId() {
        return TagId;
    }

    public String getPresence() {
        return Presence;
    }

    public Date getPresenceTime() {
        return PresenceTime;
    }

    public Date getPresenceStopTime() {
        return PresenceStopTime;
    }

    public void setPresenceStopTime(Date presenceStopTime) {
        PresenceStopTime = presenceStopTime;
    }
}

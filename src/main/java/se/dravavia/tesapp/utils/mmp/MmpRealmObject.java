/*
 * Holds one pending MMP report as a Realm record: MmpReporter fills it with a random id, the event
 * name, the time, the personnel id and the phone number, and deletes it by id once the server has
 * accepted it.
 */
package se.dravavia.tesapp.utils.mmp;

import java.util.Date;

import io.realm.RealmObject;

/**
 * A MMP report not yet delivered, kept in the action data realm for resending.
 */
public class MmpRealmObject extends RealmObject {

    private String id;
    private String event;
    private Date time;
    private String personnelId;
    private String phoneNumber;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public MmpRealmObject() {
    }

    public MmpRealmObject(String id, String event, Date time, String personnelId, String phoneNumber) {
        this.id = id;
        this.event = event;
        this.time = time;
        this.personnelId = personnelId;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public Date getTime() {
        return time;
    }

    public String getPersonnelId() {
        return personnelId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

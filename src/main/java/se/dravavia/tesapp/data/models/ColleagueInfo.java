/*
 * Realm model of a colleague with name, phone, presence, a numeric State and a department;
 * Presence and PresenceTime can only be set, and DepartmentName and DepartmentUuid can only be
 * read, through this class.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A colleague and its presence; PersonnelCode is its key.
 */
public class ColleagueInfo extends RealmObject {
    @PrimaryKey
    private String PersonnelCode;
    private String Name;
    private String Phone;
    private String Presence;
    private Date PresenceTime;
    /**
     * An int that starts at 0 on a new object; setState accepts any value.
     */
    private int State;
    /**
     * No setters exist for the department fields, so they change only by means outside this
     * class's methods.
     */
    private String DepartmentName;
    private String DepartmentUuid;

    public ColleagueInfo() {
    }

    public String getPersonnelCode() {
        return PersonnelCode;
    }

    public void setPersonnelCode(String personnelCode) {
        PersonnelCode = personnelCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPresence(String presence) {
        Presence = presence;
    }

    public void setPresenceTime(Date presenceTime) {
        PresenceTime = presenceTime;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getDepartmentUuid() {
        return DepartmentUuid;
    }
}

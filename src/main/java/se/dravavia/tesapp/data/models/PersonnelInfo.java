/*
 * Stores the user's personnel entry as a Realm row; the identity fields have setters only, while
 * the two working-hour dates can also be read back.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The user's own schedule entry: who and the working hours; ID is its key.
 */
public class PersonnelInfo extends RealmObject {
    /**
     * One PersonnelInfo per ID in a realm; the ID must be set before the row is stored, since
     * Realm will not change a primary key afterwards.
     */
    @PrimaryKey
    private String ID;
    private String PersonnelCode;
    private String FirstName;
    private String LastName;
    private String Phone;
    private String TravelMode;
    /**
     * WorkStart and WorkStop are set separately, so nothing here checks that the stop comes after
     * the start.
     */
    private Date WorkStart;
    private Date WorkStop;

    public PersonnelInfo() {
    }

    public void setID(String id) {
        ID = id;
    }

    public void setPersonnelCode(String personnelCode) {
        PersonnelCode = personnelCode;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setTravelMode(String travelMode) {
        TravelMode = travelMode;
    }

    public Date getWorkStart() {
        return WorkStart;
    }

    public void setWorkStart(Date workStart) {
        WorkStart = workStart;
    }

    public Date getWorkStop() {
        return WorkStop;
    }

    public void setWorkStop(Date workStop) {
        WorkStop = workStop;
    }
}

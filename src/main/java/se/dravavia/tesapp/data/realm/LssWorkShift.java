/*
 * Records an LSS work shift at a person as a Realm row: the four-argument constructor fills
 * person, department, start and start verification, and the setters later fill stop and stop
 * verification.
 */
package se.dravavia.tesapp.data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

import se.dravavia.tesapp.data.models.LssShift;
import se.dravavia.tesapp.data.models.Person;

/**
 * An LSS work shift at a care recipient, with the shifts worked.
 */
public class LssWorkShift extends RealmObject {
    /**
     * A link to the Person row, so the shift reflects later changes to that person.
     */
    private Person Person;
    private boolean TimeChanged;
    private String Department;
    private Date Start;
    private String StartVerification;
    private Date Stop;
    private String StopVerification;
    /**
     * No constructor or setter here fills it; on a managed object, getShifts returns the live
     * Realm list.
     */
    private RealmList<LssShift> Shifts;

    public LssWorkShift() {
    }

    public LssWorkShift(Person person, String department, Date start, String startVerification) {
        Person = person;
        Department = department;
        Start = start;
        StartVerification = startVerification;
    }

    public Person getPerson() {
        return Person;
    }

    public boolean isTimeChanged() {
        return TimeChanged;
    }

    public String getDepartment() {
        return Department;
    }

    public Date getStart() {
        return Start;
    }

    public String getStartVerification() {
        return StartVerification;
    }

    public Date getStop() {
        return Stop;
    }

    public String getStopVerification() {
        return StopVerification;
    }

    public RealmList<LssShift> getShifts() {
        return Shifts;
    }

    /**
     * Stop and its verification are set by separate calls, and nothing here ties them together.
     */
    public void setStop(Date stop) {
        Stop = stop;
    }

    public void setStopVerification(String stopVerification) {
        StopVerification = stopVerification;
    }
}

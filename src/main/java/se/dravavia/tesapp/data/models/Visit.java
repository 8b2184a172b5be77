/*
 * Stores a visit as a Realm row keyed by ID. It links the persons visited and the actions done,
 * and records start and end each as a date plus a verification string. The fields are plain
 * accessors with no checks, so nothing here ensures that an end follows a start.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A visit being done or done: persons, actions, the start and end registrations and its approval; ID is its key.
 */
public class Visit extends RealmObject {
    @PrimaryKey
    private String ID;
    private String Name;
    /**
     * Lists of links: the same Person row can appear in several visits, and a managed list can
     * only be changed inside a write transaction.
     */
    private RealmList<Person> Persons;
    private RealmList<Action> Actions;
    private String ExceptionId;
    private boolean TimeChanged;
    private Date StartDate;
    /**
     * Start and end verification are stored as free strings next to their dates.
     */
    private String StartVerification;
    private Date EndDate;
    private String EndVerification;
    private String Department;
    /**
     * A primitive boolean, so a new visit starts unapproved until setApproved(true) is called.
     */
    private boolean Approved;

    public Visit() {
    }

    /**
     * Sets only the key, leaving the lists null and the flags false, to build an unmanaged Visit
     * before it is stored.
     */
    public Visit(String id) {
        ID = id;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public RealmList<Person> getPersons() {
        return Persons;
    }

    public void setPersons(RealmList<Person> persons) {
        Persons = persons;
    }

    public RealmList<Action> getActions() {
        return Actions;
    }

    public void setActions(RealmList<Action> actions) {
        Actions = actions;
    }

    public String getExceptionId() {
        return ExceptionId;
    }

    public boolean isTimeChanged() {
        return TimeChanged;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public String getStartVerification() {
        return StartVerification;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public String getEndVerification() {
        return EndVerification;
    }

    public String getDepartment() {
        return Department;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public void setStartVerification(String startVerification) {
        StartVerification = startVerification;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public void setEndVerification(String endVerification) {
        EndVerification = endVerification;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public void setExceptionId(String exceptionId) {
        ExceptionId = exceptionId;
    }

    public boolean isApproved() {
        return Approved;
    }

    public void setApproved(boolean approved) {
        Approved = approved;
    }
}

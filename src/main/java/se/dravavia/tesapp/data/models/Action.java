/*
 * Realm model of one service with eleven fields; ExceptionText, ManualSelection, TimeSelection and
 * AutoJournal have getters only, and the other seven have both getter and setter. It has no
 * primary key, so Realm does not look rows up or replace them by ServiceID.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A service (action) done or planned on a visit or an alarm.
 */
public class Action extends RealmObject {
    private String ServiceID;
    private String Name;
    /**
     * Done and Planned are separate flags, both false on a new object; nothing here ties one to
     * the other.
     */
    private boolean Done;
    private boolean Planned;
    private String ExceptionID;
    private String ExceptionText;
    private boolean ManualSelection;
    private boolean TimeSelection;
    private boolean AutoJournal;
    /**
     * Count and Time start at 0, and their setters accept any int.
     */
    private int Count;
    private int Time;

    /**
     * Public no-argument constructor needed by Realm.
     */
    public Action() {
    }

    public String getServiceID() {
        return ServiceID;
    }

    public String getName() {
        return Name;
    }

    public boolean isDone() {
        return Done;
    }

    public boolean isPlanned() {
        return Planned;
    }

    public String getExceptionID() {
        return ExceptionID;
    }

    public String getExceptionText() {
        return ExceptionText;
    }

    public boolean isManualSelection() {
        return ManualSelection;
    }

    public boolean isTimeSelection() {
        return TimeSelection;
    }

    public boolean isAutoJournal() {
        return AutoJournal;
    }

    public int getCount() {
        return Count;
    }

    public int getTime() {
        return Time;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public void setDone(boolean done) {
        Done = done;
    }

    public void setTime(int time) {
        Time = time;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPlanned(boolean planned) {
        Planned = planned;
    }

    public void setExceptionID(String exceptionID) {
        ExceptionID = exceptionID;
    }
}

/*
 * Realm model of an alarm: the three-argument constructor copies number, code and names from an
 * AlarmMessage, and later handling fills Status, ResponsePerson, Actions, and the presence and
 * acknowledge times with their verifications. Status is kept as the name of an AlarmStatus
 * constant and converted in getStatus and setStatus.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.incoming.posts.AlarmMessage;

/**
 * An alarm received for a care recipient, with its handling; ID (the alarm number) is its key.
 */
public class Alarm extends RealmObject {
    @PrimaryKey
    private String ID;
    private String Code;
    private String Address;
    private Person Person;
    private String PersonName;
    /**
     * Kept as a String because Realm Java cannot store enum fields.
     */
    private String Status;
    private String ResponsePerson;
    private String ReasonId;
    private RealmList<Action> Actions;
    private Date TimePresence;
    private String PresenceVerification;
    private Date TimeAcknowledged;
    private String AcknowledgeVerification;

    public Alarm() {
    }

    /**
     * A new alarm from the DM80 message; address is the DM80 client that received it, where its
     * handling is sent back to.
     */
    public Alarm(AlarmMessage message, Person person, String address) {
        // The constructor sets only these five fields; Status, Actions and the other fields stay
        // null.
        ID = message.AlarmNr;
        Code = message.AlarmCode;
        Address = address;
        Person = person;
        // Missing names become empty strings and the space is always added: FirstName " A " with
        // LastName null gives "A ", and both null give " ".
        PersonName = (message.FirstName == null ? "" : message.FirstName.trim()) + " "
                + (message.LastName == null ? "" : message.LastName.trim());
    }

    /**
     * Null until the DM80 server has sent a status for this alarm.
     */
    public AlarmStatus getStatus() {
        // AlarmStatus.valueOf throws IllegalArgumentException if the stored text is not the name
        // of a constant.
        return Status == null ? null : AlarmStatus.valueOf(Status);
    }

    public void setStatus(AlarmStatus status) {
        // Passing null clears the status, so getStatus returns null again.
        Status = status == null ? null : status.name();
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setResponsePerson(String responsePerson) {
        ResponsePerson = responsePerson;
    }

    public String getReasonId() {
        return ReasonId;
    }

    /**
     * On an object made by the constructor and not yet stored, this is null, since no code here
     * creates the list.
     */
    public RealmList<Action> getActions() {
        return Actions;
    }

    public Date getTimePresence() {
        return TimePresence;
    }

    public void setTimePresence(Date timePresence) {
        TimePresence = timePresence;
    }

    public void setPresenceVerification(String presenceVerification) {
        PresenceVerification = presenceVerification;
    }

    public String getPresenceVerification() {
        return PresenceVerification;
    }

    public Date getTimeAcknowledged() {
        return TimeAcknowledged;
    }

    public void setTimeAcknowledged(Date timeAcknowledged) {
        TimeAcknowledged = timeAcknowledged;
    }

    public void setAcknowledgeVerification(String acknowledgeVerification) {
        AcknowledgeVerification = acknowledgeVerification;
    }

    public String getAcknowledgeVerification() {
        return AcknowledgeVerification;
    }
}

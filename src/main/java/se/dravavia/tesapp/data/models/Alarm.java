package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * An alarm received for a care recipient, with its handling; ID (the alarm number) is its key.
 */
public class Alarm extends RealmObject {
    @PrimaryKey
    private String ID;
    private String Code;
    private String Address;
    private String ReasonId;
    private String PersonName;
    private RealmList<Action> Actions;
    private Date TimePresence;
    private String PresenceVerification;
    private Date TimeAcknowledged;
    private String AcknowledgeVerification;

    public Alarm() {
    }

    public String getID() {
        return ID;
    }

    public String getCode() {
        return Code;
    }

    public String getAddress() {
        return Address;
    }

    public String getReasonId() {
        return ReasonId;
    }

    public String getPersonName() {
        return PersonName;
    }

    public RealmList<Action> getActions() {
        return Actions;
    }

    public Date getTimePresence() {
        return TimePresence;
    }

    public String getPresenceVerification() {
        return PresenceVerification;
    }

    public Date getTimeAcknowledged() {
        return TimeAcknowledged;
    }

    public String getAcknowledgeVerification() {
        return AcknowledgeVerification;
    }
}

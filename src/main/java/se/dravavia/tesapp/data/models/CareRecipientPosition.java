/*
 * Realm-persisted record tying a care recipient's identity and alarm code to a numbered position,
 * its name and the responsible department, exposed through plain getters and setters.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CareRecipientPosition extends RealmObject {
    /**
     * Realm allows at most one stored record per PersonId.
     */
    @PrimaryKey
    private String PersonId;
    private String FirstName;
    private String LastName;
    private String AlarmCode;
    /**
     * Stored as a primitive int, so an unset position reads as 0 rather than null.
     */
    private int IdtPosition;
    private String PositionName;
    private String ResponsibleDepartment;

    /**
     * Realm needs a public no-argument constructor to create instances when reading query results.
     */
    public CareRecipientPosition() {

    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getAlarmCode() {
        return AlarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        AlarmCode = alarmCode;
    }

    public int getIdtPosition() {
        return IdtPosition;
    }

    public void setIdtPosition(int idtPosition) {
        IdtPosition = idtPosition;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public String getResponsibleDepartment() {
        return ResponsibleDepartment;
    }

    public void setResponsibleDepartment(String responsibleDepartment) {
        ResponsibleDepartment = responsibleDepartment;
    }
}

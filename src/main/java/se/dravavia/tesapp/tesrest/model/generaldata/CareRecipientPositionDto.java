package se.dravavia.tesapp.tesrest.model.generaldata;

/**
 * The latest known position of a care recipient.
 */
public class CareRecipientPositionDto {
    public String personId;
    public String firstName;
    public String lastName;
    public String alarmCode;
    public int idtPosition;
    public String positionName;
    public String responsibleDepartment;
}

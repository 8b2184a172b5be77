/*
 * Declares realmGet$/realmSet$ accessor pairs for the seven fields of a care-recipient position
 * record, one int and six strings, through which Realm-managed objects read and write those
 * fields.
 */
package io.realm;

public interface CareRecipientPositionRealmProxyInterface {
    /**
     * The only field of primitive type, so it cannot hold null, unlike the six String fields.
     */
    public int realmGet$IdtPosition();
    public void realmSet$IdtPosition(int value);
    public String realmGet$PositionName();
    public void realmSet$PositionName(String value);
    public String realmGet$FirstName();
    public void realmSet$FirstName(String value);
    public String realmGet$LastName();
    public void realmSet$LastName(String value);
    public String realmGet$ResponsibleDepartment();
    public void realmSet$ResponsibleDepartment(String value);
    public String realmGet$PersonId();
    public void realmSet$PersonId(String value);
    public String realmGet$AlarmCode();
    public void realmSet$AlarmCode(String value);
}

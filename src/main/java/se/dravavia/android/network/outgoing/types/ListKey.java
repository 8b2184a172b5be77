/*
 * Pairs each list key constant with the fixed text that getKey returns for it.
 */
package se.dravavia.android.network.outgoing.types;

public enum ListKey {
    TeamId("TeamID"),
    PersonnelId("PersonnelID"),
    TesListCategory("Category"),
    AttachmentId("AttachmentID"),
    PersonId("PersonID"),
    FirmwareVersion("FirmwareVersion"),
    /**
     * One key text holding two comma-joined names; CustomerNotesCategory and PersonId both give
     * PersonID.
     */
    SignatureVersionKey("DeviceAddress,FirmwareVersion"),
    CustomerNotesCategory("PersonID"),
    BtAddress("BTADDRESS");

    private String mKey;

    ListKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

}

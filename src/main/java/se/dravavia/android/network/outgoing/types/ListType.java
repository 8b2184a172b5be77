/*
 * Pairs each list type constant with the fixed text that getType returns; the text need not match
 * the constant name.
 */
package se.dravavia.android.network.outgoing.types;

public enum ListType {
    TesList("TESList"),
    PersonInfo("PersonInfo"),
    PersonnelSchedule("PersonnelSchedule"),
    LockInfo("LockInfo"),
    TemporaryKey("TemporaryKey"),
    /**
     * Messages gives NewMessages, Attachment gives GetAttachment, and Relay gives LatestRelay.
     */
    Messages("NewMessages"),
    Attachment("GetAttachment"),
    Relay("LatestRelay"),
    Firmware("Firmware"),
    FirmwareSignature("FirmwareSignature"),
    CustomerNotes("CustomerNotes"),
    LockSecret("LockSecret"),
    LockRemotes("LockRemotes"),
    ColleaguesInfo("ColleaguesInfo"),
    AlarmLog("AlarmLog")
    ;

    private String mType;

    ListType(String key) {
        mType = key;
    }

    public String getType() {
        return mType;
    }
}

/*
 * Stores a care recipient as one Realm row: identity and contact strings, access data (door code,
 * key info, two RFID values, locks), status flags and four linked lists. There is no logic, and
 * every member is a plain field accessor. ScheduleVisit and LssWorkShift link to a Person object
 * rather than copying it, so a change to this row shows through each of them.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A care recipient, stored in the session realm; ID is its key.
 */
public class Person extends RealmObject {
    /**
     * Realm keeps one Person per ID, and the ID can only be set before the object is managed;
     * Realm refuses setID on a stored row.
     */
    @PrimaryKey
    private String ID;
    private String SSN;
    private String AlarmCode;
    private String Name;
    private String PhoneNo;
    private String MobilePhone;
    private String CallbackNumber;
    private String HealthInformation;
    private String Address;
    private String ZipCode;
    private String City;
    private String DoorCode;
    private String KeyInfo;
    private String RouteDescription;
    /**
     * RFID and RFIDSecond are two separate values, and no rule links them.
     */
    private String RFID;
    private String RFIDSecond;
    /**
     * HasNotes and HasRelay are only flags; the notes and relay themselves are separate rows
     * (Note, PerformerRelay) tied to a person by a PersonId string, not by a link.
     */
    private boolean HasNotes;
    private boolean HasRelay;
    private boolean HasCamera;
    private boolean Inactive;
    /**
     * This flag and GrantedServices are set independently, so nothing here requires the list to be
     * filled when the flag is true.
     */
    private boolean ShowOnlyGrantedServices;
    private RealmList<LockInfo> Locks;
    private RealmList<Relative> Relatives;
    /**
     * Granted service ids are wrapped in ServiceId objects, each holding one id string.
     */
    private RealmList<ServiceId> GrantedServices;
    private RealmList<LssPlannedShift> LssSchedule;

    public Person() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getSSN() {
        return SSN;
    }

    public void setSSN(String ssn) {
        SSN = ssn;
    }

    public String getAlarmCode() {
        return AlarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        AlarmCode = alarmCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public void setCallbackNumber(String callbackNumber) {
        CallbackNumber = callbackNumber;
    }

    public String getHealthInformation() {
        return HealthInformation;
    }

    public void setHealthInformation(String healthInformation) {
        HealthInformation = healthInformation;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setDoorCode(String doorCode) {
        DoorCode = doorCode;
    }

    public void setKeyInfo(String keyInfo) {
        KeyInfo = keyInfo;
    }

    public String getRouteDescription() {
        return RouteDescription;
    }

    public void setRouteDescription(String routeDescription) {
        RouteDescription = routeDescription;
    }

    public void setRFID(String rfid) {
        RFID = rfid;
    }

    public void setRFIDSecond(String rfidSecond) {
        RFIDSecond = rfidSecond;
    }

    public void setHasNotes(boolean hasNotes) {
        HasNotes = hasNotes;
    }

    public void setHasRelay(boolean hasRelay) {
        HasRelay = hasRelay;
    }

    public boolean isHasCamera() {
        return HasCamera;
    }

    public void setHasCamera(boolean hasCamera) {
        HasCamera = hasCamera;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
    }

    public void setShowOnlyGrantedServices(boolean showOnlyGrantedServices) {
        ShowOnlyGrantedServices = showOnlyGrantedServices;
    }

    /**
     * On a managed Person this returns the live Realm list, so adding or removing elements needs a
     * write transaction.
     */
    public RealmList<LockInfo> getLocks() {
        return Locks;
    }

    /**
     * Like every setter here, calling it on a managed Person must happen inside a Realm write
     * transaction.
     */
    public void setLocks(RealmList<LockInfo> locks) {
        Locks = locks;
    }

    public RealmList<Relative> getRelatives() {
        return Relatives;
    }

    public void setRelatives(RealmList<Relative> relatives) {
        Relatives = relatives;
    }

    public void setGrantedServices(RealmList<ServiceId> grantedServices) {
        GrantedServices = grantedServices;
    }

    public void setLssSchedule(RealmList<LssPlannedShift> lssSchedule) {
        LssSchedule = lssSchedule;
    }

    public String getKeyInfo() {
        return KeyInfo;
    }

    public String getDoorCode() {
        return DoorCode;
    }

    public String getRFID() {
        return RFID;
    }

    public String getRFIDSecond() {
        return RFIDSecond;
    }

    public boolean isHasRelay() {
        return HasRelay;
    }

    public boolean isHasNotes() {
        return HasNotes;
    }
}

package se.dravavia.android.network.dtos;

import android.support.annotation.Nullable;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * With the default set to not required, every public field maps to an element of the same name.
 * Missing elements leave null, false or 0.
 */
@Default(required = false)
@Root(name = "PersonInfo")
public class PersonDto {

    /**
     * The allowed values of ShowAllServices.
     */
    public static final int
            SHOW_ALL_SERVICES_GRANTED = 0,
            SHOW_ALL_SERVICES_ALL = 1;

    /**
     * ID, SSN and AlarmCode are read from inside the PersonKey element rather than from PersonInfo
     * directly.
     */
    @Path("PersonKey")
    public String ID;                     // The Person GUID

    @Path("PersonKey")
    public String SSN;                    // The Social Security Number
    @Path("PersonKey")
    public String AlarmCode;              // The persons alarm code or character(s), "F1", Fire or Fire1, etc.
    public String FirstName;
    public String LastName;
    public String PhoneNo;
    public String MobilePhone;
    public String CallbackNumber;
    public String HealthInformation;
    public String Address;
    public String ZipCode;
    public String City;
    public String DoorCode;
    public String KeyInfo;
    public String RouteDescription;
    public String RFID;
    public boolean HasNotes;
    public boolean HasRelay;
    public boolean HasCamera;


    /**
     * The XML name IsInactive differs from the field name. A missing element leaves false.
     */
    @Element(name = "IsInactive", required = false)
    public boolean Inactive;
    /**
     * 0=If GrantedServices is empty, show all services, otherwise show only granted services;
     * 1=Show all services;
     */
    public int ShowAllServices;
    /**
     * The locks of the person
     */
    @ElementList(required = false)
    @Nullable
    public List<LockDto> Locks;
    /**
     * The relatives of the person
     */
    @ElementList(required = false)
    @Nullable
    public List<RelativeDto> Relatives; //Person Contacts Contact
    /**
     * This list contains all allowed (or assigned) services for a certain customer
     */
    @ElementList(entry = "ID", required = false)
    @Nullable
    public List<String> GrantedServices;
    /**
     * This list contains all alarm codes that the DM80 could be sending for the customer.
     */
    @ElementList(required = false, entry = "AlarmCode")
    @Nullable
    public List<String> AlarmCodes;
    /**
     * The second RFID
     */
    public String RFIDSecond;
    /**
     * Contains the default staff schedule for a CoWorker.
     */
    @ElementList(entry = "Shifts", name = "LssSchedule",required = false)
    public List<ShiftTypeDto> LssSchedule;        //ShiftItem is a DravaviaDmTime (HH:MM:SS)

    @Override
    public String toString() {
        // SSN is replaced with fixed text so it never appears in logs. The other fields are
        // printed as they are.
        return "PersonDto{" +
                "ID='" + ID + '\'' +
                ", SSN='" + "EXCLUDED_FROM_LOG" + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", PhoneNo='" + PhoneNo + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", CallbackNumber='" + CallbackNumber + '\'' +
                ", HealthInformation='" + HealthInformation + '\'' +
                ", Address='" + Address + '\'' +
                ", ZipCode='" + ZipCode + '\'' +
                ", City='" + City + '\'' +
                ", DoorCode='" + DoorCode + '\'' +
                ", KeyInfo='" + KeyInfo + '\'' +
                ", RouteDescription='" + RouteDescription + '\'' +
                ", RFID='" + RFID + '\'' +
                ", HasNotes=" + HasNotes +
                ", HasRelay=" + HasRelay +
                ", HasCamera=" + HasCamera +
                ", Inactive=" + Inactive +
                ", ShowAllServices=" + ShowAllServices +
                ", Locks=" + Locks +
                ", Relatives=" + Relatives +
                ", GrantedServices=" + GrantedServices +
                ", AlarmCodes=" + AlarmCodes +
                ", RFIDSecond='" + RFIDSecond + '\'' +
                ", LssSchedule=" + LssSchedule +
                '}';
    }
}

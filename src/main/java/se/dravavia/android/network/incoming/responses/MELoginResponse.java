/*
 * Models the MELogin reply that Simple XML fills from a login response: each public field is bound
 * to one child element, and getType tags the object as Type.MELogin for the
 * IncomingResponse.Response contract. Status and ProtocolVersion are required, so a reply without
 * them fails to parse. Every other element may be absent, which leaves its field at the Java
 * default. Two IntDef annotations give lint the allowed int values for the use settings, and
 * toString dumps every field for logging.
 */
package se.dravavia.android.network.incoming.responses;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.login.DepartmentDto;
import se.dravavia.android.network.incoming.responses.login.LoginStatus;

/**
 * The public fields are written by the XML framework through reflection, so the IDE sees no
 * assignments to them.
 */
@SuppressWarnings("unused")
@Root
public class MELoginResponse implements IncomingResponse.Response {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            USE_DISABLED,
            USE_ENABLED,
            USE_NOTES_ACTIVATE,
            USE_NOTES_NOTES,
            USE_NOTES_DISABLE
    })
    public @interface UseFlag {}

    public static final int USE_DISABLED        = 0;
    public static final int USE_ENABLED         = 1;
    public static final int USE_NOTES_ACTIVATE  = 2;
    public static final int USE_NOTES_DISABLE   = 3;
    public static final int USE_NOTES_NOTES     = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            USE_NOTES_DISABLE,
            USE_NOTES_NOTES,
            USE_NOTES_ACTIVATE
    })
    public @interface UseNotes{}

    /**
     * Required element: if it is missing, Simple XML reading throws rather than leaving the field
     * null.
     */
    @Element
    public LoginStatus Status;

    @Element(required = false)
    public String MENumber;

    /**
     * Also required, so every parsed response carries a protocol version.
     */
    @Element
    public Integer ProtocolVersion;

    @Element(required = false)
    public String PersonnelName;

    @Element(required = false)
    public String PersonnelID;

    /**
     * Read from the element named Application, because the annotation overrides the field name.
     */
    @Deprecated
    @Element(name = "Application", required = false)
    public String ApplicationType;

    @Deprecated
    @Element(required = false)
    public Integer AccessRights;

    @Element(required = false)
    public Integer IncomingCallTimeoutSecs;

    @Element(required = false)
    public Integer KeyLockTimeout;

    @Element(required = false)
    public Integer TimeToStoreFinishedVisits;

    @Element(required = false)
    public Boolean AutoRestartEnabled;

    /**
     * The element name starts in lower case, unlike its siblings, so the explicit name is needed
     * for a match.
     */
    @Element(name = "startVisitMobilarmMode", required = false)
    public Boolean StartVisitMobilarmMode;

    @Element(required = false)
    public Integer NumberOfBeepVoiceAlarm;

    @Element(required = false)
    public Integer NumberOfBeepTechnicalAlarm;

    @Element(required = false)
    public Boolean AlarmRejectButtonEnabled;

    @Element(required = false)
    public Boolean ChangeAlarmSignal;

    @Element(required = false)
    public Integer MonitorReminderTimeout;

    @Element(required = false)
    public Boolean SignAlarmRFID;

    @Element(required = false)
    public Boolean Colleagues;

    @Element(required = false)
    public Boolean PresenceReason;

    @Element(required = false)
    public Boolean Presence;

    @Element(required = false)
    public String ExceptionDescription;

    @Element(required = false)
    public String TimeZone;

    @Element(required = false)
    public Integer StartVisitButtonMode;

    /**
     * Read from a wrapper element with one child per department; if the wrapper is absent, the
     * list stays null.
     */
    @ElementList(required = false)
    public List<DepartmentDto> Departments;

    @Element(required = false)
    public String RequiredAppUrlAndroid;

    @Element(required = false)
    public String RequiredAppVersionAndroid;

    @Element(required = false)
    public String Dm80Version;

    @Element(required = false)
    public String TesVersion;

    @Element(required = false)
    public Boolean SttLockSupportEnabled;

    /**
     * Primitive boolean, unlike the other flags: a missing element leaves it false instead of
     * null, so absence and an explicit false cannot be told apart.
     */
    @Element(required = false)
    public boolean MultiNicEnabled;

    @Element(required = false)
    public Boolean ShowAddressInMap;

    @Element(required = false)
    public Boolean LockMessageEnabled;

    @Element(required = false)
    public Boolean EnableSharedVisit;

    /**
     * Compare this against the UseNotes constants; it is null when the element is absent.
     */
    @Element(required = false)
    public Integer UseNotes;

    @Element(required = false)
    public Integer UseBaton;

    /**
     * Both feature lists use a wrapper element whose children are named Feature. The field name
     * supplies the wrapper name, and that is how the two lists are kept apart.
     */
    @ElementList(entry = "Feature", required = false)
    public List<String> EnabledFeatures;

    @ElementList(entry = "Feature", required = false)
    public List<String> DisabledFeatures;

    @Element(required = false)
    public Boolean PINCodeEnabled;

    @Element(required = false)
    public Integer LSSGracePeriod;

    @Element(required = false)
    public Boolean VisitExpectedEndTime;

    /**
     * Identifies this object as the MELogin response type.
     */
    @Override
    public Type getType() {
        return Type.MELogin;
    }

    /**
     * Prints every field, with whole lists included. Absent values show as null, strings are
     * quoted, and a missing MultiNicEnabled prints false.
     */
    @Override
    public String toString() {
        return "MELoginResponse{" +
                "Status=" + Status +
                ", ProtocolVersion=" + ProtocolVersion +
                ", PersonnelName='" + PersonnelName + '\'' +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", MENumber='" + MENumber + '\'' +
                ", KeyLockTimeout=" + KeyLockTimeout +
                ", IncomingCallTimeoutSecs=" + IncomingCallTimeoutSecs +
                ", AutoRestartEnabled=" + AutoRestartEnabled +
                ", StartVisitMobilarmMode=" + StartVisitMobilarmMode +
                ", NumberOfBeepVoiceAlarm=" + NumberOfBeepVoiceAlarm +
                ", NumberOfBeepTechnicalAlarm=" + NumberOfBeepTechnicalAlarm +
                ", AlarmRejectButtonEnabled=" + AlarmRejectButtonEnabled +
                ", ChangeAlarmSignal=" + ChangeAlarmSignal +
                ", MonitorReminderTimeout=" + MonitorReminderTimeout +
                ", SignAlarmRFID=" + SignAlarmRFID +
                ", Colleagues=" + Colleagues +
                ", PresenceReason=" + PresenceReason +
                ", Presence=" + Presence +
                ", ExceptionDescription='" + ExceptionDescription + '\'' +
                ", PINCodeEnabled=" + PINCodeEnabled +
                ", TimeToStoreFinishedVisits=" + TimeToStoreFinishedVisits +
                ", VisitExpectedEndTime=" + VisitExpectedEndTime +
                ", StartVisitButtonMode=" + StartVisitButtonMode +
                ", EnableSharedVisit=" + EnableSharedVisit +
                ", SttLockSupportEnabled=" + SttLockSupportEnabled +
                ", LockMessageEnabled=" + LockMessageEnabled +
                ", UseBaton=" + UseBaton +
                ", UseNotes=" + UseNotes +
                ", ShowAddressInMap=" + ShowAddressInMap +
                ", LSSGracePeriod=" + LSSGracePeriod +
                ", RequiredAppUrlAndroid='" + RequiredAppUrlAndroid + '\'' +
                ", RequiredAppVersionAndroid='" + RequiredAppVersionAndroid + '\'' +
                ", Departments=" + Departments +
                ", ApplicationType='" + ApplicationType + '\'' +
                ", TimeZone='" + TimeZone + '\'' +
                ", AccessRights=" + AccessRights +
                ", TesVersion='" + TesVersion + '\'' +
                ", Dm80Version='" + Dm80Version + '\'' +
                ", MultiNicEnabled=" + MultiNicEnabled +
                ", DisabledFeatures=" + DisabledFeatures +
                ", EnabledFeatures=" + EnabledFeatures +
                '}';
    }
}

/*
 * Login response as received. The status constants give the strings that the status field is
 * compared against. The remaining fields carry identity, the authorization value, reminder and
 * timeout settings, departments and version requirements.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;
import java.util.List;

public class LoginReceivedData  implements Serializable {
    static final long serialVersionUID = 1L;

    // Status definitions
    public static final String STATUS_OK="OK";
    public static final String UNKNOWN = "Unknown";
    public static final String BAD_CREDENTIALS="BadCredentials";
    public static final String BAD_PHONE_NBR="PhoneBlocked";
    public static final String ACCOUNT_DISABLED="AccountDisabled";
    public static final String VERSION_OUTDATED="OutdatedVersion";
    public static final String NO_PERMISSIONS="NoPermissions";

    /**
     * Each error constant joins the prefix TwoFactor_ to a spelling matching a TWO_FACTOR constant
     * below, for example Sms and TwoFactor_Sms.
     */
    public static final String TWO_FACTOR_ERROR_SMS = "TwoFactor_Sms";
    public static final String TWO_FACTOR_ERROR_RFID = "TwoFactor_Rfid";
    public static final String TWO_FACTOR_ERROR_YubiKey = "TwoFactor_Yubico";

    /**
     * Unlike the other status strings, this one is lower-case snake form, so matching on it must
     * use this exact case.
     */
    public static final String PASSWORD_WILL_EXPIRE="should_change";
    public static final String PASSWORD_GOT_EXPIRED="PasswordExpired";

    public static final String TWO_FACTOR_NONE = "None";
    public static final String TWO_FACTOR_RFID = "Rfid";
    public static final String TWO_FACTOR_SMS = "Sms";
    public static final String TWO_FACTOR_YubiKey = "Yubico";


    public String personnelID;
    public String personnelName;

    public String status;
    /**
     * Integer, so an absent value stays null. FederatedLoginData checks it for null before copying
     * it into an int field.
     */
    public Integer remainingPasswordDays;

    public String authorization;



    public boolean dm80Only;
    /**
     * Holds the DM80 version and feature list; it may be null when the response omits it.
     */
    public DM80Settings dm80;

    public List<AppParameters> appParameters;



    public int plannedVisitReminderDelayMinutes;
    public int plannedVisitReminderCheckIntervalMinutes;

    public int presenceReminderFrequency;
    public int ackPresenceReminderFrequency;
    public int presenceReminderDuration;
    public int keepAliveInterval;

    public int scheduleRefreshInterval;

    public int keyLockTimeout;
    public boolean pinCodeEnabled;
    public int timeToStoreFinishedVisits;
    public int lssGracePeriod;
    public String timeZone;
    public int beaconBatteryScanInterval;
    public int monitorReminderTimeout;

    public List<String> features;
    public List<DepartmentReceivedData> departments;


    public boolean autoUpgrade;
    public String  requiredAppUrlAndroid;
    public String  requiredAppVersionAndroid;

    public String requiredDm80AppVersionAndroid;

    public String tesVersion;
    public String userName;
    public String nationalId;
    public String employeeId;
    public String dm80uuid;

    public String twoFactorType;

    public boolean signAlarmRfid;
    public List<ExternalAppConfiguration> externalAppConfigurations;
}

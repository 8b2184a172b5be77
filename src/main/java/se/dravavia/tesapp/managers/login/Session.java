package se.dravavia.tesapp.managers.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.BuildConfig;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.tesrest.model.actiondata.login.AppParameters;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ModuleType;
import se.dravavia.tesapp.tesrest.model.actiondata.login.RoleType;
import se.dravavia.tesapp.tesrest.model.generaldata.RegisterDepartmentDto;

/**
 * The logged in user's session, kept in shared preferences so it survives a restart: the login
 * reply, a hash of the password for offline (silent) login, and the chosen departments.
 */
@ApplicationScope
public class Session {

    private static final String PREFS = "SESSION";
    private static final String IDENTIFIER = "identifier";
    private static final String PASSWORD_HASH = "password_hash";
    private static final String LOGIN_DATA = "login_data";
    private static final String APP_VERSION = "app_version";
    private static final String DEPARTMENT_GUID = "department_guid";
    private static final String DEPARTMENT_NAME = "department_name";
    private static final String ALARM_DEPARTMENTS = "alarm_departments";
    private static final String BEEP_COUNT = "beep_count";
    private static final String LAST_SCHEDULE_UPDATE = "last_schedule_update";
    private static final String DM80_API_VERSION = "dm80_api_version";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String UNDO_VISIT = "undo_visit";

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private LoginReceivedData mLoginData;

    @Inject
    public Session(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = mPrefs.getString(LOGIN_DATA, null);
        mLoginData = json == null ? null : mGson.fromJson(json, LoginReceivedData.class);
    }

    public synchronized boolean hasSession() {
        return mLoginData != null;
    }

    /**
     * Forgets the login; the push token and the server's DM80 API version belong to the device
     * and stay.
     */
    public synchronized void clear() {
        mLoginData = null;
        mPrefs.edit()
                .remove(IDENTIFIER).remove(PASSWORD_HASH).remove(LOGIN_DATA).remove(APP_VERSION)
                .remove(DEPARTMENT_GUID).remove(DEPARTMENT_NAME).remove(ALARM_DEPARTMENTS)
                .remove(BEEP_COUNT).remove(LAST_SCHEDULE_UPDATE)
                .apply();
    }

    /**
     * Starts a new login: the previous session is dropped and the credentials kept for validate.
     */
    public synchronized void newLogin(String identifier, String password) {
        clear();
        mPrefs.edit()
                .putString(IDENTIFIER, identifier)
                .putString(PASSWORD_HASH, hash(identifier, password))
                .apply();
    }

    public synchronized void setSession(LoginReceivedData data) {
        mLoginData = data;
        mPrefs.edit()
                .putString(LOGIN_DATA, mGson.toJson(data))
                .putInt(APP_VERSION, BuildConfig.VERSION_CODE)
                .putLong(LAST_SCHEDULE_UPDATE, System.currentTimeMillis())
                .apply();
    }

    /**
     * Checks a password against the stored login without the server. A federated login has no
     * password here, so only the stored session counts.
     */
    public synchronized boolean validate(String password, boolean federated) {
        if (!hasSession()) {
            return false;
        }
        return federated || hash(getIdentifier(), password).equals(mPrefs.getString(PASSWORD_HASH, null));
    }

    private static String hash(String identifier, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((identifier + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getIdentifier() {
        return mPrefs.getString(IDENTIFIER, "");
    }

    public synchronized LoginReceivedData getLoginReceivedData() {
        return mLoginData;
    }

    public synchronized String getPersonnelId() {
        return mLoginData == null ? null : mLoginData.personnelID;
    }

    public synchronized String getRestAuthenticationToken() {
        return mLoginData == null ? null : mLoginData.authorization;
    }

    public synchronized boolean isDm80Only() {
        return mLoginData != null && mLoginData.dm80Only;
    }

    public synchronized String getDm80Version() {
        return mLoginData == null || mLoginData.dm80 == null ? null : mLoginData.dm80.version;
    }

    public synchronized int getTimeToStoreFinishedVisits() {
        return mLoginData == null ? 0 : mLoginData.timeToStoreFinishedVisits;
    }

    public synchronized int getPlannedVisitReminderCheckIntervalMinutes() {
        return mLoginData == null ? 0 : mLoginData.plannedVisitReminderCheckIntervalMinutes;
    }

    public synchronized int getPlannedVisitReminderDelayMinutes() {
        return mLoginData == null ? 0 : mLoginData.plannedVisitReminderDelayMinutes;
    }

    /**
     * Minutes between the alarm-monitor reminders.
     */
    public synchronized int getMonitorReminderTimeout() {
        return mLoginData == null ? 0 : mLoginData.monitorReminderTimeout;
    }

    /**
     * Minutes between reminders to register presence at an alarm.
     */
    public synchronized int getPresenceReminderFrequency() {
        return mLoginData == null ? 0 : mLoginData.presenceReminderFrequency;
    }

    /**
     * Minutes over which the reminders to register presence repeat.
     */
    public synchronized int getPresenceReminderDuration() {
        return mLoginData == null ? 0 : mLoginData.presenceReminderDuration;
    }

    /**
     * Minutes between reminders to finish a presence.
     */
    public synchronized int getAckPresenceReminderFrequency() {
        return mLoginData == null ? 0 : mLoginData.ackPresenceReminderFrequency;
    }

    /**
     * Days until the password expires; -1 when the login says nothing about it.
     */
    public synchronized int getRemainingPasswordDays() {
        return mLoginData == null || mLoginData.remainingPasswordDays == null ? -1 : mLoginData.remainingPasswordDays;
    }

    public boolean allowPasswordChange() {
        return appParameter("AllowPasswordChange");
    }

    /**
     * Minutes between the beacon battery scans.
     */
    public synchronized int getBeaconBatteryScanInterval() {
        return mLoginData == null ? 0 : mLoginData.beaconBatteryScanInterval;
    }

    public int getAppVersion() {
        return mPrefs.getInt(APP_VERSION, 0);
    }

    public void saveDm80ApiVersion(Integer version) {
        mPrefs.edit().putInt(DM80_API_VERSION, version).apply();
    }

    public String getFcmToken() {
        return mPrefs.getString(FCM_TOKEN, null);
    }

    public void setFcmToken(String token) {
        mPrefs.edit().putString(FCM_TOKEN, token).apply();
    }

    public void setUndoVisitImplemented(boolean implemented) {
        mPrefs.edit().putBoolean(UNDO_VISIT, implemented).apply();
    }

    public boolean isUndoVisitImplemented() {
        return mPrefs.getBoolean(UNDO_VISIT, false);
    }

    public boolean showTravelTime() {
        return appParameter("ShowTravelTime");
    }

    public boolean showPlannedVisitTime() {
        return appParameter("ShowPlannedVisitTime");
    }

    /**
     * A yes/no parameter of the login; shown (true) unless the login sets it to "false".
     */
    private synchronized boolean appParameter(String name) {
        if (mLoginData != null && mLoginData.appParameters != null) {
            for (AppParameters parameter : mLoginData.appParameters) {
                if (name.equals(parameter.name)) {
                    return !"false".equalsIgnoreCase(parameter.value);
                }
            }
        }
        return true;
    }

    public long getLastScheduleUpdateTime() {
        return mPrefs.getLong(LAST_SCHEDULE_UPDATE, 0L);
    }

    public void setLastScheduleUpdateTime(long time) {
        mPrefs.edit().putLong(LAST_SCHEDULE_UPDATE, time).apply();
    }

    public void setActiveDepartment(Department department) {
        mPrefs.edit()
                .putString(DEPARTMENT_GUID, department.getId())
                .putString(DEPARTMENT_NAME, department.getName())
                .apply();
    }

    public String getDepartmentGuid() {
        return mPrefs.getString(DEPARTMENT_GUID, "");
    }

    public String getDepartmentName() {
        return mPrefs.getString(DEPARTMENT_NAME, "");
    }

    public void setAlarmDepartment(List<Department> departments) {
        List<String> ids = new ArrayList<>();
        for (Department department : departments) {
            ids.add(department.getId());
        }
        mPrefs.edit().putString(ALARM_DEPARTMENTS, mGson.toJson(ids)).apply();
    }

    public List<String> getAlarmDepartmentID() {
        String json = mPrefs.getString(ALARM_DEPARTMENTS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return mGson.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }

    public void setBeepCount(RegisterDepartmentDto registerDepartment) {
        mPrefs.edit().putInt(BEEP_COUNT, registerDepartment.beepCount).apply();
    }

    /**
     * Modules of the active department, empty before one is chosen.
     */
    public List<ModuleType> getModules() {
        DepartmentReceivedData department = activeDepartment();
        return department == null || department.modules == null
                ? Collections.<ModuleType>emptyList() : department.modules;
    }

    /**
     * Roles of the active department, empty before one is chosen.
     */
    public List<RoleType> getRoles() {
        DepartmentReceivedData department = activeDepartment();
        return department == null || department.roles == null
                ? Collections.<RoleType>emptyList() : department.roles;
    }

    /**
     * The external apps the login allows, empty when it allows none.
     */
    public synchronized List<ExternalAppConfiguration> getExternalApps() {
        return mLoginData == null || mLoginData.externalAppConfigurations == null
                ? Collections.<ExternalAppConfiguration>emptyList() : mLoginData.externalAppConfigurations;
    }

    private synchronized DepartmentReceivedData activeDepartment() {
        String guid = getDepartmentGuid();
        if (mLoginData != null && mLoginData.departments != null) {
            for (DepartmentReceivedData department : mLoginData.departments) {
                if (guid.equals(department.guid)) {
                    return department;
                }
            }
        }
        return null;
    }

    /**
     * Multi-NIC (DM80 servers used side by side) came with the socket login's reply, which this
     * version's REST login does not have, so it is off.
     */
    public boolean isMultiNicEnabled() {
        return false;
    }

    /**
     * The socket client's last message request; the REST session keeps none, so a socket request
     * asks for all messages.
     */
    public Date getLastMessageRequestDate() {
        return null;
    }
}

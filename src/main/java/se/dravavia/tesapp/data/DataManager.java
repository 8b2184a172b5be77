/*
 * Holds one session realm at a time. setSessionRealm closes any previous one, opens the personnel
 * id's realm and seeds the app realm and the alarm sounds; closeSessionRealm clears the realm
 * together with the working department. The synchronized getters query mRealm directly and return
 * live results, so they need an open realm, while writes go through RealmFactory's app and session
 * transactions. Department-bound queries filter on the guid that setDepartment accepted, and the
 * static helpers take a caller's realm to prune schedule rows that nothing has started.
 */
package se.dravavia.tesapp.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Flowable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmLogEntry;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.data.models.CareRecipientPosition;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.SessionUser;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * The app's access to its stored data: the logged in user's session realm, opened per user, and
 * the main thread, where the work that fills it runs after its caller.
 */
@ApplicationScope
public class DataManager {

    /** Alarm priorities, 0 (emergency) to 4 (the default). */
    private static final int ALARM_PRIORITIES = 5;
    /**
     * One hour in milliseconds, used for the cleanup age limit.
     */
    private static final long HOUR_MS = 3_600_000L;

    /**
     * Makes the session realm and runs the transactions; the app realm is opened and closed per
     * call here.
     */
    private final RealmFactory mRealmFactory;
    private final Handler mHandler;
    /**
     * Null before setSessionRealm and after closeSessionRealm; the getters that read it need it
     * set first.
     */
    private Realm mRealm;
    /**
     * Set only by setDepartment once the department is stored, and cleared with the session.
     */
    private String mDepartmentGuid;
    private List<String> mAlarmDepartments = new ArrayList<>();

    @Inject
    public DataManager(RealmFactory realmFactory) {
        mRealmFactory = realmFactory;
        // Bound to the main looper, so runOnDataManagerThread runs its work on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void runOnDataManagerThread(Runnable runnable) {
        // Posting returns at once; the runnable runs later, after the work already queued.
        mHandler.post(runnable);
    }

    /**
     * Opens the user's own session realm (named by personnel id), records a new user in the app
     * realm (alarm signal on until the server says otherwise) and gives each alarm priority its
     * sound settings.
     */
    public synchronized void setSessionRealm(String identifier, String personnelId) {
        // Closing first also resets the department and the alarm department list left from the
        // previous user.
        closeSessionRealm();
        mRealm = mRealmFactory.createOrRestoreSessionRealm(personnelId);
        mRealmFactory.appTransaction(realm -> {
            // Only a missing user is added, so a returning user's alarm setting is kept.
            if (realm.where(SessionUser.class).equalTo("identifier", identifier).findFirst() == null) {
                SessionUser user = new SessionUser();
                user.setIdentifier(identifier);
                user.setRealmName(personnelId);
                user.setAlarmEnabled(true);
                realm.copyToRealm(user);
            }
        });
        mRealmFactory.sessionTransaction(realm -> {
            for (int priority = 0; priority < ALARM_PRIORITIES; priority++) {
                // Priorities 0 to 4 get a row with sound and vibration on, but only where none
                // exists, so saved choices survive a new login.
                if (realm.where(AlarmSound.class).equalTo("Priority", priority).findFirst() == null) {
                    AlarmSound sound = new AlarmSound();
                    sound.setPriority(priority);
                    sound.setSound(true);
                    sound.setVibration(true);
                    realm.copyToRealm(sound);
                }
            }
        });
    }

    public synchronized void closeSessionRealm() {
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
        mDepartmentGuid = null;
        mAlarmDepartments = new ArrayList<>();
    }

    public synchronized boolean isUsable() {
        // A realm closed elsewhere also counts as unusable.
        return mRealm != null && !mRealm.isClosed();
    }

    /**
     * Makes a stored department the working one.
     *
     * @return false when the department is not stored
     */
    public synchronized boolean setDepartment(String guid) {
        // When the realm is not usable, the check stops before querying it.
        if (!isUsable() || mRealm.where(Department.class).equalTo("id", guid).findFirst() == null) {
            return false;
        }
        mDepartmentGuid = guid;
        return true;
    }

    public synchronized void setAlarmDepartments(List<String> departmentGuids) {
        // Copied, so later changes to the caller's list do not reach it.
        mAlarmDepartments = new ArrayList<>(departmentGuids);
    }

    public void saveDepartment(Department department) {
        // Inserts or replaces by primary key inside a session transaction, not through mRealm, so
        // it does not take this object's lock.
        mRealmFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(department));
    }

    public synchronized List<Department> getDepartments() {
        // The results are live and stay tied to mRealm, and closing the session makes them
        // unusable.
        return mRealm.where(Department.class).findAll();
    }

    public synchronized List<Alarm> getAlarms() {
        return mRealm.where(Alarm.class).findAll();
    }

    public synchronized Alarm getAlarm(String id) {
        // Null when no alarm has that ID.
        return mRealm.where(Alarm.class).equalTo("ID", id).findFirst();
    }

    public synchronized Person getPerson(String id) {
        return mRealm.where(Person.class).equalTo("ID", id).findFirst();
    }

    public synchronized List<Note> getNotes(String personId) {
        // The newest note comes first.
        return mRealm.where(Note.class).equalTo("PersonId", personId).sort("Time", Sort.DESCENDING).findAll();
    }

    public synchronized ColleagueInfo getColleagueInfo(String personnelCode) {
        return mRealm.where(ColleagueInfo.class).equalTo("PersonnelCode", personnelCode).findFirst();
    }

    /**
     * The user's colleagues (everyone but the user), again on each change.
     */
    public synchronized Flowable<RealmResults<ColleagueInfo>> getColleaguesInfo(String personnelId) {
        // Emits the list again each time a colleague row changes; the user's own code is excluded.
        return mRealm.where(ColleagueInfo.class).not().equalTo("PersonnelCode", personnelId).findAll().asFlowable();
    }

    public synchronized List<ChatMessageUnseen> getUnSeenCount() {
        return mRealm.where(ChatMessageUnseen.class).findAll();
    }

    public synchronized Flowable<RealmResults<CareRecipientPosition>> getCareRecipientPositions() {
        // Emits the positions again on each change to them.
        return mRealm.where(CareRecipientPosition.class).findAll().asFlowable();
    }

    public List<SessionUser> getSessionUsers() {
        Realm realm = mRealmFactory.getAppRealm();
        List<SessionUser> users = new ArrayList<>();
        for (SessionUser user : realm.where(SessionUser.class).findAll()) {
            // Rows are copied out of the realm, so the list stays readable after the realm is
            // closed below.
            users.add(realm.copyFromRealm(user));
        }
        realm.close();
        return users;
    }

    /**
     * Finished visits wait for the user's approval until approveVisits marks them approved.
     */
    public synchronized boolean hasVisitsToApprove() {
        for (Visit visit : mRealm.where(Visit.class).equalTo("Department", mDepartmentGuid).findAll()) {
            // A visit counts when it has an end date and is not yet approved, and one such visit
            // ends the scan.
            if (visit.getEndDate() != null && !visit.isApproved()) {
                return true;
            }
        }
        return false;
    }

    public void approveVisits(List<String> visitIds) {
        mRealmFactory.sessionTransaction(realm -> {
            // Only visits whose ID is in the list are marked; unknown ids are ignored.
            for (Visit visit : realm.where(Visit.class).in("ID", visitIds.toArray(new String[0])).findAll()) {
                visit.setApproved(true);
            }
        });
    }

    /**
     * Not synchronized, because the lookup and the write both happen in RealmFactory's session
     * transaction.
     */
    public void setAlarmStatus(String id, AlarmStatus status) {
        mRealmFactory.sessionTransaction(realm -> {
            Alarm alarm = realm.where(Alarm.class).equalTo("ID", id).findFirst();
            // An unknown alarm id changes nothing.
            if (alarm != null) {
                alarm.setStatus(status);
            }
        });
    }

    public synchronized Presence getPresenceById(String id) {
        return mRealm.where(Presence.class).equalTo("Id", id).findFirst();
    }

    public void clearAlarmLog() {
        mRealmFactory.sessionTransaction(realm -> realm.delete(AlarmLogEntry.class));
    }

    /**
     * Planned visits of the working department that are not started, earliest first.
     */
    public synchronized RealmResults<ScheduleVisit> getScheduledVisitsFilterStarted() {
        // A planned visit drops out once a stored Visit has its VisitID, in any department.
        return mRealm.where(ScheduleVisit.class)
                .equalTo("DepartmentId", mDepartmentGuid)
                .not().in("VisitID", startedVisitIds(mRealm))
                .sort("StartDateTime", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Removes finished visits and activities older than the given number of hours.
     */
    public synchronized void exerciseCleanup(int timeToStoreFinishedVisits) {
        if (!isUsable()) {
            return;
        }
        // For example, 24 hours gives 24 × 3,600,000 = 86,400,000 ms before now; the int is
        // widened to long before multiplying, so large hour counts do not overflow.
        Date limit = new Date(System.currentTimeMillis() - timeToStoreFinishedVisits * HOUR_MS);
        mRealmFactory.sessionTransaction(realm -> {
            // Both deletions run in one session transaction, so they commit together.
            realm.where(Visit.class).lessThan("EndDate", limit).findAll().deleteAllFromRealm();
            realm.where(Activity.class).lessThan("StopDate", limit).findAll().deleteAllFromRealm();
        });
    }

    public synchronized void setAlarmEnabled(String identifier, boolean enabled) {
        mRealmFactory.appTransaction(realm -> {
            // Writes to the app realm, where users are kept across sessions; an unknown identifier
            // changes nothing.
            SessionUser user = realm.where(SessionUser.class).equalTo("identifier", identifier).findFirst();
            if (user != null) {
                user.setAlarmEnabled(enabled);
            }
        });
    }

    public boolean isAlarmEnabled(String identifier) {
        // Opens the app realm for this one read and closes it before returning.
        Realm realm = mRealmFactory.getAppRealm();
        SessionUser user = realm.where(SessionUser.class).equalTo("identifier", identifier).findFirst();
        // A user without a row counts as enabled, which matches the default that setSessionRealm
        // stores.
        boolean enabled = user == null || user.isAlarmEnabled();
        realm.close();
        return enabled;
    }

    public synchronized List<AlarmSound> getAlarmSounds() {
        // Sorted ascending, so priority 0 comes first.
        return mRealm.where(AlarmSound.class).sort("Priority").findAll();
    }

    public void saveAlarmSound(AlarmSound alarmSound, boolean sound, boolean quietHours, boolean vibration) {
        updateAlarmSound(alarmSound, stored -> {
            stored.setSound(sound);
            stored.setSilentHoursEnabled(quietHours);
            stored.setVibration(vibration);
        });
    }

    public void saveAlarmSoundSignal(AlarmSound alarmSound, String title, String uri) {
        updateAlarmSound(alarmSound, stored -> {
            stored.setTitle(title);
            stored.setUri(uri);
        });
    }

    public void saveSilentHours(AlarmSound alarmSound, Date start, Date end) {
        updateAlarmSound(alarmSound, stored -> {
            stored.setStartOff(start);
            stored.setEndOff(end);
        });
    }

    public void setAlarmVolume(AlarmSound alarmSound, int volume) {
        updateAlarmSound(alarmSound, stored -> stored.setVolume(volume));
    }

    private interface AlarmSoundChange {
        void apply(AlarmSound stored);
    }

    private void updateAlarmSound(AlarmSound alarmSound, AlarmSoundChange change) {
        // Only the priority is read from the given object; the change is applied to the stored row
        // with that priority, and nothing happens if no such row exists.
        int priority = alarmSound.getPriority();
        mRealmFactory.sessionTransaction(realm -> {
            AlarmSound stored = realm.where(AlarmSound.class).equalTo("Priority", priority).findFirst();
            if (stored != null) {
                change.apply(stored);
            }
        });
    }

    /**
     * Personnel activities of the schedule that no registered activity has started.
     */
    public static void removeUnstartedPersonnelActivities(Realm realm) {
        // Runs on the caller's realm, and deleting needs the caller to be in a write transaction
        // on that realm.
        List<String> started = new ArrayList<>();
        for (Activity activity : realm.where(Activity.class).findAll()) {
            started.add(activity.getId());
        }
        // A personnel activity survives when a stored Activity has its InstanceID as its id.
        realm.where(PersonnelActivity.class).not().in("InstanceID", started.toArray(new String[0]))
                .findAll().deleteAllFromRealm();
    }

    /**
     * Planned visits that no registered visit has started.
     */
    public static void removeUnstartedPlannedVisits(Realm realm) {
        // Uses the same started-visit ids as getScheduledVisitsFilterStarted, but deletes the rows
        // instead of listing them.
        realm.where(ScheduleVisit.class).not().in("VisitID", startedVisitIds(realm))
                .findAll().deleteAllFromRealm();
    }

    private static String[] startedVisitIds(Realm realm) {
        List<String> started = new ArrayList<>();
        // Collects the IDs of every stored Visit, in any department; an empty store gives an empty
        // array.
        for (Visit visit : realm.where(Visit.class).findAll()) {
            started.add(visit.getID());
        }
        return started.toArray(new String[0]);
    }

    public synchronized io.reactivex.Flowable<RealmResults<se.dravavia.tesapp.data.models.WorkShift>> getWorkshifts() {
        // Emits the shifts again on each change, earliest start first.
        return mRealm.where(se.dravavia.tesapp.data.models.WorkShift.class).sort("StartDate").findAll().asFlowable();
    }

    /**
     * Started visits (ongoing and finished) of the working department, earliest first.
     */
    public synchronized RealmResults<Visit> getVisitsWithStartDate() {
        // Includes finished visits; getVisitsWithStartDateWithoutDone and getDoneVisits split
        // them.
        return mRealm.where(Visit.class).equalTo("Department", mDepartmentGuid).isNotNull("StartDate")
                .sort("StartDate").findAll();
    }

    public synchronized RealmResults<Visit> getVisitsWithStartDateWithoutDone() {
        // Ongoing visits are those that have started and not ended.
        return mRealm.where(Visit.class).equalTo("Department", mDepartmentGuid).isNotNull("StartDate")
                .isNull("EndDate").sort("StartDate").findAll();
    }

    public synchronized RealmResults<Visit> getDoneVisits() {
        return mRealm.where(Visit.class).equalTo("Department", mDepartmentGuid).isNotNull("EndDate")
                .sort("StartDate").findAll();
    }

    public synchronized RealmResults<Activity> getActivitiesWithStartDate() {
        // The activity queries do not filter by the working department.
        return mRealm.where(Activity.class).isNotNull("StartDate").sort("StartDate").findAll();
    }

    public synchronized RealmResults<Activity> getActivitiesWithNullStopDate() {
        return mRealm.where(Activity.class).isNotNull("StartDate").isNull("StopDate").sort("StartDate").findAll();
    }

    public synchronized RealmResults<Activity> getDoneActivities() {
        // Finished activities are those with a stop date, sorted by start.
        return mRealm.where(Activity.class).isNotNull("StopDate").sort("StartDate").findAll();
    }

    /**
     * Personnel activities of the schedule that no registered activity has started.
     */
    public synchronized RealmResults<PersonnelActivity> getPersonnelActivitiesFilterStarted() {
        List<String> started = new ArrayList<>();
        // Same filter as removeUnstartedPersonnelActivities, but the rows are kept and sorted by
        // start time.
        for (Activity activity : mRealm.where(Activity.class).findAll()) {
            started.add(activity.getId());
        }
        return mRealm.where(PersonnelActivity.class).not().in("InstanceID", started.toArray(new String[0]))
                .sort("StartDateTime").findAll();
    }

    public synchronized RealmResults<se.dravavia.tesapp.data.models.PersonnelInfo> getPersonnelInfo() {
        // Every stored personnel info row, unfiltered and unsorted.
        return mRealm.where(se.dravavia.tesapp.data.models.PersonnelInfo.class).findAll();
    }
}

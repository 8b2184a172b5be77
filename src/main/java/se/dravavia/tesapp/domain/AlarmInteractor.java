package se.dravavia.tesapp.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;
import io.realm.RealmResults;
import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.AcceptReceivedAlarmAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.AlarmAckAction;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;

/**
 * The user's alarms in the session database: the incoming ones (taken by nobody), the ongoing
 * ones (taken by this user, not yet completed), and accepting and acknowledging them on the
 * DM80 server that sent them (the alarm's address).
 */
public class AlarmInteractor {

    private static final String ALARM_REASON = "ALARM_REASON";

    private final RealmFactory mRealmFactory;
    private final ServerHandler mServerHandler;
    private final Session mSession;
    private final ReminderManager mReminderManager;

    @Inject
    public AlarmInteractor(RealmFactory realmFactory, ServerHandler serverHandler, Session session,
                           ReminderManager reminderManager) {
        mRealmFactory = realmFactory;
        mServerHandler = serverHandler;
        mSession = session;
        mReminderManager = reminderManager;
    }

    private Realm realm() {
        return mRealmFactory.getSessionRealm();
    }

    public List<Alarm> getIncomingAlarms() {
        return realm().where(Alarm.class).equalTo("ResponsePerson", (String) null)
                .equalTo("Status", (String) null).findAll();
    }

    public List<Alarm> getOngoingAlarms() {
        if (mSession.getPersonnelId() == null) {
            return new ArrayList<>();
        }
        return realm().where(Alarm.class).equalTo("ResponsePerson", mSession.getPersonnelId())
                .equalTo("Status", (String) null).findAll();
    }

    public Alarm getAlarm(String alarmId) {
        return realm().where(Alarm.class).equalTo("ID", alarmId).findFirst();
    }

    public boolean isOngoing(String alarmId) {
        return realm().where(Alarm.class).equalTo("ID", alarmId)
                .equalTo("ResponsePerson", mSession.getPersonnelId())
                .equalTo("Status", (String) null).count() > 0;
    }

    /**
     * The care recipient of the alarm: the person with its alarm code.
     */
    public Person getAlarmPerson(Alarm alarm) {
        return realm().where(Person.class).equalTo("AlarmCode", alarm.getCode()).findFirst();
    }

    /**
     * Colleagues in state 0 (free) can take a forwarded alarm.
     */
    public List<ColleagueInfo> getOnlineColleagues() {
        return realm().where(ColleagueInfo.class).equalTo("State", 0).findAll();
    }

    public Alarm findOngoingAlarm(String alarmCode) {
        for (Alarm alarm : getOngoingAlarms()) {
            if (alarm.getCode() != null && alarm.getCode().equals(alarmCode)) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * The ongoing alarm of this alarm code on which a presence is registered.
     */
    public Alarm findOngoingAlarmPresence(String alarmCode) {
        Alarm alarm = findOngoingAlarm(alarmCode);
        return alarm != null && !usePresenceState(alarm) ? alarm : null;
    }

    /**
     * An alarm waits in the presence state until a presence is registered on it, by the server
     * or by a started presence at its alarm code.
     */
    public boolean usePresenceState(Alarm alarm) {
        return alarm.getTimePresence() == null && realm().where(Presence.class)
                .equalTo("AlarmCode", alarm.getCode()).equalTo("PresenceStopTime", (String) null).count() == 0;
    }

    /**
     * Takes this user's part of the alarm: it becomes one of the user's ongoing alarms, with
     * reminders to register the presence over the login's reminder duration.
     */
    public void acceptAlarm(String alarmId) {
        Alarm alarm = getAlarm(alarmId);
        AcceptReceivedAlarmAction action = new AcceptReceivedAlarmAction();
        action.setAcceptReceivedAlarmData(alarmId,
                new AlarmStatusSentData(mSession.getPersonnelId(), new Date()), alarm.getAddress());
        mServerHandler.addAction(action, mSession.getDepartmentGuid()).subscribe(body -> { }, e -> { });
        mRealmFactory.sessionTransaction(r -> alarm.setResponsePerson(mSession.getPersonnelId()));
        int frequency = mSession.getPresenceReminderFrequency();
        mReminderManager.runPresenceReminder(alarmId, frequency > 0 ? mSession.getPresenceReminderDuration() / frequency : 0);
    }

    /**
     * A presence started at the alarm: reminds to finish it until the alarm is acknowledged.
     */
    public void remindToFinishPresence(String alarmId) {
        mReminderManager.runFinishPresenceReminder(null, alarmId);
    }

    /**
     * Accepts the incoming alarms of the person (their alarm code) and returns them.
     */
    public RealmResults<Alarm> acceptIncomingAlarms(String personId) {
        Person person = realm().where(Person.class).equalTo("ID", personId).findFirst();
        String code = person != null ? person.getAlarmCode() : null;
        RealmResults<Alarm> alarms = realm().where(Alarm.class).equalTo("ResponsePerson", (String) null)
                .equalTo("Status", (String) null).equalTo("Code", code).findAll();
        List<String> ids = new ArrayList<>();
        for (Alarm alarm : new ArrayList<>(alarms)) {
            ids.add(alarm.getID());
            acceptAlarm(alarm.getID());
        }
        if (ids.isEmpty()) {
            return alarms;
        }
        return realm().where(Alarm.class).in("ID", ids.toArray(new String[0])).findAll();
    }

    /**
     * The alarms of the person that are still incoming are taken when a presence starts there.
     */
    public void acceptMonitoredAlarmsByPresence(String personId) {
        acceptIncomingAlarms(personId);
    }

    /**
     * Sends the chosen reason, the alarm's actions and how it was verified (the given method, else
     * that of its presence).
     */
    public void acknowledgeAlarm(String alarmId, String reasonId, VerificationMethod verificationMethod) {
        Alarm alarm = getAlarm(alarmId);
        List<ActionDto> actions = new ArrayList<>();
        for (Action done : alarm.getActions() == null ? new ArrayList<Action>() : alarm.getActions()) {
            ActionDto dto = new ActionDto();
            dto.id = done.getServiceID();
            dto.done = done.isDone();
            dto.exceptionId = done.getExceptionID();
            dto.count = done.getCount();
            dto.time = done.getTime();
            actions.add(dto);
        }
        String verification = verificationMethod != null ? verificationMethod.name() : alarm.getPresenceVerification();
        Date now = new Date();
        AlarmAckAction action = new AlarmAckAction();
        action.setAlarmAckData(alarmId, new AlarmStatusSentData(mSession.getPersonnelId(), reasonId, actions,
                verification, now, null), alarm.getAddress());
        mServerHandler.addAction(action, mSession.getDepartmentGuid()).subscribe(body -> { }, e -> { });
        mRealmFactory.sessionTransaction(r -> {
            alarm.setStatus(AlarmStatus.Completed);
            alarm.setTimeAcknowledged(now);
            alarm.setAcknowledgeVerification(verification);
        });
    }

    /**
     * The user declines the incoming alarm: it leaves this phone's list.
     */
    public void rejectAlarm(String alarmId) {
        Alarm alarm = getAlarm(alarmId);
        mRealmFactory.sessionTransaction(r -> alarm.setStatus(AlarmStatus.Revoked));
    }

    /**
     * A reason is asked for when a presence ends an alarm of the person that is ongoing.
     */
    public boolean shouldAskAlarmReasons(String personId) {
        Person person = realm().where(Person.class).equalTo("ID", personId).findFirst();
        return person != null && findOngoingAlarm(person.getAlarmCode()) != null;
    }

    public List<Parameter> getAlarmReasons() {
        return realm().where(Parameter.class).equalTo("Type", ALARM_REASON).findAll();
    }

    /**
     * Finishing the presence acknowledges the person's ongoing alarms with the reason and the
     * method of the presence.
     */
    public void finishStartedAlarmsByPresence(String personId, String reason,
                                              VerificationMethod verificationMethod) {
        Person person = realm().where(Person.class).equalTo("ID", personId).findFirst();
        if (person == null) {
            return;
        }
        for (Alarm alarm : new ArrayList<>(getOngoingAlarms())) {
            if (person.getAlarmCode() != null && person.getAlarmCode().equals(alarm.getCode())) {
                acknowledgeAlarm(alarm.getID(), reason, verificationMethod);
            }
        }
    }
}

/*
 * Stores each alarm of a DM80 schedule ping that is not yet in the session realm, together with
 * its person, and then raises it on the phone. newAlarmsReceived first runs one session
 * transaction that skips alarm numbers already stored and collects the new messages in a list. The
 * later steps work from that list. The phone is woken, then for each new alarm the code sends a
 * receipt action to the server, tells AlarmReceiverManager's receivers, starts the sound, posts
 * the notification, may open AlarmActivity, and arms the revoke timer.
 */
package se.dravavia.tesapp.managers.push;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.Mapper;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.ReceivedAlarmAction;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;

import timber.log.Timber;

/**
 * Stores the alarms of a DM80's schedule ping that are not stored yet, with their persons, and
 * handles them as an alarm push does (PushReceiverImpl): sound, alarm screen, revoke timer, plus the
 * alarm notification and the receipt sent to the server.
 */
public class AlarmHandlerImpl implements AlarmHandler {

    /** The priority of an alarm that comes without one, as for DM80 pushes. */
    private static final int DEFAULT_PRIORITY = 4;
    /**
     * Seconds passed to activateRevokeTimer when a message has no RevokeTimeout;
     * AlarmReceiverManager multiplies this by 1000, so the alarm is revoked 60 000 ms after it
     * arrives.
     */
    private static final int DEFAULT_REVOKE_TIMEOUT = 60;

    private final RealmFactory mRealmFactory;
    private final Session mSession;
    private final AlarmSoundManager mAlarmSoundManager;
    private final DeviceManager mDeviceManager;
    private final Context mContext;
    private final AlarmReceiverManager mAlarmReceiverManager;
    private final AlarmActivityLifecycleManager mAlarmActivityLifecycleManager;
    private final CheckPermission mPerm;
    private final NotificationManager mNotificationManager;
    private final ServerHandler mServerHandler;

    @Inject
    public AlarmHandlerImpl(RealmFactory realmFactory, Session session, AlarmSoundManager alarmSoundManager,
                            DeviceManager deviceManager, Context context, AlarmReceiverManager alarmReceiverManager,
                            AlarmActivityLifecycleManager alarmActivityLifecycleManager, CheckPermission perm,
                            NotificationManager notificationManager, ServerHandler serverHandler) {
        mRealmFactory = realmFactory;
        mSession = session;
        mAlarmSoundManager = alarmSoundManager;
        mDeviceManager = deviceManager;
        mContext = context;
        mAlarmReceiverManager = alarmReceiverManager;
        mAlarmActivityLifecycleManager = alarmActivityLifecycleManager;
        mPerm = perm;
        mNotificationManager = notificationManager;
        mServerHandler = serverHandler;
    }

    @Override
    public void newAlarmsReceived(List<AlarmMessage> alarms, String dm80Uuid) {
        // A null or empty list, or having no session, ends the call before the realm is touched,
        // so nothing is stored or raised.
        if (alarms == null || alarms.isEmpty() || !mSession.hasSession()) {
            return;
        }
        List<AlarmMessage> newAlarms = new ArrayList<>();
        mRealmFactory.sessionTransaction(realm -> {
            for (AlarmMessage message : alarms) {
                // An alarm whose number is already stored as an Alarm ID is skipped, so a ping
                // that repeats still-open alarms raises each of them only once.
                if (realm.where(Alarm.class).equalTo("ID", message.AlarmNr).findFirst() != null) {
                    continue;
                }
                Person person = null;
                // The person is stored or updated only when the message carries person info with
                // an ID; otherwise the Alarm is stored with a null person.
                if (message.PersonInfo != null && message.PersonInfo.ID != null) {
                    person = realm.copyToRealmOrUpdate(Mapper.toRealmObject(message.PersonInfo));
                }
                realm.copyToRealmOrUpdate(new Alarm(message, person, dm80Uuid));
                // Only the messages stored in this pass go on to the receipt, sound and
                // notification steps below.
                newAlarms.add(message);
            }
        });
        Timber.i("%d alarms from %s, %d new", alarms.size(), dm80Uuid, newAlarms.size());
        if (!newAlarms.isEmpty()) {
            // The phone is woken once per call, not once per alarm.
            mDeviceManager.wakePhone();
        }
        for (AlarmMessage message : newAlarms) {
            ReceivedAlarmAction received = new ReceivedAlarmAction();
            received.setReceivedAlarmData(message.AlarmNr, new AlarmStatusSentData(mSession.getPersonnelId(), new Date()), dm80Uuid);
            // The receipt carries the user's personnel id and the current time; its result is
            // ignored and a failure is only logged, so a lost receipt does not stop the loop.
            mServerHandler.addAction(received, mSession.getDepartmentGuid())
                    .subscribe(body -> { }, e -> Timber.w(e, "Receipt of alarm %s not sent", message.AlarmNr));
            mAlarmReceiverManager.notifyAlarmChange(message.AlarmNr);
            // A missing priority becomes 4; only priority 0 is treated as an emergency below.
            int priority = message.Priority == null ? DEFAULT_PRIORITY : message.Priority;
            mAlarmSoundManager.notifyAlarm(priority, message.AlarmNr);
            Intent intent = new Intent(mContext, AlarmActivity.class);
            intent.putExtra("emergency", priority == 0);
            // Only an emergency puts its alarm number in the intent; for any other priority
            // alarm_id is null.
            intent.putExtra("alarm_id", priority == 0 ? message.AlarmNr : null);
            // When checkPermissionOnlyAlarm is false, the intent asks the alarm screen to disable
            // its drawer.
            if (!mPerm.checkPermissionOnlyAlarm()) {
                intent.putExtra("disable_drawer", true);
            }
            mNotificationManager.sendAlarmNotification(mNotificationManager.getNotificationBuilder(intent,
                    mContext.getString(R.string.alarm_list_item, message.AlarmCode, message.FirstName + " " + message.LastName),
                    false, true, NotificationManager.ALARM_NOTIFICATION_ID));
            // AlarmActivity opens for an emergency, or for any priority when the session has a
            // non-empty department GUID; for example, priority 4 with no department shows only the
            // notification.
            if (priority == 0 || !mSession.getDepartmentGuid().isEmpty()) {
                mAlarmActivityLifecycleManager.startActivity(intent);
            }
            // The revoke timer is armed last, with RevokeTimeout seconds, or 60 when that is
            // missing.
            mAlarmReceiverManager.activateRevokeTimer(mContext, message.AlarmNr,
                    message.RevokeTimeout == null ? DEFAULT_REVOKE_TIMEOUT : message.RevokeTimeout);
        }
    }
}

package se.dravavia.tesapp.managers.push;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.Mapper;

import timber.log.Timber;

/**
 * Stores the alarms of a DM80's schedule ping that are not stored yet, with their persons, and
 * sounds them as an alarm push does.
 */
public class AlarmHandlerImpl implements AlarmHandler {

    /** The priority of an alarm that comes without one, as for DM80 pushes. */
    private static final int DEFAULT_PRIORITY = 4;

    private final RealmFactory mRealmFactory;
    private final Session mSession;
    private final AlarmSoundManager mAlarmSoundManager;
    private final DeviceManager mDeviceManager;

    @Inject
    public AlarmHandlerImpl(RealmFactory realmFactory, Session session, AlarmSoundManager alarmSoundManager,
                            DeviceManager deviceManager) {
        mRealmFactory = realmFactory;
        mSession = session;
        mAlarmSoundManager = alarmSoundManager;
        mDeviceManager = deviceManager;
    }

    @Override
    public void newAlarmsReceived(List<AlarmMessage> alarms, String dm80Uuid) {
        if (alarms == null || alarms.isEmpty() || !mSession.hasSession()) {
            return;
        }
        List<AlarmMessage> newAlarms = new ArrayList<>();
        mRealmFactory.sessionTransaction(realm -> {
            for (AlarmMessage message : alarms) {
                if (realm.where(Alarm.class).equalTo("ID", message.AlarmNr).findFirst() != null) {
                    continue;
                }
                Person person = null;
                if (message.PersonInfo != null && message.PersonInfo.ID != null) {
                    person = realm.copyToRealmOrUpdate(Mapper.toRealmObject(message.PersonInfo));
                }
                realm.copyToRealmOrUpdate(new Alarm(message, person, dm80Uuid));
                newAlarms.add(message);
            }
        });
        Timber.i("%d alarms from %s, %d new", alarms.size(), dm80Uuid, newAlarms.size());
        if (!newAlarms.isEmpty()) {
            mDeviceManager.wakePhone();
        }
        for (AlarmMessage message : newAlarms) {
            mAlarmSoundManager.notifyAlarm(message.Priority == null ? DEFAULT_PRIORITY : message.Priority, message.AlarmNr);
        }
    }
}

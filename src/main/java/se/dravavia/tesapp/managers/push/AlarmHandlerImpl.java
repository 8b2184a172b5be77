package se.dravavia.tesapp.managers.push;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.tesrest.model.generaldata.AlarmDto;

import timber.log.Timber;

/**
 * Stores the open alarms of a DM80's schedule ping and sounds the new ones that nobody has
 * acknowledged yet.
 */
public class AlarmHandlerImpl implements AlarmHandler {

    /** The priority of an alarm that comes without one, as for DM80 pushes. */
    private static final int DEFAULT_PRIORITY = 4;

    private final RealmFactory mRealmFactory;
    private final AlarmSoundManager mAlarmSoundManager;
    private final DeviceManager mDeviceManager;

    @Inject
    public AlarmHandlerImpl(RealmFactory realmFactory, AlarmSoundManager alarmSoundManager, DeviceManager deviceManager) {
        mRealmFactory = realmFactory;
        mAlarmSoundManager = alarmSoundManager;
        mDeviceManager = deviceManager;
    }

    @Override
    public void newAlarmsReceived(List<AlarmDto> alarms, String dm80Uuid) {
        if (alarms == null || alarms.isEmpty()) {
            return;
        }
        List<String> newAlarms = new ArrayList<>();
        mRealmFactory.sessionTransaction(realm -> {
            for (AlarmDto dto : alarms) {
                boolean stored = realm.where(Alarm.class).equalTo("ID", dto.id).findFirst() != null;
                Alarm alarm = new Alarm();
                alarm.setID(dto.id);
                alarm.setCode(dto.code);
                alarm.setPersonName(dto.personName);
                alarm.setAddress(dm80Uuid);
                realm.copyToRealmOrUpdate(alarm);
                if (!stored && !dto.acknowledged) {
                    newAlarms.add(dto.id);
                }
            }
        });
        Timber.d("%d alarms from %s, new: %s", alarms.size(), dm80Uuid, newAlarms);
        if (!newAlarms.isEmpty()) {
            mDeviceManager.wakePhone();
            for (String id : newAlarms) {
                mAlarmSoundManager.notifyAlarm(DEFAULT_PRIORITY, id);
            }
        }
    }
}

package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An entry of the department's alarm log; AlarmSerialNumber is its key.
 */
public class AlarmLogEntry extends RealmObject {
    @PrimaryKey
    private String AlarmSerialNumber;
    private String AlarmCode;
    private String CareTaker;
    private String AlarmHandled;
    private String AlarmReceivedTime;
    private String AlarmRespondedName;
    private String AlarmRespondedTime;
    private String AlarmType;

    public AlarmLogEntry() {
    }

    public void setAlarmSerialNumber(String alarmSerialNumber) {
        AlarmSerialNumber = alarmSerialNumber;
    }

    public void setAlarmCode(String alarmCode) {
        AlarmCode = alarmCode;
    }

    public void setCareTaker(String careTaker) {
        CareTaker = careTaker;
    }

    public void setAlarmHandled(String alarmHandled) {
        AlarmHandled = alarmHandled;
    }

    public void setAlarmReceivedTime(String alarmReceivedTime) {
        AlarmReceivedTime = alarmReceivedTime;
    }

    public void setAlarmRespondedName(String alarmRespondedName) {
        AlarmRespondedName = alarmRespondedName;
    }

    public void setAlarmRespondedTime(String alarmRespondedTime) {
        AlarmRespondedTime = alarmRespondedTime;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }
}

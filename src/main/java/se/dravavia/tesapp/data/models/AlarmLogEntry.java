/*
 * Realm model of one alarm log entry; every field has a setter and none has a getter in this
 * class.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * An entry of the department's alarm log; AlarmSerialNumber is its key.
 */
public class AlarmLogEntry extends RealmObject {
    @PrimaryKey
    private String AlarmSerialNumber;
    private String AlarmCode;
    private String CareTaker;
    /**
     * A boxed Boolean, so the handled flag can be left null, which is distinct from false.
     */
    private Boolean AlarmHandled;
    /**
     * The received and responded times are separate Dates; nothing here orders them or requires a
     * responded time.
     */
    private Date AlarmReceivedTime;
    private String AlarmRespondedName;
    private Date AlarmRespondedTime;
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

    public void setAlarmHandled(Boolean alarmHandled) {
        AlarmHandled = alarmHandled;
    }

    public void setAlarmReceivedTime(Date alarmReceivedTime) {
        AlarmReceivedTime = alarmReceivedTime;
    }

    public void setAlarmRespondedName(String alarmRespondedName) {
        AlarmRespondedName = alarmRespondedName;
    }

    public void setAlarmRespondedTime(Date alarmRespondedTime) {
        AlarmRespondedTime = alarmRespondedTime;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }
}

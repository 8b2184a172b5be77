package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The sound settings of one alarm priority.
 */
public class AlarmSound extends RealmObject {
    @PrimaryKey
    private int Priority;
    private boolean Sound;
    private String Uri;
    private int Volume;
    private boolean SilentHoursEnabled;
    private Date StartOff;
    private Date EndOff;
    private boolean Vibration;

    public AlarmSound() {
    }

    public int getPriority() {
        return Priority;
    }

    public boolean isSound() {
        return Sound;
    }

    public String getUri() {
        return Uri;
    }

    public int getVolume() {
        return Volume;
    }

    public boolean isSilentHoursEnabled() {
        return SilentHoursEnabled;
    }

    public Date getStartOff() {
        return StartOff;
    }

    public Date getEndOff() {
        return EndOff;
    }

    public boolean isVibration() {
        return Vibration;
    }
}

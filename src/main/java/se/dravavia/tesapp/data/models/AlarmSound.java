/*
 * Realm model of the sound settings for one alarm priority: whether to play a sound, which Uri at
 * what Volume, whether to vibrate, and a window from StartOff to EndOff with a SilentHoursEnabled
 * flag. Title has a setter but no getter.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The sound settings of one alarm priority.
 */
public class AlarmSound extends RealmObject {
    /**
     * An int primary key, so there is at most one row per priority number.
     */
    @PrimaryKey
    private int Priority;
    private boolean Sound;
    private String Title;
    private String Uri;
    /**
     * setVolume stores any int; no range is enforced here.
     */
    private int Volume;
    private boolean SilentHoursEnabled;
    /**
     * StartOff and EndOff are full Dates; nothing here checks their order or relates them to
     * SilentHoursEnabled.
     */
    private Date StartOff;
    private Date EndOff;
    private boolean Vibration;

    public AlarmSound() {
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public boolean isSound() {
        return Sound;
    }

    public void setSound(boolean sound) {
        Sound = sound;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public boolean isSilentHoursEnabled() {
        return SilentHoursEnabled;
    }

    public void setSilentHoursEnabled(boolean silentHoursEnabled) {
        SilentHoursEnabled = silentHoursEnabled;
    }

    public Date getStartOff() {
        return StartOff;
    }

    public void setStartOff(Date startOff) {
        StartOff = startOff;
    }

    public Date getEndOff() {
        return EndOff;
    }

    public void setEndOff(Date endOff) {
        EndOff = endOff;
    }

    public boolean isVibration() {
        return Vibration;
    }

    public void setVibration(boolean vibration) {
        Vibration = vibration;
    }
}

package se.dravavia.tesapp.tesrest.model.generaldata.alarmsound;

/**
 * An alarm sound setting (first API version): the device volume is sent with its maximum.
 */
public class AlarmSoundDto {
    public boolean sound;
    public String soundFile;
    public int deviceVolume;
    public int maxDeviceVolume;
    public boolean quietHours;
    /** "HH:mm" */
    public String quietFrom;
    /** "HH:mm" */
    public String quietTo;
    public boolean vibration;

    public void setDeviceVolume(int volume, int maxVolume) {
        deviceVolume = volume;
        maxDeviceVolume = maxVolume;
    }
}

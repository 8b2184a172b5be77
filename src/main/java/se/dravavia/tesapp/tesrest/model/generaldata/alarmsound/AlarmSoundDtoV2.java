package se.dravavia.tesapp.tesrest.model.generaldata.alarmsound;

/**
 * An alarm sound setting of one priority; the volume is a percentage, whatever the device's scale.
 */
public class AlarmSoundDtoV2 {
    public int priority;
    public boolean sound;
    public String soundFile;
    public int volume;
    public boolean quietHours;
    /** "HH:mm" */
    public String quietFrom;
    /** "HH:mm" */
    public String quietTo;
    public boolean vibration;

    public void setVolume(int deviceVolume, int maxVolume) {
        volume = Math.round(deviceVolume * 100f / maxVolume);
    }

    public int getVolume(int maxVolume) {
        return Math.round(volume * maxVolume / 100f);
    }
}

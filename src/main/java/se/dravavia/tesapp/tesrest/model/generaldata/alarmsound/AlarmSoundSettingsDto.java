package se.dravavia.tesapp.tesrest.model.generaldata.alarmsound;

import java.util.List;

/**
 * The alarm sound settings kept on the server: alarm signal on or off and a sound per priority.
 */
public class AlarmSoundSettingsDto {
    public boolean alarmSignal;
    public List<AlarmSoundDtoV2> alarmSounds;

    /** The sound of the priority, or null if the server has none for it. */
    public AlarmSoundDtoV2 getAlarmSound(int priority) {
        for (AlarmSoundDtoV2 alarmSound : alarmSounds) {
            if (alarmSound.priority == priority) {
                return alarmSound;
            }
        }
        return null;
    }
}

/*
 * Keeps, per alarm number, the looping ringtone and whether it vibrates, so each alarm can be
 * silenced on its own while the vibrator stops only when no vibrating alarm is left. An alarm's
 * settings are the stored sound entry for its priority, and no signal is given when there is none,
 * when silent hours are on, or when alarms are disabled for the session user. Reminders and alerts
 * play a single notification sound, and the reminders also post a notification unless the app is
 * visible.
 */
package se.dravavia.tesapp.managers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;

import timber.log.Timber;

/**
 * Plays the alarm sounds with the user's settings per alarm priority (sound, vibration, volume,
 * silent hours) until the alarm is handled, and the one-shot reminder and alert sounds.
 */
@ApplicationScope
public class AlarmSoundManager {

    /**
     * Vibrator pattern of no delay, 800 ms on and 400 ms off; the repeat index 0 in notifyAlarm
     * restarts it from the start until cancelled.
     */
    private static final long[] VIBRATION_PATTERN = {0, 800, 400};

    private final Context mContext;
    private final DataManager mDataManager;
    private final NotificationManager mNotificationManager;
    private final Session mSession;
    private final AudioManager mAudioManager;
    private final Vibrator mVibrator;
    /**
     * Ringtones that are still playing, by alarm number; notifyAlarm does not start a second sound
     * for a number already here.
     */
    private final Map<String, Ringtone> mPlayingAlarms = new HashMap<>();
    /**
     * Alarm numbers that asked for vibration; the shared vibrator is cancelled only once this is
     * empty.
     */
    private final Set<String> mVibratingAlarms = new HashSet<>();
    /**
     * True while the repeating vibration runs, so stopPlaying cancels it only once.
     */
    private boolean mVibrating;
    private boolean mIsAppVisible;

    @Inject
    public AlarmSoundManager(Context context, DataManager dataManager, NotificationManager notificationManager,
                             Session session) {
        mContext = context;
        mDataManager = dataManager;
        mNotificationManager = notificationManager;
        mSession = session;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Starts the sound of an alarm as set for its priority; it loops until stopPlaying. Nothing
     * plays when the server turned the alarm signal off for the user.
     */
    public synchronized void notifyAlarm(int priority, String alarmNr) {
        // The first stored sound entry with this priority is used; if there is none, the alarm
        // stays silent.
        AlarmSound settings = getAlarmSound(priority);
        if (settings == null || inSilentHours(settings) || !mDataManager.isAlarmEnabled(mSession.getIdentifier())) {
            Timber.d("No sound for alarm %s with priority %d", alarmNr, priority);
            return;
        }
        if (settings.isVibration()) {
            // A second vibrating alarm calls vibrate again on the one vibrator, and only its
            // number is added to the set.
            mVibrator.vibrate(VIBRATION_PATTERN, 0);
            mVibrating = true;
            mVibratingAlarms.add(alarmNr);
        }
        if (settings.isSound() && !mPlayingAlarms.containsKey(alarmNr)) {
            // A volume of 0 or less leaves the alarm stream volume unchanged; otherwise the stream
            // is set with no flags, so no volume panel is shown.
            if (settings.getVolume() > 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, settings.getVolume(), 0);
            }
            // A setting without a URI falls back to the system's default alarm sound.
            Uri uri = settings.getUri() == null
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(settings.getUri());
            // If no ringtone can be made for the URI, nothing is stored for the number, so a later
            // notifyAlarm for it tries again.
            Ringtone ringtone = play(uri, true);
            if (ringtone != null) {
                mPlayingAlarms.put(alarmNr, ringtone);
            }
        }
    }

    public synchronized void stopPlaying(String alarmNr) {
        Ringtone ringtone = mPlayingAlarms.remove(alarmNr);
        if (ringtone != null) {
            ringtone.stop();
        }
        mVibratingAlarms.remove(alarmNr);
        // With alarms A and B both vibrating, stopping A keeps the vibration going and stopping B
        // then cancels it.
        if (mVibratingAlarms.isEmpty() && mVibrating) {
            mVibrator.cancel();
            mVibrating = false;
        }
    }

    /**
     * Stops every ringtone and the vibration and empties both records, so later alarms start from
     * a clean state.
     */
    public synchronized void stopPlayingAllAlarms() {
        for (Ringtone ringtone : mPlayingAlarms.values()) {
            ringtone.stop();
        }
        mPlayingAlarms.clear();
        mVibratingAlarms.clear();
        mVibrator.cancel();
        mVibrating = false;
    }

    public void playReminderForPresence(String personName) {
        remind(mContext.getString(R.string.reminder_presence, personName));
    }

    public void playFinishReminderForPresence(String personName) {
        remind(mContext.getString(R.string.reminder_finish_presence, personName));
    }

    public void playReminderForOnGoingAlarmWithPresence(String presence) {
        remind(mContext.getString(R.string.reminder_ongoing_presence, presence));
    }

    public void handleMissedVisitReminder(List<ScheduleVisit> visits) {
        // The count both picks the plural form and fills the text; for example, 3 missed visits
        // use the plural text with 3. This notification is posted even while the app is visible.
        mNotificationManager.showMissedVisitNotification(visits,
                mContext.getResources().getQuantityString(R.plurals.reminder_missed_visits, visits.size(), visits.size()));
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false);
    }

    /**
     * Alerts that the server connection is lost.
     */
    public void playNoConnectionAlert() {
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false);
    }

    /**
     * While a screen of the app is shown, reminders only sound: the screen shows what they are about.
     */
    public void setIsAppVisible(boolean visible) {
        mIsAppVisible = visible;
    }

    private void remind(String text) {
        // Only the notification depends on visibility; the sound plays in both cases.
        if (!mIsAppVisible) {
            mNotificationManager.showReminderNotification(text);
        }
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false);
    }

    /**
     * Returns null when the system gives no ringtone for the URI, and callers then keep no record
     * of it.
     */
    private Ringtone play(Uri uri, boolean loop) {
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);
        if (ringtone == null) {
            Timber.w("Cannot play %s", uri);
            return null;
        }
        // Looping alarm sounds get alarm usage and one-shot sounds notification usage, so each
        // follows the matching system audio settings.
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(loop ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_NOTIFICATION)
                .build());
        // Looping is only requested on Android P and later, where Ringtone.setLooping exists.
        if (loop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setLooping(true);
        }
        ringtone.play();
        return ringtone;
    }

    private AlarmSound getAlarmSound(int priority) {
        for (AlarmSound sound : mDataManager.getAlarmSounds()) {
            if (sound.getPriority() == priority) {
                return sound;
            }
        }
        return null;
    }

    /**
     * Silent hours may pass midnight, e.g. 22:00-06:00.
     */
    private static boolean inSilentHours(AlarmSound sound) {
        if (!sound.isSilentHoursEnabled() || sound.getStartOff() == null || sound.getEndOff() == null) {
            return false;
        }
        // Only the hour and minute count, read in the device's default time zone, so the date part
        // of the stored times does not matter.
        int now = minuteOfDay(Calendar.getInstance());
        int start = minuteOfDay(sound.getStartOff());
        int end = minuteOfDay(sound.getEndOff());
        // For 22:00-06:00, start 1320 is greater than end 360, so silent means now at or after
        // 1320 or before 360: 23:30 (1410) is silent and 07:00 (420) is not. The end minute is
        // excluded, and equal start and end are never silent.
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    private static int minuteOfDay(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return minuteOfDay(calendar);
    }

    /**
     * Minutes since midnight, 0 to 1439; for example, 06:30 gives 390.
     */
    private static int minuteOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}

/*
 * Translates alarm sound settings between the local AlarmSound records held by DataManager and the
 * server's alarm sound DTOs. Outgoing, getAlarmSoundDtoV1 and getAlarmSoundDtoV2 turn each
 * record's stored URI into a bare file name through getFileUri(Uri). Incoming,
 * saveRemoteAlarmSoundSettings walks the local sounds and matches each to the server entry of the
 * same priority. It hands that entry to saveRemoteAlarmSound, which must find the named file in
 * MediaStore through getFileUri(String) before it writes anything. Volumes in both directions are
 * scaled against the device's maximum ring volume, read once at construction.
 */
package se.dravavia.tesapp.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.model.generaldata.alarmsound.AlarmSoundDto;
import se.dravavia.tesapp.tesrest.model.generaldata.alarmsound.AlarmSoundDtoV2;
import se.dravavia.tesapp.tesrest.model.generaldata.alarmsound.AlarmSoundSettingsDto;
import se.dravavia.tesapp.utils.CalendarUtil;

import timber.log.Timber;

@ApplicationScope
public class AlarmSoundRemoteManager {

    private final Context mContext;
    private final Session mSession;
    private final DataManager mDataManager;
    /**
     * Maximum ring-stream volume, read once in the constructor and passed to every DTO volume
     * conversion, so sent and received values are scaled against the same device range.
     */
    private final int mMaxVolume;

    @Inject
    public AlarmSoundRemoteManager(Context context, Session session, DataManager dataManager) {
        mContext = context;
        mSession = session;
        mDataManager = dataManager;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public Uri getFileUri(Uri uri) {
        Timber.d("ALARMSOUND - Uri = " + uri);

        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Uri alarmSoundFileUri = uri;
            // The default-ringtone placeholder has no media row of its own, so it is first swapped
            // for the ringtone currently chosen on the device.
            if (RingtoneManager.isDefault(uri)) {
                alarmSoundFileUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
            }

            Cursor fs = mContext.getContentResolver().query(alarmSoundFileUri,
                    new String[]{MediaStore.MediaColumns.DATA},null,null,null);
            // Only the first row's path is used, and the cursor is closed on both branches before
            // returning.
            if(fs.moveToFirst()) {
                uri = Uri.fromFile(new File(fs.getString(0)));
                fs.close();
                Timber.d("ALARMSOUND - " + uri);
            } else {
                fs.close();
                uri = null;
            }
        }

        return uri;
    }

    /**
     * Looks a sound up by name, matching it anywhere in the stored path, so "bell.ogg" finds
     * ".../Ringtones/bell.ogg". External audio is searched first and internal audio only when that
     * finds nothing. With no sort order given, whichever row comes first wins.
     */
    public Uri getFileUri(String file) {
        Timber.d("ALARMSOUND - file: = " + file);
        Uri uri;
        Cursor externalMediaCursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}
                , MediaStore.MediaColumns.DATA + " like ?",
                new String[]{"%" + file + "%"},
                null);

        uri = getUriFromCursor(externalMediaCursor);

        if(uri != null) {
            return uri;
        }

        // Reached only when the external query found no row or returned no cursor.
        Cursor internalMediaCursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}
                , MediaStore.MediaColumns.DATA + " like ?",
                new String[]{"%" + file + "%"},
                null);

        uri = getUriFromCursor(internalMediaCursor);

        return uri;
    }

    /**
     * Builds a file URI from the first row's path, or returns null if the cursor is empty or missing.
     */
    public Uri getUriFromCursor(Cursor cursor) {
        Uri uri = null;

        if(cursor != null && cursor.moveToFirst()) {
            uri = Uri.fromFile(new File(cursor.getString(0)));
            Timber.d("ALARMSOUND - " + uri);
        }

        // The cursor is closed here whether or not it had a row, so callers hand it over and never
        // close it themselves.
        if(cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * Builds the older DTO. The sound is sent as a bare file name, which the receiving side
     * resolves again by name with getFileUri(String).
     */
    public AlarmSoundDto getAlarmSoundDtoV1(AlarmSound alarmSound) {
        AlarmSoundDto alarmSoundDto = new AlarmSoundDto();
        alarmSoundDto.sound = alarmSound.isSound();

        Uri file = getFileUri(Uri.parse(alarmSound.getUri()));
        // A stored URI ending in ".../Alarms/bell.ogg" is sent as "bell.ogg"; when the URI cannot
        // be resolved to a file, the field is null.
        String soundName = file == null ? null : file.getLastPathSegment();
        alarmSoundDto.soundFile = soundName;

        // The local volume and the device maximum are both handed to the DTO, which does the
        // scaling.
        alarmSoundDto.setDeviceVolume(alarmSound.getVolume(), mMaxVolume);

        alarmSoundDto.quietHours = alarmSound.isSilentHoursEnabled();

        // Quiet-hour start and end are sent as text formatted by CalendarUtil, even when quiet
        // hours are off.
        alarmSoundDto.quietFrom = CalendarUtil.getFormatTime(alarmSound.getStartOff());
        alarmSoundDto.quietTo = CalendarUtil.getFormatTime(alarmSound.getEndOff());

        alarmSoundDto.vibration = alarmSound.isVibration();
        return alarmSoundDto;
    }

    /**
     * Same mapping as the V1 builder; only the volume setter differs, setVolume here against
     * setDeviceVolume there.
     */
    public AlarmSoundDtoV2 getAlarmSoundDtoV2(AlarmSound alarmSound) {
        AlarmSoundDtoV2 alarmSoundDto = new AlarmSoundDtoV2();
        alarmSoundDto.sound = alarmSound.isSound();

        Uri file = getFileUri(Uri.parse(alarmSound.getUri()));
        String soundName = file == null ? null : file.getLastPathSegment();
        alarmSoundDto.soundFile = soundName;

        alarmSoundDto.setVolume(alarmSound.getVolume(), mMaxVolume);

        alarmSoundDto.quietHours = alarmSound.isSilentHoursEnabled();

        alarmSoundDto.quietFrom = CalendarUtil.getFormatTime(alarmSound.getStartOff());
        alarmSoundDto.quietTo = CalendarUtil.getFormatTime(alarmSound.getEndOff());

        alarmSoundDto.vibration = alarmSound.isVibration();
        return alarmSoundDto;
    }

    /**
     * Applies a full settings download. The alarm on/off flag is stored under the current
     * session's identifier, and then each locally known alarm sound is updated from the server
     * entry with its priority.
     */
    public void saveRemoteAlarmSoundSettings(AlarmSoundSettingsDto data) {
        Timber.d("Save alarm sound settings: " + mSession.getPersonnelId());
        Timber.d("Current thread: " + Thread.currentThread().getName());

        mDataManager.setAlarmEnabled(mSession.getIdentifier(), data.alarmSignal);

        List<AlarmSound> alarmSoundList = mDataManager.getAlarmSounds();
        for (final AlarmSound alarmSound : alarmSoundList) {
            // A priority the server sent no entry for yields null, which saveRemoteAlarmSound
            // ignores. Server entries for priorities with no local sound are never read.
            saveRemoteAlarmSound(alarmSound, data.getAlarmSound(alarmSound.getPriority()));
        }
    }

    public void saveRemoteAlarmSound(final AlarmSound alarmSound, AlarmSoundDtoV2 alarmSoundData) {
        Uri file = alarmSoundData == null ? null : getFileUri(alarmSoundData.soundFile);

        // When the server has no sound for this priority, or the named file is not on this device,
        // nothing is written and that sound keeps its local settings.
        if(file != null) {

            mDataManager.saveAlarmSound(
                    alarmSound,
                    alarmSoundData.sound,
                    alarmSoundData.quietHours,
                    alarmSoundData.vibration);

            String title = "Unknown";

            try {
                // The title is the file name up to its first dot: "bell.ogg" gives "bell" and
                // "my.alarm.mp3" gives "my". A URI with no last segment throws here and leaves
                // "Unknown".
                title = file.getLastPathSegment().split("\\.")[0];
            } catch (Exception ex) {
                Timber.e("Error trying to get file name title for alarm sound.");
            }

            mDataManager.saveAlarmSoundSignal(alarmSound, title, file.toString());

            // Silent hours are written only when enabled; when they are off, whatever start and
            // end times were stored before stay in place.
            if (alarmSoundData.quietHours) {
                Calendar calendarStart = CalendarUtil.getCalendarForQuietTime(alarmSoundData.quietFrom);
                Calendar calendarEnd = CalendarUtil.getCalendarForQuietTime(alarmSoundData.quietTo);

                mDataManager.saveSilentHours(alarmSound, calendarStart.getTime(), calendarEnd.getTime());
            }

            // The server value is converted back to a device volume with the same maximum used
            // when sending.
            mDataManager.setAlarmVolume(alarmSound, alarmSoundData.getVolume(mMaxVolume));
        }
    }
}

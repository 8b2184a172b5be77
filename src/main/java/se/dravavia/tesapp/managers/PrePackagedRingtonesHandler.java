package se.dravavia.tesapp.managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;

import timber.log.Timber;

/**
 * Handles the ringtone files specified in resources and makes them available in the device's
 * media store.
 */
public class PrePackagedRingtonesHandler {

    private final Context mContext;

    private final String mMp3FileExtension, mWavFileExtension;
    private final PrePackagedRingtone[] ringtones;

    @Inject
    public PrePackagedRingtonesHandler(Context context) {
        mContext = context;

        mMp3FileExtension = context.getString(R.string.mp3_file_extension);
        mWavFileExtension = mContext.getString(R.string.wav_file_extension);

        ringtones = new PrePackagedRingtone[] {
                new PrePackagedRingtone(mContext.getString(R.string.quantum_bell_title), mMp3FileExtension, R.raw.quantum_bell),
                new PrePackagedRingtone(mContext.getString(R.string.dravavia_alarm_signal_title), mWavFileExtension, R.raw.alarm),
                new PrePackagedRingtone(mContext.getString(R.string.alarm_1_title), mMp3FileExtension, R.raw.alarm1),
                new PrePackagedRingtone(mContext.getString(R.string.alarm_2_title), mMp3FileExtension, R.raw.alarm2),
                new PrePackagedRingtone(mContext.getString(R.string.alarm_3_title), mMp3FileExtension, R.raw.alarm3),
                new PrePackagedRingtone(mContext.getString(R.string.alarm_4_title), mMp3FileExtension, R.raw.alarm4),
        };
    }

    /**
     * Ensures that all default ringtones are available in android's media store and deletes
     * any entry that does not have an existing file. If permission is not given to write to external
     * storage, the method exits early.
     */
    public void ensureDefaultRingtonesAvailable() {
        // Without the permission nothing is touched, including the removal of stale entries below.
        if(!hasRequiredPermission()) return;
        // Stale entries go first, so the availability check below cannot count an entry whose file
        // is gone as present.
        removeRingtonesWithoutFiles();

        for (PrePackagedRingtone ringtone: ringtones) {
            // Matching is by title, ringtone flag and MIME type, so a changed title string makes a
            // second copy get stored.
            if (!isRingtoneAvailable(ringtone)) {
                storeRingtone(ringtone);
            }
        }
    }

    /**
     * Checks if the necessary permission is granted
     * @return true if permission is granted, else false.
     */
    private boolean hasRequiredPermission() {
        // From Q on no permission is checked; storing then uses the media store insert in
        // useNewMediaStorage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionDelegate.checkPermissionIsGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Queries the ringtones in media store, checks their existence on disk and removes them in
     * media store if they are not found.
     */
    private void removeRingtonesWithoutFiles() {
        List<String> ringtonesToRemove;

        // The cursor is closed before any delete runs.
        try(Cursor cursor = getAllRingtonesQuery()) {
            ringtonesToRemove = getRingtonesWithoutFiles(cursor);
        }

        // deleteRingtones builds its placeholder list from size - 1, so it is only called with a
        // non-empty list.
        if(!ringtonesToRemove.isEmpty()) {
            deleteRingtones(ringtonesToRemove);
        }
    }

    /**
     * Deletes the ringtones with the ids specified in list.
     * @param ringtonesToRemove List of ringtone IDs to be deleted.
     */
    private void deleteRingtones(List<String> ringtonesToRemove) {
        // One placeholder per id: size - 1 copies of "?," plus a final "?", e.g. 3 ids give "
        // IN(?,?,?)".
        String inString = " IN(" + new String(new char[ringtonesToRemove.size() - 1]).replace("\0", "?,") + "?)";

        mContext.getContentResolver().delete(getAudioCollection(),
                MediaStore.Audio.Media._ID + inString,
                ringtonesToRemove.toArray(new String[0]));
    }

    /**
     * Checks the database cursor for ringtones without an existing file. If a ringtone does not have
     * an existing file, the id of the database entry for that ringtone is added to a list and returned.
     * @param cursor of ringtones.
     * @return list of ringtones without an existing file.
     */
    private List<String> getRingtonesWithoutFiles(Cursor cursor) {
        List<String> ringtonesToRemove = new ArrayList<>();
        int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);

        while (cursor.moveToNext()) {
            String id = cursor.getString(idColumn);
            // Existence is tested by opening the content URI, not by the DATA path.
            Uri contentUri = Uri.withAppendedPath(getAudioCollection(), id);
            if(!uriExists(contentUri))
                ringtonesToRemove.add(id);
        }

        return ringtonesToRemove;
    }

    /**
     * Checks if there exists a file with this URI
     * @param contentUri the URI to check
     * @return true if file exists.
     */
    private boolean uriExists(Uri contentUri) {
        try {
            InputStream is = mContext.getContentResolver().openInputStream(contentUri);
            is.close();
            return true;
        } catch(Exception e) {
            // Any failure to open counts as missing; a null stream makes close() throw and also
            // lands here.
            return false;
        }
    }

    /**
     * Queries all entries that are specifically marked as ringtones in media store.
     * @return a cursor of all ringtones.
     */
    private Cursor getAllRingtonesQuery() {
        String[] projection = { MediaStore.Audio.Media._ID, MediaStore.MediaColumns.DATA};
        String selection = MediaStore.Audio.Media.IS_RINGTONE + " = ?";
        // The ringtone flag is stored as an integer, so it is compared with "1".
        String[] selectionArgs = new String[] {"1"};

        return mContext.getContentResolver().query(getAudioCollection(), projection, selection, selectionArgs, null);
    }

    /**
     * Checks if there exists an entry in media store with the information of this ringtone.
     * @param ringtone Ringtone to check for availability
     * @return true if ringtone is available, else false.
     */
    private boolean isRingtoneAvailable(PrePackagedRingtone ringtone) {
        String[] projection = new String[] { MediaStore.Audio.Media._ID };
        String selection =  MediaStore.Audio.Media.TITLE + " = ? AND " +
                             MediaStore.Audio.Media.IS_RINGTONE + " = ? AND (" +
                             MediaStore.Audio.Media.MIME_TYPE + " = ? OR " +
                             MediaStore.Audio.Media.MIME_TYPE + " = ?)";
        // Two MIME candidates are accepted because the map's type and "audio/" plus the extension
        // can differ, e.g. "audio/mpeg" versus "audio/mp3" for "mp3".
        String[] selectionArgs = new String[] { ringtone.name, "1", getMimeTypeFromFileExtension(ringtone.fileExtension), "audio/" + ringtone.fileExtension };

        try (Cursor cursor = mContext.getContentResolver().query(getAudioCollection(), projection, selection, selectionArgs, null)) {
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Timber.e(e, "Could not query media store for ringtone");
            // A failed query counts as unavailable, so the ringtone is stored again.
            return false;
        }
    }

    /**
     * Gets the entry point URI for interacting with the audio in media store.
     * @return the URI to interact with.
     */
    private Uri getAudioCollection() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    private String getMimeTypeFromFileExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Makes a ringtone available in media store
     * @param ringtone Ringtone to add to media store
     */
    private void storeRingtone(PrePackagedRingtone ringtone) {
        // Runs on a background pool, so ensureDefaultRingtonesAvailable returns before the files
        // are written, and ringtones may be stored concurrently in any order.
        SingleThreadJobs.execute(() -> {
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues contentValues = createRingtoneMediaValues(ringtone);
            InputStream is = mContext.getResources().openRawResource(ringtone.resourceId);

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                useLegacyMediaStorage(resolver, contentValues, is, ringtone);
            } else {
                useNewMediaStorage(resolver, contentValues, is);
            }

        });
    }

    private void useNewMediaStorage(ContentResolver resolver, ContentValues contentValues, InputStream is) {
        // The row is inserted with IS_PENDING = 1 and only becomes visible once the update below
        // sets it to 0 after the copy.
        Uri ringtoneUri = resolver.insert(getAudioCollection(), contentValues);
        copyRingtoneToUri(resolver, is, ringtoneUri);

        // Only the changed columns are sent in the update.
        contentValues.clear();
        contentValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
        resolver.update(ringtoneUri, contentValues, null, null);
    }

    private void useLegacyMediaStorage(ContentResolver resolver, ContentValues contentValues, InputStream is, PrePackagedRingtone ringtone) {
        final File fileLocationToRingtone = getRingtoneFileLocation(ringtone);
        contentValues.put(MediaStore.Audio.Media.DATA, fileLocationToRingtone.getAbsolutePath());

        // The entry for this path is deleted before the file is rewritten, so the insert below
        // leaves one entry per path.
        removeOldMediaStoreEntry(resolver, fileLocationToRingtone);
        copyToRingtoneDirectory(fileLocationToRingtone, is);

        final String newFileDiskLocationAsString = fileLocationToRingtone.getAbsolutePath();
        final Uri RingToneContentUri = MediaStore.Audio.Media.getContentUriForPath(newFileDiskLocationAsString);

        if (fileLocationToRingtone.exists()) {
            resolver.insert(RingToneContentUri, contentValues);
        }
    }

    /**
     * Finds and removes the old entry in media store
     * @param resolver for media store
     * @param fileLocationToRingtone to the file on disk
     */
    private void removeOldMediaStoreEntry(ContentResolver resolver, File fileLocationToRingtone) {
        final String currentFileDiskLocationAsString = fileLocationToRingtone.getAbsolutePath();
        final Uri RingToneContentUri = MediaStore.Audio.Media.getContentUriForPath( currentFileDiskLocationAsString );
        resolver.delete(RingToneContentUri, MediaStore.MediaColumns.DATA + "= ?", new String[]{currentFileDiskLocationAsString});
    }

    private void copyRingtoneToUri(ContentResolver resolver, InputStream is, Uri ringtoneUri) {
        try (InputStream input = is;
             OutputStream os = resolver.openOutputStream(ringtoneUri, "w")) {
            // The copy is a single read into a buffer of is.available() bytes.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            os.write(buffer);
        } catch (IOException e) {
            // On failure the pending row is deleted, so the caller's update finds nothing to publish.
            e.printStackTrace();
            resolver.delete(ringtoneUri, null, null);
        }
    }

    private ContentValues createRingtoneMediaValues(PrePackagedRingtone ringtone) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeTypeFromFileExtension(ringtone.fileExtension));
        contentValues.put(MediaStore.MediaColumns.TITLE, ringtone.name);
        // SIZE comes from the raw resource's descriptor length, not from the bytes copied.
        contentValues.put(MediaStore.MediaColumns.SIZE, sizeOfRawResource(ringtone.resourceId));

        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        // These columns exist only from Q on; IS_PENDING 1 keeps the row hidden until the copy
        // finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, ringtone.name);
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        }
        return contentValues;
    }

    private void copyToRingtoneDirectory(File ringtoneFileLocation, InputStream is) {
        File ringtoneDirectory = ringtoneFileLocation.getParentFile();
        // Creates the directory so the FileOutputStream below can open the file on first use.
        ringtoneDirectory.mkdirs();

        try (InputStream input = is;
             OutputStream os = new FileOutputStream(ringtoneFileLocation)) {
            byte[] buffer = new byte[input.available()];

            input.read(buffer);
            os.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ringtoneFileLocation.delete();
        } catch (IOException e) {
            e.printStackTrace();
            ringtoneFileLocation.delete();
        }
    }

    private File getRingtoneFileLocation(PrePackagedRingtone ringtone) {
        // App-specific external directory; the file is named title plus extension, e.g. "Alarm 1"
        // and "mp3" give "Alarm 1.mp3".
        File ringtoneDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
        return new File(ringtoneDirectory, ringtone.name + "." + ringtone.fileExtension);
    }

    private long sizeOfRawResource(int resourceId) {
        AssetFileDescriptor fd = mContext.getResources().openRawResourceFd(resourceId);
        long length = fd.getLength();
        try {
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Title, extension and raw resource of one bundled ringtone; the title is both the media store
     * TITLE and the legacy file name.
     */
    private class PrePackagedRingtone {
        public final String name;
        public final int resourceId;
        public final String fileExtension;

        public PrePackagedRingtone(String name, String fileExtension, int resourceId) {
            this.name = name;
            this.resourceId = resourceId;
            this.fileExtension = fileExtension;
        }
    }

    /**
     * Executes a job on one thread from a long lived thread pool.
     */
    private static class SingleThreadJobs {
        /**
         * Static, so shared by all handler instances; up to five jobs run at once.
         */
        private static Executor executor = Executors.newFixedThreadPool(5);

        public static void execute(Runnable job) {
            executor.execute(job);
        }
    }
}

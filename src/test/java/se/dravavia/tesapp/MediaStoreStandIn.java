package se.dravavia.tesapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The host's part (not the app's): a phone's media store on the "media" authority, which
 * Robolectric's falls short of. One table of entries, whatever the collection, with a phone's media
 * columns; another column that the app writes is added on first use. Selections work on collections and single entries alike, and an
 * entry's bytes are a file in the cache folder. An entry given a folder and name has its path (_data) kept by the store, as a
 * phone's: shared storage, the folder and the name with its type's extension.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data NUMERIC, title NUMERIC,"
                + " _display_name NUMERIC, mime_type NUMERIC, _size NUMERIC, is_ringtone NUMERIC, is_alarm NUMERIC,"
                + " is_notification NUMERIC, is_music NUMERIC, is_pending NUMERIC, relative_path NUMERIC)");
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (values.containsKey("_display_name")) {
            String name = values.getAsString("_display_name");
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(values.getAsString("mime_type"));
            values.put("_display_name", name + (name.contains(".") || extension == null ? "" : "." + extension));
            values.put("relative_path", values.getAsString("relative_path").replaceAll("/*$", "/"));
            values.put("_data", "/storage/emulated/0/" + values.getAsString("relative_path") + values.getAsString("_display_name"));
        }
        for (String column : values.keySet()) {
            try (Cursor cursor = mDatabase.rawQuery("SELECT * FROM files LIMIT 0", null)) {
                if (cursor.getColumnIndex(column) < 0) {
                    mDatabase.execSQL("ALTER TABLE files ADD COLUMN " + column + " NUMERIC");
                }
            }
        }
        return ContentUris.withAppendedId(uri, mDatabase.insert("files", null, values));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return mDatabase.query("files", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        values.remove("_data");
        return mDatabase.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        return mDatabase.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "media/" + ContentUris.parseId(uri));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The selection, narrowed to the one entry that a URI ending in an id names. */
    private static String where(Uri uri, String selection) {
        if (id(uri) == null) {
            return selection;
        }
        return "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] args) {
        if (id(uri) == null) {
            return args;
        }
        String[] all = new String[1 + (args == null ? 0 : args.length)];
        all[0] = id(uri);
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? last : null;
    }
}

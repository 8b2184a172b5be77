/*
 * Keeps a map from server address to DM80 uuid in a properties file in the given directory. init
 * builds the single instance and loads the file once, and setUuid rewrites the whole file after
 * every change. Reads and writes are synchronized on the instance, so a lookup never sees a
 * half-done save. getInstance returns null until init has run.
 */
package se.dravavia.tesapp.tesrest.tes.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * Keeps the DM80 uuid of each server address across restarts, so a session can be restored.
 */
public class Dm80UuidPersister {
    private static final String FILE_NAME = "dm80uuids.properties";
    private static Dm80UuidPersister sInstance;

    private final File mFile;
    private final Properties mUuids = new Properties();

    private Dm80UuidPersister(File file) {
        mFile = file;
        // A missing file leaves the map empty. A read failure is only logged, and the instance is
        // still built.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mUuids.load(in);
            } catch (IOException e) {
                Timber.e(e, "Could not read %s", file);
            }
        }
    }

    public static synchronized void init(String filesDirPath) {
        // Each call replaces the instance and reads the file again, so callers should fetch it
        // through getInstance rather than keep an old reference.
        sInstance = new Dm80UuidPersister(new File(filesDirPath, FILE_NAME));
    }

    public static synchronized Dm80UuidPersister getInstance() {
        return sInstance;
    }

    public synchronized String getUuid(String url) {
        return mUuids.getProperty(url);
    }

    synchronized void setUuid(String url, String uuid) {
        // A null uuid deletes the address, so the next getUuid for it returns null.
        if (uuid == null) {
            mUuids.remove(url);
        } else {
            mUuids.setProperty(url, uuid);
        }
        // The whole map is written over the file after each change. A write failure is only
        // logged, and the new value stays in memory.
        try (OutputStream out = new FileOutputStream(mFile)) {
            mUuids.store(out, null);
        } catch (IOException e) {
            Timber.e(e, "Could not write %s", mFile);
        }
    }
}

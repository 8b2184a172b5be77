// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), an outside
// service that needs a Firebase project. Keeps the custom keys, the log and the recorded
// non-fatal exceptions of this process in memory, as Crashlytics does until it uploads a report.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    /** Crashlytics keeps the last 64 kB of log; lines past that push the oldest out. */
    private static final int MAX_LOG_CHARS = 64 * 1024;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> mKeys = new LinkedHashMap<>();
    private final List<String> mLog = new ArrayList<>();
    private final List<Throwable> mExceptions = new ArrayList<>();
    private int mLogChars;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        mKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, Integer.toString(value));
    }

    public void setCustomKey(String key, boolean value) {
        setCustomKey(key, Boolean.toString(value));
    }

    public synchronized void log(String message) {
        mLog.add(message);
        mLogChars += message.length();
        while (mLogChars > MAX_LOG_CHARS && mLog.size() > 1) {
            mLogChars -= mLog.remove(0).length();
        }
    }

    public synchronized void recordException(Throwable throwable) {
        mExceptions.add(throwable);
    }
}

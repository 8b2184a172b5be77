// Stand-in for Realm Java's io.realm.log.RealmLog: hands the stand-in's messages to the added loggers.
package io.realm.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RealmLog {
    private static final String TAG = "REALM_JAVA";
    private static final List<RealmLogger> LOGGERS = new CopyOnWriteArrayList<>();
    private static volatile int sLevel = LogLevel.WARN;

    private RealmLog() {
    }

    /**
     * A null logger is accepted here and only fails once a message is logged, whereas Realm's add
     * rejects null with an IllegalArgumentException.
     */
    public static void add(RealmLogger logger) {
        LOGGERS.add(logger);
    }

    public static void clear() {
        LOGGERS.clear();
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void debug(String message, Object... args) {
        log(LogLevel.DEBUG, message, args);
    }

    private static void log(int level, String message, Object... args) {
        if (level < sLevel) {
            return;
        }
        String text = String.format(message, args);
        for (RealmLogger logger : LOGGERS) {
            logger.log(level, TAG, null, text);
        }
    }
}

// Stand-in for Realm Java's io.realm.log.LogLevel.
package io.realm.log;

public final class LogLevel {
    public static final int DEBUG = 3;
    public static final int WARN = 5;

    private LogLevel() {
    }
}

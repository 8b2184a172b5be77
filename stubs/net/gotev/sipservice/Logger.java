// Stand-in for net.gotev.sipservice.Logger of the pjsip-android SIP service library (not served):
// debug lines go to android.util.Log once the level is DEBUG.
package net.gotev.sipservice;

import android.util.Log;

public final class Logger {
    public enum LogLevel { DEBUG, OFF }

    private static LogLevel level = LogLevel.OFF;

    private Logger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void debug(String tag, String message) {
        if (level == LogLevel.DEBUG) {
            Log.d(tag, message);
        }
    }
}

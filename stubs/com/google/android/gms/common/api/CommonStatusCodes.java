// Stand-in for Google Play services' com.google.android.gms.common.api.CommonStatusCodes (play-services-basement,
// not served by Maven Central): the status codes an activity result carries, and their names.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR = 13;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case ERROR:
                return "ERROR";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}

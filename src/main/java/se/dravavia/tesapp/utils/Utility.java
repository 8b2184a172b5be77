package se.dravavia.tesapp.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.content.Intent;
import android.net.Uri;

import se.dravavia.tesapp.BuildConfig;
import se.dravavia.tesapp.Config;

/**
 * Application name, version and type; all from build constants, so usable before the
 * component exists.
 */
public final class Utility {

    private Utility() {
    }

    public static String getAppName() {
        return Config.APP_NAME;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The version reported to the server at login, e.g. "5.7.3-SNAPSHOT-DEBUG (50703)".
     */
    public static String getApplicationVersion() {
        return BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
    }

    /**
     * The kind of app reported to the server at login.
     */
    public static String getApplicationType() {
        return Config.APP_NAME;
    }

    /**
     * Opens the phone's dialer with the number filled in.
     */
    public static void startCallActivity(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static int convertDpToPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}

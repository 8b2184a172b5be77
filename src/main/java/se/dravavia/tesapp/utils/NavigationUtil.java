package se.dravavia.tesapp.utils;

import android.app.Activity;

import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.activities.MainActivity;
import se.dravavia.tesapp.domain.CheckPermission;

/**
 * Which screen the app starts on for the logged-in user's modules.
 */
public final class NavigationUtil {

    private NavigationUtil() {
    }

    /**
     * A department with only the alarm module starts on the alarm screen; any other on the main
     * screen.
     */
    public static Class<? extends Activity> getStartActivityClass(CheckPermission checkPermission) {
        return checkPermission.checkPermissionOnlyAlarm() ? AlarmActivity.class : MainActivity.class;
    }
}

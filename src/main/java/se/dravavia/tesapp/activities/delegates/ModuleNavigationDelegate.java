/*
 * Builds an intent for the start screen class that NavigationUtil picks from CheckPermission,
 * starts that screen in a fresh task and finishes the calling screen.
 */
package se.dravavia.tesapp.activities.delegates;

import android.content.Intent;

import javax.inject.Inject;

import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.utils.NavigationUtil;

/**
 * Opens the main screen that fits the user's modules, as the only screen of the task.
 */
public class ModuleNavigationDelegate {

    private final CheckPermission mCheckPermission;

    @Inject
    public ModuleNavigationDelegate(CheckPermission checkPermission) {
        mCheckPermission = checkPermission;
    }

    public void startMainActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, NavigationUtil.getStartActivityClass(mCheckPermission));
        // Clearing the task drops the screens below, so back cannot return to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

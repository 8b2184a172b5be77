package se.dravavia.tesapp.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * Knows the activity in front, so screens can be started from it, or as a new task when the app
 * has none.
 */
@ApplicationScope
public class ActivityLifecycleManager extends NoOpActivityLifecycleCallbacks {

    private final Context mContext;
    private Activity mCurrentActivity;

    @Inject
    public ActivityLifecycleManager(Context context) {
        mContext = context;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /**
     * @param clearTask start the screen as the only one of a new task
     */
    public void startActivity(Intent intent, boolean clearTask) {
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (mCurrentActivity != null) {
            mCurrentActivity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}

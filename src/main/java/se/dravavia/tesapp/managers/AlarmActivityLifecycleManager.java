package se.dravavia.tesapp.managers;

import android.content.Intent;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * Starts the alarm screen: an alarm screen already open is brought to the front and given the
 * new alarm instead of a second one being stacked.
 */
@ApplicationScope
public class AlarmActivityLifecycleManager {

    private final ActivityLifecycleManager mLifecycleManager;

    @Inject
    public AlarmActivityLifecycleManager(ActivityLifecycleManager lifecycleManager) {
        mLifecycleManager = lifecycleManager;
    }

    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mLifecycleManager.startActivity(intent, false);
    }
}

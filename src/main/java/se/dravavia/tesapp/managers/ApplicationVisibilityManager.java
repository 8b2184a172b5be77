/*
 * Counts how many activities are currently resumed, using lifecycle callbacks it registers on the
 * application when constructed, and tells observers when that count leaves or returns to zero. An
 * observer added later gets no callback for the current state; it can read applicationIsVisible
 * instead.
 */
package se.dravavia.tesapp.managers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.di.app.ApplicationScope;

@ApplicationScope
public class ApplicationVisibilityManager extends NoOpActivityLifecycleCallbacks {
    private AtomicInteger numberOfVisibleActivities = new AtomicInteger(0);
    private List<ApplicationVisibilityChangedObserver> observers = new ArrayList<>();

    @Inject
    public ApplicationVisibilityManager(TESApp app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // getAndIncrement returns the old count, so only a move from 0 to 1 notifies; resuming a
        // second activity (1 to 2) notifies no one.
        int before = numberOfVisibleActivities.getAndIncrement();
        if(before == 0) {
            observers.forEach(ApplicationVisibilityChangedObserver::onApplicationBecameVisible);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The old value is 1 only when this pause drops the count to 0.
        if(numberOfVisibleActivities.getAndDecrement() == 1) {
            observers.forEach(ApplicationVisibilityChangedObserver::onApplicationBecameNotVisible);
        }
    }

    public boolean applicationIsVisible() {
        return numberOfVisibleActivities.get() > 0;
    }

    public void addApplicationVisibilityChangedObserver(ApplicationVisibilityChangedObserver o) {
        observers.add(o);
    }

    public interface ApplicationVisibilityChangedObserver {
        default void onApplicationBecameVisible() {}
        default void onApplicationBecameNotVisible() {}
    }
}

/*
 * Supplies the activity instance given at construction and, through the nested interface, binds
 * Navigator and the feedback handler to their implementations.
 */
package se.dravavia.tesapp.di.activity;

import dagger.Binds;
import dagger.Provides;

import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListNfcTagScannedHandler;
import se.dravavia.tesapp.fragments.alarm.list.ToastUserFeedbackHandler;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.navigator.NavigatorImpl;

/**
 * Provides the activity the graph was made for, and what is bound to it.
 */
@dagger.Module(includes = ActivityModule.ActivityBinds.class)
public class ActivityModule {

    /**
     * Held for the life of this module; provideActivity hands out this same object under the
     * activity scope.
     */
    private final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    @Provides @ActivityScope
    BaseActivity provideActivity() {
        return activity;
    }

    @dagger.Module
    public interface ActivityBinds {

        @Binds @ActivityScope
        Navigator provideNavigator(NavigatorImpl navigator);

        /**
         * Unlike the Navigator binding, this binding has no scope, so it adds no per-activity
         * caching of its own.
         */
        @Binds
        AlarmListNfcTagScannedHandler.UserFeedbackHandler provideUserFeedbackHandler(ToastUserFeedbackHandler handler);
    }
}

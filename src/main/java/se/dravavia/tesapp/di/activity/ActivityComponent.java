/*
 * Declares the per-activity Dagger graph: its inject methods fill the @Inject members of each
 * listed activity type, and fragmentComponent opens the child graph for fragments.
 */
package se.dravavia.tesapp.di.activity;

import dagger.Subcomponent;

import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.activities.MainActivity;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.di.fragment.FragmentComponent;

/**
 * The graph of one activity, created in BaseActivity.onCreate from the application graph.
 */
@ActivityScope
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Dagger injects members of the declared type only, so each activity class gets its own
     * method.
     */
    void inject(BaseActivity baseActivity);

    void inject(DrawerActivity drawerActivity);

    void inject(AlarmActivity alarmActivity);

    void inject(MainActivity mainActivity);

    FragmentComponent fragmentComponent();
}

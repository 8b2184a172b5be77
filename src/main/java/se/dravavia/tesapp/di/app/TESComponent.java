/*
 * Defines the application-scoped Dagger component, built from ApplicationModule and the objects
 * exposed by a RestComponent. Its accessor methods hand shared objects to code that cannot use
 * constructor injection. activityComponent returns an ActivityComponent for a given
 * ActivityModule, and the inherited Injector methods fill fields of objects created elsewhere.
 * Initializer is the one way shown to build it, creating the module from the app.
 */
package se.dravavia.tesapp.di.app;

import dagger.Component;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.delegates.ModuleNavigationDelegate;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.activity.ActivityComponent;
import se.dravavia.tesapp.di.activity.ActivityModule;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.lock.LockManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.tesrest.RestComponent;
import se.dravavia.tesapp.views.helpers.TESToast;

/**
 * Helper to manage the creation of all dagger component objects used to inject instances
 * into the object graph where dependencies are inserted and requested.
 */
@ApplicationScope
@Component(dependencies = RestComponent.class, modules = ApplicationModule.class)
public interface TESComponent extends Injector {

    ActivityComponent activityComponent(ActivityModule activityModule);

    AlarmInteractor alarmInteractor();

    AlarmReceiverManager alarmReceiverManager();

    AnalyticsDelegate analytics();

    ApplicationSettings applicationSettings();

    DataManager dataManager();

    CheckFeature feature();

    LockManager lockManager();

    LoginManager loginManager();

    ModuleNavigationDelegate moduleNavigation();

    NotificationManager notification();

    RealmFactory realmFactory();

    RestDataDownloader restDataDownloader();

    RestDataPoster restDataPoster();

    Session session();

    AlarmSoundManager soundManager();

    TESToast toast();

    /**
     * The private constructor keeps this class a static helper, holding only the builder call.
     */
    final class Initializer {

        private Initializer() {
        } //Prevent instantiation

        public static TESComponent init(final TESApp app, RestComponent restComponent) {

            // DaggerTESComponent is the class Dagger builds for this interface. Both the
            // RestComponent and the module must be set before build, because the module has no
            // no-argument constructor and component dependencies are always required.
            return DaggerTESComponent.builder()
                    .restComponent(restComponent)
                    .applicationModule(new ApplicationModule(app))
                    .build();
        }
    }
}

/*
 * Starts the app process. It guards against rooted devices in release builds, wires up logging,
 * Realm and crash keys, and builds the dependency components. It then starts the main background
 * service and either revives a stored login session or clears it. The REST component, main
 * component and analytics tracker live in static fields that stay null until onCreate has built
 * them, and other code reaches them through the static getters. The order in onCreate matters
 * because ErrorReporter and the session checks read the component.
 */
package se.dravavia.tesapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.scottyab.rootbeer.RootBeer;

import io.realm.Realm;
import io.realm.log.RealmLog;

import se.dravavia.tesapp.background.services.KeepAliveService;
import se.dravavia.tesapp.background.services.TESAppService;
import se.dravavia.tesapp.di.app.Injector;
import se.dravavia.tesapp.di.app.TESComponent;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.tesrest.RestComponent;
import se.dravavia.tesapp.tesrest.tes.connection.Dm80UuidPersister;
import se.dravavia.tesapp.utils.Utility;

import timber.log.Timber;

/**
 * Main Application class for injector and global static variables.
 */

public class TESApp extends MultiDexApplication {

    /**
     * Set only in buildComponentAndInject; injector() and staticComponent() both return this same
     * object.
     */
    private static TESComponent component;

    private static AnalyticsDelegate tracker;
    private boolean isColdStart = true;

    private static RestComponent restComponent;

    public static Injector injector() {
        return component;
    }

    public static TESComponent staticComponent() {
        return component;
    }

    public static RestComponent getRestComponent() {
        return restComponent;
    }

    public static AnalyticsDelegate analytics() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Kill the process on rooted devices in non-debug builds.
        RootBeer rootBeer = new RootBeer(getApplicationContext());
        // Debug builds skip the check, so development on rooted devices still works.
        if (!BuildConfig.DEBUG && rootBeer.isRooted()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        Dm80UuidPersister.init(getFilesDir().getAbsolutePath());

        ErrorReporter.setBuildConfigInfo();

        if (BuildConfig.DEBUG) {
            Timber.plant(new ErrorReporter.CrashReportingDebugTree());
        } else {
            Timber.plant(new ErrorReporter.CrashReportingTree());
        }
        Realm.init(getApplicationContext());
        // Removes Realm's default loggers so its output goes only through the Timber logger added
        // below, at DEBUG level and above.
        RealmLog.clear();
        RealmLog.setLevel(io.realm.log.LogLevel.DEBUG);
        RealmLog.add(new RealmTimberLogger());

        buildComponentAndInject();
        ErrorReporter.initializeAppData(component);

        //start the TES service
        Intent tesAppServiceIntent = new Intent(this, TESAppService.class);
        // Android O and later need startForegroundService to start a service while the app may be
        // in the background, and the service must then call startForeground soon after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(tesAppServiceIntent);
        } else {
            startService(tesAppServiceIntent);
        }

        //if session is revivable reconnect
        if (hasSessionAndCanRevive()) {
            component.feature().updateFeatures(component.session());
            component.loginManager().restoreSession();
            startService(KeepAliveService.getSendReconnect(this));
        } else {
            component.session().clear();
        }

        // Runs again after the revive or clear so the Crashlytics keys match the final session,
        // not the one read at startup.
        ErrorReporter.updateFromSession(component.session());
        component.notification().setAuthorized(component.loginManager().isAuthorized());
    }

    /**
     * Returns true only when the user is authorized, the stored department GUID is non-empty and
     * the data manager accepts that department. It opens the session realm as a side effect and
     * closes it again if the department is rejected, so no realm opened here stays open on a false
     * result.
     */
    private boolean hasSessionAndCanRevive() {
        if (component.loginManager().isAuthorized() &&
                !component.session().getDepartmentGuid().isEmpty()) {

            component.dataManager().setSessionRealm(component.session().getIdentifier(),
                    component.session().getPersonnelId());

            if (component.dataManager().setDepartment(component.session().getDepartmentGuid())) {
                //if alarm departments are allowed, select those as well
                if (component.feature().hasFeature(Dm80Feature.AlarmDepartmentsSelection)) {
                    component.dataManager().setAlarmDepartments(component.session()
                            .getAlarmDepartmentID());
                }
                return true;
            } else {
                //the department could not be set, so the session can't be restored
                component.dataManager().closeSessionRealm();
                return false;
            }
        } else {
            return false;
        }
    }

    private void buildComponentAndInject() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);

        // The user agent is the app name and version joined by a slash. The REST component is
        // built first because the main component takes it as input.
        String userAgent = Utility.getAppName() + "/" + Utility.getAppVersion();
        restComponent = RestComponent.Initializer.init(connectivityManager, userAgent,
                getApplicationContext());

        component = TESComponent.Initializer.init(this, restComponent);
        tracker = component.analytics();
    }

    public TESComponent component() {
        return component;
    }

    public void setColdStartFinished() {
        isColdStart = false;
    }

    public boolean isColdStart() {
        return isColdStart;
    }
}

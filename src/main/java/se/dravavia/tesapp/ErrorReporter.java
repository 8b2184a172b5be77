/*
 * Attaches app state to Crashlytics crash reports as custom keys, forwards Timber log output and
 * throwables to Crashlytics, and records caught errors. setBuildConfigInfo needs nothing else.
 * initializeAppData reads the application settings and session from the built component.
 * updateFromSession also pushes the session to TESApp's analytics tracker, so it can only run once
 * that tracker exists.
 */
package se.dravavia.tesapp;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.di.app.TESComponent;
import se.dravavia.tesapp.managers.login.Session;

import timber.log.Timber;

/**
 * Interacts with Crashlytics
 */
public class ErrorReporter {

    public static void initializeAppData(TESComponent component) {
        updateDeviceSettings(component.applicationSettings());
        updateFromSession(component.session());
    }

    public static void updateDeviceSettings(ApplicationSettings applicationSettings) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("Address", applicationSettings.getFullPrimaryAddress());
        crashlytics.setCustomKey("Secondary Address",
                applicationSettings.getFullSecondaryAddress());
        crashlytics.setCustomKey("Phone Name", applicationSettings.getPhoneName());
        crashlytics.setCustomKey("Phone Number", applicationSettings.getPhoneNumber());
    }

    public static void updateFromSession(Session session) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("Department", session.getDepartmentName());
        // Roles and modules are stored as their toString text, so the report shows the whole
        // collection in one key.
        crashlytics.setCustomKey("Roles", session.getRoles().toString());
        crashlytics.setCustomKey("Modules", session.getModules().toString());
        Timber.d("Session has roles: %s", session.getRoles());
        Timber.d("Session has modules: %s", session.getModules());
        // Throws NullPointerException if called before TESApp has built its component, because
        // analytics() returns null until then.
        TESApp.analytics().updateFromSession(session);
    }

    public static void setBuildConfigInfo() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        crashlytics.setCustomKey("Version name", BuildConfig.VERSION_NAME);
        crashlytics.setCustomKey("Version code", BuildConfig.VERSION_CODE);
        crashlytics.setCustomKey("Build type", BuildConfig.BUILD_TYPE);
        crashlytics.setCustomKey("Debug", BuildConfig.DEBUG);
        crashlytics.setCustomKey("Flavor", BuildConfig.FLAVOR);
        // Release builds store the bare hash. Debug builds append a marker, so the value is the
        // hash followed by " (Working Copy)".
        if (!BuildConfig.DEBUG) {
            crashlytics.setCustomKey("git hash", BuildConfig.GIT_HASH);
        } else {
            crashlytics.setCustomKey("git hash", String.format("%s (%s)", BuildConfig.GIT_HASH, "Working Copy"));
        }
    }

    public static void reportError(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    /**
     * Every Timber call becomes a Crashlytics log line whatever its priority or tag, and a
     * non-null throwable is also recorded as a non-fatal exception.
     */
    public static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

            crashlytics.log(message);
            if(t != null) crashlytics.recordException(t);
        }
    }

    /**
     * Same forwarding as CrashReportingTree, but planted in debug builds in its place.
     */
    public static class CrashReportingDebugTree extends Timber.DebugTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

            crashlytics.log(message);
            if(t != null) crashlytics.recordException(t);
        }
    }

}

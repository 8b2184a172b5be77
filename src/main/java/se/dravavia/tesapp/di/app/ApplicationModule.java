/*
 * Supplies application-wide objects to the Dagger graph: the app itself, Android system services
 * looked up through the injected Context, login version and phone details, and single shared
 * instances of several managers. Static providers need no module instance. Instance providers
 * return objects that are fixed when the module is built from the app. The nested AppBinds
 * interface maps interfaces to their implementations, including Context to the app, which every
 * system-service provider depends on.
 */
package se.dravavia.tesapp.di.app;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import dagger.Binds;
import dagger.Provides;

import se.dravavia.android.acelock.AceManager;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.push.AlarmHandler;
import se.dravavia.tesapp.managers.push.AlarmHandlerImpl;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandlerImpl;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.utils.MainThread;
import se.dravavia.tesapp.utils.Utility;

/**
 * Provides the application-wide dependencies
 */
@dagger.Module(includes = ApplicationModule.AppBinds.class)
public class ApplicationModule {

    /**
     * Static, so it outlives any single module or component: a second component built in the same
     * process gets the same listener, not a new one.
     */
    private static ConnectionListenerImpl mConnectionListener;
    private final VisitReminder visitReminder;
    private final TESApp app;

    /**
     * Package-private, so only code in this package, such as TESComponent.Initializer, can build
     * the module.
     */
    ApplicationModule(TESApp app) {
        this.app = app;
        // Built once with the module, so every injection of VisitReminder gets this same instance.
        visitReminder = new VisitReminder(app);
    }

    @Provides @ApplicationScope
    TESApp providesTESApp() {
        return app;
    }

    /**
     * Each system-service provider casts the result of getSystemService for its constant, and
     * ApplicationScope keeps one result per component.
     */
    @Provides @ApplicationScope
    static AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides @ApplicationScope
    static PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Provides @ApplicationScope
    static TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides @ApplicationScope
    static PhoneInfo providePhoneInfo(TelephonyManager telephonyManager, Context context) {
        return new PhoneInfo(context, telephonyManager);
    }

    @Provides @ApplicationScope
    static LoginRequest.VersionInfo provideVersionInfo() {
        // Both strings are read on every call, not when the object is built; on API level 28, for
        // example, the system version is "Android 28".
        return new LoginRequest.VersionInfo() {
            @Override
            public String getApplicationVersion() {
                return Utility.getApplicationVersion();
            }

            @Override
            public String getSystemVersion() {
                return "Android " + Build.VERSION.SDK_INT;
            }
        };
    }

    /**
     * Static and takes no arguments, so its factory can be one shared instance.
     */
    @Provides @ApplicationScope
    static BluetoothAdapter provideBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    @Provides @ApplicationScope
    static AceManager provideAceManager(Context context) {
        return new AceManager(context);
    }

    @Provides @ApplicationScope
    static NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the injected implementation unchanged, exposing it under the interface type.
     */
    @Provides @ApplicationScope
    ScheduleUpdatesPresentationHandler provideScheduleUpdatesPresentationHandler(ScheduleUpdatesPresentationHandlerImpl
                                                                                         scheduleUpdatesPresentationHandler) {
        return scheduleUpdatesPresentationHandler;
    }

    @Provides @ApplicationScope
    static ConnectionListenerImpl provideConnectionListener(CheckPermission checkPermission,
                                                            AlarmSoundManager alarmSoundManager, MainThread mainThread) {
        // Builds the listener on the first call only; later calls ignore their arguments and
        // return the stored one.
        if (mConnectionListener == null) {
            mConnectionListener = new ConnectionListenerImpl(checkPermission, alarmSoundManager, mainThread);
        }

        return mConnectionListener;
    }

    @Provides @ApplicationScope
    VisitReminder provideVisitReminder() {
        return visitReminder;
    }

    /**
     * Binds methods have no body: Dagger hands out the argument as the return type, so each
     * argument type must itself be available in the graph.
     */
    @dagger.Module
    public interface AppBinds {

        @Binds @ApplicationScope
        AlarmHandler provideAlarmHandler(AlarmHandlerImpl alarmHandlerImpl);

        /**
         * This binding is what the Context parameters of the providers above receive.
         */
        @Binds @ApplicationScope
        Context provideContext(TESApp app);

        @Binds @ApplicationScope
        LoginRequest.DeviceSettings provideDeviceSettings(ApplicationSettings applicationSettings);

        @Binds @ApplicationScope
        LoginRequest.PhoneInfo provideLoginPhoneInfo(PhoneInfo phoneInfo);
    }

}

/*
 * Builds a LoginManager by hand from real collaborators and runs login, department selection,
 * session restore, logout and a schedule ping against a TesServer on loopback. Results are read
 * both on the app side, from Session, DataManager and the ServerHandler's connections, and from
 * the server's JSON state. Most steps finish asynchronously, so each one waits with await, and
 * many conditions idle the main looper so callbacks posted there run. setUp starts the server and
 * stores its port before ServerHandler and LoginManager are built. newLoginManager builds a new
 * Session on each call, which is how a restart is modelled.
 */
package se.dravavia.tesapp.managers.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.DataSaver_Factory;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.DepartmentData;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.AlarmSoundRemoteManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.push.AlarmHandlerImpl;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandlerImpl;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.tesrest.NoConnectionsException;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.Dm80UuidPersister;
import se.dravavia.tesapp.utils.MainThread;
import se.dravavia.tesserver.TesServer;

/**
 * LoginManager joined by hand as the application graph joins it, against the TES server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private TesServer mServer;
    private Context mContext;
    /**
     * Reassigned by every newLoginManager call, so the tests always check the Session the current
     * LoginManager uses.
     */
    private Session mSession;
    private DataManager mDataManager;
    private ServerHandler mServerHandler;
    private RealmFactory mRealmFactory;
    private LoginManager mLoginManager;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        Dm80UuidPersister.init(mContext.getFilesDir().getAbsolutePath());
        Realm.init(mContext);
        try {
            // WorkManager may already be initialised in this process by an earlier test.
            // getInstance throws IllegalStateException only when it is not, and in that case a
            // default configuration is installed.
            WorkManager.getInstance(mContext);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(mContext, new Configuration.Builder().build());
        }
        mServer = TesServer.start();
        // The server must be started first so its port can be stored here before the ServerHandler
        // is built.
        new ApplicationSettings(mContext).setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", mServer.getPort(), Connection.Transport.DEFAULT, "", 10000, Connection.Transport.DEFAULT);
        mServerHandler = new ServerHandler(mContext, "TESApp/test");
        mRealmFactory = new RealmFactory(mContext);
        mDataManager = new DataManager(mRealmFactory);
        mLoginManager = newLoginManager();
    }

    /** A new LoginManager over the same application-scoped parts, as each lookup of the graph gives. */
    private LoginManager newLoginManager() {
        mSession = new Session(mContext);
        CheckPermission permission = new CheckPermission(mSession);
        NotificationManager notification = new NotificationManager(mContext, mDataManager,
                (android.app.NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE), permission);
        AlarmSoundManager sound = new AlarmSoundManager(mContext, mDataManager, notification, mSession);
        DeviceManager device = new DeviceManager(mContext, (PowerManager) mContext.getSystemService(Context.POWER_SERVICE));
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // One RestDataDownloader is shared by DepartmentData, the LoginManager and the schedule
        // handler, so all three act on the same downloader.
        RestDataDownloader downloader = new RestDataDownloader(mServerHandler, mSession, DataSaver_Factory.newInstance(mRealmFactory), mRealmFactory, notification);
        return new LoginManager(device, mSession, mDataManager, notification, new DepartmentData(mServerHandler, DataSaver_Factory.newInstance(mRealmFactory), downloader), permission,
                new ApplicationSettings(mContext), new CheckFeature(mSession), sound, mContext, alarmManager,
                new ActivityLifecycleManager(mContext),
                new PhoneInfo(mContext, (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)),
                mServerHandler, mRealmFactory, new ConnectionListenerImpl(permission, sound, new MainThread()),
                new BeaconManager(mContext, alarmManager), downloader, new RestDataPoster(mServerHandler, mSession, new AlarmSoundRemoteManager(mContext, mSession, mDataManager)),
                new ReminderManager(mContext, alarmManager, mSession),
                new AlarmHandlerImpl(mRealmFactory, mSession, sound, device, mContext, new AlarmReceiverManager(),
                        new AlarmActivityLifecycleManager(new ActivityLifecycleManager(mContext)), permission, notification,
                        mServerHandler), new VisitReminder(mContext),
                new ScheduleUpdatesPresentationHandlerImpl(device, mDataManager, notification, downloader));
    }

    @After
    public void tearDown() {
        // Cleans up the handler's connections and closes the session realm before the server
        // stops.
        mServerHandler.finalCleanUp();
        mDataManager.closeSessionRealm();
        mServer.stop();
    }

    @Test
    public void loginStoresTheSessionAndTheDepartments() {
        // login returns a string naming the callback that fired, so a failure shows that name in
        // the assertion message.
        assertEquals("loggedIn", login("anna", "Sommar2026"));

        assertTrue(mLoginManager.isAuthorized());
        assertEquals("p-100", mSession.getPersonnelId());
        // The departments arrive after the login callback, so the test waits until the data store
        // is usable and both departments are listed.
        await(() -> mDataManager.isUsable() && mLoginManager.getAvailableDepartments().size() == 2);
        List<String> names = new ArrayList<>();
        for (Department department : mLoginManager.getAvailableDepartments()) {
            names.add(department.getName());
        }
        // Sorted so the check does not depend on the order in which the departments are returned.
        Collections.sort(names);
        assertEquals("[Hemtjänst Norr, Hemtjänst Söder]", names.toString());
    }

    @Test
    public void aWrongPasswordIsReportedAndNothingIsStored() {
        // The server's error reaches onLoginFailed as an ApiError whose name is BadCredentials.
        assertEquals("failed:BadCredentials", login("anna", "fel"));
        assertFalse(mLoginManager.isAuthorized());
        // silentLogin with the same wrong password also fails, as the failed login stored nothing.
        assertFalse(mLoginManager.silentLogin("fel"));
    }

    @Test
    public void selectingADepartmentRegistersItOnTheServer() {
        login("anna", "Sommar2026");
        await(() -> mDataManager.isUsable() && mLoginManager.getAvailableDepartments().size() == 2);
        // The push token, as AppRegistrationIntentService hands it on after the login.
        mServerHandler.setFcmToken("push-token");

        // department throws an AssertionError for an unknown guid, so a missing department fails
        // here rather than later.
        mLoginManager.selectDepartment(department("d-north"));

        // The selection is recorded on the server's user as well as in the local session.
        await(() -> user("p-100").has("selectedDepartment"));
        assertEquals("d-north", user("p-100").get("selectedDepartment").getAsString());
        assertEquals("d-north", mSession.getDepartmentGuid());
        // The department's care recipients and the user's schedule in it are downloaded.
        await(() -> mDataManager.getPerson("c-1") != null && mDataManager.getScheduledVisitsFilterStarted().size() == 2);
        // c-3 must stay absent after the department's download.
        assertNull(mDataManager.getPerson("c-3"));
    }

    @Test
    public void aStoredLoginIsRestoredAndValidatedOffline() {
        login("anna", "Sommar2026");
        await(() -> mDataManager.isUsable() && mLoginManager.getAvailableDepartments().size() == 2);
        mLoginManager.selectDepartment(department("d-north"));
        // The department's data (its persons, then the schedule) is in before the phone restarts.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return mDataManager.getPerson("c-1") != null && mDataManager.getScheduledVisitsFilterStarted().size() == 2;
        });

        // A new process: the session comes back from storage.
        mLoginManager = newLoginManager();
        assertTrue(mLoginManager.isAuthorized());
        assertEquals("d-north", mSession.getDepartmentGuid());
        // The password that logged in before passes silentLogin and a different one is refused.
        assertTrue(mLoginManager.silentLogin("Sommar2026"));
        assertFalse(mLoginManager.silentLogin("Vinter2026"));
        // Connections are cleaned up before restoreSession, and the wait below confirms that none
        // remain for this UUID.
        mServerHandler.finalCleanUp();
        // The old process's connections are gone first (their clean-up runs on an IO thread).
        await(() -> {
            try {
                mServerHandler.getConnectionsWithUuid("6f1c2a0e-dm80-4c1e-9a51-000000000001");
                return false;
            } catch (NoConnectionsException gone) {
                return true;
            } catch (java.util.ConcurrentModificationException clearing) {
                return false;
            }
        });
        // Success shows up as a connection for the same UUID appearing again.
        mLoginManager.restoreSession();

        // The connection comes back logged in with the stored token, and actions reach the server.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return !mServerHandler.getConnectionsWithUuid("6f1c2a0e-dm80-4c1e-9a51-000000000001").isEmpty();
            } catch (NoConnectionsException notYet) {
                return false;
            }
        });
        mLoginManager.selectAlarmDepartment(Collections.singletonList(department("d-north")));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return user("p-100").getAsJsonArray("alarmDepartments").size() == 1;
        });
        // The server stores the guid as the single entry of alarmDepartments.
        assertEquals("d-north", user("p-100").getAsJsonArray("alarmDepartments").get(0).getAsString());
    }

    @Test
    public void logoutClearsTheSessionAndTheData() {
        login("anna", "Sommar2026");
        await(() -> mDataManager.isUsable() && mLoginManager.getAvailableDepartments().size() == 2);

        // logout clears local state at once, so the three checks follow without waiting, while the
        // server's removal of the session is awaited.
        mLoginManager.logout();

        assertFalse(mSession.hasSession());
        assertFalse(mLoginManager.isAuthorized());
        assertFalse(mDataManager.isUsable());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // An empty sessions object in the server's state means the server handled the logout.
            return mServer.getState().getAsJsonObject("sessions").size() == 0;
        });
    }

    @Test
    public void aSchedulePingWithAlarmsStoresThem() throws Exception {
        login("anna", "Sommar2026");
        await(() -> mDataManager.isUsable() && mLoginManager.getAvailableDepartments().size() == 2);

        // Nothing in the program calls the scheduled ping (NetworkChecker's path is dead), so the
        // test starts it.
        java.lang.reflect.Method ping = ServerHandler.class.getDeclaredMethod("pingFromScheduleDm80");
        // pingFromScheduleDm80 is private, so reflection makes it accessible. Subscribing starts
        // the Flowable, and both handlers are empty because the result is checked through the
        // stored alarms.
        ping.setAccessible(true);
        ((io.reactivex.Flowable<?>) ping.invoke(mServerHandler)).subscribe(x -> { }, e -> { });

        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return mDataManager.getAlarms().size() == 2;
        });
        // The stored alarm keeps the code the server sent for it.
        Alarm alarm = mDataManager.getAlarm("a-1");
        assertNotNull(alarm);
        assertEquals("1001", alarm.getCode());
        assertNull(mDataManager.getAlarm("a-3"));
    }

    private String login(String user, String password) {
        // A one-element array lets the anonymous callback hand back its result, since an inner
        // class can only capture effectively final locals.
        String[] result = new String[1];
        mLoginManager.login(user, password, "None", null, new LoginManager.LoginManagerCallback() {
            @Override public void onNoConnection() { result[0] = "noConnection"; }
            @Override public void onClientNotConfigured() { result[0] = "notConfigured"; }
            @Override public void onConnectionFailed() { result[0] = "connectionFailed"; }
            @Override public void onLoginTimeout() { result[0] = "timeout"; }
            @Override public void onHostUnknown() { result[0] = "hostUnknown"; }
            @Override public void onLoginFailed(ApiError response) { result[0] = "failed:" + response.name; }
            @Override public void onLoggedIn() { result[0] = "loggedIn"; }
        });
        // Each callback writes a different string, and the main looper is idled while waiting in
        // case the callback is posted there.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result[0] != null;
        });
        return result[0];
    }

    /**
     * Looks the guid up among the departments the login stored and throws an AssertionError
     * carrying the guid when none matches.
     */
    private Department department(String guid) {
        for (Department department : mLoginManager.getAvailableDepartments()) {
            if (department.getId().equals(guid)) {
                return department;
            }
        }
        throw new AssertionError(guid);
    }

    /**
     * getState is read on every call, so await conditions built on this helper see the server's
     * latest state.
     */
    private JsonObject user(String id) {
        for (JsonElement e : mServer.getState().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Polls every 50 ms for up to fifteen seconds and fails with Timed out, and an interrupted
     * sleep becomes an AssertionError. It does not idle the main looper, so conditions that wait
     * for posted work idle it themselves.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package se.dravavia.tesapp.tesrest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import io.realm.Realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.dravavia.tesapp.data.actionpersistence.RealmActionPersister;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.actionhandler.actions.AlarmAckAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetScheduleHasUpdatesAction;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.RegisterDepartmentDto;
import se.dravavia.tesapp.tesrest.persistence.PersisterFactory;
import se.dravavia.tesapp.tesrest.tes.UrlUtil;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.Dm80UuidPersister;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.transport.LoggedInWithTransportConnectionState;
import se.dravavia.tesserver.TesServer;

@RunWith(RobolectricTestRunner.class)
public class ServerHandlerTest {
    private TesServer mServer;
    private ServerHandler mServerHandler;
    /**
     * Full base address for the running server, built by UrlUtil from the port the server reports.
     */
    private String mAddress;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Dm80UuidPersister.init(context.getFilesDir().getAbsolutePath());
        mServer = TesServer.start();
        mAddress = UrlUtil.createCompleteAddress("http://127.0.0.1", String.valueOf(mServer.getPort()));
        mServerHandler = new ServerHandler(context, "TESApp/test");
    }

    @After
    public void tearDown() {
        // The handler is cleaned up while the server is still running, in the reverse order of
        // setUp.
        mServerHandler.finalCleanUp();
        mServer.stop();
    }

    @Test
    public void verifiesAddressAndReadsServerSettings() {
        // The probe result is cast to CheckConnectionReceivedData; this server reports an empty
        // network type.
        assertEquals("", ((se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData)
                mServerHandler.checkConnection(mAddress, Connection.Transport.DEFAULT, false).blockingGet()).networkType);
        // getDm80ApiVersion emits 3 for this server, and external authentication comes back
        // disabled.
        assertEquals(3, (int) mServerHandler.getDm80ApiVersion(mAddress, Connection.Transport.DEFAULT, false)
                .blockingFirst());
        assertFalse(mServerHandler.getExternalAuthSetting(mAddress, Connection.Transport.DEFAULT, false)
                .blockingGet().enabled);

        // With the server stopped the same probe must throw a RuntimeException, and a malformed
        // address is rejected with BaseUrlInvalidException.
        mServer.stop();
        try {
            mServerHandler.checkConnection(mAddress, Connection.Transport.DEFAULT, false).blockingGet();
            fail("An unreachable server must not verify");
        } catch (RuntimeException expected) {
        }
        try {
            mServerHandler.checkConnection("not an address", Connection.Transport.DEFAULT, false).blockingGet();
            fail("An invalid address must not verify");
        } catch (Connection.BaseUrlInvalidException expected) {
        }
    }

    @Test
    public void logsInWithTheRightPasswordOnly() {
        try {
            // A wrong password surfaces as an ApiError named BAD_CREDENTIALS.
            login("anna", "wrong");
            fail("A wrong password must be refused");
        } catch (ApiError error) {
            assertEquals(LoginReceivedData.BAD_CREDENTIALS, error.name);
        }
        // The handler is cleaned up between the refused and the accepted login.
        mServerHandler.finalCleanUp();

        LoginReceivedData data = login("anna", "Sommar2026");
        assertEquals("p-100", data.personnelID);
        assertEquals(2, data.departments.size());
        // A successful login returns both of the user's departments and leaves exactly one session
        // on the server.
        assertEquals(1, mServer.getState().getAsJsonObject("sessions").size());
    }

    @Test
    public void logsInOverWifiOnceTheWifiNetworkIsThere() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // TESAppService registers the phone's connectivity with WifiToggler at the start.
        WifiToggler.INSTANCE.registerConnectivityCheck(new ConnectivityCheck(connectivity, (network, internet) -> { }));
        LoginSentData sent = new LoginSentData();
        sent.username = "bo";
        sent.password = "Vinter2026";
        LoginReceivedData[] received = new LoginReceivedData[1];
        // The WIFI transport login is subscribed to rather than blocked on, because it does not
        // reach the server until a Wi-Fi network becomes available.
        mServerHandler.login(Collections.singletonList(new ConnectionConfiguration(mAddress,
                mServerHandler.getUserAgent(), Connection.Transport.WIFI, false)), sent, false)
                .subscribe(data -> received[0] = data);
        // Once a network callback is registered the login is waiting, and the server still has no
        // session.
        await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertEquals(0, mServer.getState().getAsJsonObject("sessions").size());

        // Reporting a network as available to every registered callback lets the waiting login go
        // ahead.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }

        await(() -> received[0] != null);
        assertEquals("p-200", received[0].personnelID);
        // After this login the only connection is in the logged-in-with-transport state.
        assertTrue(mServerHandler.getDataForAllConnections().get(0) instanceof LoggedInWithTransportConnectionState);
    }

    @Test
    public void registersDepartmentAndPushTokenOnceLoggedIn() {
        login("anna", "Sommar2026");
        startExecutor();

        // The push token reaches the server asynchronously, which is why its arrival is polled for
        // below rather than checked at once.
        mServerHandler.setFcmToken("fcm-token-1");
        RegisterDepartmentDto reply = mServerHandler.setSelectedDepartment("d-south", "Hemtjänst Söder")
                .timeout(10, TimeUnit.SECONDS).blockingFirst();

        // The department reply carries a beep count of 1, and the server records d-south as the
        // user's selected department.
        assertEquals(1, reply.beepCount);
        assertEquals("d-south", user("p-100").get("selectedDepartment").getAsString());
        await(() -> mServer.getState().getAsJsonArray("pushTokens").size() == 1);
        JsonObject token = mServer.getState().getAsJsonArray("pushTokens").get(0).getAsJsonObject();
        assertEquals("fcm-token-1", token.get("token").getAsString());
        assertEquals("android", token.get("platform").getAsString());
    }

    @Test
    public void queuedAlarmAcknowledgementReachesTheServer() {
        // Without a session nothing is queued.
        try {
            // Before login, addAction fails with SessionExpired through blockingFirst.
            mServerHandler.addAction(ack("a-1"), "d-north", false).blockingFirst();
            fail("No executor runs before login");
        } catch (SessionExpired expected) {
        }
        login("anna", "Sommar2026");
        startExecutor();

        // After login and executor start, the acknowledgement is sent for d-north, and the timeout
        // limits the wait to 10 seconds.
        mServerHandler.addAction(ack("a-1"), "d-north", false).timeout(10, TimeUnit.SECONDS).blockingFirst();

        // Only a-1 gets an acknowledged object with the personnel id; a-2 keeps a JSON null.
        JsonObject acknowledged = alarm("a-1").getAsJsonObject("acknowledged");
        assertEquals("p-100", acknowledged.get("personnelId").getAsString());
        assertTrue(alarm("a-2").get("acknowledged").isJsonNull());
    }

    @Test
    public void failedAcknowledgementIsSentOnceTheServerIsReachableAgain() throws Exception {
        login("anna", "Sommar2026");
        startExecutor();
        // Stopping the server after login makes the next action fail.
        mServer.stop();

        boolean[] failed = new boolean[1];
        // Only the failure is recorded here; the acknowledgement still has to reach the server
        // after restart for the test to pass.
        mServerHandler.addAction(ack("a-2"), "d-north", false).subscribe(r -> { }, e -> failed[0] = true);
        await(() -> failed[0]);
        mServer.restart();

        // The app re-sends the connection state whenever the network changes.
        await(() -> {
            // Each poll resends the connection state until the acknowledgement of a-2 appears in
            // the server state.
            mServerHandler.resendConnectionState();
            return !alarm("a-2").get("acknowledged").isJsonNull();
        });
    }

    @Test
    public void endsTheSessionWhenTheServerNoLongerKnowsIt() {
        login("bo", "Vinter2026");
        Throwable[] ended = new Throwable[1];
        // The executor is subscribed here rather than through startExecutor so that its error, the
        // session expiry, is captured.
        mServerHandler.executor(persisterFactory(), status -> { }).subscribe(o -> { }, e -> ended[0] = (Throwable) e);
        // Clearing the server's sessions makes it forget the login while the app still holds it.
        mServer.getState().getAsJsonObject("sessions").entrySet().clear();

        // The next action meets the unknown session, and the executor ends with SessionExpired.
        mServerHandler.addAction(new GetScheduleHasUpdatesAction(new Date()), "d-north").subscribe();

        await(() -> ended[0] != null);
        assertTrue(ended[0] instanceof SessionExpired);
    }

    @Test
    public void logsOut() {
        login("anna", "Sommar2026");
        startExecutor();

        boolean[] done = new boolean[1];
        // Completion is polled while idling the main looper each time, because the completion
        // depends on that looper running.
        mServerHandler.logout().subscribe(() -> done[0] = true);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return done[0];
        });

        // Logout removes the server session and leaves the handler with no connections, so
        // getDataForAllConnections throws NoConnectionsException.
        assertEquals(0, mServer.getState().getAsJsonObject("sessions").size());
        try {
            mServerHandler.getDataForAllConnections();
            fail("No connections are left after logout");
        } catch (NoConnectionsException expected) {
        }
    }

    /**
     * Logs in over one DEFAULT transport configuration and blocks for the reply; a refused login
     * is thrown as ApiError.
     */
    private LoginReceivedData login(String username, String password) {
        LoginSentData sent = new LoginSentData();
        sent.username = username;
        sent.password = password;
        List<ConnectionConfiguration> configurations = Collections.singletonList(
                new ConnectionConfiguration(mAddress, mServerHandler.getUserAgent(), Connection.Transport.DEFAULT, false));
        return mServerHandler.login(configurations, sent, false).blockingGet();
    }

    /**
     * Starts the action executor with the Realm-backed persister and ignores status updates;
     * addAction depends on it running.
     */
    private void startExecutor() {
        mServerHandler.executor(persisterFactory(), status -> { }).subscribe();
    }

    /** The action store the program hands the executor (LoginManager.startExecutor). */
    static PersisterFactory persisterFactory() {
        Context app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        RealmFactory realmFactory = new RealmFactory(app);
        // Each personnel id gets its own RealmActionPersister over the shared RealmFactory.
        return personnelId -> new RealmActionPersister(realmFactory, personnelId);
    }

    /**
     * Builds an acknowledgement of the given alarm by p-100, dated now.
     */
    private static AlarmAckAction ack(String alarmId) {
        AlarmAckAction action = new AlarmAckAction();
        action.setAlarmAckData(alarmId, new AlarmStatusSentData("p-100", new Date()),
                "6f1c2a0e-dm80-4c1e-9a51-000000000001");
        return action;
    }

    private JsonObject alarm(String id) {
        return find("alarms", id);
    }

    private JsonObject user(String id) {
        return find("users", id);
    }

    /**
     * Scans a server state array for the object with the given id; a missing id fails the test
     * with an AssertionError carrying that id.
     */
    private JsonObject find(String list, String id) {
        for (JsonElement e : mServer.getState().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Polls every 500 ms for up to 15 s, failing with Timed out; conditions may act on each poll,
     * as the looper idle and resendConnectionState do.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

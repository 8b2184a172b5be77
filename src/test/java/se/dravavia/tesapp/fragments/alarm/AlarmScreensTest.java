/*
 * Drives the alarm screens through Host against a local TesServer. Each test starts with a login
 * and a push to AppGcmListenerService, then waits for the first alarm row to be listed. It then
 * clicks, scans tags and moves time through Host, and checks the alarm state the server has
 * recorded. alarm reads one alarm from the server's state as a copy, and await settles the app
 * until a condition on that state holds.
 */
package se.dravavia.tesapp.fragments.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.background.services.AppGcmListenerService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * Jobs 15, 16 and 19 through the screens: a push brings the stand-in's open alarms to the alarm
 * screen with the user's sound from the server, and an alarm is accepted, given the presence by the
 * person's tag and acknowledged, or accepted and kept past its revoke timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    private TesServer mServer;
    private Host mHost;

    @Before
    public void logInAndPush() throws Exception {
        mServer = TesServer.start();
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        // The connection settings go into the application component before the login, so every
        // request reaches the local server's port.
        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", mServer.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        mHost = new Host();
        mHost.login("anna", "Sommar2026", "Hemtjänst Norr");
        // The push is delivered by starting the listener service directly with the extra it reads.
        app.startService(new Intent(app, AppGcmListenerService.class)
                .putExtra("dm80uuid", "6f1c2a0e-dm80-4c1e-9a51-000000000001"));
        // The first alarm row appearing shows the pushed alarms have reached the screen.
        assertTrue(mHost.waitFor("1001 Greta Holm", 10_000));
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void aPushOpensTheAlarmScreenWithTheOpenAlarmsAndTheServersSoundAndTheirReceiptReachesTheServer() {
        assertTrue(mHost.top() instanceof AlarmActivity);
        assertTrue(mHost.find("1002 Olof Ek") != null);
        assertEquals("file:///storage/emulated/0/Ringtones/Alarm%202.mp3", mHost.sound());
        // The alarm is expected to sound without the device vibrating.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating());
        // The receipt is sent in the background, so the test waits until the server has recorded
        // one for a-2.
        await(() -> alarm("a-2").getAsJsonArray("received").size() == 1);
        assertEquals("p-100", alarm("a-2").getAsJsonArray("received").get(0).getAsJsonObject()
                .get("personnelId").getAsString());
    }

    @Test
    public void anAcceptedAlarmWithThePresenceByTagIsAcknowledgedOnTheServer() {
        mHost.click("1001 Greta Holm");
        mHost.click("accept");
        await(() -> alarm("a-1").get("accepted").isJsonObject());
        // A scanned tag supplies the presence before the alarm is acknowledged.
        mHost.tag(new byte[] {0x04, (byte) 0xA2, 0x1F, 0x01});
        mHost.click("acknowledge");
        await(() -> alarm("a-1").get("acknowledged").isJsonObject());
        // The server records how the presence was verified, and after a tag scan the expected
        // method is RFID.
        assertEquals("RFID", alarm("a-1").getAsJsonObject("acknowledged").get("verificationMethod").getAsString());
        assertNotNull(mHost.find("1002 Olof Ek"));
        // With a-1 acknowledged, no ongoing-actions view remains, while the other alarm stays
        // listed.
        assertNull(mHost.find("ongoing_actions"));
    }

    @Test
    public void anAlarmAcceptedOnItsScreenStaysOngoingPastItsRevokeTimeout() {
        mHost.click("1001 Greta Holm");
        mHost.click("accept");
        // Moves time 16 * 60000 ms, that is 16 minutes, ahead while the alarm is accepted.
        mHost.later(16 * 60_000);
        mHost.back();
        // The summary still counts the accepted alarm as ongoing after that time.
        assertNotNull(mHost.find("Ongoing: 1 alarms, 0 presences"));
    }

    private JsonObject alarm(String id) {
        // Reads the state while holding the server's monitor and returns a deep copy, so later
        // server changes do not alter what the caller checks; null means no alarm had that id.
        synchronized (mServer) {
            for (com.google.gson.JsonElement alarm : mServer.getState().getAsJsonArray("alarms")) {
                if (alarm.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return alarm.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private void await(BooleanSupplier condition) {
        // At most 100 rounds of 100 ms settling, about 10 seconds, before the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            mHost.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}

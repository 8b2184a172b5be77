package se.dravavia.tesapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * Jobs 33-34 from the screens: logged in, the visit's person's "Lock settings" lists the person's
 * locks (from the stand-in) with the BT lock in range; its settings are read from the lock, a new
 * hold time is written to it and the lock calibrates.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    @Test
    public void lockSettingsFromThePersonScreen() throws Exception {
        TesServer server = TesServer.start();
        ((TESApp) RuntimeEnvironment.getApplication()).component().applicationSettings().setConnectionSettings("Phone 1",
                "+46701234567", "http://127.0.0.1", server.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        Host host = new Host();
        try {
            host.login("anna", "Sommar2026", "Hemtjänst Norr");
            assertTrue(host.waitFor("Morgonbesök", 10000));
            host.click("Morgonbesök");
            host.lockInRange("bt", "00:11:22:33:44:01", "holm-bt-key");
            host.click("visit_person");
            host.click("lock_settings");
            host.click("Continue");
            host.permissions(true);
            host.click("Hallen (in range)");
            assertTrue(host.waitFor("lock_settings_hold_time", 5000));
            assertEquals("BT", text(host, "lock_settings_type"));

            host.type("lock_settings_hold_time", "9");
            host.click("lock_settings_save");
            assertTrue(host.waitFor("The lock is updated", 5000));
            host.click("lock_settings_calibrate");
            assertTrue(host.waitFor("Done", 5000));
        } finally {
            server.stop();
        }
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}

/*
 * Walks the login screens through Host against a local TesServer whose port setUp writes into the
 * app's connection settings. The flows covered are a password login after a first wrong attempt, a
 * federated login after external auth is switched on in the server's settings, denied phone
 * permissions, and an expired password that is changed before logging in. Each flow clicks and
 * types by view id or visible text, and waits on text that the next screen shows.
 */
package se.dravavia.tesapp.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.ChangePasswordActivity;
import se.dravavia.tesapp.WebViewStandIn;
import se.dravavia.tesapp.activities.MainActivity;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * Jobs 10, 12 and 13: a login through the login screen, a wrong password first, then the department and
 * the alarm departments, reaches the timeline; an expired password is changed before the login; job 11:
 * so does a federated login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private TesServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TesServer.start();
        // Written before any screen opens, so the login reaches the local server.
        TESApp.staticComponent().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", mServer.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aLoginThroughTheLoginScreenReachesTheTimeline() {
        Host host = new Host();
        host.launch();
        // Continue leads to the permission request, which permissions(true) grants.
        host.click("Continue");
        host.permissions(true);
        host.type("username", "anna");
        host.type("password", "Vinter2026");
        // The first password is rejected, so the second one is typed over it and the click
        // repeated.
        host.click("login_button");
        host.type("password", "Sommar2026");
        host.click("login_button");
        assertTrue(host.waitFor("Hemtjänst Norr", 20_000));
        host.click("Hemtjänst Norr");
        // Picking the department brings up the choice of alarm departments.
        assertTrue(host.find("Receive alarms from") != null);
        host.click("Hemtjänst Söder");
        host.click("OK");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.waitFor("Morgonbesök", 10_000));
        // The user's alarm departments on the server hold two entries once the second department
        // was picked and confirmed.
        assertEquals(2, ((JsonObject) mServer.getState().getAsJsonArray("users").get(0))
                .getAsJsonArray("alarmDepartments").size());
    }

    @Test
    @Config(shadows = WebViewStandIn.class)
    public void aFederatedLoginOnTheServersPageReachesTheTimeline() {
        // The externalAuth flag is set in the server's settings; opening and saving the login
        // settings then brings the login screen back.
        mServer.getState().getAsJsonObject("settings").addProperty("externalAuth", true);
        Host host = new Host();
        host.launch();
        host.click("Continue");
        host.permissions(true);
        host.click("login_settings");
        host.click("save");
        assertTrue(host.waitFor("login_button", 10_000));
        host.type("username", "nobody");
        host.click("login_button");
        // An unknown user fails with a toast and leaves the login screen open for another try.
        assertEquals("Login failed: The user was not found", ShadowToast.getTextOfLatestToast());
        host.type("username", "anna");
        host.click("login_button");
        assertTrue(host.waitFor("Hemtjänst Norr", 20_000));
        host.click("Hemtjänst Norr");
        host.click("OK");
        assertTrue(host.waitFor("Morgonbesök", 10_000));
    }

    @Test
    public void theLoginScreenClosesWhenThePhonePermissionsAreDenied() {
        Host host = new Host();
        Activity login = host.launch();
        host.click("Continue");
        // Denying the permissions shows the message, and its Exit button finishes the login
        // activity.
        host.permissions(false);
        assertNotNull(host.find("The app cannot work without these permissions."));
        host.click("Exit");
        assertTrue(login.isFinishing());
    }

    @Test
    public void anExpiredPasswordIsChangedWithoutASessionAndTheNewOneLogsIn() {
        Host host = new Host();
        host.launch();
        host.click("Continue");
        host.permissions(true);
        host.type("username", "frans");
        host.type("password", "Gammal2025");
        host.click("login_button");
        assertTrue(host.waitFor("old_password", 10_000));
        // A wrong old password must not go through: after 2 seconds of settling the change screen
        // is still on top.
        host.type("old_password", "Fel2025");
        host.type("new_password", "Nytt2026!");
        host.type("repeat_password", "Nytt2026!");
        host.click("change_password_button");
        host.settle(2000);
        assertTrue(host.top() instanceof ChangePasswordActivity);
        host.type("old_password", "Gammal2025");
        host.click("change_password_button");
        // The change returns to the login screen, where only the new password is typed; the
        // username is not typed again.
        assertTrue(host.waitFor("login_button", 10_000));
        host.type("password", "Nytt2026!");
        host.click("login_button");
        // This user has no visits, so the timeline shows its empty text.
        assertTrue(host.waitFor("You have no planned visits", 20_000));
    }
}

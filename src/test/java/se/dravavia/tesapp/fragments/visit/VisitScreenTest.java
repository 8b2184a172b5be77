/*
 * Drives a visit from start to finish through the Host UI driver against a TesServer on loopback.
 * Setup logs in, opens the visit from the timeline, starts it, marks both planned actions done and
 * stops it, so each test begins with a finished visit on its screen. One test reads the state
 * shown on that screen. The other goes back, signs the approval with a wrong password and then the
 * right one, and reads the approved flag from the server's JSON state.
 */
package se.dravavia.tesapp.fragments.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * A visit on the timeline, as a user works it: its planned actions listed, started, done and finished on
 * its screen; then approved and signed with the password, after which it stays done on My day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitScreenTest {

    private TesServer mServer;
    private Host mHost;

    /**
     * Runs before each test, so every test gets its own server, login and finished visit.
     */
    @Before
    public void logIn() throws Exception {
        mServer = TesServer.start();
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", mServer.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        mHost = new Host();
        mHost.login("anna", "Sommar2026", "Hemtjänst Norr");
        assertTrue(mHost.waitFor("Morgonbesök", 10_000));
        // The settle pauses give the timeline and then the visit screen time to load before the
        // next click looks up its view.
        mHost.settle(3000);
        mHost.click("Morgonbesök");
        mHost.settle(2000);
        assertNotNull(mHost.find("Frukost"));
        // The start and stop buttons are looked up by their id names, while the actions and the
        // Done button are looked up by their visible labels.
        mHost.click("visit_start");
        mHost.settle(2000);
        mHost.click("Dusch");
        mHost.click("Done");
        mHost.click("Frukost");
        mHost.click("Done");
        mHost.click("visit_stop");
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void visitIsStartedAndFinishedOnItsScreen() {
        assertEquals("The visit is finished", ((TextView) mHost.find("visit_state")).getText().toString());
        assertNotNull(mHost.find("visit_stopped"));
    }

    @Test
    public void finishedVisitIsApprovedWhenSigned() {
        // Going back leaves the visit screen for the list that holds approveButton.
        mHost.back();
        mHost.settle(1000);
        // The first press comes before the checkbox is ticked; only the second press, after
        // ticking, leads to the signing step where the password is typed.
        mHost.click("approveButton");
        mHost.settle(1000);
        mHost.click("approve_checkbox");
        mHost.click("approveButton");
        mHost.type("note_message", "Vinter2026");
        mHost.click("Sign");
        // A wrong password must leave the visit unapproved on the server before the right one is
        // tried.
        assertFalse(approved("v-1"));
        mHost.type("note_message", "Sommar2026");
        mHost.click("Sign");
        mHost.settle(2000);
        assertTrue(approved("v-1"));
        assertNotNull(mHost.find("Greta Holm"));
        // After signing, the visit's label is gone from the screen while the name that follows it
        // is present.
        assertNull(mHost.find("Morgonbesök"));
    }

    /**
     * Scans the server's visits array for the guid and returns its approved flag.
     */
    private boolean approved(String visitGuid) {
        for (JsonElement visit : mServer.getState().getAsJsonArray("visits")) {
            if (visit.getAsJsonObject().get("guid").getAsString().equals(visitGuid)) {
                return visit.getAsJsonObject().get("approved").getAsBoolean();
            }
        }
        // An unknown guid gives false, the same answer as a visit that is not approved.
        return false;
    }
}

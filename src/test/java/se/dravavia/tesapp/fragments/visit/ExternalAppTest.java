/*
 * Logs in against a TesServer started on loopback through the Host driver and installs one outside
 * package. It checks that the visit screen's app button starts an intent to that package carrying
 * the care recipient's id, and that a button for an app that is not installed shows the error
 * toast. It then stores an alarm tied to the same person by alarm code and opens AlarmActivity for
 * it, where the same button must start a new intent with that id.
 */
package se.dravavia.tesapp.fragments.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/** Job 39: the visit and alarm screens open an app the login allows for the person; a missing one shows the error. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppTest {

    @Test
    public void theVisitAndAlarmScreensOpenAnAllowedAppForThePerson() throws Exception {
        TesServer server = TesServer.start();
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        // Points the app at the loopback server and the port it was started on before any login,
        // so the login below reaches it.
        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", server.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        Host host = new Host();
        host.login("anna", "Sommar2026", "Hemtjänst Norr");
        assertTrue(host.waitFor("Morgonbesök", 10_000));
        // Only the journal package is installed, so the medication list button below has no
        // installed target; that absence is what produces the error toast.
        host.install("se.omsorg.journal");

        host.click("Morgonbesök");
        host.click("Open Journal");
        assertEquals("se.omsorg.journal", host.startedOutside().getPackage());
        assertEquals("c-1", host.startedOutside().getStringExtra("person_id"));
        // Kept so the alarm screen's intent can be compared against it later, so that check cannot
        // pass by reading the visit's intent again.
        Intent fromVisit = host.startedOutside();
        host.click("Open Medicinlista");
        assertEquals(app.getString(R.string.external_app_error), ShadowToast.getTextOfLatestToast());

        // An alarm of the same person, as its receipt stores it and its notification opens it (the
        // person's alarm code as the department's person list gives it).
        Alarm alarm = new Alarm();
        alarm.setID("a-1");
        alarm.setCode("1001");
        // Both writes happen in one session transaction, so the person's alarm code and the alarm
        // are stored before the activity reads them. Person c-1 must already be stored by the
        // login, or findFirst gives null and the call on it throws.
        TESApp.staticComponent().realmFactory().sessionTransaction(r -> {
            r.where(Person.class).equalTo("ID", "c-1").findFirst().setAlarmCode("1001");
            r.copyToRealmOrUpdate(alarm);
        });
        app.startActivity(new Intent(app, AlarmActivity.class).putExtra("alarm_id", "a-1")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Gives the newly started activity time to load the alarm and its person before the button
        // is looked up.
        host.settle(500);
        host.click("Open Journal");
        // assertNotSame compares object identity, not contents, so this only shows that a second
        // intent was started; the person id is checked on it separately.
        assertNotSame(fromVisit, host.startedOutside());
        assertEquals("c-1", host.startedOutside().getStringExtra("person_id"));
        server.stop();
    }
}

/*
 * Opens AlarmActivity with a session realm that holds one care recipient with a known tag, and
 * passes tags straight to onNfcTagScanned. After each scan it checks the toast that was left:
 * first for an unknown tag, then twice for the recipient's tag.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.data.models.Person;

/** Job 17: on the alarm screen a care recipient's tag starts a presence, and the same tag finishes it. Waits for ActivityComponent.inject(AlarmActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlarmNfcPresenceTest {

    @Test
    public void aTagStartsThePresenceAndTheSameTagFinishesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty restrictions bundle leaves the app no managed settings to apply.
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(new Bundle());
        // The session realm is set before the person is written, because sessionTransaction writes
        // into it.
        TESApp.staticComponent().dataManager().setSessionRealm("anna", "p-100");
        Person person = new Person();
        person.setID("c-1");
        person.setName("Karin");
        person.setAlarmCode("A-17");
        person.setRFID("04A21F");
        TESApp.staticComponent().realmFactory().sessionTransaction(r -> r.copyToRealmOrUpdate(person));

        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Runs the work the activity posted during setup before the first scan.
        shadowOf(Looper.getMainLooper()).idle();

        screen.onNfcTagScanned("FFFF");
        // An unknown tag matches no stored person.
        assertEquals(app.getString(R.string.rfid_no_person_found), ShadowToast.getTextOfLatestToast());
        screen.onNfcTagScanned("04A21F");
        assertEquals(app.getString(R.string.presence_scanned, "Karin"), ShadowToast.getTextOfLatestToast());
        screen.onNfcTagScanned("04A21F");
        // Only the prefix is compared, because the toast carries more text after the formatted
        // part.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                app.getString(R.string.presence_finished_at, "Karin")));
    }
}

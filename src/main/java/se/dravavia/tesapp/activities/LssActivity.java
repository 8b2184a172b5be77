/*
 * Opens an LSS shift screen either for an ongoing shift found in the session Realm or for the
 * person whose tag is scanned; with neither it prompts for a scan. Both paths call
 * navigateToOngoingLss, with false for an existing shift and true after a scan.
 */
package se.dravavia.tesapp.activities;

import android.os.Bundle;

import io.realm.Realm;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.LssWorkShift;

/**
 * LSS work shifts. An ongoing shift opens at once; scanning a care recipient's tag opens that
 * person's shift and asks to start or stop it.
 */
public class LssActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOngoingShift();
    }

    private void showOngoingShift() {
        // Walks every shift, and the first one with no stop time and a person wins, in Realm's
        // result order.
        for (LssWorkShift shift : realm().where(LssWorkShift.class).findAll()) {
            if (shift.getStop() == null && shift.getPerson() != null) {
                mNavigator.navigateToOngoingLss(shift.getPerson().getID(), false);
                return;
            }
        }
        info(R.string.lss_scan_to_start);
    }

    @Override
    public void onNfcTagScanned(String id) {
        // RFIDSecond is searched only when no person has the id as RFID.
        Person person = realm().where(Person.class).equalTo("RFID", id).findFirst();
        if (person == null) {
            person = realm().where(Person.class).equalTo("RFIDSecond", id).findFirst();
        }
        if (person == null) {
            error(R.string.lss_no_person_for_tag);
        } else {
            mNavigator.navigateToOngoingLss(person.getID(), true);
        }
    }

    private Realm realm() {
        return mComponent.realmFactory().getSessionRealm();
    }

    @Override
    public String toString() {
        return "LssActivity";
    }
}

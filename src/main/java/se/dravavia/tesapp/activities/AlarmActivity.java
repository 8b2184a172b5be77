/*
 * Hosts either one AlarmFragment or the AlarmListFragment, chosen from the launching intent on
 * create and again for each new intent. NFC scans reach onNfcTagScanned and go either to the list
 * fragment on screen or to the injected handler. The activity also acts as that handler's
 * IntentCleaner, stripping the NFC extras from its current intent.
 */
package se.dravavia.tesapp.activities;

import android.app.Fragment;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.fragments.alarm.AlarmFragment;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListFragment;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListNfcTagScannedHandler;

/**
 * The alarm screen. Opened for one alarm (extras "alarm_ids" from the navigator, or "alarm_id"
 * from a push) it shows that alarm; otherwise the list of incoming alarms. Scanned tags start or
 * finish presences (through the list's presenter while the list shows, so its bar follows).
 */
public class AlarmActivity extends DrawerActivity implements AlarmListNfcTagScannedHandler.IntentCleaner {

    @Inject AlarmListNfcTagScannedHandler mAlarmListNfcTagScannedHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the handler is used on the next line.
        mActivityComponent.inject(this);
        mAlarmListNfcTagScannedHandler.setIntentCleaner(this);
        overrideKeyguardAndLightUpScreen();
        showAlarm(getIntent());
    }

    @Override
    protected void resolveIntent(Intent intent) {
        // setIntent comes first, so later getIntent calls, such as the one in removeExtraTagInfo,
        // see the newest intent.
        setIntent(intent);
        showAlarm(intent);
    }

    private void showAlarm(Intent intent) {
        String[] ids = intent.getStringArrayExtra("alarm_ids");
        // alarm_ids wins when it has at least one entry, and only its first id is shown. For
        // example, {"a","b"} shows a, while an empty array falls back to alarm_id.
        String id = ids != null && ids.length > 0 ? ids[0] : intent.getStringExtra("alarm_id");
        if (id != null) {
            setDefaultFragment(AlarmFragment.newInstance(id, intent.getBooleanExtra("finish_activity", false)));
        } else {
            setDefaultFragment(new AlarmListFragment());
        }
    }

    @Override
    public void onNfcTagScanned(String id) {
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragment_container);
        // Any other fragment, or none, leaves the scan to the handler, with this activity passed
        // along.
        if (shown instanceof AlarmListFragment) {
            ((AlarmListFragment) shown).onNfcTagScanned(id);
        } else {
            mAlarmListNfcTagScannedHandler.handleNfcTagScanned(this, id);
        }
    }

    @Override
    public void removeExtraTagInfo() {
        // Removes the tag data so that a later read of this intent finds no scan to handle.
        getIntent().removeExtra(NfcAdapter.EXTRA_TAG);
        getIntent().removeExtra(NfcAdapter.EXTRA_ID);
        getIntent().removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    }

    @Override
    public String toString() {
        return "AlarmActivity";
    }
}

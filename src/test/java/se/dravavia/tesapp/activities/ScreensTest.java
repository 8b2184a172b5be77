/*
 * Builds LoginActivity directly with Robolectric to check four things: the first-start fragments,
 * the server settings taken from managed configuration, the telephony permission prompt, and NFC
 * dispatch to the registered listener. A last test follows the thrown-out path from an expired
 * session back to the login screen with its reason dialog. Before each test, RestrictionsManager
 * is given an empty bundle so managed settings can be read. Helpers build NFC tags by reflection
 * and run the main looper's queued work.
 */
package se.dravavia.tesapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.delegates.LogoutAssistant;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.login.LoginFragment;
import se.dravavia.tesapp.fragments.login.WelcomeSplashFragment;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/** Jobs 1, 5, 6, 7 and 14 through the launcher and BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application Robolectric creates for each test; every system service and permission
     * change goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A phone answers an empty set of managed (EMM) settings where Robolectric answers none.
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(new Bundle());
    }

    @Test
    public void firstStartShowsTheWelcomeSplashThenTheLogin() {
        // setup takes the activity through create, start and resume; idle then runs the posted
        // fragment transactions before the top fragment is read.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        assertTrue(top(screen) instanceof WelcomeSplashFragment);
        screen.findViewById(R.id.button_start).performClick();
        idle();
        assertTrue(top(screen) instanceof LoginFragment);
    }

    @Test
    public void managedConfigurationFillsTheServerSettings() {
        // PRIMARY_PORT is left out, so the port read before setup must stay unchanged. The unknown
        // secondary transport must fall back to DEFAULT.
        Bundle config = new Bundle();
        config.putString("PRIMARY_ADDRESS", "127.0.0.1");
        config.putString("PRIMARY_TRANSPORT", "wifi");
        config.putString("SECONDARY_TRANSPORT", "no such transport");
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(config);
        ApplicationSettings settings = TESApp.staticComponent().applicationSettings();
        int port = settings.getPrimaryPort();

        // The managed values are applied while the activity is being set up; nothing else has to
        // be called afterwards.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("127.0.0.1", settings.getPrimaryAddress());
        assertEquals(Connection.Transport.WIFI, settings.getPrimaryTransport());
        assertEquals(Connection.Transport.DEFAULT, settings.getSecondaryTransport());
        assertEquals(port, settings.getPrimaryPort());
    }

    @Test
    public void aMissingTelephonyPermissionIsAskedForEvenWhenTheOtherIsGranted() {
        // Only READ_PHONE_STATE is granted, yet the telephony explanation dialog must still
        // appear.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.telephony_permissions_explanation),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void tagsAndYubiKeysGoToTheActiveListener() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> read = new ArrayList<>();
        NFCListener listener = new NFCListener() {
            @Override public void onNfcTagScanned(String id) { read.add("tag " + id); }
            @Override public void onYubicoTagScanned(String otp) { read.add("otp " + otp); }
        };
        screen.setNFCListener(listener);
        // The OTP follows '#' in a URI record; the listener must receive only the OTP, without the
        // URL before it.
        String otp = "cccccclbhkgrdihbhvvftbfnkjnbckdndnuuhefrkclr";
        NdefMessage key = new NdefMessage(NdefRecord.createUri("https://my.yubico.com/yk/#" + otp));
        // An NDEF intent that carries both a key message and a tag must give one otp callback and
        // no tag callback. The plain tag intent gives the upper-case hex id: bytes 04 A2 1F become
        // 04A21F.
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{key})
                .putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{0x04, (byte) 0xA2, 0x1F})));
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{0x04, (byte) 0xA2, 0x1F})));
        // Removing a different listener object leaves the registered one in place, so tag 01 still
        // arrives. After the real listener is removed, tag 02 is dropped.
        screen.removeNFCListener(new NFCListener() {
            @Override public void onNfcTagScanned(String id) { }
            @Override public void onYubicoTagScanned(String otp) { }
        });
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{1})));
        screen.removeNFCListener(listener);
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{2})));
        assertEquals(List.of("otp " + otp, "tag 04A21F", "tag 01"), read);
    }

    @Test
    public void aThrownOutUserLandsOnTheLoginWithTheReason() {
        // Both permissions are granted, so the login screen opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // The host starts WorkManager, as the androidx.startup provider does on a phone.
        new Host();
        // A session exists first, so throwOut has one to clear; the last assertion checks that it
        // is gone.
        TESApp.staticComponent().session().setSession(new LoginReceivedData());
        LogoutAssistant.throwOut(new ActivityLifecycleManager(app), app, new SessionExpired());
        // The intent throwOut started is handed to the new activity so that it carries the reason
        // the dialog shows.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, started).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tes_dialog_text);
        assertEquals(app.getString(R.string.ALERT_ERROR_INVALID_SESSION), text.getText().toString());
        assertFalse(TESApp.staticComponent().session().hasSession());
    }

    /**
     * Calls Tag's hidden createMockTag by reflection with the given id, no technologies, no extras
     * and a handle of 0.
     */
    private static Tag tag(byte[] id) {
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
    }

    private static Fragment top(LoginActivity screen) {
        return screen.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Runs all work queued on the main looper now, including posted fragment changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks the login settings screen. One test opens LoginSettingsFragment through its buttons,
 * hands it a scanned QR result directly and reads back the filled fields. The other goes through
 * Host to show that the scanner opens only after its own camera prompt and a permission grant.
 * text reads the field inside a TextInputLayout, and idle runs the main looper's queued work.
 */
package se.dravavia.tesapp.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.activities.barcodereader.BarcodeActivity;

/**
 * Jobs 9 and 6: the login screen's settings button opens the server settings, which a scanned QR code
 * fills; the scanner waits for its own camera prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsFragmentTest {

    @Test
    public void aScannedQrCodeFillsTheServerSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty restrictions bundle keeps managed settings out of the fields.
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(new Bundle());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click changes the screen through posted work, so the looper runs before the next
        // view is looked up.
        idle();
        screen.findViewById(R.id.button_start).performClick();
        idle();
        screen.findViewById(R.id.login_settings).performClick();
        idle();
        Fragment settings = screen.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(settings instanceof LoginSettingsFragment);

        // The result goes straight to the fragment with request code 9001, and the barcode text
        // holds key=value lines.
        settings.onActivityResult(9001, CommonStatusCodes.SUCCESS, new Intent().putExtra("barcode",
                "address=tes.example\nsecondaryAddress=tes2.example\nphoneNbr=+46700000001\nserverBearer=wifi"));

        assertEquals("tes.example", text(screen, R.id.primary_address_textinput));
        // The QR text holds no port, yet the field shows 10000.
        assertEquals("10000", text(screen, R.id.primary_port_textinput));
        assertEquals("tes2.example", text(screen, R.id.secondary_address_textinput));
        assertEquals("+46700000001", text(screen, R.id.phone_nbr_textinput));
        // The wifi bearer shows as the Wi-Fi choice for the primary connection, while the
        // secondary keeps Default.
        assertEquals("Wi-Fi", ((TextView) screen.findViewById(R.id.primary_spinner)).getText().toString());
        assertEquals("Default", ((TextView) screen.findViewById(R.id.secondary_spinner)).getText().toString());
    }

    @Test
    public void theQrScannerOpensOnceItsOwnCameraPromptIsAllowed() {
        Host host = new Host();
        host.launch();
        host.click("Continue");
        host.permissions(true);
        host.click("button_start");
        host.click("login_settings");
        host.menu("qrscan");
        // The scanner asks for its own permission after the app's first prompt, and its Continue
        // alone does not open the scanner.
        host.click("Continue");
        assertFalse(host.top() instanceof BarcodeActivity);
        // Only after the grant is the barcode screen on top.
        host.permissions(true);
        assertTrue(host.top() instanceof BarcodeActivity);
    }

    private static String text(LoginActivity screen, int layoutId) {
        return ((TextInputLayout) screen.findViewById(layoutId))
                .getEditText().getText().toString();
    }

    private static void idle() {
        // Runs what the clicks posted to the main looper so the fragment transactions finish.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives the SIP library's call screen through one incoming door-panel call under Robolectric. An
 * account is created, a call is rung in, and the activity is built from the intent the manager
 * starts. Accept, open-door and hang-up are then clicked in turn. Between steps the main looper is
 * drained so posted work finishes before each check. Teardown removes accounts and resets the
 * manager singleton so the next test starts from a fresh manager.
 */
package com.dravavia.sipclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravavia.pjsipclient.R;

import java.lang.reflect.Field;

import net.gotev.sipservice.SipService;
import net.gotev.sipservice.SipServiceCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 37: the SIP library's own call screen, for a door-panel call. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so teardown can put back the process-wide handler
     * even if something set a new one during the test.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() throws Exception {
        SipServiceCommand.removeAllAccounts(app);
        // cleanUp has to run before the static field is cleared; clearing first would make
        // getInstance build a new manager and clean up that one instead.
        SipClientManager.getInstance(app, false).cleanUp();
        // The singleton sits in a private static field, so reflection nulls it and the next
        // getInstance call builds a new manager.
        Field instance = SipClientManager.class.getDeclaredField("sipClientManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Test
    public void doorPanelCallIsAnsweredAndTheDoorOpened() {
        SipClientManager.getInstance(app, false).createAccount("4711", "secret", "127.0.0.1", false);
        idle();
        int callId = SipService.ringIn(app, "dev3@pbx", "Back door", true, SipClientManager.CallerType.DOOR_PANEL_USER);
        idle();
        // The manager starts CallActivity through the application context; Robolectric records
        // that intent rather than launching it, so the next line picks it up and the activity is
        // built from it.
        SipClientManager.startActivityIn(app, "sip:4711@asterisk", callId, "Back door", "dev3@pbx", true,
                SipClientManager.CallerType.DOOR_PANEL_USER, CallActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutIncomingCall).getVisibility());

        screen.findViewById(R.id.button_accept).performClick();
        idle();
        // Accepting swaps the incoming layout for the connected one, and a DOOR_PANEL_USER caller
        // also gets the door-entry layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConnected).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutIncomingCall).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConnectedDoorEntry).getVisibility());

        screen.findViewById(R.id.buttonOpenDoor).performClick();
        // The test expects the open-door button to send the DTMF digits 0* on this call.
        assertEquals("0*", SipService.dtmfReceived(callId));

        screen.findViewById(R.id.button_hangup_call).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // After hang-up the screen finishes and no DTMF is reported for the call id any more.
        assertEquals(null, SipService.dtmfReceived(callId));
    }

    /**
     * Runs the tasks already queued on the main looper, so work posted by the SIP code completes
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

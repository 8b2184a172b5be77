/*
 * Runs SIP calls end to end under Robolectric. SipService.ringIn or manager.audioCall creates a
 * call, and the Recorder registered on the SipClientManager singleton captures the resulting Call
 * objects and state callbacks. Each test then opens SipActivity with an intent built from that
 * Call and checks which fragment frameLayout shows. Tests depend on setUp having created the
 * account and added the Recorder first, and on idle() running queued main-looper work before each
 * assertion. tearDown clears the singleton by reflection between tests.
 */
package se.dravavia.tesapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravavia.sipclient.SipClientCallStateListener;
import com.dravavia.sipclient.SipClientManager;
import com.dravavia.sipclient.data.Call;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.gotev.sipservice.RtpStreamStats;
import net.gotev.sipservice.SipService;
import net.gotev.sipservice.SipServiceCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.fragments.sip.ConnectedCallFragment;
import se.dravavia.tesapp.fragments.sip.IncomingCallFragment;
import se.dravavia.tesapp.fragments.sip.OutgoingCallFragment;

/**
 * Jobs 35 and 36: SIP calls through SipClientManager and SipActivity with its call fragments; an
 * incoming call reaches the call screen through the app's own SipCallListener.
 */
@RunWith(RobolectricTestRunner.class)
public class SipCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every listener callback in arrival order. Assertions such as incoming.get(0) read the
     * first event of that kind in the current test.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Saved in setUp and restored in tearDown, so a default uncaught-exception handler installed
     * during a test does not carry into later tests.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private SipClientManager manager;

    @Before
    public void setUp() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        manager = SipClientManager.getInstance(app, false);
        // The registration test expects this account creation to leave exactly one successful
        // onRegStatus, giving registrations [true].
        manager.createAccount("4711", "secret", "127.0.0.1", false);
        // The listener must be in place before the first idle(), so that the registration result
        // and all later call events are recorded.
        manager.addSipStateListener(recorder);
        // Runs the main-looper work queued by account creation before any test body starts.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        SipServiceCommand.removeAllAccounts(app);
        manager.cleanUp();
        // Nulls the private static sipClientManager field, so the next test's getInstance cannot
        // hand back this cleaned-up manager.
        Field instance = SipClientManager.class.getDeclaredField("sipClientManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Test
    public void doorPanelCallIsAnsweredDoorOpenedAndHungUp() {
        // ringIn returns the new call's id. The Call delivered to onIncomingCall must carry this
        // id and the caller type given here.
        int callId = SipService.ringIn(app, "dev12@pbx", "Front door", true,
                SipClientManager.CallerType.DOOR_PANEL_USER);
        idle();
        Call call = recorder.incoming.get(0);
        assertEquals(SipClientManager.CallerType.DOOR_PANEL_USER, call.getCallerType());
        assertEquals(Integer.valueOf(callId), call.getCallId());

        // incomingIntent goes through SipClientManager.startActivityIn, so the screen opens with
        // the same extras the app itself sends.
        ActivityController<SipActivity> screen = open(incomingIntent(call));
        assertTrue(shown(screen) instanceof IncomingCallFragment);
        assertEquals("Front door", text(screen, R.id.callerUri));

        // Accepting replaces IncomingCallFragment with ConnectedCallFragment and fires
        // onCallStarted exactly once.
        screen.get().findViewById(R.id.button_accept).performClick();
        idle();
        assertTrue(shown(screen) instanceof ConnectedCallFragment);
        assertEquals(1, recorder.started);
        // The lock control is visible for a door-panel caller. The outgoing-call test checks that
        // it is GONE for an ordinary call.
        View lock = screen.get().findViewById(R.id.doorpanel_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // A full-width swipe on the lock sends the DTMF digits "0*" on this call, which
        // dtmfReceived reports back by call id.
        slide(lock);
        assertEquals("0*", SipService.dtmfReceived(callId));

        screen.get().findViewById(R.id.button_hangup_call).performClick();
        idle();
        // Hanging up a connected call ends it with PJSIP_SC_OK (200) and finishes the activity.
        assertEquals(pjsip_status_code.PJSIP_SC_OK, recorder.ended.get(0));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aCallToTheAccountOpensTheCallScreenOnceThroughTheAppsListener() {
        new Host();
        // LoginActivity is set up twice so that the single-start check below would fail if one
        // incoming call produced two start requests.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Drains everything the setup started, so the next started activity can only come from the
        // call.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the two screens started before the call
        }
        SipService.ringIn(app, "201@pbx", "Room 201", false, SipClientManager.CallerType.ROOM_UNIT_USER);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Exactly one SipActivity start follows the ring.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(SipActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SipActivity> screen = open(started);
        assertTrue(shown(screen) instanceof IncomingCallFragment);
        assertEquals("Room 201", text(screen, R.id.callerUri));
    }

    @Test
    public void declinedCallClosesTheScreen() {
        SipService.ringIn(app, "201@pbx", "Room 201", false, SipClientManager.CallerType.ROOM_UNIT_USER);
        idle();
        ActivityController<SipActivity> screen = open(incomingIntent(recorder.incoming.get(0)));

        // The incoming screen declines with button_hangup, unlike button_hangup_call on the
        // connected screen.
        screen.get().findViewById(R.id.button_hangup).performClick();
        idle();
        // A decline ends the call with PJSIP_SC_DECLINE (603) and is not counted as missed.
        assertEquals(pjsip_status_code.PJSIP_SC_DECLINE, recorder.ended.get(0));
        assertTrue(screen.get().isFinishing());
        assertTrue(recorder.missed.isEmpty());
    }

    @Test
    public void callerWhoGivesUpLeavesAMissedCall() {
        int callId = SipService.ringIn(app, "201@pbx", "Room 201", false, SipClientManager.CallerType.ROOM_UNIT_USER);
        idle();
        ActivityController<SipActivity> screen = open(incomingIntent(recorder.incoming.get(0)));

        // The caller hangs up before the call is answered. The manager reports this as a missed
        // call carrying the caller's URI and closes the screen.
        SipService.remoteHangUp(callId);
        idle();
        assertEquals("201@pbx", recorder.missed.get(0).getCallFrom());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void doNotDisturbTurnsCallersAwayAsMissedCalls() {
        manager.setDND(true);
        // With DND on, ringIn returns -1 instead of a call id. No incoming call is delivered, but
        // the caller is still recorded as missed, with its caller id.
        assertEquals(-1, SipService.ringIn(app, "201@pbx", "Room 201", false, SipClientManager.CallerType.ROOM_UNIT_USER));
        idle();
        assertTrue(recorder.incoming.isEmpty());
        assertEquals("Room 201", recorder.missed.get(0).getCallerId());
        manager.setDND(false);
    }

    @Test
    public void lostRegistrationIsRetriedEveryFiveSecondsUntilTheAccountIsBack() {
        assertEquals(List.of(true), recorder.registrations);
        manager.resetAccount();
        manager.getRegistrationStatus();
        idle();
        // After resetAccount, the status request reports one failed registration.
        assertEquals(List.of(true, false), recorder.registrations);

        // Five seconds of looper time bring one retry, which fails again because no account
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(true, false, false), recorder.registrations);

        manager.createAccount("4711", "secret", "127.0.0.1", false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the account is recreated, the next five-second tick adds two successful statuses.
        assertEquals(List.of(true, false, false, true, true), recorder.registrations);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds add nothing, so the retries stop once registration succeeds.
        assertEquals(5, recorder.registrations.size());
    }

    @Test
    public void outgoingCallIsAnsweredAfterRinging() {
        // The target is passed with surrounding spaces, and the Call reports it trimmed to "1001".
        manager.audioCall(" 1001 ", "", false);
        idle();
        Call call = recorder.outgoing.get(0);
        assertEquals("1001", call.getCallTo());

        // Built by hand with the extras SipActivity reads for an outgoing call, since
        // incomingIntent covers only incoming ones.
        Intent intent = new Intent(app, SipActivity.class);
        intent.putExtra("accountID", call.getAccountId());
        intent.putExtra("callID", call.getCallId());
        intent.putExtra("displayName", call.getCallerId());
        intent.putExtra("type", SipClientManager.TYPE_OUT_CALL);
        ActivityController<SipActivity> screen = open(intent);
        assertTrue(shown(screen) instanceof OutgoingCallFragment);
        assertEquals("1001", text(screen, R.id.callerUri_out_calling));

        // Advancing three seconds lets the far side answer, which moves the screen from
        // OutgoingCallFragment to ConnectedCallFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(screen) instanceof ConnectedCallFragment);
        assertEquals(View.GONE, screen.get().findViewById(R.id.doorpanel_lock).getVisibility());

        screen.get().findViewById(R.id.button_hangup_call).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock. Timed work needs
        // idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent incomingIntent(Call call) {
        SipClientManager.startActivityIn(app, call.getAccountId(), call.getCallId(), call.getCallerId(),
                call.getCallFrom(), call.getIsVideo(), call.getCallerType(), SipActivity.class);
        // Pulls the intent from the shadow's started-activity queue, so nothing older may still be
        // queued when this runs.
        return shadowOf(app).getNextStartedActivity();
    }

    private static ActivityController<SipActivity> open(Intent intent) {
        // setup() creates, starts and resumes the activity. The idle() that follows commits
        // fragment transactions before shown() looks.
        ActivityController<SipActivity> screen = Robolectric.buildActivity(SipActivity.class, intent).setup();
        idle();
        return screen;
    }

    private static Fragment shown(ActivityController<SipActivity> screen) {
        // Returns the fragment currently in frameLayout, or null if there is none.
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static String text(ActivityController<SipActivity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private static void slide(View bar) {
        // Simulates a swipe at mid height from x=1 to the view's full width, as one down, move and
        // up sequence sharing one timestamp.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    /**
     * Implements every callback but records only the ones the tests assert. onRegStatus keeps just
     * the success flag.
     */
    private static class Recorder implements SipClientCallStateListener {
        final List<Call> incoming = new ArrayList<>();
        final List<Call> outgoing = new ArrayList<>();
        final List<Call> missed = new ArrayList<>();
        final List<pjsip_status_code> ended = new ArrayList<>();
        final List<Boolean> registrations = new ArrayList<>();
        int started;

        public void onIncomingCall(Call call) { incoming.add(call); }
        public void onMissedCall(Call call) { missed.add(call); }
        public void onCallOutGoing(Call call) { outgoing.add(call); }
        public void onCallStats(int d, String c, pjsip_status_code s, RtpStreamStats rx, RtpStreamStats tx) { }
        public void onCallStarted() { started++; }
        public void onCallEnded(pjsip_status_code status) { ended.add(status); }
        public void onCallRinging() { }
        public void onRegState(boolean registered) { }
        public void onRegStatus(boolean register, boolean successful, String reason, int code) { registrations.add(successful); }
        public void onCallState(String a, int c, pjsip_inv_state s, pjsip_status_code st, long t,
                                boolean hold, boolean mute, boolean videoMute) { }
        public void onVideoSize(int width, int height) { }
    }
}

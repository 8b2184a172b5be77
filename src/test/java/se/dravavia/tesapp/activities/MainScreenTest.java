/*
 * Drives the logged-in app through a Host against a TesServer that is started fresh before each
 * test and stopped after it. The first user in the server state gets the NotesModule feature
 * before the login. Tests act by clicks, typing, notification taps and passing time, then check
 * one of two things: the screen, through Host lookups and the fragment in fragment_container, or
 * the server's JSON state, which the app's requests change. The tests lock the server object while
 * they edit its state. Conditions reached asynchronously are polled with until, which settles the
 * host between checks.
 */
package se.dravavia.tesapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.di.app.TESComponent;
import se.dravavia.tesapp.fragments.chat.ChatListFragment;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimeLineFragment;
import se.dravavia.tesapp.fragments.visit.EditVisitFragment;
import se.dravavia.tesapp.network.callbacks.ColleaguesInfoCallback;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.utils.CalendarUtil;
import se.dravavia.tesserver.TesServer;

/**
 * Jobs 29, 30, 32, 28, 8, 24, 25, 23 and 3 after a login on the TES server stand-in: person info from the visit,
 * its camera, the message inbox, a colleague's chat, a colleague's schedule, the notifications' screens (the schedule poll's and the
 * missed visit check's as their work comes due) and the network reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started by logIn and stopped by stop; tests read and edit its JSON state directly to
     * simulate what the office changes.
     */
    private TesServer server;
    private Host host;

    /**
     * Order matters: the feature and the connection settings must be in place before host.login,
     * because the login goes to this server.
     */
    @Before
    public void logIn() throws Exception {
        server = TesServer.start();
        ((JsonObject) server.getState().getAsJsonArray("users").get(0)).getAsJsonArray("features").add("NotesModule");
        TESApp.staticComponent().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", server.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        host = new Host();
        host.login("anna", "Sommar2026", "Hemtjänst Norr");
    }

    /**
     * Runs even when a test fails, so the next test's server does not have to share anything with
     * this one.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theVisitsPersonShowsNotesAndOpensTheCamera() {
        assertTrue(host.waitFor("Morgonbesök", 10000));
        host.click("Morgonbesök");
        host.click("visit_person");
        assertTrue(host.waitFor("notes_person_fragment", 5000));
        host.click("notes_person_fragment");
        assertNotNull(host.find("note_personnel"));
        host.click("Close");
        host.click("camera");
        // The camera click starts another activity; until waits for it to reach the top before its
        // intent's MAC extra is read.
        assertTrue(until(() -> host.top() instanceof LegacyVideoActivity));
        assertEquals("00:1a:2b:3c:4d:01", host.top().getIntent().getStringExtra("MAC"));
    }

    @Test
    public void aNoteThatTheServerNeverGetsIsSaidToBeNotSaved() {
        assertTrue(host.waitFor("Morgonbesök", 10000));
        host.click("Morgonbesök");
        // The server is stopped after the visit is open, so both note saves below fail: first the
        // visit's own add-note path, then the person screen's path.
        server.stop();
        host.click("visit_add_note");
        host.type("note_message", "Nyckeln ligger under mattan");
        host.click("Save");
        assertTrue(until(() -> "The note was not saved".equals(ShadowToast.getTextOfLatestToast())));
        // Without the reset, the second until would already be satisfied by the first toast.
        ShadowToast.reset();
        host.click("visit_person");
        host.click("person_info_add_note");
        host.type("note_message", "Nyckeln ligger under mattan");
        host.click("Save");
        assertTrue(until(() -> "The note was not saved".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theMessagesNotificationOpensTheInboxWhoseAttachmentPlaysAndIsMarkedRead() {
        host.notification("2 unread messages");
        assertTrue(host.waitFor("Röstmeddelande", 5000));
        host.click("Röstmeddelande");
        host.click("attachment_button");
        assertTrue(host.waitFor("play_button", 5000));
        host.click("Close");
        // The second message in the server state is the one whose read flag must turn true once
        // the attachment has been played. Polling is needed because the app reports this to the
        // server asynchronously.
        JsonObject message = (JsonObject) server.getState().getAsJsonArray("messages").get(1);
        assertTrue(until(() -> message.get("read").getAsBoolean()));
    }

    @Test
    public void chatVisitAndScheduleNotificationsOpenTheirScreens() {
        // Chat history is requested only from the success callback, after colleagues info has
        // arrived; the empty and failed callbacks request nothing. The settle lets both downloads
        // finish.
        TESComponent app = TESApp.staticComponent();
        app.restDataDownloader().getColleaguesInfo(new ColleaguesInfoCallback() {
            @Override public void onColleaguesInfoDownloaded() {
                app.restDataDownloader().getChatsHistory(app.session().getPersonnelId());
            }
            @Override public void onColleaguesInfoEmpty() { }
            @Override public void onColleaguesInfoFailed() { }
        });
        host.settle(1000);
        // A poll that finds no internet leaves the next one queued.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored. While it is null, the 16 minutes pass
        // over one 15-minute poll period.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.later(16 * 60_000);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Away from the timeline, the office gives the afternoon visit to Bo; the schedule poll comes
        // round in 15 minutes.
        host.menu("android:home");
        // Leaving the timeline for Colleagues is what lets the schedule change be announced as a
        // notification.
        host.click("Colleagues");
        // The second visit is given to personnel p-200. The first department's scheduleUpdated is
        // set to now, formatted with a numeric zone offset, so the next poll sees a newer
        // schedule.
        synchronized (server) {
            server.getState().getAsJsonArray("visits").get(1).getAsJsonObject().addProperty("personnelId", "p-200");
            server.getState().getAsJsonArray("departments").get(0).getAsJsonObject().addProperty("scheduleUpdated",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
        }
        // Sixteen minutes covers one full 15-minute poll period, so a poll runs after the edit.
        host.later(16 * 60_000);
        String updated = RuntimeEnvironment.getApplication().getString(R.string.schedule_updated);
        host.settle(1000);
        // Tapping the notification must show the timeline without the update_info view and must
        // remove that notification from NotificationManager.
        host.notification(updated);
        assertTrue(shown() instanceof GeneralTimeLineFragment);
        assertNull(host.find("update_info"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().stream().noneMatch(n -> updated.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));

        // The visit check comes round: the morning visit was never started.
        host.later(6 * 60_000);
        // Each notification opens its own screen, however many are posted after it.
        host.notification("Bo Lind");
        // The chat notification was posted before the visit check's, yet it must still open the
        // chat list; the visit notification then opens the visit editor.
        assertTrue(shown() instanceof ChatListFragment);
        host.notification("1 planned visit has not been started");
        assertTrue(shown() instanceof EditVisitFragment);
        assertNotNull(host.find("Morgonbesök"));
    }

    @Test
    public void theOpenChatShowsWhatItFetchesPostsNoNotificationAndIsSeen() {
        assertTrue(host.waitFor("Morgonbesök", 10000));
        host.menu("android:home");
        host.click("Colleagues");
        assertTrue(host.waitFor("Chat (1)", 5000));
        // Bo writes again: the chat shows what it fetches as it opens.
        Date sent = new Date(System.currentTimeMillis() / 60_000 * 60_000);
        // sent was cut to a whole minute (for example 125_999 ms becomes 120_000 ms), so it passes
        // through the seconds-precision date format below unchanged.
        JsonObject chat = new JsonObject();
        chat.addProperty("Id", "ch-2");
        chat.addProperty("From", "p-200");
        chat.addProperty("To", "p-100");
        chat.addProperty("Text", "Jag tar Holm.");
        chat.addProperty("Sent", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(sent));
        chat.addProperty("Seen", false);
        synchronized (server) {
            server.getState().getAsJsonArray("chats").add(chat);
        }
        host.click("Chat (1)");
        // The expected line is built from the same string resource and time formatter the app
        // uses, so it matches the shown text exactly.
        assertTrue(host.waitFor(RuntimeEnvironment.getApplication().getString(R.string.chat_line_received,
                CalendarUtil.getFormatTime(sent), "Jag tar Holm."), 5000));
        // While the chat is open, a fetched message must not raise a notification titled with the
        // sender.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().stream().noneMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Bo Lind")));
        // After going back, the Chat (1) badge must disappear, which happens only once the chat is
        // marked seen.
        host.back();
        assertTrue(host.waitFor("colleague_chat", 5000));
        assertTrue(until(() -> host.find("Chat (1)") == null));
    }

    @Test
    public void aColleaguesScheduleShowsTheVisitToComeAndTheFinishedOne() {
        assertTrue(host.waitFor("Morgonbesök", 10000));
        host.menu("android:home");
        host.click("Colleagues");
        assertTrue(host.waitFor("Bo Lind", 5000));
        host.click("Schedule");
        assertTrue(host.waitFor("Lunch", 5000));
        // The finished visit comes from his history, under the care recipient's name.
        assertNotNull(host.find("Greta Holm"));
    }

    @Test
    public void aNetworkChangeIsReportedOnceAndAWifiTransportAsksForWifi() {
        // Exactly one NETWORK_CONNECTIVITY_CHANGE report must reach the server: until waits for
        // the first one, then a further second must bring no duplicate.
        host.network("mobile");
        JsonArray reports = server.getState().getAsJsonArray("mmpReports");
        assertTrue(until(() -> changes(reports) > 0));
        host.settle(1000);
        assertEquals(1, changes(reports));

        // A desired MOBILE transport must not show the enable-wifi request; switching to WIFI must
        // show it.
        TESApp.getRestComponent().getServerHandler().setDesiredTransport(Connection.Transport.MOBILE, null);
        host.settle(500);
        assertNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.request_enable_wifi)));
        TESApp.getRestComponent().getServerHandler().setDesiredTransport(Connection.Transport.WIFI, null);
        host.settle(500);
        assertNotNull(host.find(RuntimeEnvironment.getApplication().getString(R.string.request_enable_wifi)));
    }

    /**
     * Counts reports whose event is NETWORK_CONNECTIVITY_CHANGE; other events are ignored, and an
     * empty array gives 0.
     */
    private static long changes(JsonArray reports) {
        long count = 0;
        for (JsonElement report : reports) {
            count += report.getAsJsonObject().get("event").getAsString().equals("NETWORK_CONNECTIVITY_CHANGE") ? 1 : 0;
        }
        return count;
    }

    /**
     * The fragment currently in fragment_container of the top activity, or null if there is none.
     */
    private Fragment shown() {
        return host.top().getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Checks up to 50 times with a 100 ms settle between checks, about 5 seconds in all. It
     * returns one last evaluation, so a condition met on the final settle still counts.
     */
    private boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            host.settle(100);
        }
        return condition.getAsBoolean();
    }
}

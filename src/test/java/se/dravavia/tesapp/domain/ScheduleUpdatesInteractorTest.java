/*
 * Runs the schedule poll end to end against a local TesServer. The test writes the connection
 * settings, logs in through ServerHandler, stores the session and active department, starts the
 * handler's executor and then calls ScheduleUpdatesInteractor twice. Between the calls it edits
 * the server's state so the department's schedule time is first early and then late. awaitReceived
 * runs the main looper until the presentation handler's newData has recorded each answer, and each
 * recorded string gives the department id, the updated flag and the manual flag.
 */
package se.dravavia.tesapp.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.Dm80UuidPersister;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesserver.TesServer;

/**
 * The schedule poll: the interactor asks the server with the session's last update time and hands
 * the answer to the presentation handler on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleUpdatesInteractorTest {

    /**
     * Set inside the test and released in tearDown.
     */
    private TesServer mServer;
    private ServerHandler mServerHandler;

    @After
    public void tearDown() {
        // Cleans up the handler first and then stops the server it was talking to.
        mServerHandler.finalCleanUp();
        mServer.stop();
    }

    @Test
    public void scheduleHasUpdatesReachesThePresentationHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Dm80UuidPersister is given the app's files directory before ServerHandler is created.
        Dm80UuidPersister.init(context.getFilesDir().getAbsolutePath());
        mServer = TesServer.start();
        ApplicationSettings settings = new ApplicationSettings(context);
        // The primary address is the server's local port, so every request stays inside the test
        // process.
        settings.setConnectionSettings("Phone 1", "+46701234567", "http://127.0.0.1", mServer.getPort(),
                Connection.Transport.DEFAULT, "", 10000, Connection.Transport.DEFAULT);
        mServerHandler = new ServerHandler(context, "TESApp/test");
        LoginSentData sent = new LoginSentData();
        sent.username = "bo";
        sent.password = "Vinter2026";
        Session session = new Session(context);
        // blockingGet waits for the login to finish, and the result is stored in Session, which
        // supplies the last update time the poll sends.
        session.setSession(mServerHandler.login(Collections.singletonList(new ConnectionConfiguration(
                settings.getFullPrimaryAddress(), mServerHandler.getUserAgent(), settings.getPrimaryTransport(), false)),
                sent, false).blockingGet());
        Department department = new Department();
        department.setId("d-north");
        // The poll reports on the active department, so d-north is the id that shows up in each
        // recorded answer.
        session.setActiveDepartment(department);
        // Starts the handler's executor with a persister that keeps nothing and a status callback
        // that ignores every change.
        mServerHandler.executor(personnelId -> new NothingStored(), status -> { }).subscribe();
        List<String> received = new ArrayList<>();
        ScheduleUpdatesInteractor interactor = new ScheduleUpdatesInteractor(session, mServerHandler,
                new ScheduleUpdatesPresentationHandler() {
                    @Override public void subscribe(Client client) { }
                    @Override public void unsubscribe(Client client) { }
                    // No earlier update is handed back from the handler.
                    @Override public ScheduleUpdated getLastScheduleUpdate() { return null; }
                    @Override public void newData(ScheduleUpdated update, boolean manual) {
                        // Each answer becomes one string of department, updated flag and manual
                        // flag, which the final assert compares in order.
                        received.add(update.getDepartmentId() + " " + update.getUpdated() + " " + manual);
                    }
                    @Override public void notificationShownByUI() { }
                    @Override public void clearData() { }
                });

        // Unchanged since the login, then changed on the server.
        JsonObject north = mServer.getState().getAsJsonArray("departments").get(0).getAsJsonObject();
        // An early timestamp counts as no change, so the manual check reports updated false.
        north.addProperty("scheduleUpdated", "2000-01-01T00:00:00+0000");
        // Errors are swallowed here, so a missing answer shows up as the await timing out instead.
        interactor.checkScheduleHasUpdates(true).subscribe(u -> { }, e -> { });
        awaitReceived(received, 1);
        // A late timestamp counts as a change, so the second, non-manual check reports updated
        // true.
        north.addProperty("scheduleUpdated", "2099-01-01T00:00:00+0000");
        interactor.checkScheduleHasUpdates(false).subscribe(u -> { }, e -> { });
        awaitReceived(received, 2);

        assertEquals("[d-north false true, d-north true false]", received.toString());
    }

    /**
     * Polls for up to 15 seconds. Each round runs the main looper's queued work, where newData is
     * delivered, then sleeps 50 ms so the network work can move on.
     */
    private static void awaitReceived(List<String> received, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (received.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Actions run online only; nothing is kept for later. */
    private static class NothingStored implements ActionPersister {
        @Override public void addAction(PersistableAction action) { }
        @Override public void removeAction(String actionId) { }
        @Override public void failedAction(String actionId) { }
        /**
         * Both getters return empty lists, so there is nothing to replay or restore.
         */
        @Override public Iterable<? extends BaseAction> getPersistedActions() { return Collections.emptyList(); }
        @Override public Iterable<? extends BaseAction> restoreFailedActions() { return Collections.emptyList(); }
    }
}

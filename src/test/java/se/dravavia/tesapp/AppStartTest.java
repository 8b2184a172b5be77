/*
 * Checks the app's start the way the launcher starts it: Robolectric creates the application,
 * which builds its static component and starts TESAppService. The test reads that service intent
 * from the application's started-service queue, builds and creates the service, and checks its
 * foreground notification's title. It then saves connection settings and an empty managed-settings
 * bundle before it resolves the launch intent and sets up LoginActivity.
 */
package se.dravavia.tesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.background.services.TESAppService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * Job 1: the start, as the launcher starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsTheStickyServiceAndTheLauncherShowsTheLogin() {
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        assertNotNull(TESApp.staticComponent());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TESAppService.class.getName(), started.getComponent().getClassName());
        TESAppService service = Robolectric.buildService(TESAppService.class, started).create().get();
        // No login has happened yet, so the title read from the notification's extras is expected
        // to be the not-signed-in string.
        Notification sticky = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_not_signed_in),
                sticky.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", 10000, Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        // A phone answers an empty set of managed (EMM) settings where Robolectric answers none.
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(new Bundle());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Runs the tasks still posted on the main looper after setup, so views that appear later
        // are in place before the username check.
        shadowOf(Looper.getMainLooper()).idle();
        View username = launcher.findViewById(R.id.username);
        // The null check turns a missing view into an assertion failure rather than a
        // NullPointerException.
        assertTrue(username != null && username.isShown());
    }
}

/*
 * Checks the message LogoutErrorHandler.INSTANCE chooses for each logout cause. A second user's
 * login shows that user's number, and a plain IllegalStateException maps to the invalid-shutdown
 * alert. Missing connections and an expired session each get their own string.
 */
package se.dravavia.tesapp.activities.delegates;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.tesrest.MultipleUsersLoggedInException;
import se.dravavia.tesapp.tesrest.NoConnectionsException;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;

/** Job 14: the reason a thrown-out user is shown, per cause. */
@RunWith(RobolectricTestRunner.class)
public class LogoutErrorHandlerTest {

    @Test
    public void eachCauseHasItsText() {
        Application app = RuntimeEnvironment.getApplication();
        LogoutErrorHandler handler = LogoutErrorHandler.INSTANCE;
        // The number carried by the exception is formatted into the string, so the expected text
        // is built with the same argument.
        assertEquals(app.getString(R.string.another_user_logged_in, "0701234567"),
                handler.getErrorStringResource(app, new MultipleUsersLoggedInException("0701234567")));
        assertEquals(app.getString(R.string.alert_invalid_shut_down),
                handler.getErrorStringResource(app, new IllegalStateException()));
        assertEquals(app.getString(R.string.no_connections),
                handler.getErrorStringResource(app, new NoConnectionsException()));
        assertEquals(app.getString(R.string.ALERT_ERROR_INVALID_SESSION),
                handler.getErrorStringResource(app, new SessionExpired()));
    }
}

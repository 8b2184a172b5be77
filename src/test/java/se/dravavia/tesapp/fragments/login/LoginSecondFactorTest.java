/*
 * Logs in through the login screen against a local TesServer as a user who needs an SMS code,
 * types the code into the prompt that follows and waits for MainActivity.
 */
package se.dravavia.tesapp.fragments.login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.MainActivity;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/** Job 10: a user with an SMS second factor is asked for the code, and the code logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginSecondFactorTest {

    @Test
    public void theSmsCodeIsAskedForAndLogsIn() throws Exception {
        TesServer server = TesServer.start();
        ((TESApp) RuntimeEnvironment.getApplication()).component().applicationSettings().setConnectionSettings("Phone 1",
                "+46701234567", "http://127.0.0.1", server.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        Host host = new Host();
        host.launch();
        host.click("Continue");
        host.permissions(true);
        host.type("username", "cia");
        host.type("password", "Host2026!");
        host.click("login_button");
        assertTrue(host.waitFor("Enter the code sent to you by SMS", 20_000));
        host.type("sms_code", "482913");
        // The same login button submits the code.
        host.click("login_button");
        // Polls up to 100 times with 200 ms of settling each, about 20 seconds, until MainActivity
        // is on top.
        for (int i = 0; i < 100 && !(host.top() instanceof MainActivity); i++) {
            host.settle(200);
        }
        assertTrue(host.top() instanceof MainActivity);
        server.stop();
    }
}

/*
 * Tests the federated login web flow. MyJavaScriptInterface passes a page's JSON body, or an empty
 * string, to its callback. LoginExternallyWebViewClient reports progress and the action bar as
 * pages finish. The activity's own web client turns an SSL error into a dialog whose cancel
 * cancels the handler and finishes the activity. Every test records what happened in the shared
 * seen list, and the assertions compare that list in order.
 */
package se.dravavia.tesapp.activities.externallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.WebView;
import android.webkit.SslErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import se.dravavia.tesapp.Host;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/** Job 11: the federated login's web pages, their result and certificate errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginExternallyWebViewClientTest {
    /**
     * JUnit creates a new test instance for each test, so each one starts with an empty list.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void theLoginResultIsReadOffThePage() {
        MyJavaScriptInterface page = new MyJavaScriptInterface(result -> {
            seen.add(result);
            return Unit.INSTANCE;
        });
        page.getHtml("<html><body>{\"status\":\"OK\",\"token\":\"t\"}</body></html>");
        // A body without JSON still calls back, with an empty string, so both pages add an entry.
        page.getHtml("<html><body>Service unavailable</body></html>");
        assertEquals(List.of("{\"status\":\"OK\",\"token\":\"t\"}", ""), seen);
    }

    @Test
    public void pagesOfTheUserEndTheProgress() {
        LoginExternallyWebViewClient client = client();
        client.onPageFinished(null, "https://idp.example/other");
        client.setUsername("anna");
        client.onPageFinished(null, "https://127.0.0.1/tes/prelogin");
        client.onPageFinished(null, "https://idp.example/login?user=anna");
        // The unnamed page, the prelogin page and the page for user anna yield progress, no
        // progress and action bar, in that order.
        assertEquals(List.of("progress", "no progress", "action bar"), seen);
    }

    @Test
    public void aCertificateErrorStopsTheLogin() {
        TESApp.staticComponent().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", 1, Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);
        // Connection settings and a Host are set up before the activity is built.
        new Host();
        Activity activity = Robolectric.buildActivity(LoginExternallyActivity.class,
                LoginExternallyActivity.newIntent(RuntimeEnvironment.getApplication(), "anna")).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://idp.example");
        // Calls the client the activity installed on its WebView, so the activity's own onSslError
        // handling runs rather than client().
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler(), error);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The primary button is hidden, which leaves cancel as the only way out of the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.tes_dialog_primary).getVisibility());
        dialog.findViewById(R.id.tes_dialog_cancel).performClick();
        // Only cancel reaches the handler, never proceed, and the activity closes.
        assertEquals(List.of("cancel"), seen);
        assertTrue(activity.isFinishing());
    }

    private LoginExternallyWebViewClient client() {
        LoginExternallyWebViewClient client = new LoginExternallyWebViewClient();
        client.setCallback(new LoginExternallyWebViewClient.Callback() {
            @Override public void showProgressbar() { seen.add("progress"); }
            @Override public void hideProgressbar() { seen.add("no progress"); }
            @Override public void showActionbar() { seen.add("action bar"); }
            // Records "asked" and never calls onProceed.
            @Override public void onSslError(SslError error, Function1<? super Boolean, Unit> onProceed) {
                seen.add("asked");
            }
        });
        return client;
    }

    private SslErrorHandler handler() {
        // Records which of proceed or cancel the web client calls.
        return new SslErrorHandler() {
            @Override public void proceed() { seen.add("proceed"); }
            @Override public void cancel() { seen.add("cancel"); }
        };
    }
}

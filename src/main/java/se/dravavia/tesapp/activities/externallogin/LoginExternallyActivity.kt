/*
 * Runs an external login inside a WebView and turns the page's answer into an activity result.
 * Setup clears any earlier web session, posts the username, device id and phone number to the
 * server's prelogin page, and exposes a script bridge named HtmlViewer. The web view client asks
 * that bridge for the page HTML, and the bridge cuts a JSON object out of it and passes it back
 * here. The text of that object picks one of three finish methods, and each one sets a result code
 * with extras before closing. Callers build the start intent with newIntent and read the result
 * codes and extra keys declared in the companion.
 */
package se.dravavia.tesapp.activities.externallogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.google.gson.Gson
import android.webkit.WebView
import android.widget.ProgressBar
import se.dravavia.tesapp.R
import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.activities.base.BaseActivity
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData
import se.dravavia.tesapp.tesrest.tes.UrlUtil
import se.dravavia.tesapp.views.helpers.TESDialog
import java.net.URLEncoder

class LoginExternallyActivity : BaseActivity() {

    /**
     * The lazy lookup must not run before setContentView; the non-null assertion throws if the
     * layout has no view with this id.
     */
    private val webView: WebView by lazy { findViewById<WebView>(R.id.webView)!! }
    private val progressBar: ProgressBar? by lazy { findViewById<ProgressBar>(R.id.progressBar) }

    /**
     * The client is built on first use in setupWebView, and it reads the username from the
     * launching intent.
     */
    private val webViewClient: LoginExternallyWebViewClient by lazy {
        LoginExternallyWebViewClient().apply {
            username = intent.getStringExtra(ARG_USERNAME)
            callback = object : LoginExternallyWebViewClient.Callback {
                override fun showProgressbar() {
                    progressBar?.visibility = View.VISIBLE
                }

                override fun hideProgressbar() {
                    progressBar?.visibility = View.GONE
                }

                override fun showActionbar() {
                    supportActionBar?.show()
                }

                // A page whose certificate fails is not loaded. Cancel closes the activity without
                // setting a result, so the caller sees RESULT_CANCELED.
                override fun onSslError(error: SslError, onProceed: (proceed: Boolean) -> Unit) {
                    TESDialog(this@LoginExternallyActivity)
                            .setTitle(R.string.external_login)
                            .setContent(R.string.leaving_the_app)
                            .setCancelButton(R.string.cancel, TESDialog.DialogCancelListener {
                                onProceed(false)
                                finish()
                            }).show()
                }
            }
        }
    }

    override fun toString(): String = "Login Externally"

    companion object {
        /**
         * The key is private, so newIntent is the only way to supply the username.
         */
        private const val ARG_USERNAME = "ARG_USERNAME"
        const val ARG_LOGIN_DATA = "ARG_LOGIN_DATA"
        const val ARG_STATUS_MSG = "ARG_STATUS_MSG"
        /**
         * Both status strings are matched as substrings of the returned JSON, not as exact values.
         */
        private const val STATUS_MSG_OK = "OK"
        private const val STATUS_MSG_USER_NOT_FOUND = "UserNotFound"
        /**
         * Custom codes 101 and 102 are kept apart from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_USER_NOT_FOUND = 101
        const val RESULT_LOGIN_FAILED = 102

        @JvmStatic
        fun newIntent(context: Context, username: String) = Intent(context, LoginExternallyActivity::class.java).apply {
            putExtra(ARG_USERNAME, username)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_externally)
        // The action bar stays hidden until the client reports a finished page whose URL contains
        // the username.
        supportActionBar?.hide()
        setupWebView()
    }

    private fun setupWebView() {
        // JavaScript must be on because the client reads the page by loading a javascript: URL
        // that calls HtmlViewer.
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = false
        webView.webViewClient = webViewClient

        val appSettings = TESApp.staticComponent().applicationSettings()
        // The address as the REST base URL reads it (https unless it names a scheme), ending with "/".
        val url = UrlUtil.toBaseUrl(appSettings.fullPrimaryAddress).toString() + "prelogin"
        // Form values are URL-encoded so they cannot add or alter other parameters
        val userName = intent.getStringExtra(ARG_USERNAME)?.let { URLEncoder.encode(it, "UTF-8") }
        val phoneNumber = appSettings.phoneNumber?.let { URLEncoder.encode(it, "UTF-8") }
        // For example, the username "a b" gives "UserName=a+b&DeviceId=ANDROID&PhoneNumber=…",
        // since URLEncoder turns spaces into "+".
        val postData = "UserName=" + userName + "&DeviceId=ANDROID&PhoneNumber=" + phoneNumber

        // Clearing has to happen before postUrl so the prelogin request carries nothing left over
        // from an earlier login.
        clearWebViewSessionData()
        webView.postUrl(url, postData.toByteArray())
        // The bridge is registered under "HtmlViewer", the same name the client's injected script
        // calls.
        webView.addJavascriptInterface(MyJavaScriptInterface({ result ->
            when {
                // The checks run in order: a result containing "OK" succeeds even if it also
                // contains "UserNotFound". The empty string sent after a parse failure matches
                // neither check and so ends as a failure.
                result.contains(STATUS_MSG_OK) -> finishWithSuccessResult(result)
                result.contains(STATUS_MSG_USER_NOT_FOUND) -> finishWithUserNotFoundResult()
                else -> finishWithFailureResult()
            }
        }), "HtmlViewer")
    }

    private fun finishWithSuccessResult(result: String) {
        val intent = Intent()
        // Gson maps the extracted JSON onto LoginReceivedData, and that object is the extra the
        // caller reads under ARG_LOGIN_DATA.
        val loginData = Gson().fromJson(result, LoginReceivedData::class.java)
        intent.putExtra(ARG_LOGIN_DATA, loginData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun finishWithUserNotFoundResult() {
        val intent = Intent()
        // The message is the app's localized text, not the server's status string.
        intent.putExtra(ARG_STATUS_MSG, getString(R.string.user_not_found))
        setResult(RESULT_USER_NOT_FOUND, intent)
        finish()
    }

    private fun finishWithFailureResult() {
        val intent = Intent()
        intent.putExtra(ARG_STATUS_MSG, getString(R.string.lock_action_status_code_connection_failed))
        setResult(RESULT_LOGIN_FAILED, intent)
        finish()
    }

    // Ensures we create a "new session" every time external login is initiated
    private fun clearWebViewSessionData() {
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        clearCookies()
    }

    private fun clearCookies() {
        // From API 22, removeAllCookies followed by flush writes the removal to storage. Older
        // versions use CookieSyncManager to sync the removal instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }
}

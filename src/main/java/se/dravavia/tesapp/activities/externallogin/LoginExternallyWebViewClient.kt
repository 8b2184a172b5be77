/*
 * Watches page loads in the login WebView and reports to its Callback. On the prelogin or samlok
 * page it pulls the HTML through the script bridge, and it routes certificate errors to the
 * activity.
 */
package se.dravavia.tesapp.activities.externallogin

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

class LoginExternallyWebViewClient : WebViewClient() {
    var callback: Callback? = null
    var username: String? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        if (url == null) return

        // Nothing happens after a page load unless a username was set.
        username?.let { username ->
            if (url.endsWith("/samlok") || url.endsWith("/prelogin")) {
                callback?.showProgressbar()
                // This script wraps the whole document in html tags and hands it to the bridge's
                // getHtml.
                view?.loadUrl("javascript:HtmlViewer.getHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
            } else if (url.contains(username)) {
                callback?.hideProgressbar()
                callback?.showActionbar()
            }
        }
    }

    override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
    ) {
        // The user decides in the activity's dialog whether the load goes on.
        val cb = callback
        if (cb != null && handler != null && error != null) {
            cb.onSslError(error) { proceed -> if (proceed) handler.proceed() else handler.cancel() }
        } else {
            // When the callback, handler or error is missing, the default handling applies, and
            // WebViewClient's default cancels the load.
            super.onReceivedSslError(view, handler, error)
        }
    }

    interface Callback {
        fun showProgressbar()
        fun hideProgressbar()
        fun showActionbar()
        fun onSslError(error: SslError, onProceed: (proceed: Boolean) -> Unit)
    }
}

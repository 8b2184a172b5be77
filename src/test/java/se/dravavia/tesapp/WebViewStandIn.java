package se.dravavia.tesapp;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view (the system's part) as far as Robolectric's leaves it out: a posted form is
 * kept with its URL, and each load waits for the host to fetch it (Host.browse), with the page it got.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    String mPending;
    byte[] mPosted;
    String mPage;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        mPosted = postData;
        loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        mPending = url;
    }
}

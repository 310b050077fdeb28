// Stand-in for the Tencent X5 web SDK, which is not served: only the members this app calls.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Page-load callbacks, called by WebView from the platform WebView's client. */
public class WebViewClient {

    /** false lets the view load the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}

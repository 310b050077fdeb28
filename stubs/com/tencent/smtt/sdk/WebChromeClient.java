// Stand-in for the Tencent X5 web SDK, which is not served: only the members this app calls.
package com.tencent.smtt.sdk;

/** Page callbacks, called by WebView from the platform WebView's chrome client. */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}

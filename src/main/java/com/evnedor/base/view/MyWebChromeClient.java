package com.evnedor.base.view;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Keeps the title of the last page loaded, which the share buttons send.
 */
public class MyWebChromeClient extends WebChromeClient {

    private String title;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

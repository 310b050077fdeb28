/*
 * Shows the web page passed in the launching intent in a WebView, with a back button and a share
 * button. onCreate reads the "url" and "shareContent" extras before init wires the views, so url
 * is set before the first load. The WebViewClient routes each link: a "scheme:" link goes to an
 * external activity, http(s) links stay with the WebView, and any other address is loaded in place
 * and stored in url. The share button and onPause both read that stored url.
 */
package com.drabetro.huaihua.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.view.MyWebChromeClient;

public class WailianZhiboActivity extends BaseActivity {

    private ImageView btn_return;
    private WebView wv_content;
    private MyWebChromeClient chromeClient;
    private String url;//wv要加载的网页地址
    private String shareContent;

    private ImageView btn_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wailian_zhibo);
        initIntent();
        init();
    }

    private void initIntent() {
        // If either extra is missing, its field stays null, and the later loadUrl and share calls
        // receive null.
        url = getIntent().getStringExtra("url");
        shareContent = getIntent().getStringExtra("shareContent");
    }

    private void init() {
        btn_return = (ImageView) findViewById(R.id.btn_return);
        wv_content = (WebView) findViewById(R.id.wv_content);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        WebSettings set = wv_content.getSettings();
        set.setJavaScriptEnabled(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        chromeClient = new MyWebChromeClient();
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView carry on with the URL itself. Returning true
                // tells it this handler has taken care of the load.
                boolean flag = false;
                if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // http(s) links are left to the WebView's default handling
                } else {
                    // Storing the new address keeps the share link and the onPause reload on the
                    // page now shown, not the one from the intent.
                    WailianZhiboActivity.this.url = url;
                    view.loadUrl(url);
                    flag = true;
                }
                return flag;
            }
        });
        // The first load uses the intent's url, because initIntent ran before init.
        wv_content.loadUrl(url);
        btn_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WailianZhiboActivity.this.finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link passed here is whatever url holds when the button is pressed, so it
                // follows in-place navigation done by the client above.
                BaseShare bs = new BaseShare(WailianZhiboActivity.this, shareContent, "掌上怀化,主流新媒体,权威发声!", url, "http://cdn.example/Images/ic_launcher.png", "99", "");
                bs.oneShare();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_content != null) {
            // On each pause the WebView is pointed again at the stored url.
            wv_content.loadUrl(url);
        }
    }
}

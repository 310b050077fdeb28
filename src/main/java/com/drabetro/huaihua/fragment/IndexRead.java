/*
 * Shows the newspaper page in an X5 web view with back, forward, refresh and share buttons.
 * onCreateView only inflates the layout, and inite, which this class never calls itself, finds the
 * views, sets up the web view once and loads the start page, so it must run after onCreateView.
 * Links followed inside the page are tracked in ShareURL, which the share button sends.
 */
package com.drabetro.huaihua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.view.MyWebChromeClient;
import com.evnedor.base.view.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 读报fragment
 */
public class IndexRead extends BaseFragment implements View.OnClickListener {
    /**
     * 视图
     */
    private View mMainView;
    /**
     * Null until inite runs, which is why onResume and onPause check it first.
     */
    private X5WebView x5WebView = null;
    private MyWebChromeClient chromeClient;
    /**
     * Start page, loaded by inite and by the refresh button.
     */
    private static String PageUrl = API.ICON_URL + "LinkTo/LinkTo.aspx";
    private boolean isShare = false;
    /**
     * Starts as the start page and is replaced by each URL followed inside the page.
     */
    private String ShareURL = API.ICON_URL + "LinkTo/LinkTo.aspx";
    /**
     * Set after the first setup, so listeners and settings are applied only once.
     */
    private boolean isInite = false;
    private ImageView bt_share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_read, container, false);
        return mMainView;
    }

    @Override
    public void inite() {
        if (!isInite) {
            mMainView.findViewById(R.id.iv_left).setOnClickListener(this);
            mMainView.findViewById(R.id.iv_right).setOnClickListener(this);
            mMainView.findViewById(R.id.iv_refresh).setOnClickListener(this);
            x5WebView = (X5WebView) mMainView.findViewById(R.id.wvCommon);
            bt_share = (ImageView) mMainView.findViewById(R.id.bt_share);
            WebSettings set = x5WebView.getSettings();
            //设置  js 可用
            set.setJavaScriptEnabled(true);
            //设置  viewport
            set.setUseWideViewPort(true);
            //设置 是否 以概览模式加载页面
            set.setLoadWithOverviewMode(true);
            chromeClient = new MyWebChromeClient();
            x5WebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every requested URL is loaded into this view once and recorded in ShareURL,
                    // so the share button sends the last requested page.
                    ShareURL = url;
                    view.loadUrl(url);
                    return true;
                }
            });
            bt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShare = true;
                    try {
                        BaseShare bs = new BaseShare(getActivity(),
                                "掌上怀化电子报",
                                "",
                                ShareURL,
                                API.SHARE_LOGO,
                                "99",
                                "");
                        // Any exception while building or sending the share is caught and dropped,
                        // so the tap then has no visible effect.
                        bs.oneShare();
                    } catch (Exception e) {
                    }
                }
            });
            // Because isInite becomes true right here, the first call also runs the block below
            // and loads the start page a second time after clearing the cache; later calls run
            // only that block.
            x5WebView.loadUrl(PageUrl);
            isInite = true;
        }
        if (isInite) {
            x5WebView.clearCache(true);
            x5WebView.loadUrl(PageUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (x5WebView != null) {
            x5WebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page being read stays; the view is only paused until onResume.
        if (x5WebView != null) {
            x5WebView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                x5WebView.goBack();
                break;
            case R.id.iv_right:
                x5WebView.goForward();
                break;
            case R.id.iv_refresh:
                // Refresh returns to the start page rather than reloading the page on screen.
                x5WebView.loadUrl(PageUrl);
                break;
            default:
                break;
        }
    }
}

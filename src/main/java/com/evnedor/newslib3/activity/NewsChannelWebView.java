package com.evnedor.newslib3.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.utils.HybridUtils;
import com.evnedor.base.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A channel that is a web page (IsHtml "True"): the page of its ChannelUrl, its links opened in
 * place and the app's own links ("evnedor$...") opening their screens.
 */
public class NewsChannelWebView extends BaseFragment {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		X5WebView webView = new X5WebView(getActivity(), null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (link.contains("evnedor$")) {
					HybridUtils.HtmlEvent(link, getActivity());
				} else {
					view.loadUrl(link);
				}
				return true;
			}
		});
		webView.loadUrl(url);
		return webView;
	}
}

/*
 * Opens a web payment page for the order passed in the intent and reacts to the result page that
 * the WebView navigates to. initview wires the title's return button, enables JavaScript, loads
 * the page and installs the URL handler. onKeyDown lets the back key step back through the web
 * history before closing the screen.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsOrderModel;

public class OrderPayActivity extends Activity {
	private WebView web = null;
	private ImageButton command_return = null;
	private TextView command_title = null;
	private GoodsOrderModel order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zou_bian);
		initview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		command_return = (ImageButton) findViewById(R.id.command_return);
		command_title = (TextView) findViewById(R.id.command_title);
		command_title.setText("支付宝");
		command_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		web = (WebView) findViewById(R.id.zoubian_webview);
		web.getSettings().setJavaScriptEnabled(true);

		// An order extra is required; its OrderID becomes the trader_no query parameter.
		order = (GoodsOrderModel) getIntent().getSerializableExtra("order");

		web.loadUrl(API.SHARE_URL_PR + "Pay/Paychannel.aspx?trader_no=" + order.getOrderID());

		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The outcome is detected by substring in the URL. "smile.html" (paid) tells the
				// screens waiting for it ("payFinish") and opens the user's order manager;
				// "cry.html" and "noidea.html" close this screen.
				if (url.contains("smile.html")) {
					// BuyNum must be an integer string, since it is parsed for the broadcast's
					// buyNum extra.
					sendBroadcast(new Intent("payFinish").putExtra("buyNum", Integer.parseInt(order.getBuyNum())));
					Intent i = new Intent();
					i.setClass(OrderPayActivity.this, OrderManagerActivity.class);
					i.putExtra("UserGUID", Assistant.getUserInfoByOrm(OrderPayActivity.this).getUserGUID());
					startActivity(i);
				} else if (url.contains("cry.html")) {
					finish();
				} else if (url.contains("noidea.html")) {
					finish();
				}
				// Every intercepted URL, including the result pages, is then loaded in this same
				// WebView.
				web.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (web.canGoBack()) {
					web.goBack();
				} else {

					finish();
				}
				// The back key is always consumed; other keys return false.
				res = true;
				break;

			default:
				break;
		}

		return res;
	}

}

package com.evnedor.dtlogin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtlogin.R;

import org.json.JSONObject;

/**
 * 用户服务协议: the registration terms, fetched as the about page is (AboutUsActivity): the
 * portal's Abouts text of its type, its first row's ID holding the page's HTML (Base64). The code
 * names the types 1 (about us) and 5 (recommendation); 2 is taken here for the terms.
 */
public class UserProActivity extends BaseActivity {

	private WebView web;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pro);
		((TextView) findViewById(R.id.command_title)).setText("用户服务协议");
		findViewById(R.id.command_return).setOnClickListener(this);
		web = (WebView) findViewById(R.id.userpro_webview);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.GetJsonStrByURL(API.COMMON_URL
							+ "interface/VersionsAPI.ashx?action=GetAbouts&StID=" + API.STID
							+ "&AboutsType=2&sign=" + API.sign);
					html = DecodeStringUtil.DecodeBase64ToUTF8(new JSONObject(json)
							.getJSONArray("Abouts").getJSONObject(0).getString("ID"));
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			web.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.command_return) {
			finish();
		}
	}
}

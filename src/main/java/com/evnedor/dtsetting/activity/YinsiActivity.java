/*
 * Fetches the privacy text on a background thread and hands it to the main thread through a
 * Handler. Message 1 loads the text into the WebView, and message 2 shows a toast instead. The
 * worker writes the field html before it sends 1, which is the order the handler relies on.
 */
package com.evnedor.dtsetting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtsetting.R;

import org.json.JSONObject;

/**
 * @title 隐私政策
 * The privacy page, shown like the about page: the portal's "Abouts" text of type 2 (type 1 is
 * the about page, 5 the recommendation; 2 is taken for the privacy text) in a WebView.
 */
public class YinsiActivity extends BaseActivity {

	private WebView web;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It shares its layout and the WebView's id with the walk-around page.
		setContentView(R.layout.activity_zou_bian);
		((TextView) findViewById(R.id.command_title)).setText("隐私政策");
		findViewById(R.id.command_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web = (WebView) findViewById(R.id.zoubian_webview);
		// Android throws NetworkOnMainThreadException for network calls on the main thread, so the
		// request runs here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.GetJsonStrByURL(API.COMMON_URL
							+ "interface/VersionsAPI.ashx?action=GetAbouts&StID=" + API.STID + "&AboutsType=2&sign=" + API.sign);
					// The page text sits in the first row's "ID", decoded from Base64 as UTF-8. A
					// missing array or an empty one throws and leads to message 2.
					html = DecodeStringUtil.DecodeBase64ToUTF8(new JSONObject(json).getJSONArray("Abouts")
							.getJSONObject(0).getString("ID"));
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Toast.makeText(YinsiActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// The asset base URL lets relative references in the page resolve from the app's
			// assets.
			web.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
		}
	};
}

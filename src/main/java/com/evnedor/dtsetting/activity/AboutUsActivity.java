/*
 * Shows an "about" page whose HTML comes from the server and is rendered in a WebView. onCreate
 * builds the views through initview, which starts a worker thread; it then tints the WebView by
 * the shared night flag. The worker fetches JSON, decodes the first "Abouts" record into abouturl,
 * and posts message 1 to the handler; any exception posts 2. The handler runs on the main thread,
 * where it loads abouturl for 1 or shows a failure toast for 2. abouturl is the only state passed
 * from thread to handler, so it is written before message 1 is sent.
 */
package com.evnedor.dtsetting.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtsetting.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 关于我们
 */
public class AboutUsActivity extends BaseActivity{

	private WebView web = null;
	private ImageButton command_return = null;
	private int colorlight = Color.parseColor("#ffffff");
	private int colornight = Color.parseColor("#212121");
	
	
	private String abouturl;
	
	private Thread thread;
	
	private TextView zoubian_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zou_bian);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initview();
		
		// The tint is applied right away, before the page arrives, because the fetch runs
		// asynchronously and may take a while or fail.
		if (SettingActivityNew.IS_NIGHT) {
			web.setBackgroundColor(colornight);
		} else {
			web.setBackgroundColor(colorlight);
		}
	}
	
	private void initview(){
		zoubian_title = (TextView) findViewById(R.id.command_title);
		zoubian_title.setText("关于我们");
		
		command_return = (ImageButton) findViewById(R.id.command_return);
		command_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		web = (WebView) findViewById(R.id.zoubian_webview);
		// The fetched HTML may run scripts, but the page cannot read local files through file
		// URLs.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(false);
		web.getSettings().setAllowFileAccessFromFileURLs(false);
		web.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// 后台线程拉取"关于我们"内容，取第一条记录的 ID 字段（Base64）作为页面 HTML
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String strjson = HttpUtils.GetJsonStrByURL(API.COMMON_URL
							+ "interface/VersionsAPI.ashx?action=GetAbouts&StID="
							+ API.STID + "&AboutsType=1&sign=" + API.sign);

					// A response that is not JSON sends neither message, so the WebView keeps only
					// its background and no toast appears.
					if (HttpUtils.isJson(strjson)) {
						JSONObject b = new JSONObject(strjson);
						strjson = b.getString("Abouts");
						JSONArray jarr1 = new JSONArray(strjson);
						// If the Abouts array is empty, get(0) throws. The catch below reports
						// the failure, so nothing is loaded.
						JSONObject res = (JSONObject) jarr1.get(0);
						abouturl = DecodeStringUtil.DecodeBase64ToUTF8(res
								.getString("ID"));

						handler.sendEmptyMessage(1);

					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}

		});
		thread.start();

		// Tapped links are loaded in this same WebView instead of being handed to another app.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				web.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is why its cases may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With the asset base URL, relative paths in the fetched HTML resolve against the
				// app's bundled assets.
				web.loadDataWithBaseURL("file:///android_asset", abouturl,
						"text/html", "utf-8", null);
				break;
			case 2:
				Toast.makeText(AboutUsActivity.this, "加载失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

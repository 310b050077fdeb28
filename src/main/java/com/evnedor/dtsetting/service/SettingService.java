package com.evnedor.dtsetting.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;

import org.json.JSONObject;

/**
 * The settings page's request: api NewsAPI.TUIJIAN fetches the recommendation text (the portal's "Abouts"
 * answer, whose first row holds the text in ID, as for the about page) and replies 11 with it, or
 * with "" when it cannot be had.
 */
public class SettingService extends IntentService {

	public SettingService() {
		super("com.evnedor.dtsetting.service.SettingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.getIntExtra("api", 0) != NewsAPI.TUIJIAN) {
			return;
		}
		String text = "";
		try {
			JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(intent.getStringExtra("url"))));
			text = json.getJSONArray("Abouts").getJSONObject(0).getString("ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Messenger messenger = intent.getParcelableExtra(NewsAPI.SETTING_TUIJIAN);
		if (messenger == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = 11;
		msg.obj = text;
		try {
			messenger.send(msg);
		} catch (Exception e) {
			Log.w(getClass().getName(), e.toString());
		}
	}
}

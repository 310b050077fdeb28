package com.evnedor.dtactivities.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.ActiveModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtactivities.api.ActiveAPI;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import java.util.List;

/**
 * Fetches the activity list (api 100) for ActivitiesActivity and ActiveActivity: the url's query
 * gets num, top, dtop, StID and sign; the reply's "Active" array (Base64 values, as the other
 * lists of the portal) becomes ActiveModel rows. A pull-down ("down") replaces the ActiveModel
 * table with them, a load-more ("up") adds them, so the screens can re-read the table. Replies
 * 100 with the rows, 100 "暂无更多数据" with none, 404 offline or on a failed request.
 */
public class ActiveHttpService extends IntentService {
	private DataBaseHelper databaseHelper;

	public ActiveHttpService() {
		super(ActiveHttpService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.getIntExtra("api", 0) == ActiveAPI.ACTIVE_LIST_API) {
			get_active_list(intent);
		}
	}

	private void get_active_list(Intent intent) {
		if (!Assistant.IsContectInterNet2(getApplicationContext())) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
			return;
		}
		String url = intent.getStringExtra("url") + "&num=" + intent.getStringExtra("num")
				+ "&top=" + intent.getStringExtra("top") + "&dtop=" + intent.getStringExtra("dtop")
				+ "&StID=" + intent.getStringExtra("StID") + "&sign=" + intent.getStringExtra("sign");
		try {
			String json = new JSONObject(HttpUtils.GetJsonStrByURL2(url)).getString("Active");
			List<ActiveModel> list = new JosnOper().ConvertJsonToArray(json,
					new TypeToken<List<ActiveModel>>() {
					}.getType());
			DecodeUtils.decode(list);
			RuntimeExceptionDao<ActiveModel, String> dao = getHelper().getMode(ActiveModel.class);
			if ("down".equals(intent.getStringExtra("state")) && list.size() > 0) {
				dao.delete(dao.queryForAll());
			}
			for (ActiveModel model : list) {
				dao.createOrUpdate(model);
			}
			sendMsgToAct(intent, 100, list.size() > 0 ? "" : "暂无更多数据", list);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsgToAct(intent, 404, "暂无更多数据", null);
		}
	}

	private DataBaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onDestroy() {
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		super.onDestroy();
	}

	/** Replies through the caller's Messenger: what = code, obj = text, list as "list"[0]. */
	private void sendMsgToAct(Intent intent, int code, String message, List<?> list) {
		ServiceReply.send(intent, ActiveAPI.ACTIVE_LIST_MESSAGE, ServiceReply.message(code, code, message, list));
	}
}

package com.evnedor.dtusercenter.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtlogin.model.NewsCollects;
import com.evnedor.dtusercenter.model.UserCenterModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's requests, one per start; the int extra "api" selects it (UsercenterAPI's
 * codes): 4 register, 5 user info, 6 edit the profile, 7 log in, 8 change the password, 13 delete
 * a collect, 14 the collects, 22 the score tasks. Each reply goes to the Messenger passed under
 * the api's key, the list (if any) wrapped as the one element of the bundle's "list".
 * The portal's answers are JSON with Base64 values: user rows under "RegisterUser" (as its
 * RegisterAPI answers the invite and prize requests), collects under "Collect", score tasks under
 * "UserScoreList"; an action's outcome is the "Result" of the first row ("Success").
 */
public class UserCenterService extends IntentService {

	public UserCenterService() {
		super("com.evnedor.dtusercenter.service.UserCenterService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		switch (intent.getIntExtra("api", 0)) {
		case UsercenterAPI.USER_REGIST_API:
			register(intent);
			break;
		case UsercenterAPI.USER_CENTER_API:
			userInfo(intent);
			break;
		case UsercenterAPI.USER_MODIFY_API:
			modify(intent);
			break;
		case UsercenterAPI.USER_LOGIN_API:
			login(intent);
			break;
		case UsercenterAPI.USER_MODIFY_PWD_API:
			action(intent, UsercenterAPI.USER_MODIFY_PWD_MESSAGE, "&UserGUID=" + encode(intent, "UserGUID")
					+ "&UserOldPassWord=" + encode(intent, "UserOldPassWord")
					+ "&UserNewPassWord=" + encode(intent, "UserNewPassWord"));
			break;
		case UsercenterAPI.DEL_COLLECTS_API:
			action(intent, UsercenterAPI.DEL_COLLECTS_MESSAGE, "");
			break;
		case UsercenterAPI.GET_COLLECTS_LIST_API:
			collects(intent);
			break;
		case UsercenterAPI.USER_SCORE_API:
			scoreTasks(intent);
			break;
		default:
			break;
		}
	}

	/** Registers: 1 with the new user, 0 with the reason. */
	private void register(Intent intent) {
		String key = UsercenterAPI.USER_REGIST_MESSAGE;
		try {
			JSONArray rows = rows(intent.getStringExtra("url") + "&UserPassWord=" + encode(intent, "UserPassWord")
					+ "&UserZipPost=" + encode(intent, "userZipPost") + "&UserName=" + encode(intent, "userName")
					+ "&UserRealName=" + encode(intent, "userRealName") + "&UserNickName=" + encode(intent, "userNickName")
					+ "&StID=" + encode(intent, "stID") + "&UserEmail=" + encode(intent, "userEmail")
					+ "&UserAddress=" + encode(intent, "userAddress") + "&UserPhone=" + encode(intent, "userPhone")
					+ "&UserSource=" + encode(intent, "UserSource") + "&UserSex=" + encode(intent, "UserSex"),
					"RegisterUser");
			List<UserInfoModel> users = users(rows);
			if (users.isEmpty()) {
				reply(intent, key, 0, rows.length() > 0 ? rows.getJSONObject(0).optString("ErrorMessage", "注册失败") : "注册失败", null);
			} else {
				reply(intent, key, 1, users.get(0).getUserName(), users);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, "注册失败", null);
		}
	}

	/** The user's centre data: 10000 with it, 0 when it cannot be had. */
	private void userInfo(Intent intent) {
		String key = UsercenterAPI.USER_CENTER_MESSAGE;
		try {
			JSONArray rows = rows(intent.getStringExtra("url") + "&UserGUID=" + encode(intent, "UserGUID"), "RegisterUser");
			List<UserCenterModel> list = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<UserCenterModel>>() {
			}.getType());
			reply(intent, key, 10000, null, list);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, null, null);
		}
	}

	/**
	 * Saves the profile: 10000 with the user as the portal now has it, 0 otherwise. The caller
	 * hands the values URL-encoded.
	 */
	private void modify(Intent intent) {
		String key = UsercenterAPI.USER_MODIFY_MESSAGE;
		try {
			String url = intent.getStringExtra("url");
			for (String name : new String[] { "UserGUID", "UserAddress", "UserEmail", "UserRealName", "UserNickName",
					"UserPhone", "UserZipPost", "userid", "DeptName", "IDNum" }) {
				url += "&" + name + "=" + intent.getStringExtra(name);
			}
			List<UserInfoModel> users = users(rows(url, "RegisterUser"));
			reply(intent, key, users.isEmpty() ? 0 : 10000, null, users.isEmpty() ? null : users);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, null, null);
		}
	}

	/** Logs in and stores the user as the logged-in one: 10000 with the user, 0 otherwise. */
	private void login(Intent intent) {
		String key = UsercenterAPI.USER_LOGIN_MESSAGE;
		try {
			List<UserInfoModel> users = users(rows(intent.getStringExtra("url") + "&StID=" + encode(intent, "StID")
					+ "&UserName=" + encode(intent, "UserName") + "&UserPassWord=" + encode(intent, "UserPassWord"),
					"RegisterUser"));
			if (users.isEmpty()) {
				reply(intent, key, 0, "密码错误，或用户名不存在！", null);
				return;
			}
			RuntimeExceptionDao<UserInfoModel, String> dao = Assistant.getHelper(this).getMode(UserInfoModel.class);
			dao.delete(dao.queryForAll());
			dao.create(users.get(0));
			reply(intent, key, 10000, null, users);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, "密码错误，或用户名不存在！", null);
		}
	}

	/** An action whose answer is only a Result: 10000 on "Success", 0 otherwise. */
	private void action(Intent intent, String key, String params) {
		try {
			JSONArray rows = rows(intent.getStringExtra("url") + params, "RegisterUser");
			reply(intent, key, "Success".equals(rows.getJSONObject(0).optString("Result")) ? 10000 : 0, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, null, null);
		}
	}

	/** The user's collects: 10000 with them, 2333 when there are none, 0 when the request fails. */
	private void collects(Intent intent) {
		String key = UsercenterAPI.GET_COLLECTS_LIST_MESSAGE;
		try {
			JSONArray rows = rows(intent.getStringExtra("url"), "Collect");
			List<NewsCollects> list = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<NewsCollects>>() {
			}.getType());
			reply(intent, key, list.isEmpty() ? 2333 : 10000, null, list.isEmpty() ? null : list);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 0, null, null);
		}
	}

	/** The score tasks with the user's counts: 5555 with them, 404 when the request fails. */
	private void scoreTasks(Intent intent) {
		String key = UsercenterAPI.USER_SCORE_MESSAGE;
		try {
			JSONArray rows = rows(intent.getStringExtra("url"), "UserScoreList");
			List<UserScoreList> list = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<UserScoreList>>() {
			}.getType());
			reply(intent, key, 5555, null, list);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, 404, null, null);
		}
	}

	/** GETs the url; the decoded array under the key. */
	private static JSONArray rows(String url, String arrayKey) throws Exception {
		return CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url))).getJSONArray(arrayKey);
	}

	private static List<UserInfoModel> users(JSONArray rows) {
		Type type = new TypeToken<ArrayList<UserInfoModel>>() {
		}.getType();
		List<UserInfoModel> users = new Gson().fromJson(rows.toString(), type);
		for (int i = users.size() - 1; i >= 0; i--) {
			if (users.get(i).getUserGUID() == null || users.get(i).getUserGUID().length() == 0) {
				users.remove(i);
			}
		}
		return users;
	}

	private static String encode(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void reply(Intent intent, String key, int what, Object obj, List<?> list) {
		Messenger messenger = intent.getParcelableExtra(key);
		if (messenger == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = what;
		msg.obj = obj;
		if (list != null) {
			ArrayList wrapped = new ArrayList();
			wrapped.add(list);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", wrapped);
			msg.setData(bundle);
		}
		try {
			messenger.send(msg);
		} catch (Exception e) {
			Log.w(getClass().getName(), e.toString());
		}
	}
}

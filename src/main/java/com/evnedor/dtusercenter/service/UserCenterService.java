package com.evnedor.dtusercenter.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtlogin.model.NewsCollects;
import com.evnedor.dtlogin.service.LoginService;
import com.evnedor.dtusercenter.model.UserCenterModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's requests, one per start; the int extra "api" selects it (UsercenterAPI's
 * codes): 4 register, 5 user info, 6 edit the profile, 7 log in, 8 change the password, 13 delete
 * a collect, 14 the collects, 22 the score tasks. Each GETs the url with the api's extras added and
 * replies to the Messenger passed under the api's key, the list (if any) wrapped as the one element
 * of the bundle's "list".
 * The portal's answers are JSON with Base64 values, keyed as for the login screens: a
 * "RegisterUser" array whose first row carries Result ("Success" or not), ErrorMessage and, where a
 * user comes back, the user's fields; the user info (5) as one object of its fields, the collects
 * under "UserCollect", the score tasks under "UserScoreList". A user who logs in is stored as the logged-in user (the only UserInfoModel row).
 */
public class UserCenterService extends IntentService {

	public UserCenterService() {
		super("com.evnedor.dtusercenter.service.UserCenterService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		switch (intent.getIntExtra("api", 0)) {
		case UsercenterAPI.USER_REGIST_API: {
			JSONObject row = row(url + query(intent, true, "UserPassWord", "UserPassWord", "UserZipPost", "userZipPost",
					"UserName", "userName", "UserRealName", "userRealName", "UserNickName", "userNickName", "StID", "stID",
					"UserEmail", "userEmail", "UserAddress", "userAddress", "UserPhone", "userPhone", "UserSource",
					"UserSource", "UserSex", "UserSex"));
			boolean ok = LoginService.success(row);
			reply(intent, UsercenterAPI.USER_REGIST_MESSAGE, ok ? 1 : 0,
					ok ? null : row == null ? "注册失败" : row.optString("ErrorMessage"), ok ? LoginService.user(row) : null);
			break;
		}
		case UsercenterAPI.USER_CENTER_API:
			try {
				// one object of the user's centre fields (its "UserScore" is what the shake pages read)
				JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url
						+ query(intent, true, "UserGUID", "UserGUID"))));
				ArrayList<UserCenterModel> list = new ArrayList<UserCenterModel>();
				list.add(new Gson().fromJson(json.toString(), UserCenterModel.class));
				reply(intent, UsercenterAPI.USER_CENTER_MESSAGE, 10000, null, list);
			} catch (Exception e) {
				e.printStackTrace();
				reply(intent, UsercenterAPI.USER_CENTER_MESSAGE, 0, null, null);
			}
			break;
		case UsercenterAPI.USER_MODIFY_API: {
			// the screen hands these values URL-encoded already
			JSONObject row = row(url + query(intent, false, "UserGUID", "UserGUID", "UserAddress", "UserAddress",
					"UserEmail", "UserEmail", "UserRealName", "UserRealName", "UserNickName", "UserNickName", "UserPhone",
					"UserPhone", "UserZipPost", "UserZipPost", "userid", "userid", "DeptName", "DeptName", "IDNum", "IDNum"));
			boolean ok = LoginService.success(row);
			reply(intent, UsercenterAPI.USER_MODIFY_MESSAGE, ok ? 10000 : 0, null, ok ? LoginService.user(row) : null);
			break;
		}
		case UsercenterAPI.USER_LOGIN_API: {
			JSONObject row = row(url + query(intent, true, "StID", "StID", "UserName", "UserName", "UserPassWord", "UserPassWord"));
			boolean ok = LoginService.success(row);
			reply(intent, UsercenterAPI.USER_LOGIN_MESSAGE, ok ? 10000 : 0, ok ? null : "密码错误，或用户名不存在！",
					ok ? LoginService.store(this, LoginService.user(row)) : null);
			break;
		}
		case UsercenterAPI.USER_MODIFY_PWD_API:
			reply(intent, UsercenterAPI.USER_MODIFY_PWD_MESSAGE, LoginService.success(row(url + query(intent, true, "UserGUID", "UserGUID",
					"UserOldPassWord", "UserOldPassWord", "UserNewPassWord", "UserNewPassWord"))) ? 10000 : 0, null, null);
			break;
		case UsercenterAPI.DEL_COLLECTS_API:
			reply(intent, UsercenterAPI.DEL_COLLECTS_MESSAGE, LoginService.success(row(url)) ? 10000 : 0, null, null);
			break;
		case UsercenterAPI.GET_COLLECTS_LIST_API:
			try {
				JSONArray rows = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url))).getJSONArray("UserCollect");
				List<NewsCollects> list = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<NewsCollects>>() {
				}.getType());
				reply(intent, UsercenterAPI.GET_COLLECTS_LIST_MESSAGE, list.isEmpty() ? 2333 : 10000, null, list.isEmpty() ? null : list);
			} catch (Exception e) {
				e.printStackTrace();
				reply(intent, UsercenterAPI.GET_COLLECTS_LIST_MESSAGE, 0, null, null);
			}
			break;
		case UsercenterAPI.USER_SCORE_API:
			try {
				JSONArray rows = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url))).getJSONArray("UserScoreList");
				List<UserScoreList> list = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<UserScoreList>>() {
				}.getType());
				reply(intent, UsercenterAPI.USER_SCORE_MESSAGE, 5555, null, list);
			} catch (Exception e) {
				e.printStackTrace();
				reply(intent, UsercenterAPI.USER_SCORE_MESSAGE, 404, null, null);
			}
			break;
		default:
			break;
		}
	}

	/** The query part "&amp;Name=value..." of the pairs (portal name, extra name), encoded or as handed. */
	private static String query(Intent intent, boolean encode, String... pairs) {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			String value = intent.getStringExtra(pairs[i + 1]);
			query.append('&').append(pairs[i]).append('=').append(encode ? encode(value) : value);
		}
		return query.toString();
	}

	/** The first "RegisterUser" row of the url's answer, as the login screens read it. */
	private static JSONObject row(String url) {
		return LoginService.row(HttpUtils.GetJsonStrByURL(url));
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void reply(Intent intent, String key, int what, Object obj, List<?> list) {
		ServiceReply.send(intent, key, ServiceReply.message(what, what, obj, list));
	}
}

/*
 * Runs each politics request on the IntentService worker thread, one intent at a time.
 * onHandleIntent picks a branch by the "api" extra, builds the URL with get, and parses the answer
 * with list, result or success. It answers through reply or send, and send reads the same "api"
 * extra to choose the Messenger key. Area lists and the asker's own questions are also written to
 * ORMLite tables through a helper that is opened lazily and released in onDestroy. An exception in
 * any branch goes to failed; an api that failed does not list gets no answer at all.
 */
package com.evnedor.dtpolitics.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtpolitics.model.AreaByLeader;
import com.evnedor.dtpolitics.model.BaoLiaoCommModel;
import com.evnedor.dtpolitics.model.MyWenzhengModel;
import com.evnedor.dtpolitics.model.PoliticsArea;
import com.evnedor.dtpolitics.model.PoliticsAreaByLeader;
import com.evnedor.dtpolitics.model.ProvinceAreaModel;
import com.evnedor.dtpolitics.model.WenZhengModel;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests of the politics screens. Each GETs the intent's "url" with the request's extras
 * added as query parameters and replies through the Messenger stored under the request's key
 * (WenZhengAPI / API), with the codes each screen handles: what (and arg1), obj a text, and a list
 * as element 0 of the Bundle's "list". The portal's list replies carry their rows (string values
 * Base64, as elsewhere) under "Politics" (PoliticsAPI.ashx) or "comments" (PoliticsCommentAPI.ashx,
 * each comment with its replies under "Replys"); the inserts and the follow calls answer
 * {"Result": "Success"} (ExistMyfollow: "True" when followed).
 */
public class WenZhengHttpService extends IntentService {
	/**
	 * Sent as the text with whatever code the caller passes to offline.
	 */
	private static final String NO_NET = "请检查网络连接！";
	/**
	 * Goes with the area question list whether it is empty or not, and with the failure code 10.
	 */
	private static final String NO_MORE = "暂无更多数据";
	/**
	 * Stays null until the first cache write, so requests that do not cache never open the
	 * database.
	 */
	private DataBaseHelper databaseHelper;

	public WenZhengHttpService() {
		super(WenZhengHttpService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// send reads this extra again, so the Messenger key always follows the same api as the
		// branch.
		int api = intent.getIntExtra("api", 0);
		try {
			switch (api) {
			case WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API:// 地区，按上级：缓存到 ProvinceAreaModel
				// The requested ParentID is both sent as a query parameter and copied onto every
				// row before it is stored, which lets cached areas be found by their parent.
				List<ProvinceAreaModel> areas = list(get(intent, "ParentID"), "Politics",
						new TypeToken<List<ProvinceAreaModel>>() {}.getType());
				RuntimeExceptionDao<ProvinceAreaModel, String> areaDao = getHelper().getMode(ProvinceAreaModel.class);
				for (ProvinceAreaModel area : areas) {
					area.setParentID(intent.getStringExtra("ParentID"));
					// Rows are matched by ID, so an area fetched again under a different parent is
					// overwritten with the new ParentID.
					areaDao.createOrUpdate(area);
				}
				reply(intent, 301, "", areas);
				break;
			case WenZhengAPI.WENZHENG_ADD_API:// 我要提问
				// Any extra that is missing is sent as an empty parameter. Only a Result of
				// exactly "Success" counts as success.
				boolean asked = success(get(intent, "UserGUID", "PoliticsTitle", "PoliticsContent", "PoliticsAreaCode",
						"PoliticsAreaName", "PoliticsTypeOne", "PoliticsTypeTwo", "IsNoName", "PicUrl", "PicCount", "StID"));
				// A rejected insert gets code 0 with a retry text; a thrown error also gets code 0
				// from failed, but with a different text.
				reply(intent, asked ? 302 : 0, asked ? "" : "提交失败，请重试", null);
				break;
			case WenZhengAPI.WENZHENG_MY_API:// 我的问政：缓存到 MyWenzhengModel
				// When offline, the reply is code 0 with NO_NET, which is the same code a failure
				// sends, and the branch stops there.
				if (offline(intent, 0)) {
					break;
				}
				List<MyWenzhengModel> mine = list(get(intent, "UserGUID"), "Politics",
						new TypeToken<ArrayList<MyWenzhengModel>>() {}.getType());
				RuntimeExceptionDao<MyWenzhengModel, String> mineDao = getHelper().getMode(MyWenzhengModel.class);
				for (MyWenzhengModel model : mine) {
					model.setUserGUID(intent.getStringExtra("UserGUID"));
					mineDao.createOrUpdate(model);
				}
				reply(intent, 303, "", mine);
				break;
			case WenZhengAPI.WENZHENG_DETAIL_API:// 详情
				// The reply is always code 1, even for an empty list; a parse error instead
				// reaches failed and sends -1.
				reply(intent, 1, "", list(get(intent, "ID"), "Politics",
						new TypeToken<List<MyWenzhengModel>>() {}.getType()));
				break;
			case WenZhengAPI.WENZHENG_AREA_DOWN_LIST_API:// 地区的问政
				List<MyWenzhengModel> rows = list(get(intent, "top", "dtop", "PoliticsAreaCode"), "Politics",
						new TypeToken<List<MyWenzhengModel>>() {}.getType());
				// For example, no rows gives -1, while three rows give 308 with those rows; both
				// carry the NO_MORE text.
				reply(intent, rows.isEmpty() ? -1 : 308, NO_MORE, rows);
				break;
			case WenZhengAPI.POLITICS_FOLLOW_API:// 我关注的问政
				List<WenZhengModel> followed = list(get(intent, "StID", "UserGUID", "top", "dtop"), "Politics",
						new TypeToken<List<WenZhengModel>>() {}.getType());
				// An empty list answers 404 rather than 100, so the screen can tell that nothing
				// is followed.
				reply(intent, followed.isEmpty() ? 404 : 100, "", followed);
				break;
			case WenZhengAPI.POLITICS_GUANZHU_API:// 是否已关注
				// Only "True" answers 110; any other value answers 111. A missing Result throws,
				// and failed also answers 111. The null text makes reply use label, which gives
				// "已关注" for 110 and "关注" for 111.
				reply(intent, "True".equals(result(get(intent, "ID", "UserGUID"))) ? 110 : 111, null, null);
				break;
			case WenZhengAPI.POLITICS_ADDGUANZHU_API:// 关注
				// 153 carries the label "已关注". 154 carries "关注", because a failed follow leaves
				// the question unfollowed.
				reply(intent, success(get(intent, "ID", "UserGUID")) ? 153 : 154, null, null);
				break;
			case WenZhengAPI.POLITICS_DELETEGUANZHU_API:// 取消关注
				// 155 carries "关注". 156 carries "已关注", because a failed unfollow leaves the
				// question followed.
				reply(intent, success(get(intent, "ID", "UserGUID")) ? 155 : 156, null, null);
				break;
			case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_API:
			// Both the up and down requests run the same query and code 255; only the Messenger
			// key that send picks tells them apart.
			case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_API:// 机构的问政
				if (!offline(intent, 555)) {
					reply(intent, 255, "", list(get(intent, "state", "top", "deptId", "dtop"), "Politics",
							new TypeToken<ArrayList<WenZhengModel>>() {}.getType()));
				}
				break;
			case WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_API:
			case WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWNAPI:// 机构的公开新闻
				// This is the same request shape as the institution questions, but the rows are
				// read as NewsListModel.
				if (!offline(intent, 555)) {
					reply(intent, 255, "", list(get(intent, "state", "top", "deptId", "dtop"), "Politics",
							new TypeToken<ArrayList<NewsListModel>>() {}.getType()));
				}
				break;
			case WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO__API:// 发表评论
				boolean posted = success(get(intent, "rid", "commentContent", "GetGoodPoint", "pid", "userGUID", "Sign"));
				// Success answers 2; a rejected post answers -1, the same code failed sends when
				// the post throws.
				reply(intent, posted ? 2 : -1, "", null);
				break;
			case WenZhengAPI.BAOLIAO_COMM_BAOLIAO__API:// 评论列表：每条评论和它的回复成一组
				List<BaoLiaoCommModel> comments = list(get(intent, "drop", "num", "rid", "Sign"), "comments",
						new TypeToken<List<BaoLiaoCommModel>>() {}.getType());
				// Each group is the top comment followed by its replies. A comment with two
				// replies gives a group of three; one whose Replys is null gives a group of one.
				List<List<BaoLiaoCommModel>> threads = new ArrayList<List<BaoLiaoCommModel>>();
				for (BaoLiaoCommModel comment : comments) {
					List<BaoLiaoCommModel> thread = new ArrayList<BaoLiaoCommModel>();
					thread.add(comment);
					if (comment.getReplys() != null) {
						// The replies go through DecodeUtils.decode here on their own, in the same
						// way list handles the top-level rows.
						DecodeUtils.decode(comment.getReplys());
						thread.addAll(comment.getReplys());
					}
					threads.add(thread);
				}
				// This goes through send directly because what is 1 and arg1 is 3, whereas reply
				// puts the same code in both.
				send(intent, ServiceReply.message(1, 3, "", threads));
				break;
			case WenZhengAPI.POLITICS_LEADER_API:// 领导
				// failed has no case for this api, so an error here sends nothing.
				reply(intent, 315, "", list(get(intent, "LeaderID"), "Politics",
						new TypeToken<List<AreaByLeader>>() {}.getType()));
				break;
			case WenZhengAPI.AddReadNo_API:// 阅读数
				get(intent);
				reply(intent, 62, "", null);
				break;
			case API.GET_POLITICSAREA:// 机构，按地区
				// get with no names leaves the url exactly as the screen built it.
				List<PoliticsArea> institutions = list(get(intent), "Politics",
						new TypeToken<List<PoliticsArea>>() {}.getType());
				for (PoliticsArea area : institutions) {
					// Each area's institutions are decoded after the outer list, by the same
					// routine list applies to top-level rows.
					DecodeUtils.decode(area.getPoliticsChild());
				}
				reply(intent, 100, "", institutions);
				break;
			case API.GET_LEADER:// 领导，按地区
				List<PoliticsAreaByLeader> leaders = list(get(intent), "Politics",
						new TypeToken<List<PoliticsAreaByLeader>>() {}.getType());
				for (PoliticsAreaByLeader area : leaders) {
					// Each area's leaders are decoded the same way as the institutions above.
					DecodeUtils.decode(area.getAreaByLeader());
				}
				reply(intent, 100, "", leaders);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and swallowed; failed then decides whether the screen hears
			// about it.
			failed(intent, api);
		}
	}

	/** The failure each screen handles (a follow call's failure keeps the label it had). */
	private void failed(Intent intent, int api) {
		// There are no cases for the province area list, the leader, the read count or GET_LEADER,
		// so an error in any of those sends no reply.
		switch (api) {
		case WenZhengAPI.WENZHENG_ADD_API:
		case WenZhengAPI.WENZHENG_MY_API:
		case WenZhengAPI.WENZHENG_AREA_DOWN_LIST_API:
			reply(intent, 0, "获取数据异常，请重试", null);
			break;
		case WenZhengAPI.WENZHENG_DETAIL_API:
		case WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO__API:
		case WenZhengAPI.BAOLIAO_COMM_BAOLIAO__API:
			reply(intent, -1, "", null);
			break;
		case WenZhengAPI.POLITICS_FOLLOW_API:
		case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_API:
		case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_API:
		case WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_API:
		case WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWNAPI:
		case API.GET_POLITICSAREA:
			reply(intent, 10, NO_MORE, null);
			break;
		case WenZhengAPI.POLITICS_GUANZHU_API:
		case WenZhengAPI.POLITICS_DELETEGUANZHU_API:
			// These codes match the codes for a non-success answer, so the label stays as it was
			// before the call.
			reply(intent, api == WenZhengAPI.POLITICS_GUANZHU_API ? 111 : 156, null, null);
			break;
		case WenZhengAPI.POLITICS_ADDGUANZHU_API:
			reply(intent, 154, null, null);
			break;
		default:
			break;
		}
	}

	/** Offline: replies the code with the toast text and tells so. */
	private boolean offline(Intent intent, int code) {
		// When a connection is reported, nothing is sent and the caller goes on with the request.
		if (Assistant.IsContectInterNet2(getApplicationContext())) {
			return false;
		}
		reply(intent, code, NO_NET, null);
		return true;
	}

	/** GETs the url with the named extras as query parameters (values as the screen gave them). */
	private String get(Intent intent, String... names) throws Exception {
		// A missing "url" extra makes the StringBuilder constructor throw NullPointerException,
		// which ends in failed.
		StringBuilder url = new StringBuilder(intent.getStringExtra("url"));
		for (String name : names) {
			String value = intent.getStringExtra(name);
			// The first name added gets "?" and later ones get "&", and a url that already has a
			// "?" gets "&" from the start. For example, an ID extra of 7 becomes "ID=7", and a
			// missing extra becomes "ID=".
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value == null ? "" : value);
		}
		return HttpUtils.GetJsonStrByURL2(url.toString());
	}

	/** The rows under key of the reply, decoded. */
	private static <T> List<T> list(String json, String key, Type type) throws Exception {
		// A missing key or a body that is not JSON throws, so every list branch falls through to
		// failed.
		List<T> rows = new JosnOper().ConvertJsonToArray(new JSONObject(json).getString(key), type);
		DecodeUtils.decode(rows);
		return rows;
	}

	private static String result(String json) throws Exception {
		// A missing "Result" throws instead of returning null, which sends the follow and insert
		// branches to failed.
		return new JSONObject(json).getString("Result");
	}

	private static boolean success(String json) throws Exception {
		return "Success".equals(result(json));
	}

	/**
	 * Opened once per service instance and reused by every caching branch.
	 */
	private DataBaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is released only if it was acquired, so each getHelper is matched by one
		// releaseHelper.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	/** A follow call's label: "关注" when not followed. */
	private static String label(int code) {
		// For example, 110 or 153 or 156 give "已关注", while 111, 154 and 155 give "关注".
		return code == 110 || code == 153 || code == 156 ? "已关注" : "关注";
	}

	private void reply(Intent intent, int code, String text, List<?> list) {
		// what and arg1 both carry the code, and a null text is replaced by the follow label for
		// that code.
		send(intent, ServiceReply.message(code, code, text == null ? label(code) : text, list));
	}

	/** To the Messenger of the request's key. */
	private void send(Intent intent, Message msg) {
		String key;
		// Any api without its own case, GET_LEADER included, falls to GET_LEADER_MESSENGER.
		switch (intent.getIntExtra("api", 0)) {
		case WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API: key = WenZhengAPI.WENZHENG_PROVINCE_AREA_MESSAGE; break;
		case WenZhengAPI.WENZHENG_ADD_API: key = WenZhengAPI.WENZHENG_ADD_MESSAGE; break;
		case WenZhengAPI.WENZHENG_MY_API: key = WenZhengAPI.WENZHENG_MY_MESSAGE; break;
		case WenZhengAPI.WENZHENG_DETAIL_API: key = WenZhengAPI.WENZHENG_DETAIL_MESSAGE; break;
		case WenZhengAPI.WENZHENG_AREA_DOWN_LIST_API: key = WenZhengAPI.WENZHENG_AREA_DOWN_LIST_MESSAGE; break;
		case WenZhengAPI.POLITICS_LEADER_API: key = WenZhengAPI.POLITICS_LEADER_MESSAGE; break;
		case WenZhengAPI.POLITICS_FOLLOW_API: key = WenZhengAPI.POLITICS_FOLLOW_MESSAGE; break;
		case WenZhengAPI.POLITICS_GUANZHU_API: key = WenZhengAPI.POLITICS_GUANZHU_MESSAGE; break;
		case WenZhengAPI.POLITICS_ADDGUANZHU_API: key = WenZhengAPI.POLITICS_ADDGUANZHU_MESSAGE; break;
		case WenZhengAPI.POLITICS_DELETEGUANZHU_API: key = WenZhengAPI.POLITICS_DELETEGUANZHU_MESSAGE; break;
		case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_API: key = WenZhengAPI.POLITICS_INSITITUTION_QUESTION_UP_MESSAGE; break;
		case WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_API: key = WenZhengAPI.POLITICS_INSITITUTION_QUESTION_DOWN_MESSAGE; break;
		case WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_API: key = WenZhengAPI.POLITICS_INSITITUTION_NEWS_UP_MESSAGE; break;
		case WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWNAPI: key = WenZhengAPI.POLITICS_INSITITUTION_NEWS_DOWN_MESSAGE; break;
		case WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO__API: key = WenZhengAPI.BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE; break;
		case WenZhengAPI.BAOLIAO_COMM_BAOLIAO__API: key = WenZhengAPI.BAOLIAO_COMM_BAOLIAO_MESSAGE; break;
		case WenZhengAPI.AddReadNo_API: key = WenZhengAPI.AddReadNo_MESSAGE; break;
		case API.GET_POLITICSAREA: key = API.GET_POLITICSAREA_MESSENGER; break;
		default: key = API.GET_LEADER_MESSENGER; break;
		}
		ServiceReply.send(intent, key, msg);
	}
}

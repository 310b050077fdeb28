/*
 * Runs one portal request per start on IntentService's worker thread, one intent at a time.
 * onHandleIntent reads "api" and "url", and each branch fetches the decoded JSON with get, reads
 * it with list or success, and answers with reply. reply finds the caller's Messenger among the
 * intent's extras. Any exception in a branch goes to failed, which maps the api to the failure
 * what its caller expects.
 */
package com.evnedor.newslib3.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.Photos;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.model.ChannelModel;
import com.evnedor.newslib3.model.NewsPinglun;
import com.evnedor.newslib3.model.ParentChannelModel;
import com.evnedor.newslib3.model.RelatedNewsModel;
import com.evnedor.newslib3.tool.HttpRequest;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The news requests, one per start; the int extra "api" selects it and the reply goes to the
 * Messenger the caller passed. Every string of the portal's answer comes Base64-encoded and is
 * decoded here. The portal's key names, where no reader was given: lists under "NewsList" (news
 * rows), "NewsChannel" (channels), "Photos", "NewsPinglun" (comments), "RelatedNews" and
 * "NewsDetail" (one object with the keys the news screens pass on: ID, GUID, Title, CONTENT, ...);
 * an action's outcome as the first element's "Result" ("Success") of "GoodPoint",
 * "UserCollect", "BM", "Vote" or "comments", with a new record's "ID".
 */
public class NewsHttpService extends IntentService {

	public NewsHttpService() {
		super("com.evnedor.newslib3.service.NewsHttpService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int api = intent.getIntExtra("api", 0);
		String url = intent.getStringExtra("url");
		try {
			switch (api) {
				case NewsAPI.NEW_LIST_API:
					newsList(intent, url);
					break;
				case NewsAPI.NEW_LANMU_PARENT_API:
					parentChannels(intent, url);
					break;
				case NewListAPI.GET_CHANNEL:
					reply(intent, 200, "", list(get(url), "NewsChannel", ChannelModel.class));
					break;
				case NewListAPI.VOTE_NEWS:
					// Sends 200 with a voted note on success, 404 otherwise.
					boolean voted = success(get(url), "Vote", null);
					reply(intent, voted ? 200 : 404, voted ? "您已经投票!" : "投票失败!", null);
					break;
				case NewListAPI.INSERT_FILE:
					// success puts the new record's ID into this list, which is then sent back as
					// the reply's list.
					List<String> id = new ArrayList<String>();
					boolean inserted = success(get(HttpRequest.query(url, "StID", intent.getStringExtra("StID"),
							"PicUrl", intent.getStringExtra("PicUrl"), "VideoUrl", intent.getStringExtra("VideoUrl"),
							"FileDate", intent.getStringExtra("FileDate"))), "BM", id);
					reply(intent, inserted ? 1 : -1, inserted ? "成功" : "失败！", id);
					break;
				case UsercenterAPI.NEW_DIANZAN_API:
					// Sends 10086 on success and 10087 on failure, with no note.
					reply(intent, success(get(url), "GoodPoint", null) ? 10086 : 10087, "", null);
					break;
				case UsercenterAPI.ADD_COLLECTS_API:
					List<String> collectId = new ArrayList<String>();
					boolean collected = success(get(url), "UserCollect", collectId);
					// The ID list goes back only on success, where TestNewsDetailActivity stores
					// it in its local record.
					reply(intent, collected ? 10000 : -1, collected ? "" : "收藏失败", collected ? collectId : null);
					break;
				case UsercenterAPI.DEL_COLLECTS_API:
					reply(intent, success(get(url), "UserCollect", null) ? 10007 : -1, "", null);
					break;
				case UsercenterAPI.PHOTOS_TUJI_API:
					List<Photos> photos = list(get(url), "Photos", Photos.class);
					// Sends 222 for an empty set and 10000 with the photos otherwise.
					reply(intent, photos.isEmpty() ? 222 : 10000, "", photos);
					break;
				case UsercenterAPI.SEND_USER_PINGLUN_API:
					boolean posted = success(get(url), "comments", null);
					reply(intent, posted ? 3001 : 3002, posted ? "评论成功！" : "评论失败，请稍后重试！", null);
					break;
				case UsercenterAPI.INSERT_YUELI:
					get(url);
					break;
				case NewsAPI.NEW_DETAIL_API:
					List<HashMap<String, String>> detail = new ArrayList<HashMap<String, String>>();
					// Only the first NewsDetail object is read, and getString turns non-string
					// values into strings.
					JSONObject json = get(url).getJSONArray("NewsDetail").getJSONObject(0);
					HashMap<String, String> map = new HashMap<String, String>();
					for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
						String key = keys.next();
						map.put(key, json.getString(key));
					}
					detail.add(map);
					// The reply's what is the api itself, with the map wrapped as a one-element
					// list.
					reply(intent, api, "", detail);
					break;
				case API.GET_NEWS_COMMENT:
					listReply(intent, list(get(url), "NewsPinglun", NewsPinglun.class), "暂无评论");
					break;
				case API.GET_RELATIVE_NEWS:
					listReply(intent, list(get(url), "RelatedNews", RelatedNewsModel.class), "");
					break;
				case NewListAPI.NEWTOPICE_API:
				case NewListAPI.NEWTOPICE_MORE_API:
				case NewsAPI.SEARCH_LIST_API:
					// These three apis share one reader and one empty note.
					listReply(intent, list(get(url), "NewsList", NewsListModel.class), "暂无更多数据");
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Log.w(getClass().getName(), e.toString());
			// A missing key, bad JSON or a network error all end here.
			failed(intent, api);
		}
	}

	/** A page of a channel's news (1111); the newest page is kept per channel for offline reading. */
	private void newsList(Intent intent, String url) throws Exception {
		String chid = intent.getStringExtra("ChID");
		List<NewsListModel> rows = list(get(url), "NewsList", NewsListModel.class);
		RuntimeExceptionDao<NewsListModel, String> dao = Assistant.getHelper(this).getMode(NewsListModel.class);
		for (NewsListModel row : rows) {
			row.setChID(chid);
			// Rows loaded with type "up" are only sent, not stored. Other pages are stored with
			// their ChID set, so the rows can be found per channel.
			if (!"up".equals(intent.getStringExtra("type"))) {
				dao.createOrUpdate(row);
			}
		}
		// Sends 1111 even when the page is empty, with a note in that case.
		reply(intent, 1111, rows.isEmpty() ? "暂无更多数据" : "", rows);
	}

	/** The parent channels (1), kept for the next start. */
	private void parentChannels(Intent intent, String url) throws Exception {
		List<ParentChannelModel> channels = list(get(url), "NewsChannel", ParentChannelModel.class);
		// An empty answer is turned into an exception, so failed sends 2222 and the stored
		// channels stay as they were.
		if (channels.isEmpty()) {
			throw new IllegalStateException("no channels");
		}
		RuntimeExceptionDao<ParentChannelModel, String> dao = Assistant.getHelper(this).getMode(ParentChannelModel.class);
		for (ParentChannelModel channel : channels) {
			dao.createOrUpdate(channel);
		}
		reply(intent, 1, "", channels);
	}

	private void failed(Intent intent, int api) {
		switch (api) {
			case NewsAPI.NEW_LIST_API:
				reply(intent, 0, "获取数据失败", null);
				break;
			case NewsAPI.NEW_LANMU_PARENT_API:
			case NewListAPI.GET_CHANNEL:
				reply(intent, 2222, "栏目获取失败", null);
				break;
			case NewListAPI.VOTE_NEWS:
				reply(intent, 404, "投票失败!", null);
				break;
			case UsercenterAPI.NEW_DIANZAN_API:
				reply(intent, 10087, "", null);
				break;
			case UsercenterAPI.PHOTOS_TUJI_API:
				reply(intent, 222, "", null);
				break;
			case UsercenterAPI.SEND_USER_PINGLUN_API:
				reply(intent, 3002, "评论失败，请稍后重试！", null);
				break;
			case UsercenterAPI.INSERT_YUELI:
				break;
			default:
				// Example: an add-collect that throws lands here as 404 with the network note,
				// while an INSERT_FILE failure gets -1.
				reply(intent, api == NewListAPI.INSERT_FILE ? -1 : 404, "网络不给力，请重试！", null);
				break;
		}
	}

	private void listReply(Intent intent, List<?> list, String none) {
		int api = intent.getIntExtra("api", 0);
		// Non-empty lists come back with what equal to the api; empty ones come back as 404 with
		// the given note.
		reply(intent, list.isEmpty() ? 404 : api, list.isEmpty() ? none : "", list);
	}

	/** The portal's answer with every string decoded. */
	static JSONObject get(String url) throws Exception {
		return CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url)));
	}

	static <T> List<T> list(JSONObject json, String key, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		// A missing key or a non-array value gives null, hence an empty list rather than an
		// exception. Each element goes through Gson into type.
		JSONArray array = json.optJSONArray(key);
		Gson gson = new Gson();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(gson.fromJson(array.getJSONObject(i).toString(), type));
		}
		return list;
	}

	/** Whether the action succeeded; its new record's ID goes into id when given. */
	static boolean success(JSONObject json, String key, List<String> id) throws Exception {
		// A missing key throws here, which the caller's catch turns into a failed reply.
		JSONObject first = json.getJSONArray(key).getJSONObject(0);
		if (id != null) {
			// The ID is added even when Result is not "Success", and as "" when absent.
			id.add(first.optString("ID"));
		}
		// Only the exact "Success" counts; a missing Result reads as "".
		return "Success".equals(first.optString("Result"));
	}

	/** Sends what/obj and the list (wrapped as element 0 of "list") to the caller's Messenger. */
	static void reply(Intent intent, int what, String obj, List<?> list) {
		Messenger messenger = null;
		Bundle extras = intent.getExtras();
		// Every extra is checked, so with several Messengers the last one in the key set's order
		// is used.
		for (String key : extras.keySet()) {
			if (extras.get(key) instanceof Messenger) {
				messenger = (Messenger) extras.get(key);
			}
		}
		// what is passed for both of message's first two arguments.
		ServiceReply.send(messenger, ServiceReply.message(what, what, obj, list));
	}
}

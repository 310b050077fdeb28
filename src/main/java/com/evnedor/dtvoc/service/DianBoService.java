package com.evnedor.dtvoc.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.CommentModel;
import com.evnedor.dtvoc.model.DianBoListModel;
import com.evnedor.dtvoc.model.MediaComment;
import com.evnedor.dtvoc.model.TuiJianProgram;
import com.evnedor.dtvoc.model.VODChannelsContent;
import com.evnedor.dtvoc.model.VODChannelsProgram;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

/**
 * The on-demand requests; the int extra "api" selects one and the reply goes to the Messenger
 * passed under that api's key: 101 all channels with their programmes (DianBoListModel), 102 the
 * recommended programmes (TuiJianProgram), 103 a programme's episodes (VODChannelsContent, extra
 * "id" the programme), 104 a programme's comments (CommentModel), 105 a reply, 106 a comment, 51
 * a read count (no reply); 19/18 a short video's newest / further comments (MediaComment), 20 a
 * comment on it. The lists of 101-103 are also kept in their tables for offline use.
 * VodAPI answers: 100 with the list, 333 an empty list, 3333 a bad answer, 404 no network, 555 a
 * failed connection; 105/106 answer 1000 with the Result text. MediaCommentAPI answers: 2001 with
 * the list, 2000 an empty list, 2003 a bad answer or a refused comment, 2005 no network or no
 * connection, 2002 a comment taken.
 * The portal's answers: a JSON object holding the list under "VODChannels" (101, each with its
 * "VODChannelsProgram"), "VODChannelsProgram" (102), "VODChannelsContent" (103), "Comments" (104,
 * each with its replies "CommentSub") or "MediaComment" (19/18), the values Base64-encoded, the
 * keys those of the models; a posted comment's answer holds [{"Result":"Success"}] under
 * "Comments" or "MediaComment", read as the comment pages read the like's answer (plain text).
 */
public class DianBoService extends IntentService {

	private static final int[] VOD = {100, 333, 3333, 404, 555};
	private static final int[] MEDIA = {2001, 2000, 2003, 2005, 2005};

	public DianBoService() {
		super("com.evnedor.dtvoc.service.DianBoService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		switch (intent.getIntExtra("api", 0)) {
		case DianBoAPI.GET_DIANBO_ALL: {
			List<DianBoListModel> list = getList(intent, DianBoAPI.DIANBO_GET_ALL_MESSEGER, url,
					"VODChannels", new TypeToken<List<DianBoListModel>>() {
					}.getType(), VOD);
			if (list != null) {
				RuntimeExceptionDao<DianBoListModel, String> channels = Assistant.getHelper(this).getMode(DianBoListModel.class);
				RuntimeExceptionDao<VODChannelsProgram, String> programs = Assistant.getHelper(this).getMode(VODChannelsProgram.class);
				clear(channels);
				clear(programs);
				for (DianBoListModel channel : list) {
					channels.createOrUpdate(channel);
					if (channel.getVODChannelsProgram() != null) {
						for (VODChannelsProgram program : channel.getVODChannelsProgram()) {
							programs.createOrUpdate(program);
						}
					}
				}
				reply(intent, DianBoAPI.DIANBO_GET_ALL_MESSEGER, 100, "", list);
			}
			break;
		}
		case DianBoAPI.GET_TUIJIAN_PROGRAM: {
			List<TuiJianProgram> list = getList(intent, DianBoAPI.TUIJIAN_PROGRAM_MESSENGER, url,
					"VODChannelsProgram", new TypeToken<List<TuiJianProgram>>() {
					}.getType(), VOD);
			if (list != null) {
				RuntimeExceptionDao<TuiJianProgram, String> dao = Assistant.getHelper(this).getMode(TuiJianProgram.class);
				clear(dao);
				for (TuiJianProgram program : list) {
					dao.createOrUpdate(program);
				}
				reply(intent, DianBoAPI.TUIJIAN_PROGRAM_MESSENGER, 100, "", list);
			}
			break;
		}
		case DianBoAPI.GET_VIDEO_LIST: {
			List<VODChannelsContent> list = getList(intent, DianBoAPI.VIDEO_LIST_MESSENGER, url,
					"VODChannelsContent", new TypeToken<List<VODChannelsContent>>() {
					}.getType(), VOD);
			if (list != null) {
				// The episodes are kept under the programme they were asked for (the cache reads
				// them by VODCPID).
				RuntimeExceptionDao<VODChannelsContent, String> dao = Assistant.getHelper(this).getMode(VODChannelsContent.class);
				for (VODChannelsContent content : list) {
					content.VODCPID = intent.getStringExtra("id");
					dao.createOrUpdate(content);
				}
				reply(intent, DianBoAPI.VIDEO_LIST_MESSENGER, 100, "", list);
			}
			break;
		}
		case DianBoAPI.GET_DIANBO_ALL_COMMENT: {
			List<CommentModel> list = getList(intent, DianBoAPI.DIANBO_ALL_COMMENT_MESSENGER, url,
					"Comments", new TypeToken<List<CommentModel>>() {
					}.getType(), VOD);
			if (list != null) {
				reply(intent, DianBoAPI.DIANBO_ALL_COMMENT_MESSENGER, 100, "", list);
			}
			break;
		}
		case DianBoAPI.INSERT_REPLAY:
			sendComment(intent, DianBoAPI.INSERT_REPLAY_MESSENGER, url);
			break;
		case DianBoAPI.INSERT_COMMENT:
			sendComment(intent, DianBoAPI.INSERT_COMMENT_MESSENGER, url);
			break;
		case API.GET_REDNUM1:
			HttpUtils.GetJsonStrByURL(url);
			break;
		case API.VIDEO_COMMENTS_XIALA_API:
			getMediaComments(intent, API.VIDEO_COMMENTS_XIALA_MESSAGE, url + "&num="
					+ encode(intent.getStringExtra("num")) + "&MID=" + encode(intent.getStringExtra("MID"))
					+ "&sign=" + encode(intent.getStringExtra("sign")));
			break;
		case API.VIDEO_COMMENTS_SHANGLA_API:
			getMediaComments(intent, API.VIDEO_COMMENTS_SHANGLA_MESSAGE, url + "&top="
					+ encode(intent.getStringExtra("top")) + "&dtop=" + encode(intent.getStringExtra("dtop"))
					+ "&MID=" + encode(intent.getStringExtra("MID")) + "&sign=" + encode(intent.getStringExtra("sign")));
			break;
		case API.VIDEO_INSERT_COMMENTS_API: {
			// CommentContent comes URL-encoded already.
			JSONObject json = fetch(intent, API.VIDEO_INSERT_COMMENTS_MESSAGE, url + "&CommentContent="
					+ intent.getStringExtra("CommentContent") + "&UserGUID=" + encode(intent.getStringExtra("UserGUID"))
					+ "&MID=" + encode(intent.getStringExtra("MID")), MEDIA);
			if (json != null) {
				reply(intent, API.VIDEO_INSERT_COMMENTS_MESSAGE,
						"Success".equals(result(json, "MediaComment")) ? 2002 : 2003, "", null);
			}
			break;
		}
		default:
			break;
		}
	}

	private void getMediaComments(Intent intent, String key, String url) {
		List<MediaComment> list = getList(intent, key, url, "MediaComment",
				new TypeToken<List<MediaComment>>() {
				}.getType(), MEDIA);
		if (list != null) {
			reply(intent, key, 2001, "", list);
		}
	}

	/** A comment or reply: 1000 with the answer's Result ("Success" or "Failed"). */
	private void sendComment(Intent intent, String key, String url) {
		JSONObject json = fetch(intent, key, url, VOD);
		if (json != null) {
			reply(intent, key, 1000, result(json, "Comments"), null);
		}
	}

	private static String result(JSONObject json, String name) {
		JSONArray array = json.optJSONArray(name);
		JSONObject first = array == null ? null : array.optJSONObject(0);
		return first == null ? "" : first.optString("Result");
	}

	/**
	 * The decoded list under name, or null once the failure (codes[1..4]) is answered.
	 */
	private <T> List<T> getList(Intent intent, String key, String url, String name, Type type, int[] codes) {
		JSONObject json = fetch(intent, key, url, codes);
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = CallResultDecodeBase64.parse(json).getJSONArray(name);
			if (array.length() == 0) {
				reply(intent, key, codes[1], "", null);
				return null;
			}
			return new Gson().fromJson(array.toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, codes[2], "", null);
			return null;
		}
	}

	/** The answer as JSON, or null once no network, a failed connection or a bad answer is told. */
	private JSONObject fetch(Intent intent, String key, String url, int[] codes) {
		if (!Assistant.IsContectInterNet2(getApplicationContext())) {
			reply(intent, key, codes[3], "", null);
			return null;
		}
		try {
			return new JSONObject(HttpUtils.GetJsonStrByURL2(url));
		} catch (IOException e) {
			e.printStackTrace();
			reply(intent, key, codes[4], "", null);
		} catch (Exception e) {
			e.printStackTrace();
			reply(intent, key, codes[2], "", null);
		}
		return null;
	}

	private static void clear(RuntimeExceptionDao<?, String> dao) {
		try {
			dao.deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void reply(Intent intent, String key, int what, String obj, List<?> list) {
		ServiceReply.send(intent, key, ServiceReply.message(what, what, obj, list));
	}
}

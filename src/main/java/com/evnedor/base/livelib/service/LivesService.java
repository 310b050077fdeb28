package com.evnedor.base.livelib.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.livelib.model.Anthology;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.model.LiveCommentModel;
import com.evnedor.base.livelib.model.LiveGameModel;
import com.evnedor.base.livelib.model.LiveLineModel;
import com.evnedor.base.livelib.model.LiveProgramListModel;
import com.evnedor.base.livelib.model.PicTextLiveModel;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The live requests, one per start; the int extra "api" selects it and the reply goes to the
 * Messenger the caller passed under that api's key, with the list wrapped as element 0 of "list".
 * Every string of the portal's answer comes Base64-encoded and is decoded here. The portal's key
 * names, where no reader was given: lists under "LiveChannel" (lives, each with its "TabList"),
 * "LiveProgramList", "LiveComment", "PicTextLive", "LiveGame", "LiveLine" and "NewsList"; the
 * anthology as "Anthology" (one object with "MediaList" and "LiveList"); a posted comment's
 * outcome as the first element's "Result" ("Success") of "comments".
 */
public class LivesService extends IntentService {

    public LivesService() {
        super("com.evnedor.base.livelib.service.LivesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        switch (intent.getIntExtra("api", 0)) {
            // Read counts: the callers wait for no answer.
            case API.GET_REDNUM:
            case LivesAPI.ADD_LIVE_READ_NO:
                HttpUtils.GetJsonStrByURL(url);
                break;
            case NewsAPI.LIVE_VIDEO_LIST_API:
                channels(intent, url);
                break;
            case NewsAPI.LIVE_TODAY_LIST_API:
                programmes(intent, url);
                break;
            case API.LIVE_GAME:
                listOr404(intent, API.LIVE_GAME_MESSENGER, url, "LiveGame", LiveGameModel.class);
                break;
            case API.GET_LIVE_LINE:
                lines(intent, url);
                break;
            case API.GET_LIVE_COMMENT:
                listOr404(intent, API.GET_LIVE_COMMENT_MESSENGER, url, "LiveComment", LiveCommentModel.class);
                break;
            case API.GET_LIVE_PIC_TEXT:
                listOr404(intent, API.GET_LIVE_PIC_TEXT_MESSENGER, url, "PicTextLive", PicTextLiveModel.class);
                break;
            case API.GET_ACTIVITY_LIST:
                listOr404(intent, API.GET_ACTIVITY_LIST_MESSENGER, url, "LiveChannel", LiveChannelModel.class);
                break;
            case API.GET_RELATIVE_NEWS:
                relatedNews(intent, url);
                break;
            case LivesAPI.GET_ANTHOLOGY:
                anthology(intent, url);
                break;
            case LivesAPI.ADD_API:
                comment(intent, LivesAPI.ADD_MSG, 2, "ID", intent.getStringExtra("rid"), intent.getStringExtra("comment"), null);
                break;
            case LivesAPI.LIVES_ADD_API:
                comment(intent, LivesAPI.ADD, 6, "LiveID", intent.getStringExtra("lid"), intent.getStringExtra("content"),
                        intent.getStringExtra("stld"));
                break;
            case LivesAPI.GET_LIVE_ACTIVE:
                livesByType(intent, url);
                break;
            default:
                break;
        }
    }

    /**
     * The lives of a type, a page at a time: 100 with the rows, 333 when the page is empty, 555 when
     * the request times out, 1111 when it fails otherwise, 3333 when the answer is not the list.
     */
    private void livesByType(Intent intent, String url) {
        String key = LivesAPI.GET_LIVE_ACTIVE_MESSAGE;
        String text;
        try {
            text = HttpUtils.GetJsonStrByURL2(url);
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            reply(intent, key, 555, "连接超时", null);
            return;
        } catch (Exception e) {
            reply(intent, key, 1111, null, null);
            return;
        }
        if (text == null) {
            reply(intent, key, 1111, null, null);
            return;
        }
        try {
            List<LiveChannelModel> lives = list(CallResultDecodeBase64.parse(new JSONObject(text)), "LiveChannel",
                    LiveChannelModel.class);
            reply(intent, key, lives.isEmpty() ? 333 : 100, null, lives);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, key, 3333, "数据异常", null);
        }
    }

    /**
     * The channel list: 1000 with every channel, stored in table LiveChannelModel for offline use
     * (replacing the rows held); 505 when the answer is not JSON, 404 when the request fails.
     */
    private void channels(Intent intent, String url) {
        String key = NewsAPI.LIVE_VIDEO_LIST_MESSAGE;
        String text = HttpUtils.GetJsonStrByURL(url + "&StID=" + encode(intent.getStringExtra("sign")));
        if (text == null) {
            reply(intent, key, 404, "无网络连接", null);
            return;
        }
        try {
            List<LiveChannelModel> channels = list(CallResultDecodeBase64.parse(new JSONObject(text)), "LiveChannel",
                    LiveChannelModel.class);
            RuntimeExceptionDao<LiveChannelModel, String> dao = Assistant.getHelper(this).getMode(LiveChannelModel.class);
            dao.delete(dao.queryForAll());
            for (LiveChannelModel channel : channels) {
                dao.createOrUpdate(channel);
            }
            reply(intent, key, 1000, null, channels);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, key, 505, null, null);
        }
    }

    /**
     * A channel's programmes of one weekday: 1000 with the rows (none: an empty list), 0 when the
     * answer holds no programme list, 505 when it is not JSON, 404 when the request fails.
     */
    private void programmes(Intent intent, String url) {
        String key = NewsAPI.LIVE_TODAY_LIST_MESSAGE;
        String query = url + "&Week=" + encode(intent.getStringExtra("week")) + "&LChID=" + encode(intent.getStringExtra("LChID"))
                + "&dtop=" + encode(intent.getStringExtra("dtop"));
        if (intent.hasExtra("TabCode")) {
            query += "&TabCode=" + encode(intent.getStringExtra("TabCode"));
        }
        String text = HttpUtils.GetJsonStrByURL(query);
        if (text == null) {
            reply(intent, key, 404, null, null);
            return;
        }
        JSONObject json;
        try {
            json = CallResultDecodeBase64.parse(new JSONObject(text));
        } catch (Exception e) {
            reply(intent, key, 505, null, null);
            return;
        }
        if (!json.has("LiveProgramList")) {
            reply(intent, key, 0, null, null);
            return;
        }
        try {
            reply(intent, key, 1000, null, list(json, "LiveProgramList", LiveProgramListModel.class));
        } catch (Exception e) {
            reply(intent, key, 505, null, null);
        }
    }

    /** The play lines: 200 with them; nothing when there are none. */
    private void lines(Intent intent, String url) {
        try {
            List<LiveLineModel> lines = list(get(url), "LiveLine", LiveLineModel.class);
            if (!lines.isEmpty()) {
                reply(intent, API.GET_LIVE_LINE_MESSENGER, 200, null, lines);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The news of a live: 1111 with them, 0 when there are none, 404 when the request fails. */
    private void relatedNews(Intent intent, String url) {
        String key = API.GET_RELATIVE_NEWS_MESSENGER;
        try {
            List<NewsListModel> news = list(get(url), "NewsList", NewsListModel.class);
            reply(intent, key, news.isEmpty() ? 0 : 1111, null, news);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, key, 404, null, null);
        }
    }

    /** The episodes and channels to pick from: 200 with the one Anthology, 333 when there are none. */
    private void anthology(Intent intent, String url) {
        String key = LivesAPI.GET_ANTHOLOGY_MESSENGER;
        try {
            Anthology anthology = new Gson().fromJson(get(url).getJSONObject("Anthology").toString(), Anthology.class);
            boolean none = (anthology.getMediaList() == null || anthology.getMediaList().isEmpty())
                    && (anthology.getLiveList() == null || anthology.getLiveList().isEmpty());
            List<Anthology> list = new ArrayList<Anthology>();
            list.add(anthology);
            reply(intent, key, none ? 333 : 200, null, none ? null : list);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, key, 333, null, null);
        }
    }

    /**
     * Posts a comment (or a reply to one) as a form: the content comes URL-encoded from the
     * caller and is sent as it stands. Replies what on success; -1 (no caller handles it, the
     * editor stays open) when the portal refuses or cannot be reached.
     */
    private void comment(Intent intent, String key, int what, String idName, String id, String content, String stid) {
        String form = intent.getStringExtra("url") + "&" + idName + "=" + encode(id) + "&CommentContent=" + content
                + "&UserGUID=" + encode(intent.getStringExtra("userid"));
        if (stid != null) {
            form += "&StID=" + encode(stid);
        }
        boolean done = false;
        try {
            String text = HttpUtils.executeHttpPost(form);
            if (text != null) {
                JSONObject first = CallResultDecodeBase64.parse(new JSONObject(text)).getJSONArray("comments").getJSONObject(0);
                done = "Success".equals(first.optString("Result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reply(intent, key, done ? what : -1, done ? "评论成功" : "评论失败", null);
    }

    /** A list reply: 200 with the rows, 404 when there are none or the request fails. */
    private <T> void listOr404(Intent intent, String key, String url, String name, Class<T> cls) {
        try {
            List<T> rows = list(get(url), name, cls);
            reply(intent, key, rows.isEmpty() ? 404 : 200, rows.isEmpty() ? "暂无数据" : null, rows);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, key, 404, "无网络连接", null);
        }
    }

    /** The answer at the url, decoded; throws when there is none or it is not a JSON object. */
    private static JSONObject get(String url) throws Exception {
        String text = HttpUtils.GetJsonStrByURL2(url);
        if (text == null) {
            throw new IOException("no answer from " + url);
        }
        return CallResultDecodeBase64.parse(new JSONObject(text));
    }

    /** The rows under the name (none when the name is missing). */
    private static <T> List<T> list(JSONObject json, String name, Class<T> cls) {
        JSONArray array = json.optJSONArray(name);
        if (array == null) {
            return new ArrayList<T>();
        }
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        return new Gson().fromJson(array.toString(), type);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void reply(Intent intent, String key, int what, String text, List<?> list) {
        Messenger messenger = intent.getParcelableExtra(key);
        if (messenger == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = what;
        msg.obj = text;
        ArrayList wrapped = new ArrayList();
        wrapped.add(list);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", wrapped);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (Exception e) {
            Log.w(getClass().getName(), e.toString());
        }
    }
}

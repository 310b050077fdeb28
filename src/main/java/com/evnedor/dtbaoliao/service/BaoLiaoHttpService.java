package com.evnedor.dtbaoliao.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoliaoModel;
import com.evnedor.dtbaoliao.model.ModelZhiboList;
import com.evnedor.dtbaoliao.model.NewsCommentModel;
import com.evnedor.dtbaoliao.model.RevelationClass;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The tip-off screens' requests, one per start; the int extra "api" selects it (BaoLiaoAPI's
 * codes), the extras beside it are sent to the "url" extra as its parameters, and the reply goes
 * to the Messenger under the api's key. Reads are GET; posts (206 comment, 208 tip-off, 212 live
 * post, 312 report) go as a form. The text the screens have already URL-encoded (a comment, a
 * tip-off's content, title and phone, a live post's content) is sent as it is.
 *
 * <p>Replies, as the screens read them (Message what, arg1, obj, and the Bundle "list" holding one
 * list):
 * <ul>
 * <li>201, 210 (a category's feed, more / first page), 202 (my tip-offs): 1 with the tip-offs, -1
 *     when the answer holds no list, 0 when there is no answer;
 * <li>204 (one tip-off): 1 with it (arg1 0), else -1; 205 (a page of comments): 1 with arg1 3 and
 *     the comments, -1 when there are none or no answer (the detail screen takes what 0 as a liked
 *     comment, so these never answer 0);
 * <li>203 (delete), 208 (publish), 212 (live post): 1 (212 with the new ID), else -1;
 * <li>206 (comment): 2, else 11 with the portal's message; 211 / 214 (like / unlike): 112 / 111,
 *     else -11 with a message; 312 (report): 11 "举报成功", else -11 with a message;
 * <li>311 (categories): 11 with them, stored as the RevelationClass rows the screens fall back on;
 *     -11 when the answer holds none, 0 when there is no answer;
 * <li>444 (live events): 100 with them, else 101.
 * </ul>
 * No code of the app reads these answers, so their keys are chosen here, after the neighbouring
 * portal answers: lists are arrays named after their rows ("RevelationList" of BaoliaoModel rows,
 * "RevelationClassList", "EventList" of ModelZhiboList rows) and the comment API's arrays are
 * "comments" (as its like answer, read by the detail screen); a write answers in its API's array
 * (the report "AccusationInfo", the live post "NewsContent") a first row with Result ("Success" or
 * not) and ErrorMessage, and ID where something is created. Values are Base64, as elsewhere; a
 * missing one reads as "".
 */
public class BaoLiaoHttpService extends IntentService {

    public BaoLiaoHttpService() {
        super("com.evnedor.dtbaoliao.service.BaoLiaoHttpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        switch (intent.getIntExtra("api", 0)) {
            case BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO__API:
                feed(intent, BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_MESSAGE, get(intent, "StID", "ClassID", "drop", "num"));
                break;
            case BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_DOWN_API:
                feed(intent, BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_DOWN_MESSAGE, get(intent, "StID", "ClassID", "num"));
                break;
            case BaoLiaoAPI.BAOLIAO_MY_BAOLIAO__API:
                feed(intent, BaoLiaoAPI.BAOLIAO_MY_BAOLIAO_MESSAGE, get(intent, "UserGUID", "Sign"));
                break;
            case BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO__API: {
                List<BaoliaoModel> list = rows(get(intent, "ID", "Sign", "UserGUID"), "RevelationList", BaoliaoModel[].class);
                reply(intent, BaoLiaoAPI.BAOLIAO_DETAIL_BAOLIAO_MESSAGE, list == null || list.isEmpty() ? -1 : 1, 0, null, list);
                break;
            }
            case BaoLiaoAPI.BAOLIAO_COMM_BAOLIAO__API: {
                List<NewsCommentModel> list = rows(get(intent, "drop", "num", "rid", "Sign"), "comments", NewsCommentModel[].class);
                boolean some = list != null && !list.isEmpty();
                for (int i = 0; some && i < list.size(); i++) {
                    DecodeUtils.decode(list.get(i).getSubCommentList());
                }
                reply(intent, BaoLiaoAPI.BAOLIAO_COMM_BAOLIAO_MESSAGE, some ? 1 : -1, some ? 3 : -1, null, list);
                break;
            }
            case BaoLiaoAPI.BAOLIAO_DEL_BAOLIAO__API: {
                JSONObject row = row(get(intent, "ID", "Sign"), "RevelationList");
                reply(intent, BaoLiaoAPI.BAOLIAO_DEL_BAOLIAO_MESSAGE, success(row) ? 1 : -1, 0, null, null);
                break;
            }
            case BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO__API: {
                JSONObject row = row(post(intent, "rid", "+commentContent", "GetGoodPoint", "pid", "userGUID", "Sign"), "comments");
                boolean ok = success(row);
                reply(intent, BaoLiaoAPI.BAOLIAO_ADDCOMM_BAOLIAO_MESSAGE, ok ? 2 : 11, 0, ok ? null : message(row, "评论失败"), null);
                break;
            }
            case BaoLiaoAPI.BAOLIAO_INSERT_BAOLIAO__API: {
                JSONObject row = row(post(intent, "StID", "+RevelationContent", "+RevelationTitle", "UserGUID", "+UserPhone",
                        "RevelationType", "PicUrl", "VideoUrl", "Longitude", "Latitude", "Sign", "FileDate", "ClassID"), "RevelationList");
                reply(intent, BaoLiaoAPI.BAOLIAO_INSERT_BAOLIAO_MESSAGE, success(row) ? 1 : -1, 0, null, null);
                break;
            }
            case BaoLiaoAPI.BAOLIAO_GOODTOP__API:
                like(intent, BaoLiaoAPI.BAOLIAO_GOODTOP_MESSAGE, 112, "点赞失败");
                break;
            case BaoLiaoAPI.BAOLIAO_DEL_GOODTOP__API:
                like(intent, BaoLiaoAPI.BAOLIAO_DEL_GOODTOP_MESSAGE, 111, "取消点赞失败");
                break;
            case BaoLiaoAPI.BAOLIAO_CLASS_API:
                classes(intent);
                break;
            case BaoLiaoAPI.BAOLIAO_ACC_API: {
                JSONObject row = row(post(intent, "ModuleType", "AccusationType", "ObjectID", "IsNoName", "AccusationContent",
                        "UserGUID", "UserName", "StID", "sign"), "AccusationInfo");
                boolean ok = success(row);
                reply(intent, BaoLiaoAPI.BAOLIAO_ACC_MESSAGE, ok ? 11 : -11, 0, ok ? "举报成功" : message(row, "举报失败"), null);
                break;
            }
            case BaoLiaoAPI.ZHIBO_EVENT_LIST_API: {
                List<ModelZhiboList> list = rows(get(intent, "stid"), "EventList", ModelZhiboList[].class);
                reply(intent, BaoLiaoAPI.ZHIBO_EVENT_LIST_MESSAGE, list == null ? 101 : 100, 0, null, list);
                break;
            }
            case BaoLiaoAPI.LIVEROOM_INSERT_API: {
                JSONObject row = row(post(intent, "Title", "+Content", "LiveType", "PicUrl", "EventID", "VideoUrl", "UploadType",
                        "FileDate", "UserGUID", "StID"), "NewsContent");
                List<String> id = new ArrayList<String>();
                if (success(row)) {
                    id.add(row.optString("ID"));
                }
                reply(intent, BaoLiaoAPI.LIVEROOM_INSERT_MESSAGE, id.isEmpty() ? -1 : 1, 0, null, id);
                break;
            }
            default:
                break;
        }
    }

    private void feed(Intent intent, String key, String answer) {
        List<BaoliaoModel> list = rows(answer, "RevelationList", BaoliaoModel[].class);
        reply(intent, key, answer == null ? 0 : list == null ? -1 : 1, 0, null, list);
    }

    private void like(Intent intent, String key, int done, String failed) {
        JSONObject row = row(get(intent, "ID", "UserGUID"), "RevelationList");
        boolean ok = success(row);
        reply(intent, key, ok ? done : -11, 0, ok ? null : message(row, failed), null);
    }

    private void classes(Intent intent) {
        String answer = get(intent, "StID");
        List<RevelationClass> list = rows(answer, "RevelationClassList", RevelationClass[].class);
        if (list != null && !list.isEmpty()) {
            RuntimeExceptionDao<RevelationClass, String> dao = Assistant.getHelper(this).getMode(RevelationClass.class);
            dao.delete(dao.queryForAll());
            for (RevelationClass c : list) {
                dao.createOrUpdate(c);
            }
            reply(intent, BaoLiaoAPI.BAOLIAO_CLASS_MESSAGE, 11, 0, null, list);
        } else {
            reply(intent, BaoLiaoAPI.BAOLIAO_CLASS_MESSAGE, answer == null ? 0 : -11, 0, null, null);
        }
    }

    /**
     * The rows of the answer's array under the key, decoded (a missing value is ""); null when
     * there is no such array.
     */
    private static <T> List<T> rows(String answer, String key, Type type) {
        try {
            T[] rows = new Gson().fromJson(new JSONObject(answer).getJSONArray(key).toString(), type);
            List<T> list = new ArrayList<T>();
            for (T row : rows) {
                list.add(row);
            }
            DecodeUtils.decode(list);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /** The first row of the answer's array under the key, decoded; null when there is none. */
    private static JSONObject row(String answer, String key) {
        try {
            JSONArray rows = CallResultDecodeBase64.parse(new JSONObject(answer)).getJSONArray(key);
            return rows.length() == 0 ? null : rows.getJSONObject(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean success(JSONObject row) {
        return row != null && "Success".equals(row.optString("Result"));
    }

    private static String message(JSONObject row, String otherwise) {
        String text = row == null ? "" : row.optString("ErrorMessage");
        return text.isEmpty() ? otherwise : text;
    }

    private static String get(Intent intent, String... names) {
        return HttpUtils.GetJsonStrByURL(url(intent, names));
    }

    private static String post(Intent intent, String... names) {
        return HttpUtils.executeHttpPost(url(intent, names));
    }

    /** The "url" extra with the named extras appended; a name marked "+" is already encoded. */
    private static String url(Intent intent, String... names) {
        StringBuilder url = new StringBuilder(intent.getStringExtra("url"));
        for (String name : names) {
            boolean encoded = name.startsWith("+");
            String key = encoded ? name.substring(1) : name;
            String value = intent.getStringExtra(key);
            try {
                url.append('&').append(key).append('=')
                        .append(value == null ? "" : encoded ? value : URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    private void reply(Intent intent, String key, int what, int arg1, Object obj, List<?> list) {
        ServiceReply.send(intent, key, ServiceReply.message(what, arg1, obj, list));
    }
}

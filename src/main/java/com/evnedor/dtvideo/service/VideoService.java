package com.evnedor.dtvideo.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtvideo.model.MediaChanne;
import com.evnedor.dtvideo.model.MediaList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The video module's portal requests, one per start; the int extra "api" selects it and "url" is
 * the address, the other extras its parameters. The reply goes to the Messenger passed under the
 * api's key: what 10000 with the result in the "list" Bundle entry (a one-element list holding the
 * result list), 222 when the request fails; per api below.
 * <p>
 * The portal's answers carry their values Base64-encoded. Where no code of the app reads them,
 * this service takes the plainest names: a channel list under "MediaChannels", a video list under
 * "MediaList" (items with the MediaChanne / MediaList field names), and a write's outcome as
 * "Result" = "Success" with the new record's "ID".
 */
public class VideoService extends IntentService {

    public VideoService() {
        super("com.evnedor.dtvideo.service.VideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        switch (intent.getIntExtra("api", 0)) {
            case VideoAPI.VIDEO_CHANNE_API:
                getChannels(intent);
                break;
            case VideoAPI.VIDEO_LIST_API:
                getList(intent, VideoAPI.VIDEO_LIST_MESSAGE, 333, "StID", "top", "type", "ChannelID", "dtop");
                break;
            case VideoAPI.VIDEO_MY_UPLOAD_API:
                getList(intent, VideoAPI.VIDEO_MY_UPLOAD_MESSAGE, 10000, "UserGUID", "sign");
                break;
            case VideoAPI.VIDEO_SEARCH_API:
                getList(intent, VideoAPI.VIDEO_SEARCH_MESSAGE, 10000, "Search", "sign", "StID");
                break;
            case UsercenterAPI.ADD_COLLECTS_API:
                write(intent, UsercenterAPI.ADD_COLLECTS_MESSAGE, 10000,
                        "CollectType", "stid", "CollectID", "UserGUID", "userName");
                break;
            case UsercenterAPI.DEL_COLLECTS_API:
                write(intent, UsercenterAPI.DEL_COLLECTS_MESSAGE, 10007, "ID");
                break;
            case VideoAPI.VIDEO_INSERT_API:
                write(intent, VideoAPI.VIDEO_INSERT_MESSAGE, 10000,
                        "Name", "Detail", "MediaUrl", "ChannelID", "UserGUID", "StID", "sign");
                break;
            default:
                break;
        }
    }

    /**
     * The channels (api 9): 10000 with the MediaChanne list, 2222 when the answer holds none, 222
     * when there is no answer.
     */
    private void getChannels(Intent intent) {
        String key = VideoAPI.VIDEO_CHANNE_MESSAGE;
        JSONObject json = fetch(intent, "StID", "ParentID");
        try {
            if (json == null) {
                reply(intent, key, 222, null);
                return;
            }
            List<MediaChanne> list = new Gson().fromJson(json.getJSONArray("MediaChannels").toString(),
                    new TypeToken<ArrayList<MediaChanne>>() {
                    }.getType());
            reply(intent, key, list.isEmpty() ? 2222 : 10000, list);
        } catch (Exception e) {
            Log.w(getClass().getName(), e.toString());
            reply(intent, key, 2222, null);
        }
    }

    /**
     * A video list (api 10 a channel's page, 21 the user's uploads, 28 a search): 10000 with the
     * MediaList list, emptyWhat when it is empty, 222 when the request fails. The search term
     * comes URL-encoded already and is sent as it is.
     */
    private void getList(Intent intent, String key, int emptyWhat, String... params) {
        JSONObject json = fetch(intent, params);
        try {
            List<MediaList> list = new Gson().fromJson(json.getJSONArray("MediaList").toString(),
                    new TypeToken<ArrayList<MediaList>>() {
                    }.getType());
            reply(intent, key, list.isEmpty() ? emptyWhat : 10000, list);
        } catch (Exception e) {
            Log.w(getClass().getName(), String.valueOf(e));
            reply(intent, key, 222, null);
        }
    }

    /**
     * A write (12 add a favourite, 13 remove one, 26 add an uploaded video): okWhat with the new
     * record's ID as the one element of the list when Result is Success, else 222.
     */
    private void write(Intent intent, String key, int okWhat, String... params) {
        JSONObject json = fetch(intent, params);
        if (json != null && "Success".equals(json.optString("Result"))) {
            ArrayList<String> id = new ArrayList<String>();
            id.add(json.optString("ID"));
            reply(intent, key, okWhat, id);
        } else {
            reply(intent, key, 222, null);
        }
    }

    /** GETs the url with the extras named appended, and decodes the answer; null on failure. */
    private JSONObject fetch(Intent intent, String... params) {
        try {
            StringBuilder url = new StringBuilder(intent.getStringExtra("url"));
            for (String name : params) {
                String value = intent.getStringExtra(name);
                if (value != null) {
                    url.append('&').append(name).append('=')
                            .append("Search".equals(name) ? value : URLEncoder.encode(value, "UTF-8"));
                }
            }
            String answer = HttpUtils.GetJsonStrByURL(url.toString());
            return answer == null ? null : CallResultDecodeBase64.parse(new JSONObject(answer));
        } catch (Exception e) {
            Log.w(getClass().getName(), e.toString());
            return null;
        }
    }

    private void reply(Intent intent, String key, int what, List<?> list) {
        ServiceReply.send(intent, key, ServiceReply.message(what, what, null, list));
    }
}

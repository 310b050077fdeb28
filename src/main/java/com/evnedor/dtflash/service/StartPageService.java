package com.evnedor.dtflash.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtflash.api.StartPageAPI;
import com.evnedor.dtflash.model.OpenPicModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The start page's requests, one per start; the int extra "api" selects it: 22 the score tasks,
 * 100 the start picture, 101 the start-picture check, 200 the start itself. Replies go to the
 * Messenger passed under the api's key.
 */
public class StartPageService extends IntentService {

    public StartPageService() {
        super("com.evnedor.dtflash.service.StartPageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        switch (intent.getIntExtra("api", 0)) {
            case UsercenterAPI.USER_SCORE_API:
                getUserScoreList(intent);
                break;
            case StartPageAPI.OPENPIC_LIST_API:
                getOpenPic(intent);
                break;
            case StartPageAPI.OPENPIC_COMPARE_API:
                compareOpenPic(intent);
                break;
            // 200 comes with no address and no messenger: there is nothing to fetch or answer.
            default:
                break;
        }
    }

    /**
     * Refreshes the cached score tasks: 5555 with the list, 404 when there is none or the request
     * fails.
     */
    private void getUserScoreList(Intent intent) {
        try {
            String url = intent.getStringExtra("url") + "&StID=" + encode(intent.getStringExtra("StID"))
                    + "&UserGUID=" + encode(intent.getStringExtra("UserGUID"));
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(url)));
            List<UserScoreList> list = new Gson().fromJson(json.getJSONArray("UserScoreList").toString(),
                    new TypeToken<ArrayList<UserScoreList>>() {
                    }.getType());
            if (list.isEmpty()) {
                reply(intent, UsercenterAPI.USER_SCORE_MESSAGE, 404, null);
                return;
            }
            RuntimeExceptionDao<UserScoreList, String> dao = Assistant.getHelper(this).getMode(UserScoreList.class);
            dao.delete(dao.queryForAll());
            for (UserScoreList task : list) {
                dao.create(task);
            }
            reply(intent, UsercenterAPI.USER_SCORE_MESSAGE, 5555, list);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, UsercenterAPI.USER_SCORE_MESSAGE, 404, null);
        }
    }

    /**
     * Caches the start picture: 0 when it is stored, -1 when the request fails.
     */
    private void getOpenPic(Intent intent) {
        try {
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(startUrl(intent))));
            OpenPicModel openPic = new Gson().fromJson(json.getJSONArray("OpenPic").getJSONObject(0).toString(),
                    OpenPicModel.class);
            RuntimeExceptionDao<OpenPicModel, String> dao = Assistant.getHelper(this).getMode(OpenPicModel.class);
            dao.delete(dao.queryForAll());
            dao.create(openPic);
            reply(intent, StartPageAPI.OPENPIC_LIST_MESSAGE, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, StartPageAPI.OPENPIC_LIST_MESSAGE, -1, null);
        }
    }

    /**
     * Asks the portal to compare the start picture: 0 when it answers, -1 when it does not.
     */
    private void compareOpenPic(Intent intent) {
        String answer = null;
        try {
            answer = HttpUtils.GetJsonStrByURL2(startUrl(intent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        reply(intent, StartPageAPI.OPENPIC_COMPARE_MESSAGE, HttpUtils.isJson(answer) ? 0 : -1, null);
    }

    private String startUrl(Intent intent) throws Exception {
        return intent.getStringExtra("url") + "&StID=" + encode(intent.getStringExtra("StID"))
                + "&sign=" + encode(intent.getStringExtra("sign")) + "&ForApp=" + encode(intent.getStringExtra("ForApp"));
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private void reply(Intent intent, String key, int what, List<?> list) {
        ServiceReply.send(intent, key, ServiceReply.message(what, what, null, list));
    }
}

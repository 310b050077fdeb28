package com.drabetro.huaihua.service;

import android.app.IntentService;
import android.content.Intent;

import com.drabetro.huaihua.api.IndexAPI;
import com.drabetro.huaihua.model.IndexModel;
import com.drabetro.huaihua.model.RegisterUserModel;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own requests, one per start; the int extra "api" selects it: 1 the people the user
 * invited, 219 submit someone's invite code, 220 the invite code submitted before, 34 the modules
 * of the services grid. The portal answers these with Base64 values; the RegisterAPI actions put
 * their rows under "RegisterUser" (the invited people's answer also holds "UserCount"), the module
 * list (IndexModule.ashx, no reader given) under "IndexModule".
 */
public class IndexHttpService extends IntentService {

    public IndexHttpService() {
        super("com.drabetro.huaihua.service.IndexHttpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int api = intent.getIntExtra("api", 0);
        switch (api) {
            case MyInviteAPI.GET_MYINVITE:
                getMyInvite(intent);
                break;
            case 219:
                getRows(intent, IndexAPI.INPUT_INVITE_CODE_API_MESSENGER);
                break;
            case 220:
                getRows(intent, IndexAPI.GET_OLD_INVITE_CODE_API_MESSENGER);
                break;
            case 0x22:
                getModules(intent);
                break;
            default:
                break;
        }
    }

    /** 200 with the one answer (rows and total), 404 when it cannot be had. */
    private void getMyInvite(Intent intent) {
        try {
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(intent.getStringExtra("url"))));
            List<RegisterUserModel> list = new ArrayList<>();
            list.add(new Gson().fromJson(json.toString(), RegisterUserModel.class));
            reply(intent, MyInviteAPI.GET_MYINVITE_MSG, 200, null, list);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, MyInviteAPI.GET_MYINVITE_MSG, 404, null, null);
        }
    }

    /** 1990 with the modules of the services grid, 404 when they cannot be had. */
    private void getModules(Intent intent) {
        try {
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(intent.getStringExtra("url"))));
            JSONArray rows = json.getJSONArray("IndexModule");
            List<IndexModel> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                list.add(new Gson().fromJson(rows.getJSONObject(i).toString(), IndexModel.class));
            }
            reply(intent, IndexAPI.GET_INDEX_MOKUAI_MESSENGER, 1990, null, list);
        } catch (Exception e) {
            e.printStackTrace();
            reply(intent, IndexAPI.GET_INDEX_MOKUAI_MESSENGER, 404, null, null);
        }
    }

    /** Replies with the api as code and the decoded rows as JSON text (null when they cannot be had). */
    private void getRows(Intent intent, String key) {
        String rows = null;
        try {
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(HttpUtils.GetJsonStrByURL2(intent.getStringExtra("url"))));
            rows = json.getJSONArray("RegisterUser").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reply(intent, key, intent.getIntExtra("api", 0), rows, null);
    }

    private void reply(Intent intent, String key, int what, Object obj, List<?> list) {
        ServiceReply.send(intent, key, ServiceReply.message(what, what, obj, list));
    }
}

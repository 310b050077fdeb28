package com.evnedor.dtlogin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.ServiceReply;
import com.evnedor.dtlogin.model.NewsCollects;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login screens' requests, one per start; the int extra "api" selects it: 7 log in, 14 the
 * collects, 27 a third-party account, 1111 the registration SMS code, 6002 register, 6003 reset
 * the password, 6005 the reset SMS code. 7, 14, 27 and 1111 GET the url as given; 6002, 6003 and
 * 6005 POST their extras as a form to it. Replies go to the Messenger under the api's key.
 *
 * <p>No code of the app reads these answers, so their keys are chosen here after the portal's
 * neighbouring answers (RegisterAPI's "RegisterUser", its rows' Result/ErrorMessage; values
 * Base64): every answer is a "RegisterUser" array whose first row carries Result ("Success" or
 * not) and ErrorMessage, plus the user's fields (UserInfoModel's names) where a user comes back and
 * the sent SMS code as "Code"; the collects come as a "UserCollect" array of NewsCollects rows.
 * A third-party account (27) answers 10 when it is new (Success), 1 when it exists already (its
 * row without Success: the screen then logs in with its user name), 0 otherwise.
 * A user who logs in or registers is stored as the logged-in user (the only UserInfoModel row)
 * before the reply.
 */
public class LoginService extends IntentService {

    public LoginService() {
        super("com.evnedor.dtlogin.service.LoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        switch (intent.getIntExtra("api", 0)) {
            case UsercenterAPI.USER_LOGIN_API: {
                JSONObject row = row(get(url));
                boolean ok = success(row);
                reply(intent, UsercenterAPI.USER_LOGIN_MESSAGE, ok ? 10000 : 0, null, ok ? store(this, user(row)) : null);
                break;
            }
            case UsercenterAPI.GET_COLLECTS_LIST_API:
                collects(intent, url);
                break;
            case UsercenterAPI.USER_THREAD_LOGIN_API: {
                JSONObject row = row(get(url));
                int what = success(row) ? 10 : row != null && row.has("UserName") ? 1 : 0;
                reply(intent, UsercenterAPI.USER_THREAD_LOGIN_MESSAGE, what, null, what == 0 ? null : user(row));
                break;
            }
            case 1111:
                code(intent, "zhucejiekou", get(url), 1112, 1113);
                break;
            case NewsAPI.SEND_REGISTER_API: {
                String answer = post(url, intent, "UserAddress", "UserEmail", "UserName", "UserPassWord", "UserPhone",
                        "UserRealName", "UserNickName", "UserZipPost", "UserSource", "UserSex", "StID", "sign", "Phone",
                        "Code", "InviteCode", "OthersInviteCode", "DeptName", "IDNum");
                JSONObject row = row(answer);
                if (success(row)) {
                    reply(intent, NewsAPI.GET_TEL_CODE, 401, null, store(this, user(row)));
                } else {
                    reply(intent, NewsAPI.GET_TEL_CODE, row == null ? 415 : 410,
                            row == null ? "请检查网络连接" : row.optString("ErrorMessage"), null);
                }
                break;
            }
            case NewsAPI.FORGET_PASSWORD_API: {
                JSONObject row = row(post(url, intent, "Phone", "UserNewPassWord", "Code"));
                reply(intent, NewsAPI.FORGET_PASSWORD, row == null ? 0 : success(row) ? 200 : 201,
                        row == null ? null : row.optString("ErrorMessage"), null);
                break;
            }
            case NewsAPI.FORGET_GET_TEL_CODE_API:
                code(intent, NewsAPI.FORGET_PASSWORD, post(url, intent, "Phone"), 100, 101);
                break;
            default:
                break;
        }
    }

    /** An SMS code was asked for: sent (the code), refused (the portal's message), or no answer: 400. */
    private void code(Intent intent, String key, String answer, int sent, int refused) {
        JSONObject row = row(answer);
        if (row == null) {
            reply(intent, key, 400, null, null);
        } else if (success(row)) {
            reply(intent, key, sent, row.optString("Code"), null);
        } else {
            reply(intent, key, refused, row.optString("ErrorMessage"), null);
        }
    }

    /** The user's collects: 10000 with the list; nothing when there are none or the request fails. */
    private void collects(Intent intent, String url) {
        try {
            JSONObject json = CallResultDecodeBase64.parse(new JSONObject(get(url)));
            List<NewsCollects> list = new Gson().fromJson(json.getJSONArray("UserCollect").toString(),
                    new TypeToken<ArrayList<NewsCollects>>() {
                    }.getType());
            if (!list.isEmpty()) {
                reply(intent, UsercenterAPI.GET_COLLECTS_LIST_MESSAGE, 10000, null, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The answer's first "RegisterUser" row, decoded; null when there is no answer or no row. */
    public static JSONObject row(String answer) {
        try {
            JSONArray rows = CallResultDecodeBase64.parse(new JSONObject(answer)).getJSONArray("RegisterUser");
            return rows.length() == 0 ? null : rows.getJSONObject(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean success(JSONObject row) {
        return row != null && "Success".equals(row.optString("Result"));
    }

    public static List<UserInfoModel> user(JSONObject row) {
        List<UserInfoModel> users = new ArrayList<UserInfoModel>();
        users.add(new Gson().fromJson(row.toString(), UserInfoModel.class));
        return users;
    }

    /** Stores the first user as the logged-in user (the only UserInfoModel row). */
    public static List<UserInfoModel> store(Context context, List<UserInfoModel> users) {
        RuntimeExceptionDao<UserInfoModel, String> dao = Assistant.getHelper(context).getMode(UserInfoModel.class);
        dao.delete(dao.queryForAll());
        dao.create(users.get(0));
        return users;
    }

    private static String get(String url) {
        return HttpUtils.GetJsonStrByURL(url);
    }

    private static String post(String url, Intent intent, String... names) {
        Map<String, String> form = new HashMap<String, String>();
        for (String name : names) {
            String value = intent.getStringExtra(name);
            form.put(name, value == null ? "" : value);
        }
        try {
            return HttpUtils.sendPOSTRequest(url, form);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void reply(Intent intent, String key, int what, Object obj, List<?> list) {
        ServiceReply.send(intent, key, ServiceReply.message(what, what, obj, list));
    }
}

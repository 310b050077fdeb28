/*
 * Takes request intents, runs one HTTP request per intent on the IntentService worker thread, and
 * hands the parsed result back to the sender as an android.os.Message. onHandleIntent reads the
 * int extra "api" and picks a handler. The handler joins extras into a URL with getUrlByString,
 * fetches JSON through HttpUtils, extracts one named array or object, and turns it into a list of
 * Hotspot, Professioner, MutualComment or String values. It replies through sendMsgToAct, which
 * looks up the Messenger stored under the MutualAPI key that matches the same "api" value. Each
 * group of handlers has its own reply codes in Message.what, so the receiver must switch on the
 * codes of the api it sent.
 */
package com.evnedor.dtmutual.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.model.MutualComment;
import com.evnedor.dtmutual.model.Professioner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, every intent passed to startService is queued and handed to onHandleIntent
 * one at a time on a single background thread. The handlers below can therefore block on network
 * I/O without touching the UI thread. Because they run in series, a slow request delays every
 * later request until it finishes. The caller sees results only through the Messenger reply, never
 * through a return value.
 */
public class MutualService extends IntentService {

    /**
     * IntentService.onCreate sets up the worker that onHandleIntent runs on, so the super call
     * must stay if anything is added here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The super call queues the intent for the worker thread and returns the restart mode that
     * IntentService chooses. Dropping it would mean onHandleIntent is never called.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * IntentService uses the name passed to super to label its worker thread.
     */
    public MutualService(String name) {
        super(name);
    }

    /**
     * The platform creates a manifest-declared service through its public no-argument constructor,
     * so this is the constructor used at run time. It fixes the worker-thread name to the class's
     * full name.
     */
    @SuppressLint("SimpleDateFormat")
    public MutualService() {
        super("com.evnedor.dtmutual.service.MutualService");
    }

    /**
     * Starts as null and is filled by getHelper on first use, then reused for the rest of this
     * service instance's life.
     */
    private DataBaseHelper databaseHelper = null;

    /**
     * Lazily asks ORMLite's OpenHelperManager for a DataBaseHelper bound to this service's context
     * and caches it. Later calls return the same instance without going back to the manager.
     */
    private DataBaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(MutualService.this, DataBaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing "api" extra reads as 0. No case matches 0, so such an intent does nothing, and
        // the sender gets no message at all.
        int api = intent.getIntExtra("api", 0);

        // Every case value here must also appear in sendMsgToAct's switch with its Messenger key.
        // Otherwise the handler runs, but its reply has no Messenger to go to. Case 105 is the
        // exception: it is resolved by the five-argument sendMsgToAct.
        switch (api) {
            case 101://热点_下拉
                getHotspot_Down(intent);
                break;
            case 102://热点_上拉
                getHotspot_Up(intent);
                break;
            case 103://合作_下拉
                getCoop_Down(intent);
                break;
            case 104://合作_上拉
                getCoop_Up(intent);
                break;
            case 105://领导
                getProfessioner(intent);
                break;
            case 106://领导帮助_下拉
                getProfessinerHelp_Down(intent);
                break;
            case 107://领导帮助_上拉
                getProfessinerHelp_Up(intent);
                break;
            case 108://领导详情
                getProfessinerInfo(intent);
                break;
            case 109://发表
                push_Mutual(intent);
                break;
            case 201://我的关注
                get_Myconcern(intent);
                break;
            case 202://我的回复
                get_MyReply(intent);
                break;
            case 203://我要上访
                get_MyAppeal(intent);
                break;
            case 302:// 详情
                getMutualDetail(intent);
                break;
            case 303:// 获取评论
                getMutualComment(intent);
                break;
            case 304:// 关注
                getMutualAttention(intent);
                break;
            case 305:// 发表、回复
                insertMutualComment(intent);
                break;
            case 306:// 点赞
                addPraise(intent);
                break;
            // Unknown api values are ignored silently; no reply is sent for them.
            default:
                break;
        }

    }

    /**
     * 发送消息至主界面
     * @param intent
     * @param flag
     * @param message
     * @param list
     */
    private void sendMsgToAct(Intent intent, int flag, String message, List<?> list) {
        // Reads the same "api" extra that onHandleIntent used. That is how the reply is routed to
        // the Messenger matching the request type without each handler naming its key.
        int api = intent.getIntExtra("api", 0);
        Bundle bundle = intent.getExtras();

        // The Messenger stays null when the intent has no extras or the api has no case.
        // messenger.send below then throws a NullPointerException, which the catch logs, so the
        // reply is lost without crashing the worker.
        Messenger messenger = null;
        if (bundle != null) {
            // Each api code maps to one MutualAPI extra key. The sender must have put a Messenger
            // under exactly that key; a value of another type under the key would make the cast
            // throw outside the try.
            switch (api) {
                case 101://热点_下拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_HOTSPOT_DOWN_MESSAGE);
                    break;
                case 102://热点_上拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_HOTSPOT_UP_MESSAGE);
                    break;
                case 103://合作_下拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_COOP_DOWN_MESSAGE);
                    break;
                case 104://合作_上拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_COOP_UP_MESSAGE);
                    break;
                case 105://领导
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PROFESSIONER_MESSAGE);
                    break;
                case 106://领导帮助_下拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PROFESSIONER_HELP_DOWN_MESSAGE);
                    break;
                case 107://领导帮助_上拉
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PROFESSIONER_HELP_UP_MESSAGE);
                    break;
                case 108://领导详情
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PROFESSIONER_INFO_MESSAGE);
                    break;
                case 109://发表
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PUSH_MUTUAL_MESSAGE);
                    break;
                case 201://我的关注
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_MYCONCERN_MESSAGE);
                    break;
                case 202://我的回复
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_MYREPLY_MESSAGE);
                    break;
                case 203://我要上访
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_MYAPPEAL_MESSAGE);
                    break;
                case 302:// 详情
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_DETAIL_MESSAGE);
                    break;
                case 303:// 获取评论
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_GET_COMMENT_MESSENGER);
                    break;
                case 304://关注
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_ATTENTION_API_MESSENGER);
                    break;
                case 305://发表、回复
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_INSERTCOMMENT_MESSENGER);
                    break;
                case 306:// 点赞
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_ADD_PRAISE_MESSENGER);
                    break;
            }
        }

        // Message.obtain takes a Message from the platform's shared pool. In this overload what
        // and arg1 both carry the same flag, so a receiver may switch on either one. obj carries
        // the text, which may be null or an empty string.
        Message msg = Message.obtain();
        msg.arg1 = flag;
        msg.obj = message;
        msg.what = flag;

        // The result list is not stored directly. It is wrapped as the single element of an outer
        // ArrayList under the key "list". The receiver must call getParcelableArrayList("list")
        // and take element 0 to get the real list. When list is null, no data Bundle is attached.
        if (list != null) {
            Bundle typeBundle = new Bundle();
            ArrayList arraybindtmpList = new ArrayList();
            arraybindtmpList.add(list);
            typeBundle.putParcelableArrayList("list", arraybindtmpList);
            msg.setData(typeBundle);
        }

        // Any failure while sending, including a receiver that has gone away (RemoteException) or
        // a null Messenger, is caught and written as a warning. The handler that called this
        // carries on as if the reply were delivered.
        try {
            messenger.send(msg);
        } catch (Exception e) {
            // getClass is final, so super.getClass() still returns MutualService's runtime class,
            // and its name becomes the log tag.
            Log.w(super.getClass().getName(), "Exception Message: "
                    + e.toString());
        }
    }

    /**
     * 发送消息至主界面
     * @param intent
     * @param what
     * @param arg
     * @param message
     * @param list
     */
    private void sendMsgToAct(Intent intent, int what, int arg, String message, List<?> list) {
        // Same packing as the four-argument overload, but what and arg1 are set separately. Only
        // api 105 resolves a Messenger here. getProfessioner is the only caller and always passes
        // arg 4, so its receiver sees what in {1, -1, 0} with arg1 equal to 4.
        int api = intent.getIntExtra("api", 0);
        Bundle bundle = intent.getExtras();

        Messenger messenger = null;
        if (bundle != null) {
            // Any api other than 105 leaves the Messenger null, so the reply is dropped after the
            // warning in the catch below.
            switch (api) {
                case 105://领导
                    messenger = (Messenger) bundle
                            .get(MutualAPI.MUTUAL_PROFESSIONER_MESSAGE);
                    break;
            }
        }

        Message msg = Message.obtain();
        msg.arg1 = arg;
        msg.obj = message;
        // For example, a successful professioner load sends what=1 and arg1=4. A server reply with
        // an empty list sends what=-1 and arg1=4 with the text "没有数据".
        msg.what = what;

        if (list != null) {
            Bundle typeBundle = new Bundle();
            ArrayList arraybindtmpList = new ArrayList();
            arraybindtmpList.add(list);
            typeBundle.putParcelableArrayList("list", arraybindtmpList);
            msg.setData(typeBundle);
        }

        try {
            messenger.send(msg);
        } catch (Exception e) {
            Log.w(super.getClass().getName(), "Exception Message: "
                    + e.toString());
        }
    }

    /**
     * 获取链接
     * @param m
     * @return
     */
    public String getUrlByString(String[] m) {
        // Joins the parts with "&" and adds no "?" or URL encoding. Any "?" must already be in the
        // first element, and values with "&", spaces or non-ASCII text go out as they are. A null
        // element appends the text "null". An empty array gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m.length; i++) {
            if (i < m.length - 1) {
                sb.append(m[i] + "&");
            } else {
                sb.append(m[i]);
            }
        }
        return sb.toString();

    }

    /**
     * Api 201. Sends the extras "UserGUID" and "StID" as query parameters. A missing extra turns
     * into the literal text "null" through string concatenation, for example "StID=null". The
     * result reads the "CooperationList" array as Hotspot items and replies 300 with the list, or
     * 404 or 504 on any other outcome.
     */
    private void get_Myconcern(Intent intent) {
        String url = intent.getStringExtra("url");
        String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
        String StID = "StID=" + intent.getStringExtra("StID");

        String strs[] = new String[]{url, UserGUID, StID};
        url = getUrlByString(strs);

        String jsonstr;
        // Connectivity is checked before any request. When it reports no connection, the handler
        // replies 404 with a "check your network" text and makes no HTTP call.
        boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
        if (!isConnect) {
            sendMsgToAct(intent, 404, "请检查网络连接！", null);
        } else {
            try {
                // This handler uses GetJsonStrByURL2, while the 101–108 handlers use
                // GetJsonStrByURL. Its network exceptions are matched one by one in the catch
                // blocks below.
                jsonstr = HttpUtils.GetJsonStrByURL2(url);

                JSONObject object = new JSONObject(jsonstr);
                // getString throws JSONException when the "CooperationList" key is absent, which
                // ends in a 504 reply. A null or non-JSON body fails at the JSONObject constructor
                // and also ends in a catch that replies 504.
                jsonstr = object.getString("CooperationList");

                // Only the exact text "[]" is caught here. An empty array written another way
                // still parses to an empty list and is caught by the size check below, so both
                // paths reply 404 with the same text.
                if (jsonstr != null && "[]".equals(jsonstr)) {
                    sendMsgToAct(intent, 404, "暂无多数据", null);
                } else {
                    JosnOper josn = new JosnOper();
                    // JosnOper turns the array text into a typed list. The anonymous TypeToken
                    // subclass keeps the List<Hotspot> element type, which generic erasure would
                    // otherwise lose.
                    List<Hotspot> listdate = josn.ConvertJsonToArray(jsonstr, new TypeToken<List<Hotspot>>() {
                    }.getType());
                    // The return value of DecodeUtils.decode is not used; the same list object is
                    // sent on. Whatever decoding the receiver relies on must therefore be applied
                    // to the elements of listdate itself.
                    DecodeUtils.decode(listdate);

                    // A list with at least one item is sent with what=300 and an empty text. The
                    // receiver gets the items through the "list" bundle wrapper.
                    if (listdate.size() > 0) {
                        sendMsgToAct(intent, 300, "", listdate);
                    } else {
                        sendMsgToAct(intent, 404, "暂无多数据", null);
                    }
                }

            }catch (HttpHostConnectException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (JSONException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (IOException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (Exception e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Api 202. Same flow as get_Myconcern, but only "UserGUID" is sent. The reply is read from
     * "CommentList" as MutualComment items. It uses the same codes: 300 with the list, 404 for no
     * network, timeout or empty result, and 504 for the rest.
     */
    private void get_MyReply(Intent intent) {
        String url = intent.getStringExtra("url");
        String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");

        String strs[] = new String[]{url, UserGUID};
        url = getUrlByString(strs);

        String jsonstr;

        boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
        if (!isConnect) {
            sendMsgToAct(intent, 404, "请检查网络连接！", null);
        } else {
            try {
                jsonstr = HttpUtils.GetJsonStrByURL2(url);

                JSONObject object = new JSONObject(jsonstr);
                // Missing "CommentList" throws JSONException, which the catch below turns into 504
                // with an empty text.
                jsonstr = object.getString("CommentList");

                if (jsonstr != null && "[]".equals(jsonstr)) {
                    sendMsgToAct(intent, 404, "暂无多数据", null);
                } else {
                    JosnOper josn = new JosnOper();
                    List<MutualComment> listdate = josn.ConvertJsonToArray(jsonstr, new TypeToken<List<MutualComment>>() {
                    }.getType());
                    DecodeUtils.decode(listdate);

                    if (listdate.size() > 0) {
                        sendMsgToAct(intent, 300, "", listdate);
                    } else {
                        sendMsgToAct(intent, 404, "暂无多数据", null);
                    }
                }

            }catch (HttpHostConnectException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (JSONException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (IOException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (Exception e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Api 203. Sends the same parameters as get_Myconcern, UserGUID then StID, and parses the same
     * "CooperationList" shape into Hotspot items. Only the caller's "url" extra decides which
     * server list is returned. The reply codes are the same: 300, 404 and 504.
     */
    private void get_MyAppeal(Intent intent) {
        String url = intent.getStringExtra("url");
        String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
        String StID = "StID=" + intent.getStringExtra("StID");

        String strs[] = new String[]{url, UserGUID, StID};
        url = getUrlByString(strs);

        String jsonstr;

        boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
        if (!isConnect) {
            sendMsgToAct(intent, 404, "请检查网络连接！", null);
        } else {
            try {
                jsonstr = HttpUtils.GetJsonStrByURL2(url);

                JSONObject object = new JSONObject(jsonstr);
                // Read exactly as in get_Myconcern, so the server must use the "CooperationList"
                // key for this call too.
                jsonstr = object.getString("CooperationList");

                if (jsonstr != null && "[]".equals(jsonstr)) {
                    sendMsgToAct(intent, 404, "暂无多数据", null);
                } else {
                    JosnOper josn = new JosnOper();
                    List<Hotspot> listdate = josn.ConvertJsonToArray(jsonstr, new TypeToken<List<Hotspot>>() {
                    }.getType());
                    DecodeUtils.decode(listdate);

                    if (listdate.size() > 0) {
                        sendMsgToAct(intent, 300, "", listdate);
                    } else {
                        sendMsgToAct(intent, 404, "暂无多数据", null);
                    }
                }

            }catch (HttpHostConnectException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                sendMsgToAct(intent, 404, "网络连接超时！", null);
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (JSONException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (IOException e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            } catch (Exception e) {
                sendMsgToAct(intent, 504, "", null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Api 101. Sends "StID" and "top" as parameters and rebuilds each Hotspot field by field.
     * Replies use codes different from the 2xx-3xx handlers: what=1 with the list, -1 when the
     * body is null or the array is empty, and 0 when anything throws. No connectivity check is
     * made first.
     */
    public void getHotspot_Down(Intent intent) {
        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");

        String strs[] = new String[]{url, StID, top};
        url = getUrlByString(strs);

        // Logs the full request URL, including every parameter value, under the tag "tag".
        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            // Uses GetJsonStrByURL. Its checked exceptions are not sorted by type here; one
            // catch-all turns any failure into reply code 0.
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            // A null body gets what=-1 with the text "分类获取失败". This is separate from the
            // empty-array case below, so the receiver can tell the two apart only by the text.
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();
                // equalsIgnoreCase makes no difference for "[]", since brackets have no case. An
                // empty array written with whitespace passes this test, parses to no items, and is
                // sent as a success (what=1) with an empty list.
                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    // Each parsed item is copied into a new Hotspot, with every field passed
                    // through DecodeStringUtil.DecodeBase64ToUTF8. Only the fields set in this
                    // loop reach the receiver. A field added to Hotspot must be added to each of
                    // these copy loops, or it arrives at its default value.
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        // String.valueOf turns a missing ID into the four-letter text "null"
                        // before decoding, unlike fields passed directly, which reach the decoder
                        // as null. The same holds for PicUrl, VideoUrl, CooperationStatus and
                        // IsRec below.
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        // Appending "" has the same effect as String.valueOf: a null
                        // CooperationType reaches the decoder as the text "null". AuditStatus
                        // below is treated the same way.
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    // On success error_str is still null, so msg.obj is null and only the "list"
                    // bundle carries data.
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    // what=-1 is shared by the null-body and empty-array cases; only the text
                    // differs.
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            // Any throwable Exception lands here, including JSON errors, a null list from Gson, or
            // a decoding failure. The reply is code 0 with a generic text, and no partial list is
            // sent.
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 102. Identical to getHotspot_Down except for the extra "dtop" parameter, appended after
     * "top". The reply goes to the Messenger for 102, chosen by the api value, not by anything in
     * this method.
     */
    public void getHotspot_Up(Intent intent) {

        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");
        // A missing "dtop" extra is sent as "dtop=null", not left out.
        String dtop = "dtop=" + intent.getStringExtra("dtop");

        String strs[] = new String[]{url, StID, top, dtop};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 103. The body matches getHotspot_Down line for line: same parameters, same
     * "CooperationList" key, same Hotspot copy and the same 1/-1/0 codes. Only the caller's "url"
     * extra and the reply Messenger key for api 103 make it different.
     */
    public void getCoop_Down(Intent intent) {
        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");

        String strs[] = new String[]{url, StID, top};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 104. Same as getCoop_Down with "dtop" added after "top". Replies use the 1/-1/0 codes
     * through the api-104 Messenger.
     */
    public void getCoop_Up(Intent intent) {

        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");
        String dtop = "dtop=" + intent.getStringExtra("dtop");

        String strs[] = new String[]{url, StID, top, dtop};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 105. The caller's "url" is requested unchanged, since no extras are added. If "url" is
     * missing, the Log.i call below receives null as its message before any request is made. The
     * result is read from "ProfessionerList" and copied field by field into new Professioner
     * objects.
     */
    public void getProfessioner(Intent intent) {
        String url = intent.getStringExtra("url");
        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                // A missing "ProfessionerList" key throws JSONException, which the catch-all turns
                // into what=0, arg1=4.
                jsonstr = object.getString("ProfessionerList");
                List<Professioner> list = new ArrayList<Professioner>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Professioner> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Professioner>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Professioner listmodel = new Professioner();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setProfessionerName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerName()));
                        listmodel.setProfessionerLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerLogo()));
                        listmodel.setProfessionerInfo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerInfo()));
                        listmodel.setProfessionerStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerStatus()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setCooperNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCooperNum()));
                        list.add(listmodel);
                    }
                    // Uses the five-argument overload, which is the only one that resolves the
                    // api-105 Messenger. Every reply from this method carries arg1=4 next to what.
                    sendMsgToAct(intent, 1, 4, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, 4, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, 4, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, 4, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 108. Adds the "ID" extra as a parameter and parses the same "ProfessionerList" shape as
     * getProfessioner. It replies through the four-argument overload, so arg1 equals what (1, -1
     * or 0) rather than being fixed at 4.
     */
    public void getProfessinerInfo(Intent intent) {
        String url = intent.getStringExtra("url");
        String ID = "ID=" + intent.getStringExtra("ID");

        String strs[] = new String[]{url, ID};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("ProfessionerList");
                List<Professioner> list = new ArrayList<Professioner>();
                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Professioner> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Professioner>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Professioner listmodel = new Professioner();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setProfessionerName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerName()));
                        listmodel.setProfessionerLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerLogo()));
                        listmodel.setProfessionerInfo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getProfessionerInfo()));
                        listmodel.setProfessionerStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerStatus()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setCooperNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCooperNum()));
                        list.add(listmodel);
                    }
                    // A single-professioner lookup still arrives as a list. The receiver takes the
                    // entry it needs from the wrapped list.
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 106. Sends "StID", "top" and "Pid" in that order, and reads "CooperationList" into
     * Hotspot items with the same field-by-field copy and 1/-1/0 codes as the hotspot handlers.
     */
    public void getProfessinerHelp_Down(Intent intent) {
        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");
        // A missing "Pid" is sent as the text "Pid=null", so the server receives the parameter
        // either way.
        String Pid = "Pid=" + intent.getStringExtra("Pid");

        String strs[] = new String[]{url, StID, top, Pid};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * Api 107. Same as getProfessinerHelp_Down, with "dtop" placed between "top" and "Pid". Since
     * getUrlByString keeps array order, the query reads StID, top, dtop, Pid.
     */
    public void getProfessinerHelp_Up(Intent intent) {
        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String top = "top=" + intent.getStringExtra("top");
        String dtop = "dtop=" + intent.getStringExtra("dtop");
        String Pid = "Pid=" + intent.getStringExtra("Pid");

        String strs[] = new String[]{url, StID, top, dtop, Pid};
        url = getUrlByString(strs);

        Log.i("tag", url);

        String jsonstr;
        String error_str = null;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL(url);
            if (jsonstr != null) {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");

                Log.i("url2", jsonstr);
                List<Hotspot> list = new ArrayList<Hotspot>();

                if (!jsonstr.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    List<Hotspot> listdate = gson.fromJson(jsonstr,
                            new TypeToken<List<Hotspot>>() {
                            }.getType());
                    for (int i = 0; i < listdate.size(); i++) {
                        Hotspot listmodel = new Hotspot();
                        listmodel.setID(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getID())));
                        listmodel.setCreateTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCreateTime()));
                        listmodel.setCooperationTitle(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationTitle()));
                        listmodel.setCooperationContent(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationContent()));
                        listmodel.setCooperationType(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getCooperationType() + ""));
                        listmodel.setPicUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getPicUrl())));
                        listmodel.setPicMidUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicMidUrl()));
                        listmodel.setPicSmallUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getPicSmallUrl()));
                        listmodel.setVideoUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getVideoUrl())));
                        listmodel.setCooperationStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getCooperationStatus())));
                        listmodel.setAuditStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditStatus() + ""));
                        listmodel.setIsRec(DecodeStringUtil
                                .DecodeBase64ToUTF8(String.valueOf(listdate
                                        .get(i).getIsRec())));
                        listmodel.setIsTop(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsTop()));
                        listmodel.setReadNo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReadNo()));
                        listmodel.setAuditTime(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditTime()));
                        listmodel.setAuditAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getAuditAdminID()));
                        listmodel.setLongitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLongitude()));
                        listmodel.setLatitude(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getLatitude()));
                        listmodel.setUserPhone(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getUserPhone()));
                        listmodel.setIsComment(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsComment()));
                        listmodel.setShowOrder(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getShowOrder()));
                        listmodel.setAdminID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getAdminID()));
                        listmodel.setIsAnswer(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getIsAnswer()));
                        listmodel.setStID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i)
                                        .getStID()));
                        listmodel.setStatus(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getStatus()));
                        listmodel.setReMark(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReMark()));
                        listmodel.setProfessionerID(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getProfessionerID()));
                        listmodel.setCommentNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getCommentNum()));
                        listmodel.setUserName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserName()));
                        listmodel.setUserNickName(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserNickName()));
                        listmodel.setUserLogo(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getUserLogo()));
                        listmodel.setReply(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getReply()));
                        listmodel.setConcernNum(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getConcernNum()));
                        listmodel.setVideoCount(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoCount()));
                        listmodel.setVideoImageUrl(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getVideoImageUrl()));
                        listmodel.setProfessionerName(DecodeStringUtil.DecodeBase64ToUTF8(listdate.get(i).getProfessionerName()));
                        listmodel.setIsConcern(DecodeStringUtil
                                .DecodeBase64ToUTF8(listdate.get(i).getIsConcern()));
                        list.add(listmodel);
                    }
                    sendMsgToAct(intent, 1, error_str, list);
                } else {
                    error_str = "没有数据";
                    sendMsgToAct(intent, -1, error_str, null);
                }
            } else {
                error_str = "分类获取失败";
                sendMsgToAct(intent, -1, error_str, null);
            }
        } catch (Exception e) {
            error_str = "抱歉，出错了...";
            sendMsgToAct(intent, 0, error_str, null);
            e.printStackTrace();
        }

    }

    /**
     * 详情
     * @param intent
     */
    private void getMutualDetail(Intent intent) {
        // Api 302. TextUtils.isEmpty treats both a null and an empty response as no data. Each
        // array element is parsed separately with Gson, and the list passes through
        // DecodeUtils.decode before a 200 reply. Every failure replies 404 with a message.
        String url = intent.getStringExtra("url");
        String jsonstr;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL2(url);

            if (TextUtils.isEmpty(jsonstr)) {
                sendMsgToAct(intent, 404, "暂无数据!", null);
            } else {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperationList");
                // The value under "CooperationList" is re-parsed as a JSONArray. If the server
                // sends an object or a scalar there, a JSONException is thrown and the reply is
                // the "数据异常!" text.
                JSONArray jsonArray = new JSONArray(jsonstr);
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    List<Hotspot> list = new ArrayList<Hotspot>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // jsonArray.getString(i) returns each element's JSON text, which Gson then
                        // parses into one Hotspot at a time. This is unlike the list handlers
                        // above, which parse the whole array at once.
                        list.add(gson.fromJson(jsonArray.getString(i),
                                Hotspot.class));
                    }
                    if (list.size() > 0) {
                        DecodeUtils.decode(list);
                        // Success for api 302 uses what=200 with an empty text. This is distinct
                        // from the 100, 300, 400 and 500 success codes of the other 30x handlers,
                        // so each receiver must check its own code.
                        sendMsgToAct(intent, 200, "", list);
                    } else {
                        sendMsgToAct(intent, 404, "暂无数据!", null);
                    }
                } else {
                    sendMsgToAct(intent, 404, "暂无数据!", null);
                }
            }
        } catch (HttpHostConnectException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (JSONException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (Exception e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        }
    }

    /**
     * 获取评论
     * @param intent
     */
    private void getMutualComment(Intent intent) {
        // Api 303. Requests the caller's full "url" unchanged. Each "CommentList" element is
        // parsed into MutualComment and passed through DecodeUtils.decode. Success replies
        // what=100; every failure replies 404 with a text, and empty-body, empty-array and timeout
        // cases each have their own text.
        String url = intent.getStringExtra("url");

        String jsonstr;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL2(url);

            if (TextUtils.isEmpty(jsonstr)) {
                sendMsgToAct(intent, 404, "暂无数据!", null);
            } else {
                JSONObject object = new JSONObject(jsonstr);
                // A missing "CommentList" key throws JSONException, giving 404 with "数据异常!" rather
                // than one of the no-data texts.
                jsonstr = object.getString("CommentList");
                JSONArray jsonArray = new JSONArray(jsonstr);
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    List<MutualComment> list = new ArrayList<MutualComment>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(gson.fromJson(jsonArray.getString(i),
                                MutualComment.class));
                    }
                    if (list.size() > 0) {
                        DecodeUtils.decode(list);
                        // Success for api 303 is what=100, and the comments travel inside the
                        // "list" bundle wrapper.
                        sendMsgToAct(intent, 100, "", list);
                    } else {
                        sendMsgToAct(intent, 404, "暂无评论数据!", null);
                    }
                } else {
                    // An empty array gets its own "no more" text. This lets a paging receiver tell
                    // the end of the data apart from an empty first page, which only happens
                    // through the empty-body text above.
                    sendMsgToAct(intent, 404, "暂无更多评论数据!", null);
                }
            }
        } catch (HttpHostConnectException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (JSONException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (Exception e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        }
    }

    /**
     * 关注
     * @param intent
     */
    private void getMutualAttention(Intent intent) {
        // Api 304. Sends the caller's "url" as is and checks the "Result" field of the first
        // element of "CooperAndUserMTM". A match replies what=300 with no list; anything else
        // replies 404.
        String url = intent.getStringExtra("url");

        String jsonstr;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL2(url);

            if (TextUtils.isEmpty(jsonstr)) {
                sendMsgToAct(intent, 404, "暂无数据!", null);
            } else {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("CooperAndUserMTM");

                JSONArray jsonArray = new JSONArray(jsonstr);
                if (jsonArray.length() > 0) {
                    // Only element 0 is inspected; any further elements are ignored.
                    String s = jsonArray.getString(0);
                    JSONObject object1 = new JSONObject(s);
                    String result = object1.getString("Result");
                    // The comparison is exact and case-sensitive, so "success" or "SUCCESS" counts
                    // as a failure and gives "关注失败!".
                    if ("Success".equals(result)) {
                        sendMsgToAct(intent, 300, "", null);
                    } else {
                        sendMsgToAct(intent, 404, "关注失败!", null);
                    }
                } else {
                    sendMsgToAct(intent, 404, "关注失败!", null);
                }
            }
        } catch (HttpHostConnectException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (JSONException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (Exception e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        }
    }

    /**
     * 发表，回复
     * @param intent
     */
    private void insertMutualComment(Intent intent) {
        // Api 305. A GET to the caller's "url" performs the post or reply, so all data must
        // already be in that URL. Unlike api 304, "Cooperation" is read as a single object, not an
        // array. A matching "Result" replies what=400.
        String url = intent.getStringExtra("url");

        String jsonstr;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL2(url);

            if (TextUtils.isEmpty(jsonstr)) {
                sendMsgToAct(intent, 404, "暂无数据!", null);
            } else {
                JSONObject object = new JSONObject(jsonstr);
                // If "Cooperation" holds an array instead of an object, the JSONObject constructor
                // below throws JSONException, and the reply is "数据异常!".
                jsonstr = object.getString("Cooperation");

                JSONObject object1 = new JSONObject(jsonstr);
                String result = object1.getString("Result");
                if ("Success".equals(result)) {
                    // Success for api 305 is what=400 with no list; failure text is "回复失败!".
                    sendMsgToAct(intent, 400, "", null);
                } else {
                    sendMsgToAct(intent, 404, "回复失败!", null);
                }
            }
        } catch (HttpHostConnectException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (JSONException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (Exception e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     * @param intent
     */
    private void addPraise(Intent intent) {
        // Api 306. Same request and parse shape as insertMutualComment: the "Cooperation" object
        // and its "Result" field. Only the success code, 500, and the failure text "点赞失败!" differ.
        String url = intent.getStringExtra("url");

        String jsonstr;
        try {
            jsonstr = HttpUtils.GetJsonStrByURL2(url);

            if (TextUtils.isEmpty(jsonstr)) {
                sendMsgToAct(intent, 404, "暂无数据!", null);
            } else {
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("Cooperation");

                JSONObject object1 = new JSONObject(jsonstr);
                String result = object1.getString("Result");
                if ("Success".equals(result)) {
                    // Success for api 306 is what=500, so a receiver shared with api 305 can tell
                    // the two replies apart by code.
                    sendMsgToAct(intent, 500, "", null);
                } else {
                    sendMsgToAct(intent, 404, "点赞失败!", null);
                }
            }
        } catch (HttpHostConnectException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendMsgToAct(intent, 404, "网络连接超时，请检查网络!", null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (JSONException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (IOException e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        } catch (Exception e) {
            sendMsgToAct(intent, 404, "数据异常!", null);
            e.printStackTrace();
        }
    }

    /**
     * Api 109. Sends the form fields as a POST body, reads the first element of the "Cooperation"
     * array, and replies what=1 ("成功") or -1 ("失败！") with a one-item list holding the decoded ID.
     */
    public void push_Mutual(Intent intent) {
        String url = intent.getStringExtra("url");
        String StID = "StID=" + intent.getStringExtra("StID");
        String CooperationContent = "CooperationContent="
                + intent.getStringExtra("CooperationContent");
        String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
        String UserPhone = "UserPhone=" + intent.getStringExtra("UserPhone");
        String CooperationType = "CooperationType="
                + intent.getStringExtra("CooperationType");
        String PicUrl = "PicUrl=" + intent.getStringExtra("PicUrl");
        String VideoUrl = "VideoUrl=" + intent.getStringExtra("VideoUrl");
        String Longitude = "Longitude=" + intent.getStringExtra("Longitude");
        String Latitude = "Latitude=" + intent.getStringExtra("Latitude");
        String IsAnswer = "IsAnswer=" + intent.getStringExtra("IsAnswer");
        String FileDate = "FileDate=" + intent.getStringExtra("FileDate");
        String UploadType = "UploadType=" + intent.getStringExtra("UploadType");
        String ProfessionerID = "ProfessionerID="
                + intent.getStringExtra("ProfessionerID");

        // The order here differs from the params map below and only affects the logged text. The
        // server receives the HashMap entries, whose order is not defined.
        String strs[] = new String[]{url, StID, CooperationContent,
                UserGUID, UserPhone, CooperationType, PicUrl, VideoUrl,
                Longitude, Latitude, UploadType, FileDate, IsAnswer,
                ProfessionerID};
        // url2 mirrors the form fields as a query string for the log line only. It is never
        // requested.
        String url2 = getUrlByString(strs);

        Log.i("tag", url2);
        String jsonstr = "";
        // Values go into the map as read from the intent, so a missing extra is stored as a null
        // value, not the text "null". How a null value is sent depends on
        // HttpUtils.sendPOSTRequest.
        Map<String, String> params = new HashMap<String, String>();
        params.put("StID", intent.getStringExtra("StID"));
        params.put("CooperationContent", intent.getStringExtra("CooperationContent"));
        params.put("UserGUID", intent.getStringExtra("UserGUID"));
        params.put("UserPhone", intent.getStringExtra("UserPhone"));
        params.put("CooperationType", intent.getStringExtra("CooperationType"));
        params.put("PicUrl", intent.getStringExtra("PicUrl"));
        params.put("VideoUrl", intent.getStringExtra("VideoUrl"));
        params.put("Longitude", intent.getStringExtra("Longitude"));
        params.put("UploadType", intent.getStringExtra("UploadType"));
        params.put("Latitude", intent.getStringExtra("Latitude"));
        // FileDate alone gets a trailing "/". An extra "x" is sent as "x/", and a missing extra
        // becomes the text "null/". The logged url2 shows the value without the slash.
        params.put("FileDate", intent.getStringExtra("FileDate") + "/");
        params.put("IsAnswer", intent.getStringExtra("IsAnswer"));
        params.put("ProfessionerID", intent.getStringExtra("ProfessionerID"));

        // the parameters go in the POST body, so the bare url is posted
        try {
            jsonstr = HttpUtils.sendPOSTRequest(url,
                    params);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // jsonstr starts as an empty string. If the POST throws, it stays "" and passes this test,
        // and the JSONObject constructor then throws JSONException, so the caller gets what=-1
        // with "失败！". Only a null return from sendPOSTRequest skips this block, and then no
        // message is sent.
        if (jsonstr != null) {
            try {
                String result = "";
                String id = "";
                // A missing "Cooperation" key or a non-array value throws JSONException, which
                // replies -1 with a null list rather than the one-item list used below.
                JSONObject object = new JSONObject(jsonstr);
                jsonstr = object.getString("Cooperation");
                JSONArray ja = new JSONArray(jsonstr);

                // With an empty array, result and id both stay "", so the reply is -1 with a list
                // holding one empty string.
                if (ja.length() > 0) {
                    JSONObject js = (JSONObject) ja.get(0);
                    result = (String) js.get("Result");

                    // The "ID" field is passed through DecodeStringUtil.DecodeBase64ToUTF8 before
                    // use. A missing "ID" makes getString throw JSONException, so the reply is the
                    // -1 branch with no list, even when "Result" said Success.
                    id = DecodeStringUtil.DecodeBase64ToUTF8(js.getString("ID"));

                }

                // The reply list always holds exactly one String, the new item's ID or "". The
                // receiver reads it as element 0 of the list inside the "list" wrapper.
                List<String> list = new ArrayList<String>();
                list.add(id);

                // Result is compared case-sensitively with "Success". Any other value, including
                // the "" left by an empty array, sends what=-1 together with the ID list.
                if (result.equals("Success")) {
                    sendMsgToAct(intent, 1, "成功", list);
                } else {
                    sendMsgToAct(intent, -1, "失败！", list);
                }

            } catch (JSONException e) {
                sendMsgToAct(intent, -1, "失败！", null);
                e.printStackTrace();

            }
        }
    }
}

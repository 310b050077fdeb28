/*
 * Fetches JSON from the "url" extra of each start intent, unwraps its "RegisterUser" value and
 * answers the caller through a Messenger with either a parsed list or a status text.
 * onHandleIntent dispatches on the "api" extra to one of four handlers. Each handler first checks
 * connectivity, then downloads and parses the JSON, then calls sendMsgToAct, which finds the
 * Messenger under a per-api key in the same extras. The status code, 200 or 404, travels in both
 * what and arg1, with a text in obj. The handlers share no fields, so each start is handled
 * independently.
 */
package com.evnedor.myinvite.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.evnedor.myinvite.model.GiftModel;
import com.evnedor.myinvite.model.RegisterUserBean;
import com.evnedor.myinvite.model.UserExchange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one request per start on the IntentService worker thread. The int extra "api" selects
 * the call: invite list, gifts, unexchanged prizes or exchange confirmation. The reply goes
 * to a Messenger passed in the same extras.
 */
public class MyInviteService extends IntentService {

	/**
	 * The system creates services through the no-argument constructor below; this one is only for
	 * direct construction with a chosen worker-thread name.
	 */
	public MyInviteService(String name) {
		super(name);
	}

	/**
	 * Delegates unchanged, so IntentService still queues the intent for onHandleIntent on its
	 * single worker thread and keeps its default restart behaviour.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("SimpleDateFormat")
	public MyInviteService() {
		super("com.evnedor.myinvite.service.MyInviteService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
	// A missing "api" extra reads as 0, and a value that matches none of the cases below sends no
	// reply at all.
	int api = intent.getIntExtra("api", 0);
	switch (api) 
	{
		case MyInviteAPI.GET_MYINVITE:
			getMyinvite(intent);
			break;
		case MyInviteAPI.GET_GIFT:
			getGift(intent);
			break;
		case MyInviteAPI.GET_NO_EXCHANGE:
			getNoExchange(intent);
			break;
		case MyInviteAPI.CONFIRM_EXCHANGE:
			confirm(intent);
			break;
		default:
			break;
    }
	}

	/**
	 * Reports the exchange outcome with code 200 in both cases: text "1" when the Base64-decoded
	 * Result of the first RegisterUser element is "Success", and "0" for any other value.
	 */
	private void confirm(Intent intent) {
		boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
		if (!isConnect) 
		{
			// Being offline is reported with the same 404 code as an empty result, so a receiver
			// can tell the two apart only by the text in obj.
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		}
		else
		{
			String url = intent.getStringExtra("url");
			try 
			{
				String jsonStr = HttpUtils.GetJsonStrByURL2(url);
				if (HttpUtils.isJson(jsonStr)) 
				{
                    JSONObject jo = new JSONObject(jsonStr);
                    // getString returns the value as text even when it is a nested array, so the
                    // next line reparses it as a JSONArray.
                    jsonStr = jo.getString("RegisterUser");
                    JSONArray ja = new JSONArray(jsonStr);
                    // An empty array sends no message to the caller.
                    if (ja.length()>0) 
                    {
                    	 jsonStr = ja.getString(0);
                    	 JSONObject jobn = new JSONObject(jsonStr);
                    	 String result= jobn.getString("Result");
                    	 // Result arrives Base64-encoded and is decoded to UTF-8 text before the
                    	 // comparison below, which is case-sensitive.
                    	 result = DecodeStringUtil.DecodeBase64ToUTF8(result);
                    	 if (result.equals("Success")) 
                    	 {
                    		 sendMsgToAct(intent, 200, "1", null);
						}
                    	 else 
                    	 {
                    		 sendMsgToAct(intent, 200, "0", null);
						}
					}              
				} 
				else 
				{
                    sendMsgToAct(intent, 404, "暂无数据！", null);
                }
			} catch (Exception e) {
				// A missing JSON key, a parse error or a network exception all land here, so
				// callers see 404 with the same text as an empty result.
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Returns the unexchanged prizes as UserExchange records, following the same steps as getGift.
	 */
	private void getNoExchange(Intent intent) {
		boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
		if (!isConnect) 
		{
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		}
		else
		{
			String url = intent.getStringExtra("url");
			try 
			{
				String jsonStr = HttpUtils.GetJsonStrByURL2(url);
				// A response that is not JSON is reported as 404, the same as a failure.
				if (HttpUtils.isJson(jsonStr)) 
				{
                    JSONObject jo = new JSONObject(jsonStr);
                    jsonStr = jo.getString("RegisterUser");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds UserExchange objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<UserExchange>>() {
                    }.getType();
                    List<UserExchange> list = gson.fromJson(jsonStr, type);
                    // 转换utf
                    DecodeUtils.decode(list);
                    // A null result from Gson and an empty list both end as 404, with no list
                    // attached.
                    if (list != null && list.size() > 0) 
                    {
                    	sendMsgToAct(intent, 200, "", list);
					} 
                    else 
                    {
                        sendMsgToAct(intent, 404, "暂无数据！", null);
                    }
				}
				else
				{
                    sendMsgToAct(intent, 404, "暂无数据！", null);
                }
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Parses RegisterUser into GiftModel records; a non-empty list goes back with code 200 and
	 * empty text in obj.
	 */
	private void getGift(Intent intent) {
		boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
		if (!isConnect) 
		{
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		}
		else
		{
			String url = intent.getStringExtra("url");
			try 
			{
				String jsonStr = HttpUtils.GetJsonStrByURL2(url);
				if (HttpUtils.isJson(jsonStr)) 
				{
                    JSONObject jo = new JSONObject(jsonStr);
                    jsonStr = jo.getString("RegisterUser");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<GiftModel>>() {
                    }.getType();
                    List<GiftModel> list = gson.fromJson(jsonStr, type);
                    // 转换utf
                    DecodeUtils.decode(list);
                    if (list != null && list.size() > 0) 
                    {
                    	sendMsgToAct(intent, 200, "", list);
					} 
                    else 
                    {
                        sendMsgToAct(intent, 404, "暂无数据！", null);
                    }
				}
				else
				{
                    sendMsgToAct(intent, 404, "暂无数据！", null);
                }
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Same sequence as getGift, except that the entries are parsed as RegisterUserBean records.
	 */
	private void getMyinvite(Intent intent) {
		boolean isConnect = Assistant.IsContectInterNet2(getApplicationContext());
		if (!isConnect) 
		{
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		}
		else
		{
			String url = intent.getStringExtra("url");
			try 
			{
				String jsonStr = HttpUtils.GetJsonStrByURL2(url);
				if (HttpUtils.isJson(jsonStr)) 
				{
                    JSONObject jo = new JSONObject(jsonStr);
                    jsonStr = jo.getString("RegisterUser");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<RegisterUserBean>>() {
                    }.getType();
                    List<RegisterUserBean> list = gson.fromJson(jsonStr, type);
                    // 转换utf
                    DecodeUtils.decode(list);
                    if (list != null && list.size() > 0) 
                    {
                    	sendMsgToAct(intent, 200, "", list);
					} 
                    else 
                    {
                        sendMsgToAct(intent, 404, "暂无数据！", null);
                    }
				}
				else
				{
                    sendMsgToAct(intent, 404, "暂无数据！", null);
                }
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Looks up the reply Messenger again from the api code instead of taking it as a parameter, so
	 * a new api needs a case both here and in onHandleIntent.
	 */
	private void sendMsgToAct(Intent intent, int result, String msg,
			List list) {
		int api = intent.getIntExtra("api", 0);
		Bundle bundle = null;
		bundle = intent.getExtras();
		Messenger messenger = null;
		// If the extras are null or the api matches no case, messenger stays null. Sending then
		// throws, the catch below only logs it, and the caller receives nothing.
		if (bundle != null) {
			switch (api) {

			case MyInviteAPI.GET_MYINVITE:

				messenger = (Messenger) bundle
						.get(MyInviteAPI.GET_MYINVITE_MSG);
				break;
			case MyInviteAPI.GET_GIFT:
				messenger = (Messenger) bundle
						.get(MyInviteAPI.GET_GIFT_MSG);
				break;
			case MyInviteAPI.GET_NO_EXCHANGE:
				messenger = (Messenger) bundle
						.get(MyInviteAPI.GET_NO_EXCHANGE_MSG);
				break;
			case MyInviteAPI.CONFIRM_EXCHANGE:
				messenger = (Messenger) bundle
						.get(MyInviteAPI.CONFIRM_EXCHANGE_MSG);
				break;
			default:
				break;
			}
		}
		Message msg1 = Message.obtain();
		msg1.arg1 = result;
		msg1.obj = msg;
		// what and arg1 both carry the status code, so the receiver can switch on either one.
		msg1.what = result;
		if (list != null) {
			Bundle bundle1 = new Bundle();
			// The whole list becomes the single element of an outer list stored under "list", so
			// the receiver must take element 0 and cast it back to the list type.
			ArrayList list1 = new ArrayList();
			list1.add(list);
			bundle1.putParcelableArrayList("list", list1);
			msg1.setData(bundle1);
		}
		try {
			messenger.send(msg1);
		} catch (Exception e) {
			Log.w(super.getClass().getName(),
					"Exception Message: " + e.toString());
		}
	}
}

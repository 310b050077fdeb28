/*
 * Runs bus-favourite requests on the IntentService worker thread: each intent names an operation
 * in its "api" extra and carries a URL and a reply Messenger under an operation-specific key.
 * onHandleIntent dispatches to one of four handlers, each of which checks connectivity, fetches
 * the URL through HttpUtils, unwraps an optional "Collect" key and answers through sendMsgToAct.
 * Replies carry a numeric status in both what and arg1, a string in obj and, for the list fetch, a
 * bundle holding the parsed favourites. sendMsgToAct reads the "api" extra again to find the
 * Messenger, so the caller must store the Messenger under the key that matches the code it sent.
 */
package com.evnedor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnedor.api.BusAPI;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.model.BusCollection;
import com.google.gson.reflect.TypeToken;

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
 * send_bus_collection;//发送公交收藏
 * get_bus_collection;//获取公交收藏 delete_bus_collection;//删除公交收藏
 * isCollection;//判断是否收藏
 */
public class BusService extends IntentService {

	public BusService(String name) {
		super(name);
	}

	/**
	 * No-argument constructor the platform uses when it creates the service; it fixes the worker
	 * thread name.
	 */
	public BusService() {
		super("com.evnedor.service.BusService");
	}

	/**
	 * The "api" extra picks the call: send, delete, list or check. Any other or
	 * missing code is ignored; sendMsgToAct must map the same codes to their messengers.
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		int api = intent.getIntExtra("api", 0);
		switch (api) {
		case BusAPI.SEND_BUSCOLLECTION:
			send_bus_collection(intent);
			break;
		case BusAPI.DELETE_BUSCOLLECTION:
			delete_bus_collection(intent);
			break;
		case BusAPI.GET_BUSCOLLECTION:
			get_bus_collection(intent);
			break;
		case BusAPI.IS_COLLECTION_BUSCOLLECTION:
			isCollection(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否收藏
	 * 
	 * @param intent
	 */
	private void isCollection(Intent intent) {
		// An offline device gets 404 with the check-network text, and no request is made.
		boolean IsConn = Assistant.IsContectInterNet2(getApplicationContext());
		if (!IsConn) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			// The URL is used as given, so for this and the other lookups it must already carry
			// every query parameter.
			String url = intent.getStringExtra("url");
			try {
				String respone = HttpUtils.GetJsonStrByURL2(url);
				// The body must be a JSON object; a bare array or invalid text throws here and is
				// reported as 404. Without a "Collect" key the whole object is parsed as an array
				// below and fails the same way.
				JSONObject obj = new JSONObject(respone);
				if (obj.has("Collect")) {
					respone = obj.getString("Collect");
				}
				// An empty array string means no match and is answered with 333 and an empty text.
				if ("[]".equals(respone)) {
					sendMsgToAct(intent, 333, "", null);
				} else {
					JSONArray arry = new JSONArray(respone);
					JSONObject jsonObj = (JSONObject) arry.get(0);

					// Only the first element's Result is used; it is Base64-decoded and sent with
					// status 55555.
					sendMsgToAct(intent, 55555,
							DecodeStringUtil.DecodeBase64ToUTF8(jsonObj.getString("Result")),
							null);
				}

			} catch (HttpHostConnectException e) {

				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (JSONException e) {
				// Parse errors get the same 404 network text as connection failures.
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (IOException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (Exception e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			}
		}
	}

	/**
	 * 获取收藏
	 * 
	 * @param intent
	 */
	private void get_bus_collection(Intent intent) {
		boolean IsConn = Assistant.IsContectInterNet2(getApplicationContext());
		if (!IsConn) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			String url = intent.getStringExtra("url");
			try {
				String respone = HttpUtils.GetJsonStrByURL2(url);
				JSONObject obj = new JSONObject(respone);
				if (obj.has("Collect")) {
					respone = obj.getString("Collect");
				}
				// A non-empty body that HttpUtils.isJson rejects falls through both branches, so
				// no reply is sent.
				if ("[]".equals(respone)) {
					sendMsgToAct(intent, 333, "", null);
				} else if (HttpUtils.isJson(respone)) {
					JosnOper json = new JosnOper();
					// The TypeToken supplies the generic List<BusCollection> type so JosnOper can
					// build typed elements; their fields arrive Base64-encoded.
					List<BusCollection> listdata = json
							.ConvertJsonToArray(
									respone,
									new TypeToken<List<BusCollection>>() {
									}.getType());
					// Each string field is decoded in place so the list sent onward holds readable
					// text; a field added to BusCollection needs its own decode line here.
					for (BusCollection busCollection : listdata) {
						busCollection.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getID()));
						busCollection.setBusChangeOne(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusChangeOne()));
						busCollection.setBusChangeTwo(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusChangeTwo()));
						busCollection.setBusLineName(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusLineName()));
						busCollection.setBusStationName(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusStationName()));
						busCollection.setBusType(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getBusType()));
						busCollection.setCreateTime(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getCreateTime()));
						busCollection.setRemark(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getRemark()));
						busCollection.setStatus(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getStatus()));
						busCollection.setUID(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getUID()));
						busCollection.setUserGUID(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection.getUserGUID()));
						busCollection.setBusChangeStep(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusChangeStep()));
						busCollection.setBusBeginTime(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusBeginTime()));
						busCollection.setBusEndTime(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusEndTime()));
						busCollection.setBusStationAfter(DecodeStringUtil
								.DecodeBase64ToUTF8(busCollection
										.getBusStationAfter()));
					}
					// Status 100 carries the decoded list, which sendMsgToAct wraps in a bundle.
					sendMsgToAct(intent, 100, "", listdata);
				}

			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (JSONException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (IOException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			} catch (Exception e) {
				e.printStackTrace();
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
			}
		}
	}

	/**
	 * 删除公交收藏
	 * 
	 * @param intent
	 */
	private void delete_bus_collection(Intent intent) {
		boolean IsConn = Assistant.IsContectInterNet2(getApplicationContext());

		if (!IsConn) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			String url = intent.getStringExtra("url");
			try {
				String respone = HttpUtils.GetJsonStrByURL2(url);
				JSONObject obj = new JSONObject(respone);
				if (obj.has("Collect")) {
					respone = obj.getString("Collect");
				}
				if ("[]".equals(respone)) {
					sendMsgToAct(intent, 333, "", null);
				} else {
					JSONArray arry = new JSONArray(respone);
					JSONObject jsonObj = (JSONObject) arry.get(0);
					// Only the first element's Result is inspected; Success and Failed share
					// status 1100 and differ only in obj, while any other value sends no reply.
					if ("Success".equals(jsonObj.getString("Result"))) {
						sendMsgToAct(intent, 1100, "Success", null);
					} else if ("Failed".equals(jsonObj.getString("Result"))) {
						sendMsgToAct(intent, 1100, "Failed", null);
					}
				}

			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			} catch (ConnectTimeoutException e) {
				// Every failure is reported as 555.
				sendMsgToAct(intent, 555, "", null);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			} catch (JSONException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			} catch (IOException e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			} catch (Exception e) {
				e.printStackTrace();
				sendMsgToAct(intent, 555, "", null);
			}
		}
	}

	/**
	 * 发送收藏
	 * 
	 * @param intent
	 */
	private void send_bus_collection(Intent intent) {
		// 用户编号，线路类型，线路编号，线路名称，起点站终点站，公交换乘站点名称，预留字段，预留字段，预留字段，预留字段，预留字段
		Map<String, String> params = new HashMap<String, String>();
		// 添加参数
		String[] loadParams = intent.getStringArrayExtra("array");
		// list collects name=value pairs in Params order for getUrlByString.
		List<String> list = new ArrayList<String>();

		// loadParams is matched to these eleven names by position, so it must hold at least eleven
		// entries in this order; a shorter or missing array throws before the try block and no
		// reply is sent.
		String[] Params = new String[] { "UserGUID", "BusType", "UID",
				"BusLineName", "BusStationName", "BusChangeOne",
				"BusChangeTwo", "Step", "BeginTime", "EndTime", "After", };
		for (int i = 0; i < Params.length; i++) {
			params.put(Params[i], loadParams[i]);
			list.add(Params[i] + "=" + loadParams[i]);

		}

		// Connectivity is checked only after the pairs are built, so a bad array fails even when
		// offline.
		boolean IsConn = Assistant.IsContectInterNet2(getApplicationContext());
		if (!IsConn) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			String url = intent.getStringExtra("url");
			// The pairs are appended to the base URL, then STid from API.STID is added as the last
			// parameter.
			String g_url = getUrlByString(list, url);
			String respone = "";
			try {
				respone = HttpUtils.GetJsonStrByURL2(g_url + "&STid="
						+ API.STID);
				JSONObject obj = new JSONObject(respone);
				if (obj.has("Collect")) {
					respone = obj.getString("Collect");
				}
				// An empty array string is answered with 333 here as in the other handlers.
				if ("[]".equals(respone)) {
					sendMsgToAct(intent, 333, "", null);
				} else {
					JSONArray arry = new JSONArray(respone);
					JSONObject jsonObj = (JSONObject) arry.get(0);
					// Success returns 1000 with the decoded ID field; Failed and any exception
					// give 5555, and any other Result sends nothing.
					if ("Success".equals(jsonObj.getString("Result"))) {
						sendMsgToAct(intent, 1000, DecodeStringUtil
								.DecodeBase64ToUTF8(jsonObj.getString("ID")),
								null);
					} else if ("Failed".equals(jsonObj.getString("Result"))) {
						sendMsgToAct(intent, 5555, "Failed", null);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				sendMsgToAct(intent, 5555, "Failed", null);
			}
		}
	}

	/**
	 * Picks the reply Messenger by the intent's api code, builds a Message and sends it; a missing
	 * extras bundle, unknown code or absent Messenger leaves messenger null, and the exception
	 * from send is caught and logged as a warning, so the reply is dropped.
	 */
	private void sendMsgToAct(Intent intent, int whatMessage, String obj,
			List list) {
		Messenger messenger = null;
		int api = intent.getIntExtra("api", 0);

		Bundle b = intent.getExtras();
		if (b != null) {
			switch (api) {
			case BusAPI.DELETE_BUSCOLLECTION:
				messenger = (Messenger) b.get(BusAPI.DELETE_BUSLINE_MESSAGE);
				break;
			case BusAPI.GET_BUSCOLLECTION:
				messenger = (Messenger) b.get(BusAPI.GET_BUSLINE_MESSAGE);
				break;
			case BusAPI.IS_COLLECTION_BUSCOLLECTION:
				messenger = (Messenger) b
						.get(BusAPI.IS_COLLECTION__BUSLINE_MESSAGE);
				break;
			case BusAPI.SEND_BUSCOLLECTION:
				messenger = (Messenger) b.get(BusAPI.SEND_BUSLINE_MESSAGE);
				break;
			default:
				break;
			}
		}
		// Message.obtain takes a pooled instance; the status goes in both what and arg1 so a
		// receiver may read either.
		Message msgToAct = Message.obtain();
		msgToAct.arg1 = whatMessage;
		msgToAct.obj = obj;
		msgToAct.what = whatMessage;
		// The list is added as the single element of a new ArrayList stored under "list", so
		// receivers get a one-element list whose element is the favourites list.
		if (list != null) {
			Bundle bundle = new Bundle();
			ArrayList bList = new ArrayList();
			bList.add(list);
			bundle.putParcelableArrayList("list", bList);
			msgToAct.setData(bundle);
		}
		try {
			messenger.send(msgToAct);
		} catch (Exception e) {
			Log.w(super.getClass().getName(),
					"Exception Message: " + e.toString());
		}

	}

	/**
	 * 将参数转化成url
	 * 
	 * @param list
	 */
	public String getUrlByString(List<String> list, String url) {
		// Joins the pairs with & after the base URL plus one &; for example url "u" with pairs a=1
		// and b=2 yields "u&a=1&b=2", and an empty list yields "u&". Values are appended as given,
		// without encoding.
		StringBuffer buffer = new StringBuffer();

		buffer.append(url + "&");

		for (int i = 0; i < list.size(); i++) {
			if (i < list.size() - 1) {
				buffer.append(list.get(i) + "&");
			} else {
				buffer.append(list.get(i));
			}
		}

		return buffer.toString();
	}
}

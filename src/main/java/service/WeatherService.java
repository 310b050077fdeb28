/*
 * Fetches weather data in the background and hands the result back to whoever started the service.
 * The start Intent carries an "api" code, a "url" and a Messenger. onHandleIntent dispatches on
 * the code, and get_ALL_Weather downloads and parses the JSON into one WeatherBean holding a list
 * of TianQiBean day entries. sendMsgToAct packs either that result or an error text into a Message
 * and sends it through the Messenger. As an IntentService, it handles intents one at a time on a
 * worker thread, so the blocking HTTP call never runs on the main thread.
 */
package service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import api.WeatherAPI;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import model.TianQiBean;
import model.WeatherBean;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气数据请求的Service
 * 
 */
public class WeatherService extends IntentService {
	/**
	 * Delegates to IntentService, which sets up the worker thread that later runs onHandleIntent.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Delegates to IntentService, which queues the intent for onHandleIntent and returns its
	 * restart mode.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The no-argument constructor is what Android calls when it creates the service itself; the
	 * string passed to super names the worker thread.
	 */
	@SuppressLint("SimpleDateFormat")
	public WeatherService() {
		super("com.evnedor.guangdianchenzhou.activity.livevideo.WeatherService");
	}

	/**
	 * Lets a subclass or caller pick a different worker-thread name; otherwise it behaves the same
	 * as the default constructor.
	 */
	public WeatherService(String name) {
		super(name);
	}

	/**
	 * 数据库Helper
	 */
	private DataBaseHelper databaseHelper;

	/**
	 * 数据库Helper
	 * 
	 * @return
	 */
	private DataBaseHelper getHelper() {
		// The ORMLite helper is fetched from OpenHelperManager on the first call and cached in the
		// field, so later calls reuse the same instance.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this,
					DataBaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Runs on the worker thread. A missing "api" extra reads as 0.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		int api = intent.getIntExtra("api", 0);
		// Only TIANQI_API is handled. Any other code falls through the switch without sending a
		// reply, so the caller gets no answer at all.
		switch (api) {

		case WeatherAPI.TIANQI_API:
			get_ALL_Weather(intent);
			break;

		}
	}

	/**
	 * 获取当前天气预报+未来七天
	 * 
	 * @param intent
	 */
	private void get_ALL_Weather(Intent intent) {
		// 访问URL
		String url = intent.getStringExtra("url");

		// The download and all parsing share one try block, so a failure at any stage becomes a
		// single type-5 reply and nothing partial is sent.
		try {
			// Blocks the worker thread until the request finishes or fails; timeouts surface as
			// the exceptions caught below.
			String jsonStr = HttpUtils.GetJsonStrByURL3(url);
			// A body that is not JSON (or no body) is answered as a failure, type 5.
			if (HttpUtils.isJson(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// The top-level object must contain a "Weather" array, otherwise getJSONArray
				// throws JSONException and the reply is a failure.
				JSONArray jsonArray = jsonObject.getJSONArray("Weather");
				// Only the first entry of the "Weather" array is read. An empty array throws
				// JSONException, which is caught below and answered as a failure.
				JSONObject jsonObject2 = jsonArray.getJSONObject(0);

				// On success this list always holds exactly one bean; it is a list only because
				// sendMsgToAct ships a List.
				List<WeatherBean> weList = new ArrayList<WeatherBean>();

				WeatherBean weatherBean = new WeatherBean();
				// getString throws JSONException for an absent key, so each field read this way is
				// required: one missing key turns the whole reply into a failure. Every value
				// passes through DecodeStringUtil.DecodeBase64ToUTF8 before it is stored.
				weatherBean.setChengshi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chengshi")));
				weatherBean.setXiugashijian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xiugashijian")));
				weatherBean.setWendu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("wendu")));
				weatherBean.setFengli(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("fengli")));
				weatherBean.setShidu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("shidu")));
				weatherBean.setFengxiang(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("fengxiang")));
				weatherBean.setRichushijian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("richushijian")));
				weatherBean.setRiluoshijian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("riluoshijian")));
				weatherBean.setKongqizhiliang(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("kongqizhiliang")));
				weatherBean.setPm(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("pm")));
				weatherBean.setJianyi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("jianyi")));
				weatherBean.setDengji(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("dengji")));
				weatherBean.setZhouyan(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("zhouyan")));
				weatherBean.setYiyanhuatan(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yiyanhuatan")));
				weatherBean.setXirukeliwu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xirukeliwu")));
				weatherBean.setEryanhualiu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("eryanhualiu")));
				weatherBean.setEryanhuadan(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("eryanhuadan")));
				weatherBean.setXiugaishijian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xiugaishijian")));
				
				
				// The yesterday, daytime and night fields from here to the index fields are
				// optional. If a key is absent, the setter receives "" instead of the request
				// failing, so readers of the bean see an empty string rather than null.
				if(jsonObject2.has("zuotianshijian")){
					weatherBean.setZuotianshijian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("zuotianshijian")));
				}else{
					weatherBean.setZuotianshijian("");
				}
				
				if(jsonObject2.has("zuotiangaowen")){
					weatherBean.setZuotiangaowen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("zuotiangaowen")));
				}else{
					weatherBean.setZuotiangaowen("");
				}
				
				if(jsonObject2.has("zuotiandiwen")){
					weatherBean.setZuotiandiwen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("zuotiandiwen")));
				}else{
					weatherBean.setZuotiandiwen("");
				}
				
		
				if(jsonObject2.has("baitiantianqi")){
					weatherBean.setBaitiantianqi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("baitiantianqi")));
				}else{
					weatherBean.setBaitiantianqi("");
				}
				
			
				if(jsonObject2.has("baitianfengxiang")){
					weatherBean.setBaitianfengxiang(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("baitianfengxiang")));
				}else{
					weatherBean.setBaitianfengxiang("");
				}
				
			
				if(jsonObject2.has("baitianfengdengji")){
					weatherBean.setBaitianfengdengji(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("baitianfengdengji")));
				}else{
					weatherBean.setBaitianfengdengji("");
				}
				
				

				if(jsonObject2.has("yewantianqi")){
					weatherBean.setYewantianqi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yewantianqi")));
				}else{
					weatherBean.setYewantianqi("");
				}
							
				if(jsonObject2.has("yewanfengxiang")){
					weatherBean.setYewanfengxiang(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yewanfengxiang")));
				}else{
					weatherBean.setYewanfengxiang("");
				}
				
				if(jsonObject2.has("yewanfengdengji")){
					weatherBean.setYewanfengdengji(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yewanfengdengji")));
				}else{
					weatherBean.setYewanfengdengji("");
				}
				
		
				
				// The index fields are required again, read with plain getString like the block
				// above.
				weatherBean.setChenlianzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chenlianzhishumingchen")));
				weatherBean.setChenlianzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chenlianzhishu")));
				weatherBean.setChenlianxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chenlianxiangxi")));
				weatherBean.setSushiduzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("sushiduzhishumingchen")));
				weatherBean.setSushiduzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("sushiduzhishu")));
				weatherBean.setSushiduxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("sushiduxiangxi")));
				weatherBean.setChuanyizhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chuanyizhishumingchen")));
				weatherBean.setChuanyizhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chuanyizhishu")));
				weatherBean.setChuanyixiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("chuanyixiangxi")));
				weatherBean.setGanmaozhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ganmaozhishumingchen")));
				weatherBean.setGanmaozhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ganmaozhishu")));
				weatherBean.setGanmaoxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ganmaoxiangxi")));
				weatherBean.setLiangsaizhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("liangsaizhishumingchen")));
				weatherBean.setLiangsaizhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("liangsaizhishu")));
				weatherBean.setLiangsaixiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("liangsaixiangxi")));
				weatherBean.setLvyouzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("lvyouzhishumingchen")));
				weatherBean.setLvyouzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("lvyouzhishu")));
				weatherBean.setLvyouxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("lvyouxiangxi")));
				weatherBean.setZiwaixianzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ziwaixianzhishumingchen")));
				weatherBean.setZiwaixianzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ziwaixianzhishu")));
				weatherBean.setZiwaixianxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("ziwaixianxiangxi")));
				weatherBean.setXichezhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xichezhishumingchen")));
				weatherBean.setXichezhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xichezhishu")));
				weatherBean.setXichexiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("xichexiangxi")));
				weatherBean.setYundongzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yundongzhishumingchen")));
				weatherBean.setYundongzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yundongzhishu")));
				weatherBean.setYundongxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yundongxiangxi")));
				weatherBean.setYuehuizhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yuehuizhishumingchen")));
				weatherBean.setYuehuizhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yuehuizhishu")));
				weatherBean.setYuehuixiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yuehuixiangxi")));
				weatherBean.setYusanzhishumingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yusanzhishumingchen")));
				weatherBean.setYusanzhishu(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yusanzhishu")));
				weatherBean.setYusanxiangxi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject2.getString("yusanxiangxi")));

				

				// "SeverdayList" is required, but it may be empty; an empty array leaves the
				// bean's day list with zero entries.
				JSONArray severdatJsonArray = jsonObject2.getJSONArray("SeverdayList");
				// The day entries are added straight into the list object the bean returns, so the
				// bean carries them without any setter call.
				List<TianQiBean> list = weatherBean.getList();
				for (int j = 0; j < severdatJsonArray.length(); j++) {
					TianQiBean tianQiBean = new TianQiBean();
					// The cast assumes each array element is an object. A non-object element
					// raises ClassCastException, which the catch-all branch below turns into a
					// type-5 reply.
					JSONObject jsonObject22 = (JSONObject) severdatJsonArray
							.get(j);
					
					// All fourteen keys of a day entry are required; one missing key in any day
					// fails the whole request.
					tianQiBean.setWeilairiqi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilairiqi")));
					tianQiBean.setWeilaizhouji(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaizhouji")));
					tianQiBean.setWeilaibaitianicon(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaibaitianicon")));
					tianQiBean.setWeilaiwanshangicon(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaiwanshangicon")));
					tianQiBean.setWeilaichengshibianhao(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaichengshibianhao")));
					tianQiBean.setWeilaichengshimingchen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaichengshimingchen")));
					tianQiBean.setWeilaichengshiID(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaichengshiID")));
					tianQiBean.setWeilaiwenduqujian(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaiwenduqujian")));
					tianQiBean.setWenlaitianqi(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("wenlaitianqi")));
					tianQiBean.setWenlaifengxiang(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("wenlaifengxiang")));
					tianQiBean.setWeilaifengdengji(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaifengdengji")));
					tianQiBean.setWeilaigaowen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaigaowen")));
					tianQiBean.setWeilaidiwen(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaidiwen")));
					tianQiBean.setWeilaibackgroundPic(DecodeStringUtil.DecodeBase64ToUTF8(jsonObject22.getString("weilaibackgroundPic")));

					list.add(tianQiBean);
				}
				weList.add(weatherBean);
				// Success uses type 500 with an empty text and the one-element bean list.
				sendMsgToAct(intent, 500, "", weList);
			} else {
				sendMsgToAct(intent, 5, "获取失败", null);
			}

		} catch (HttpHostConnectException e) { // 服务器没打开
			// Failures other than timeouts report type 5 with "获取失败", so the caller's loading
			// dialog closes.
			sendMsgToAct(intent, 5, "获取失败", null);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			// Both timeout kinds keep type 5 but use a different text, so a receiver can tell a
			// timeout from other failures only by msg.obj.
			sendMsgToAct(intent, 5, "连接超时！", null);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			sendMsgToAct(intent, 5, "连接超时！", null);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			sendMsgToAct(intent, 5, "获取失败", null);
			e.printStackTrace();
		} catch (JSONException e) {
			// Covers a missing key, a wrong value type or an empty "Weather" array.
			sendMsgToAct(intent, 5, "获取失败", null);
			e.printStackTrace();
		} catch (IOException e) {
			// This IOException branch must stay after the more specific network exceptions above,
			// because they are its subclasses and Java rejects a catch that can never be reached.
			sendMsgToAct(intent, 5, "获取失败", null);
			e.printStackTrace();
		} catch (Exception e) {
			// The catch-all handles runtime errors such as the ClassCastException from a malformed
			// day entry.
			sendMsgToAct(intent, 5, "获取失败", null);
			e.printStackTrace();
		}
	}

	/**
	 * 把消息发送到Activity
	 *
	 * @param intent
	 * @param msgType
	 */
	private void sendMsgToAct(Intent intent, int msgType, String message,
			List list) {
		Message msg;
		// Stays null unless the switch below finds a Messenger for this request's api code.
		Messenger messenger = null;
		// The reply Messenger is chosen by the same "api" extra that picked the request, and only
		// TIANQI_API maps to one. For any other value, or with no extras, messenger stays null. The send
		// below then throws, the catch logs it, and the message is dropped.
		int api = intent.getIntExtra("api", 0);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			switch (api) {

			case WeatherAPI.TIANQI_API:
				// The Messenger must have been put in the start Intent's extras under
				// WeatherAPI.TIANQI_MSG; if the key is absent, bundle.get returns null.
				messenger = (Messenger) bundle.get(WeatherAPI.TIANQI_MSG);
				break;

			}
		}

		// Message.obtain reuses a pooled Message instead of allocating a new one.
		msg = Message.obtain();
		// what and arg1 both hold the type code, so a Handler can switch on either: 500 for
		// success, 5 for any failure.
		msg.arg1 = msgType;
		// obj carries the text: "" on success and the error wording on failure.
		msg.obj = message;
		msg.what = msgType;

		// Failure replies pass a null list, so they carry no data Bundle at all.
		if (list != null) {
			Bundle data = new Bundle();
			ArrayList list2 = new ArrayList();
			// The whole list is wrapped as the single element of another list. The receiver
			// therefore reads getParcelableArrayList("list").get(0) to reach the List of
			// WeatherBean. For example, one bean gives "list" = [[bean]].
			list2.add(list);
			data.putParcelableArrayList("list", list2);
			msg.setData(data);
		}
		try {
			// A null messenger makes this throw NullPointerException. Like any send failure, it
			// ends in the catch below, so the method never throws to its caller.
			messenger.send(msg);
		} catch (Exception e) {
			// Send failures are only logged, with the concrete class name as the tag; the reply is
			// lost.
			Log.w(this.getClass().getName(),
					"Exception Message: " + e.toString());
		}
	}

	/**
	 * Joins the parameters with "&" between them and none after the last. For example,
	 * {"a=1","b=2"} gives "a=1&b=2", a single element comes back unchanged, and an empty array
	 * gives an empty string.
	 */
	public String getUrlByString(String[] params) {
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < params.length; i++) {
			// The check is against length - 1, so only elements before the last get a trailing
			// "&".
			if (i < params.length - 1) {
				strBuffer.append(params[i] + "&");
			} else {
				strBuffer.append(params[i]);
			}
		}
		return strBuffer.toString();
	}
}

/*
 * Runs the shake-feature network requests on the IntentService worker thread, one queued intent at
 * a time, and picks the handler from the intent's "api" int extra. Each handler checks
 * connectivity, fetches JSON with HttpUtils, selects the array under a known key, and decodes
 * Base64 string fields. Some handlers also replace a cached ORMLite table with the fresh rows.
 * Every outcome goes back through sendMsgToAct, which finds the caller's Messenger in the extras
 * under a key chosen by the same "api" value and sends a Message carrying a status code, a text
 * and an optional list. The database helper is the only shared state: getHelper opens it lazily
 * and onDestroy releases it.
 */
package com.evnedor.dtshake.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.model.GiftBean;
import com.evnedor.dtshake.model.Prize;
import com.evnedor.dtshake.model.RuleTable;
import com.evnedor.dtshake.model.ScoreExchange;
import com.evnedor.dtshake.model.ShakeListModel;
import com.evnedor.dtshake.model.YYle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeService extends IntentService {
	/**
	 * Null until getHelper first runs, and reset to null in onDestroy after release, so a later
	 * getHelper call can acquire it again.
	 */
	private DataBaseHelper databaseHelper;
	
	
	/**
	 * The name is passed to IntentService, which uses it to name its worker thread.
	 */
	public ShakeService(String name) {
		super(name);
	}

	/**
	 * Android creates services through this public no-argument constructor, so it must stay; the
	 * class name serves as the worker thread name.
	 */
	@SuppressLint("SimpleDateFormat")
	public ShakeService() {
		super(ShakeService.class.getName());
	}

	/**
	 * Delegating keeps IntentService's behaviour: the intent is queued and later passed to
	 * onHandleIntent on the worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Intents are handled one after another on a single worker thread, so the blocking network and
	 * database calls below do not block the caller's thread.
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// 调用对应的方法，判断intent里面的数据
		int api = intent.getIntExtra("api", 0);
		// A missing "api" extra reads as 0 and matches no case, so nothing is fetched or sent.
		// Each case value here must also appear in sendMsgToAct, or the reply finds no Messenger.
		switch (api) {
		// 得到列表
		case ShakeAPI.GET_SHAKE_LIST:
			getShakeList(intent);
			break;
		// 得到新闻页的文章摇一摇的摇奖
		case API.SHAKE_GOLD:
			get_shake_Gold(intent);
			break;
		// 获取全部礼品列表
		case ShakeAPI.GET_GIFT:
			get_all_giftList(intent);
			break;
		case API.SEND_EXCHANGE:
			send_exchange(intent);
			break;
		// 获得摇一摇设置
		case 879:
			get_all_seting(intent);
			break;
		case API.SHAKE_PRIZE:
			get_shake_prize(intent);
			break;
		case API.SHAKE_RULE:
			get_shake_rule(intent);
			break;
		case ShakeAPI.GET_MY_PRIZE:
			get_my_prize(intent);
			break;
		}

	}

	/**
	 * Replies 200 with the parsed list when it has items; every other outcome, including an empty
	 * list, replies 404 with a notice.
	 */
	private void getShakeList(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			String url = intent.getStringExtra("url");
			List<ShakeListModel> list = null;
			try {
				String jstring = "";
				// Blocking HTTP fetch; any exception it throws reaches the single catch below and
				// becomes a 404.
				jstring = HttpUtils.GetJsonStrByURL2(url);
				// A response that is not JSON is reported as 404.
				if (HttpUtils.isJson(jstring)) {
					JSONObject json = new JSONObject(jstring);
					// Only the array under "TVYaoYaoLe" is kept; a missing key throws
					// JSONException, which also ends in 404.
					jstring = json.getString("TVYaoYaoLe");
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ShakeListModel>>() {
					}.getType();
					list = gson.fromJson(jstring, type);
					// The list goes through DecodeUtils before the emptiness check, so the items
					// sent are the ones it has processed.
					DecodeUtils.decode(list);
					if (list != null && list.size() > 0) {
						sendMsgToAct(intent, 200, "", list);
					} else {
						sendMsgToAct(intent, 404, "暂无数据！", null);
					}
				} else {
					sendMsgToAct(intent, 404, "暂无数据！", null);
				}
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
			
		}
	}

	// 得到所有设置 UserScore
	private void get_all_seting(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			// The URL comes ready-made from the caller; unlike get_my_prize, no query parameters
			// are added here.
			String url = intent.getStringExtra("url");
			try {
				String jstring = "";
				jstring = HttpUtils.GetJsonStrByURL2(url);
				if (HttpUtils.isJson(jstring)) {
					JSONObject json = new JSONObject(jstring);
					jstring = json.getString("UserScore");
					// 解码使用Base64加密后的字符串
					String userScore = DecodeStringUtil
							.DecodeBase64ToUTF8(jstring);
					// The decoded score travels as the message text with code 556 and no list. The
					// failures below reply 404 with a notice.
					sendMsgToAct(intent, 556, userScore, null);
				}
			} catch (HttpHostConnectException e) {
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (JSONException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}
	}

	// 得到我获得的奖品
	private void get_my_prize(Intent intent) {
		// Appends UserGUID and StID as query parameters through getUrlByString. A missing extra
		// concatenates as the text "null", for example "UserGUID=null".
		String url = intent.getStringExtra("url");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		String StID = "StID=" + intent.getStringExtra("StID");
		String[] strs = { url, UserGUID, StID };
		url = getUrlByString(strs);
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		// Here the URL is built before the connectivity check, and the check only decides whether
		// a request is sent.
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			try {
				// The "[]" start value is always overwritten by the fetch; if the fetch throws,
				// the catches reply and the default goes unused.
				String jstring = "[]";
				jstring = HttpUtils.GetJsonStrByURL2(url);
				JSONObject json = new JSONObject(jstring);
				jstring = json.getString("TVYaoYaoLe");
				// The array text is compared exactly, so "[]" means the user has no prizes and
				// gets a 404 with a notice, without parsing.
				if (jstring != null && "[]".equals(jstring)) {
					sendMsgToAct(intent, 404, "暂无多数据", null);
				} else {
					JosnOper json2 = new JosnOper();
					List<YYle> listdate = json2.ConvertJsonToArray(
							jstring,
							new TypeToken<List<YYle>>() {
							}.getType());
					
					DecodeUtils.decode(listdate);
					
					if (listdate.size() > 0) {
						// Success for this request is code 100 with the list of YYle items.
						sendMsgToAct(intent, 100, "", listdate);
					}else {
						sendMsgToAct(intent, 404, "暂无多数据", null);
					}
					
				}
			} catch (HttpHostConnectException e) {
				// Connection, protocol, parse and I/O failures reply 504 with empty text, while
				// the two timeouts reply 404 with a timeout notice.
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

	// 得到摇一摇金币
	private void get_shake_Gold(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);

		} else {
			String stringExtra = intent.getStringExtra("url");
			try {
				String jstring = "[]";
				jstring = HttpUtils.GetJsonStrByURL2(stringExtra);
				// The response must be a JSON object; if it lacks "TVYaoYaoLe", jstring keeps the
				// whole object text for the checks below.
				JSONObject object = new JSONObject(jstring);
				if (object.has("TVYaoYaoLe")) {
					jstring = object.getString("TVYaoYaoLe");
				}
				//如果摇中黑洞
				if("[]".equals(jstring)) {
					sendMsgToAct(intent, 333, "", null);
				}else {
					if (HttpUtils.isJson(jstring)) {
						JSONArray array = new JSONArray(jstring);
						// Only the first element of the array is read; any further elements are
						// ignored.
						JSONObject json = (JSONObject) array.get(0);
						String Result = json.getString("Result");
						Result = DecodeStringUtil.DecodeBase64ToUTF8(Result);
						// Result is Base64-decoded before this exact, case-sensitive comparison
						// with "Success".
						if ("Success".equals(Result)) {
							//判断是否有奖品
							if (!json.has("Type") || !json.has("PrizeName")) {
								sendMsgToAct(intent, 100, json.getString("Score"),null);
							} else {
								// A prize reply is code 100 with the Score as text and a one-item
								// Prize list; every field read here must be present, or
								// JSONException leads to the 1111 reply.
								List<Prize> list = new ArrayList<>();
								Prize prize = new Prize();
									prize.setType(json.getString("Type"));
									prize.setID(json.getString("ID"));
									prize.setScore(json.getString("Score"));
									prize.setPrizeName(json.getString("PrizeName"));
									prize.setPrizeLogo(json.getString("PrizeLogo"));
									prize.setPrizeProduce(json.getString("PrizeProduce"));
									prize.setCode(json.getString("Code"));
									list.add(prize);
								sendMsgToAct(intent, 100, json.getString("Score"),list);
							}
						} else {
							// json里面的ErrorMessage
							String errorMsg = json.getString("ErrorMessage");
							errorMsg = DecodeStringUtil
									.DecodeBase64ToUTF8(errorMsg);
							// Each decoded ErrorMessage that matches one of these four exact texts
							// maps to its own notice, all sent with code 5555.
							if ("Create is Failed!".equals(errorMsg)) {
								sendMsgToAct(intent, 5555, "网络异常，请从新摇!", null);
							} else if ("data is none!".equals(errorMsg)) {
								sendMsgToAct(intent, 5555, "现在暂时没有摇摇乐活动", null);
							} else if ("SumScore is none!".equals(errorMsg)) {
								sendMsgToAct(intent, 5555, "您来晚了，摇摇乐金币已经被抢光了", null);
							} else if ("More than limit!".equals(errorMsg)) {
								sendMsgToAct(intent, 5555, "摇摇乐次数已经超过限制，欢迎下次再玩", null);
							}
						} 
					} 
					
				}
				
				
			} catch (HttpHostConnectException e) {
				// Every exception type gets the same 1111 reply and notice, so the caller cannot
				// tell a timeout from a parse error.
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (JSONException e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsgToAct(intent, 1111, "当前没有摇摇乐活动，敬请期待", null);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 得到dao
	 * 
	 * @return
	 */
	private DataBaseHelper getHelper() {
		// Opens the ORMLite helper on first use and reuses it for later intents handled by this
		// service instance.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this,
					DataBaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Each helper taken from OpenHelperManager is released once here, and the field is cleared so
	 * it is not released twice.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	//摇一摇规则
	private void get_shake_rule(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			// The same key handling as get_shake_Gold: the array under "TVYaoYaoLe" if present,
			// otherwise the whole response text.
			String stringExtra = intent.getStringExtra("url");
			try {
				String jstring = "";
				jstring = HttpUtils.GetJsonStrByURL2(stringExtra);
				JSONObject object = new JSONObject(jstring);
				if (object.has("TVYaoYaoLe")) {
					jstring = object.getString("TVYaoYaoLe");
				}
				// An empty rule array replies 33333 and a parsed list replies 12345. Any failure
				// replies 404.
				if("[]".equals(jstring)) {
					sendMsgToAct(intent, 33333, "", null);
				}else{
					if (HttpUtils.isJson(jstring)) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<RuleTable>>() {
						}.getType();
						List<RuleTable> list = gson.fromJson(jstring, type);
						
						DecodeUtils.decode(list);
						
						sendMsgToAct(intent, 12345, "", list);
					} 
				}
						
			} catch (HttpHostConnectException e) {
				// The failure codes match get_all_seting: 404 with a network, timeout or no-data
				// notice depending on the exception type.
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (JSONException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}
	}

	// 获取全部的礼品
	private void get_all_giftList(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			// The DAO is fetched before the network request, so the database helper is opened even
			// when the request later fails.
			RuntimeExceptionDao<GiftBean, String> scoreExchangsDao = getHelper()
					.getMode(GiftBean.class);
			String url = intent.getStringExtra("url");
			// The user id comes from the extra "userid" but goes to the server as UserGUID, joined
			// to the base URL with "&".
			String userid = "UserGUID=" + intent.getStringExtra("userid");
			String[] strs = { url, userid };
			url = getUrlByString(strs);
			String jstring = "[]";
			try {
				jstring = HttpUtils.GetJsonStrByURL2(url);
				JSONObject object = new JSONObject(jstring);
				// The gift array sits under "ScoreExchange"; without that key the whole response
				// text is parsed as an array, which throws and gives 404.
				if (object.has("ScoreExchange")) {
					jstring = object.getString("ScoreExchange");
				}
				JSONArray array = new JSONArray(jstring);
				// The "-1" sentinel is compared before any Base64 decoding, so the server sends it
				// as plain text. An empty array throws here, and the caller gets a 404 reply.
				String s = array.getString(0);
				JSONObject obj = new JSONObject(s);
				String id = obj.getString("ID");
				if ("-1".equals(id)) {

					sendMsgToAct(intent, 404, "暂无数据！", null);
				} else {
					// After the first element has been parsed, an array that is not JSON is
					// unlikely here; if the check fails, no reply is sent.
					if (HttpUtils.isJson(jstring)) {
						Gson gson = new Gson();
						ArrayList<GiftBean> list = (ArrayList<GiftBean>) gson
								.fromJson(
										jstring,
										new TypeToken<List<GiftBean>>() {
										}.getType());
						List<GiftBean> list2 = new ArrayList<GiftBean>();
						// The cached gift table is emptied before the fresh rows go in, so it
						// holds only the latest response; a failed delete is ignored and inserts
						// still run.
						if (scoreExchangsDao.isTableExists()) {
							try {
								scoreExchangsDao.delete(scoreExchangsDao
										.queryForAll());
							} catch (Exception e1) {
							}
						}
						// Each string field is Base64-decoded in place, so the decoded values are
						// both stored and sent; a decode failure here goes to the outer catch and
						// replies 404.
						for (GiftBean gift : list) {
							// 解码使用Base64加密后的字符串
							String decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.ID);
							gift.ID = decoded;
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.CreateTime);
							gift.CreateTime = decoded;
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.ExchangeName);
							gift.ExchangeName = decoded;
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.ExchangeContent);
							gift.ExchangeContent = decoded;
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.ExchangePic);
							gift.ExchangePic = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.ExchangeScore);
							gift.ExchangeScore = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.EStatus);
							gift.EStatus = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.ExchangeProduct);
							gift.ExchangeProduct = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.ExchangeNum);
							gift.ExchangeNum = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.ExchangePeoples);
							gift.ExchangePeoples = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.StID);
							gift.StID = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.Status);
							gift.Status = decoded;
							decoded = DecodeStringUtil.DecodeBase64ToUTF8(gift.ReMark);
							gift.ReMark = decoded;
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(gift.ExchangeRandom);
							gift.ExchangeRandom = decoded;
							// A failed insert is only logged, and the gift is still added to the
							// reply list, so the reply can hold more rows than the table.
							if(scoreExchangsDao.isTableExists()){
								try {
									scoreExchangsDao.create(gift);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							list2.add(gift);
						}

						// A full gift list replies with code 555.
						sendMsgToAct(intent, 555, "", list2);

					}
				}

			} catch (HttpHostConnectException e) {
				sendMsgToAct(intent, 404, "请检查网络连接！", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (JSONException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsgToAct(intent, 404, "暂无数据！", null);
				e.printStackTrace();
			}
		}

	}
	//获取奖品列表
	private void get_shake_prize(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			String stringExtra = intent.getStringExtra("url");
			try {
				String jstring = "[]";
				jstring = HttpUtils.GetJsonStrByURL2(stringExtra);
				JSONObject object = new JSONObject(jstring);
				// The prize array is also read from "ScoreExchange"; a missing key leaves the
				// whole object text, which fails the array parse and replies 5555.
				if (object.has("ScoreExchange")) {
					jstring = object.getString("ScoreExchange");
				}
				

				// Both an empty array and a first item whose raw ID is "-1" reply 333 with no
				// list; the ID is checked before any decoding.
				if ("[]".equals(jstring)) {
					sendMsgToAct(intent, 333, "", null);
				}else {
					JSONArray array = new JSONArray(jstring);
					// The array is parsed once just for this sentinel check, and its length guard
					// keeps an empty array from throwing here.
					if(array.length() > 0) {
						String item = array.getString(0);
						JSONObject obj = new JSONObject(item);
						if(obj.has("ID")) {
							String id = obj.getString("ID");
							if (id != null && id.equals("-1")) {
								sendMsgToAct(intent, 333, "", null);
								return ;
							}
						}
					}
					// If the text is not JSON, the method ends with no reply and the cache stays
					// untouched.
					if (HttpUtils.isJson(jstring)) {
						JosnOper json = new JosnOper();
						List<ScoreExchange>  listdata = json.ConvertJsonToArray(jstring,
								new TypeToken<List<ScoreExchange>>() {
								}.getType());
						// 向数据库中加入数据，先查数据库，在加入数据
						RuntimeExceptionDao<ScoreExchange, String> scoreExchangsDao = getHelper()
								.getMode(ScoreExchange.class);
						// 先清空表中数据
						if (scoreExchangsDao.isTableExists()) {
							// Here a failed delete is not caught locally, so it ends the request
							// with a 5555 failure reply.
							scoreExchangsDao.delete(scoreExchangsDao
									.queryForAll());
						}
						// Each item is decoded in place and then both added to the reply list and
						// inserted into the emptied table.
						List<ScoreExchange> temp_list = new ArrayList<ScoreExchange>();
						for (Iterator<ScoreExchange> iterator = listdata.iterator(); iterator
								.hasNext();) {
							ScoreExchange scoreExchange = iterator
									.next();
							// 解码使用Base64加密后的字符串
							String decoded = "";
							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getCreateTime());
							scoreExchange.setCreateTime(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeContent());
							scoreExchange.setExchangeContent(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeName());
							scoreExchange.setExchangeName(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeNum());
							scoreExchange.setExchangeNum(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangePeoples());
							scoreExchange.setExchangePeoples(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangePic());
							scoreExchange.setExchangePic(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeProduct());
							scoreExchange.setExchangeProduct(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeScore());
							scoreExchange.setExchangeScore(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeStatus());
							scoreExchange.setExchangeStatus(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange.getID());
							scoreExchange.setID(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getReMark());
							scoreExchange.setReMark(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getStatus());
							scoreExchange.setStatus(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange.getStID());
							scoreExchange.setStID(decoded);

							decoded = DecodeStringUtil
									.DecodeBase64ToUTF8(scoreExchange
											.getExchangeBigPic());
							scoreExchange.setExchangeBigPic(decoded);
							
							
							// The two HTML fields are decoded in their own try, so a failure
							// leaves them undecoded but keeps the item and the loop going.
							try {
								decoded = DecodeStringUtil
										.DecodeBase64ToUTF8(scoreExchange
												.getExchangeHtmlContent());
								scoreExchange.setExchangeHtmlContent(decoded);						
								decoded = DecodeStringUtil
										.DecodeBase64ToUTF8(scoreExchange
												.getExchangeHtmlProduct());
								scoreExchange.setExchangeHtmlProduct(decoded);

							} catch (Exception e1) {
								e1.printStackTrace();
							}
							// The item's price ads go through DecodeUtils as well, after its own
							// fields are decoded.
							DecodeUtils.decode(scoreExchange.getPriceAds());
							
							// The item is added to the reply list before the insert. A failed
							// insert throws a runtime exception that ends the loop, so the list
							// is never sent and a 5555 failure reply goes instead.
							temp_list.add(scoreExchange);
							// 向数据库中存入数据
							scoreExchangsDao.create(scoreExchange);

						}

						// A complete pass replies 100 with every decoded item, in server order.
						sendMsgToAct(intent, 100, "", temp_list);

					}
				
				}
			} catch (HttpHostConnectException e) {
				// All failures here reply 5555, the code get_shake_Gold uses for server-side error
				// notices.
				sendMsgToAct(intent, 5555, "请检查网络连接！", null);
				e.printStackTrace();
				
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 5555, "连接超时", null);
				e.printStackTrace();
				
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 5555, "连接超时", null);
				e.printStackTrace();
				
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 5555, "暂无数据！", null);
				e.printStackTrace();
			
			} catch (JSONException e) {
				sendMsgToAct(intent, 5555, "暂无数据！", null);
				e.printStackTrace();
				
			} catch (IOException e) {
				sendMsgToAct(intent, 5555, "暂无数据！", null);
				e.printStackTrace();
				
			} catch (Exception e) {
				sendMsgToAct(intent, 5555, "暂无数据！", null);
				e.printStackTrace();
			
			}
		}

	}

	// 兑换邮寄的奖品
	private void send_exchange(Intent intent) {
		// 判断网络
		boolean isConnect = Assistant
				.IsContectInterNet2(getApplicationContext());
		if (!isConnect) {
			sendMsgToAct(intent, 404, "请检查网络连接！", null);

		} else {
			// The exchange request is fully described by the caller's URL; nothing is appended.
			String stringExtra = intent.getStringExtra("url");
			String jstring = "";
			try {
				jstring = HttpUtils.GetJsonStrByURL2(stringExtra);
				JSONObject object = new JSONObject(jstring);
				// When both keys exist, RegisterUser is read last and wins. If neither exists, the
				// whole object fails to parse as an array and the reply is 5.
				if (object.has("UserScore")) {
					
					jstring = object.getString("UserScore");
				}
				if(object.has("RegisterUser")){
					jstring = object.getString("RegisterUser");
				}
				
				// An empty array replies 333, the same code the prize and gold requests use for
				// "nothing returned".
				if ("[]".equals(jstring)) {
					sendMsgToAct(intent, 333, "", null);
				}else {
					JSONArray array = new JSONArray(jstring);
					// Only the first element decides the outcome; its Result and ErrorMessage are
					// Base64-decoded before the comparisons.
					JSONObject json = (JSONObject) array.get(0);
					String Result = json.getString("Result");
					Result = DecodeStringUtil.DecodeBase64ToUTF8(Result);
					// Replies are 100 on success, 5 on any other ErrorMessage or failure and 55
					// on a connection problem.
					if ("Success".equals(Result)) {
						sendMsgToAct(intent, 100, "Success", null);
					} else {
						// json里面的ErrorMessage
						String errorMsg = json.getString("ErrorMessage");
						errorMsg = DecodeStringUtil.DecodeBase64ToUTF8(errorMsg);
						// Only the "Integral problem!" text gets its own insufficient-coins
						// notice; "Failed" and any other message share the generic failure text.
						if ("Failed".equals(errorMsg)) {
							sendMsgToAct(intent, 5, "奖品兑换失败", null);
						} else if ("Integral problem!".equals(errorMsg)) {
							sendMsgToAct(intent, 5, "您的金币不足!", null);
						} else {
							sendMsgToAct(intent, 5, "奖品兑换失败", null);
						}
					}
				}
			} catch (HttpHostConnectException e) {
				sendMsgToAct(intent, 55, "请检查网络连接！", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				sendMsgToAct(intent, 55, "连接超时", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				sendMsgToAct(intent, 55, "连接超时", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMsgToAct(intent, 5, "奖品兑换失败", null);
				e.printStackTrace();
			} catch (JSONException e) {
				sendMsgToAct(intent, 5, "奖品兑换失败", null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMsgToAct(intent, 5, "奖品兑换失败", null);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsgToAct(intent, 5, "奖品兑换失败", null);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 向主线程发送消息
	 * 
	 * @param code
	 *            消息标识
	 * @param message
	 *            消息内容
	 * @param list2
	 *            列表数据
	 */
	private void sendMsgToAct(Intent intent, int code, String message,
			List list2) {
		// The "api" extra that chose the handler also chooses the extras key holding the caller's
		// Messenger, so both switches must stay in step.
		int api = intent.getIntExtra("api", 0);
		Bundle extras = intent.getExtras();
		Messenger messager = null;
		if (extras != null) {
			switch (api) {
			case ShakeAPI.GET_SHAKE_LIST:
				messager = (Messenger) extras.get(ShakeAPI.GET_SHAKE_LIST_MSG);
				break;
			case API.SHAKE_GOLD:
				messager = (Messenger) extras.get(API.SHAKE_GOLD_MESSAGE);
				break;
			case ShakeAPI.GET_GIFT:
				messager = (Messenger) extras.get(ShakeAPI.GET_GIFT_MSG);
				break;
			case API.SEND_EXCHANGE:
				messager = (Messenger) extras
						.get(API.SEND_EXCHANGE_MESSENGER);
				break;
			// The settings request reads its Messenger from the literal key "setting_info", not
			// from a constant.
			case 879:
				messager = (Messenger) extras.get("setting_info");
				break;
			case API.SHAKE_PRIZE:
				messager = (Messenger) extras.get(API.SHAKE_PRIZE_MESSAGE);
				break;
			case API.SHAKE_RULE:
				messager = (Messenger) extras.get(ShakeAPI.SHAKE_RULE_MESSAGE);
				break;
			case ShakeAPI.GET_MY_PRIZE:
				messager = (Messenger) extras.get(ShakeAPI.GET_MY_PRIZE_MESSAGE);
				break;
			default:
				break;
			}
		}
		// Message.obtain takes a Message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();
		// The code goes in both arg1 and what, so the receiver can switch on either; the text
		// always goes in obj, even when empty.
		msg.arg1 = code;
		msg.obj = message;
		msg.what = code;
		// The list is wrapped as the single element of an outer ArrayList under "list", so the
		// receiver reads element 0 of that list to reach the items.
		if (list2 != null) {
			Bundle bundle = new Bundle();
			ArrayList list = new ArrayList();
			list.add(list2);
			bundle.putParcelableArrayList("list", list);
			msg.setData(bundle);
		}
		try {
			// With no Messenger found, messager is null and send throws; the catch below only logs
			// it, so that reply is lost without an error.
			messager.send(msg);
		} catch (Exception e) {
			Log.w(getClass().getName(), "Exception Message: " + e.toString());
		}
	}

	/**
	 * Joins the parts with "&" between them and none after the last: {"base", "UserGUID=u",
	 * "StID=s"} gives "base&UserGUID=u&StID=s"; an empty array gives "".
	 */
	public String getUrlByString(String[] url) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < url.length; i++) {
			if (i < url.length - 1) {
				sb.append(url[i] + "&");
			} else {
				sb.append(url[i]);
			}
		}
		return sb.toString();
	}
}

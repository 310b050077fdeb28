/*
 * Runs the app's goods, order, address, comment, area, ad and JsApiParam requests on the
 * IntentService worker thread. onHandleIntent reads the api extra and calls one handler. The
 * handler builds a URL from intent extras with getUrlByString and fetches it through HttpUtils. It
 * parses the JSON with org.json or Gson and decodes each string field with
 * DecodeStringUtil.DecodeBase64ToUTF8. Some handlers also rewrite an ORMLite cache table through
 * the single helper that getHelper acquires and onDestroy releases. Every reply goes through one
 * of the two sendMsgToAct variants to a Messenger the caller put in the extras, chosen again by
 * the api code, with a status in what, a code in arg1, text in obj and an optional list under the
 * key list.
 */
package com.evnedor.dtshop.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.evnedor.base.api.ADAPI;
import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.JosnOper;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsAreaListModel;
import com.evnedor.dtshop.model.GoodsCommentModel;
import com.evnedor.dtshop.model.GoodsDetailModel;
import com.evnedor.dtshop.model.GoodsIndexListModel;
import com.evnedor.dtshop.model.GoodsListModel;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.evnedor.dtshop.model.GoodsProductersModel;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.model.JsApiParam;
import com.evnedor.dtshop.model.RegisterUserContacts;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends IntentService, so queued intents are handled one at a time on one worker thread, and the
 * service stops itself when the queue is empty. Handlers may therefore block on network and
 * database calls without touching the main thread.
 */
public class GoodsHttpService extends IntentService {

	/**
	 * Shared by every handler that reads or writes a cache table. It stays null until the first
	 * getHelper call, and onDestroy releases it and sets it back to null.
	 */
	private DataBaseHelper databaseHelper;

	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing api extra reads as 0. sendMsgToAct reads the same extra again to pick the
		// reply Messenger, so the intent must keep this code for the whole request.
		int apiCode = intent.getIntExtra("api", 0);

		// A code that matches no case is dropped silently, with no request and no reply to the
		// caller.
		switch (apiCode) {

		case GoodsAPI.GOODS_GOODSLIST_API: // 下载商品列表
			this.get_goodsList(intent);
			break;
		case GoodsAPI.GOODS_GOODSDETAIL_API:// 下载商品详情
			this.get_goodsDetail(intent);
			break;
		case GoodsAPI.GOODS_GOODSORDER_INSERT_API:// 插入订单
			this.insert_goodsOrder(intent);
			break;
		// Goods types are grouped into pages of up to eight parents in get_goodsType.
		case GoodsAPI.GOODS_GOODSTYPE_API:
			this.get_goodsType(intent);
			break;
		case GoodsAPI.GOODS_GOODSORDERS_API:
			this.get_goodsOrders(intent);
			break;
		case GoodsAPI.GOODS_GOODSCOMMLIST_API:
			this.get_goodsCommList(intent);
			break;
		case GoodsAPI.GOODS_GOODSORDERDEL_API:
			this.del_goodsOrder(intent);
			break;
		case GoodsAPI.GOODS_GOODSCOMM_INSERT_API:
			this.insert_goodsComm(intent);
			break;
		// Goods grouped by producer, answered as two parallel lists.
		case GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_API:
			this.get_goodsType_goodsList(intent);
			break;
		case GoodsAPI.GOODS_SEARCH_GOODSLIST_API:// 下载搜素商品列表
			this.get_search_goodsList(intent);
			break;
		case GoodsAPI.GOODS_CONTACTS_ADDRESS__API:// 收获地址列表
			this.get_contacts_addressList(intent);
			break;
		case GoodsAPI.GOODS_DEL_CONTACTSADDRESS__API: // 删除收获地址
			this.del_goods_address(intent);
			break;
		case GoodsAPI.GOODS_DEFAULT_CONTACTSADDRESS__API: // 设置收获地址默认值
			this.default_goods_address(intent);
			break;
		case GoodsAPI.GOODS_ADD_CONTACTSADDRESS__API: // 插入收获地址
			this.add_goods_address(intent);
			break;
		case GoodsAPI.GOODS_UPDATE_CONTACTSADDRESS__API: // 更新收获地址
			this.update_goods_address(intent);
			break;
		case GoodsAPI.GOODS_GOODSINDEX_API: // 商品首页列表
			this.get_goodsindex(intent);
			break;
		// The reply carries no list; the areas are handed over through the GoodsAreaListModel
		// table.
		case GoodsAPI.GOODS_CITY_AREA__API:
			this.get_city_area(intent);
			break;
		case GoodsAPI.GOODS_COMMENT_API: // 商品评论
			this.get_goods_comment(intent);
			break;
		case GoodsAPI.GOODSTYPE_COMPARE_API: // 商品类型比对
			this.get_goodstype_compare(intent);
			break;
		case GoodsAPI.GOODSMORE_GOODSINDEX_API:// 商品更多列表
			this.get_goodsmore_goodsindex(intent);
			break;
		case GoodsAPI.GOODSMORE_GOODSINDEX_UP_API:// 商品更多列表更新
			this.get_goodsmore_goodsindex_up(intent);
			break;

		// The three ad codes appear in both sendMsgToAct variants, so either variant can answer
		// them.
		case ADAPI.AD_LIST_API: // 广告列表
			this.get_ad_list(intent);
			break;
		case ADAPI.AD_COMPARE_API: // 广告比对
			this.get_ad_compare(intent);
			break;
		case ADAPI.AD_CLICK_COUNT_API: // 广告点击数量提交
			this.get_ad_click(intent);
			break;
		// Only the four-argument sendMsgToAct looks up API_WEHAT_MESSAGE, and weChatquest uses
		// that variant for every reply.
		case GoodsAPI.API_WEHAT:
			this.weChatquest(intent);
			break;
		}

	}

	/**
	 * Fetches JsApiParam entries from url and replies through the API_WEHAT_MESSAGE messenger. Success is what
	 * 300 with the list. No data and timeouts are what 404, and every other failure is what 504
	 * with an empty message. Offline replies 404 without making a request.
	 */
	private void weChatquest(Intent intent) {
		// The URL is fetched exactly as given; no key=value pairs are appended for this request.
		String url = intent.getStringExtra("url");
		// Connectivity is checked before any request, so an offline device gets an immediate 404
		// instead of waiting for a connect timeout.
		boolean isConnect = Assistant.IsContectInterNet2(GoodsHttpService.this
				.getApplicationContext());
		if (!isConnect)// 网络连接不存在
		{
			this.sendMsgToAct(intent, 404, "请检查网络连接！", null);
		} else {
			try {
				String jsonstr = HttpUtils.GetJsonStrByURL2(url);
				// The body must be a JSON object with a JsApiParam field. A body that is not an
				// object, or lacks the field, throws JSONException and is answered by the 504
				// branch.
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("JsApiParam");
				// Only the exact text [] short-cuts to no data. An empty array written with spaces
				// goes on to conversion and is caught by the size check below.
				if (jsonstr != null && "[]".equals(jsonstr)) {
					this.sendMsgToAct(intent, 404, "暂无多数据", null);
				} else {
					// The TypeToken keeps the element type List<JsApiParam> at runtime, so the
					// converter builds typed entries rather than generic maps.
					JosnOper json = new JosnOper();
					List<JsApiParam> listdate = json.ConvertJsonToArray(
							jsonstr, new TypeToken<List<JsApiParam>>() {
							}.getType());
					// The parsed list passes through DecodeUtils.decode before the size check, so
					// the receiver only ever gets entries that went through it.
					DecodeUtils.decode(listdate);
					if (listdate.size() > 0) {
						this.sendMsgToAct(intent, 300, "", listdate);
					} else {
						this.sendMsgToAct(intent, 404, "暂无多数据", null);
					}
				}
			} catch (HttpHostConnectException e) {
				this.sendMsgToAct(intent, 504, "", null);
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				this.sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				this.sendMsgToAct(intent, 404, "网络连接超时！", null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				this.sendMsgToAct(intent, 504, "", null);
				e.printStackTrace();
			} catch (JSONException e) {
				this.sendMsgToAct(intent, 504, "", null);
				e.printStackTrace();
			} catch (IOException e) {
				this.sendMsgToAct(intent, 504, "", null);
				e.printStackTrace();
			} catch (Exception e) {
				this.sendMsgToAct(intent, 504, "", null);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads the ad list for one site and channel and rebuilds the matching rows of the ADModel
	 * cache. It replies through AD_LIST_MESSAGE with what 1000; the four-argument sendMsgToAct
	 * also copies 1000 into arg1. No reply is sent when an exception escapes to the outer catch.
	 */
	public void get_ad_list(Intent intent) {
		RuntimeExceptionDao<ADModel, String> ad_list = this.getHelper().getMode(ADModel.class);
		ArrayList<ADModel> tem_list = new ArrayList<ADModel>();
		String url = intent.getStringExtra("url");
		// Each pair is built from its extra by string concatenation, so a missing extra becomes
		// the text null, for example StID=null.
		String stid = "StID=" + intent.getStringExtra("StID");
		String Chid = "Chid=" + intent.getStringExtra("Chid");
		// The key sent to the server is ADtype, while the extra it reads is named ADType.
		String ADtype = "ADtype=" + intent.getStringExtra("ADType");
		String ADFor = "ADFor=" + intent.getStringExtra("ADFor");
		// ADTypeID holds the raw ADFor extra, not the ADType extra. It decides which cached rows
		// are cleared, which ADTypeID the new rows get and which rows are read back.
		String ADTypeID = intent.getStringExtra("ADFor");
		String IsIndexAD = "IsIndexAD=" + intent.getStringExtra("IsIndexAD");
		String sign = "sign=" + intent.getStringExtra("sign");
		// For ADFor 4, IsIndexAD is forced to True whatever the extra said. For example, ADFor=4
		// with IsIndexAD=False still sends IsIndexAD=True.
		if ("ADFor=4".equals(ADFor)) {
			IsIndexAD = "IsIndexAD=True";
		}
		// The URL carries, in order: url, StID, Chid, ADtype, ADFor, IsIndexAD, sign.
		String[] arr = { url, stid, Chid, ADtype, ADFor, IsIndexAD, sign };
		String strURLGet = this.getUrlByString(arr);

		boolean isConnect = Assistant.IsContectInterNet2(GoodsHttpService.this
				.getApplicationContext());
		if (!isConnect) // 网络连接不存在
		{
			// The offline reply is what 0 with the empty tem_list, so the receiver still gets a
			// list bundle. The other replies of this method that carry no data pass null instead.
			sendMsgToAct(intent, 0, "请检查网络连接！", tem_list);
		} else {
			String strJson;
			ArrayList<ADModel> alADModel = new ArrayList<ADModel>();
			try {

				// The body must be a JSON object with an ads field. The checks below inspect that
				// field as text before it is parsed into models.
				strJson = HttpUtils.GetJsonStrByURL2(strURLGet);
				JSONObject object = new JSONObject(strJson);
				strJson = object.getString("ads");

				// An ads value that HttpUtils.isJson rejects gets what 1000 with 清空 and no list,
				// and the cache is left as it was.
				if (HttpUtils.isJson(strJson)) {
					// The test matches the characters -1 anywhere in the ads text, not just a bare
					// -1. That branch sends 1000 with no list and leaves the cache untouched.
					if (strJson.indexOf("-1") > -1) {
						this.sendMsgToAct(intent, 1000, "暂无更多数据",
								null);
					} else {
						JosnOper json = new JosnOper();

						// The JSON text becomes raw ADModel objects whose fields still hold the
						// encoded server values; each one is copied into a fresh ADModel below.
						List<ADModel> listdata = json.ConvertJsonToArray(
								strJson, new TypeToken<List<ADModel>>() {
								}.getType());
						ADModel listmodel;
						// Old rows are cleared before inserting. For channel 0 they are chosen by
						// ADTypeID: 4 when ADFor is 4, 1 when it is 1, otherwise 2. For any other channel they are
						// chosen by ChID. Rows of other ad types or channels stay cached.
						if (intent.getStringExtra("Chid").equals("0")) {
							if (ADTypeID.equals("4")) {
								ad_list.delete(ad_list.queryForEq("ADTypeID",
										"4"));
							} else if (ADTypeID.equals("1")) {
								ad_list.delete(ad_list.queryForEq("ADTypeID",
										"1"));
							} else {
								ad_list.delete(ad_list.queryForEq("ADTypeID",
										"2"));
							}
						} else {
							ad_list.delete(ad_list.queryForEq("ChID",
									intent.getStringExtra("Chid")));
						}

						// Each field of each entry is decoded with DecodeBase64ToUTF8. An empty
						// decoded result stores -2. If decoding throws, the field gets a fallback:
						// -1 for IDs and link fields, 1900-1-1 for CreateTime, a fixed text for
						// ADName and ImgUrl.
						for (int i = 0; i < listdata.size(); i++) {

							listmodel = new ADModel();
							// Only ADFor values 4, 2 and 1 set an ADTypeID on the new row. For any
							// other value this code sets none, although the delete step above
							// cleared the rows of type 2.
							if (ADTypeID.equals("4")) {
								listmodel.setADTypeID("4");
							} else if (ADTypeID.equals("2")) {
								listmodel.setADTypeID("2");
							} else if(ADTypeID.equals("1")) {
								listmodel.setADTypeID("1");
							}

							try {
								// DecodeBase64ToUTF8 runs twice per field on the same input, once
								// for the length test and once for the value stored.
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getID()).length() > 0) {
									listmodel.setID(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getID()));
								} else {
									Log.d("获取广告ID：", "数据为空");
									listmodel.setID("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("广告ID：", "获取失败");
									listmodel.setID("-1");
								} catch (Exception ex) {
									return;
								}
							}
		

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getCreateTime()).length() > 0) {
									listmodel
											.setCreateTime(DecodeStringUtil
													.DecodeBase64ToUTF8(listdata
															.get(i)
															.getCreateTime()));
								} else {
									Log.d("获取创建时间：", "数据为空");
									listmodel.setCreateTime("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("创建时间：", "获取失败");
									// CreateTime falls back to a date-shaped text instead of -1,
									// so code that reads the column as a date still gets a
									// parseable value.
									listmodel.setCreateTime("1900-1-1");
								} catch (Exception ex) {
									return;
								}
							}
							
							

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getADName()).length() > 0) {
									listmodel.setADName(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getADName()));
								} else {
									Log.d("获取广告名：", "数据为空");
									listmodel.setADName("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("广告名：", "获取失败");
									// The ADName fallback is a readable message, so a list that
									// shows names still shows text when decoding fails.
									listmodel.setADName("服务器未设置广告名");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getImgUrl()).length() > 0) {
									listmodel.setImgUrl(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getImgUrl()));
								} else {
									Log.d("获取广告图片：", "数据为空");
									listmodel.setImgUrl("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("获取广告图片：", "获取失败");
									listmodel.setImgUrl("服务器未设置广告图片");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getLinkUrl()).length() > 0) {
									listmodel
											.setLinkUrl(DecodeStringUtil
													.DecodeBase64ToUTF8(listdata
															.get(i).getLinkUrl()));
								} else {
									Log.d("获取链接路径：", "数据为空");
									listmodel.setLinkUrl("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("链接路径：", "获取失败");
									listmodel.setLinkUrl("-1");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getStID()).length() > 0) {
									listmodel.setStID(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getStID()));
								} else {
									Log.d("获取站点ID：", "数据为空");
									listmodel.setStID("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("站点ID：", "获取失败");
									listmodel.setStID("-1");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getLinkTo()).length() > 0) {
									listmodel.setLinkTo(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getLinkTo()));
								} else {
									Log.d("获取链接到：", "数据为空");
									listmodel.setLinkTo("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("链接到：", "获取失败");
									listmodel.setLinkTo("-1");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getChID()).length() > 0) {
									listmodel.setChID(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getChID()));
								} else {
									Log.d("获取栏目ID：", "数据为空");
									listmodel.setChID("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("栏目ID：", "获取失败");
									listmodel.setChID("-1");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getADType()).length() > 0) {
									listmodel.setADType(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getADType()));
								} else {
									Log.d("获取广告类型：", "数据为空");
									listmodel.setADType("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("广告类型：", "获取失败");
									listmodel.setADType("-1");
								} catch (Exception ex) {
									return;
								}
							}

							try {
								if (DecodeStringUtil.DecodeBase64ToUTF8(
										listdata.get(i).getADFor()).length() > 0) {
									listmodel.setADFor(DecodeStringUtil
											.DecodeBase64ToUTF8(listdata.get(i)
													.getADFor()));
								} else {
									Log.d("获取广告归属：", "数据为空");
									listmodel.setADFor("-2");
								}
							} catch (Exception e) {
								try {
									Log.d("广告归属：", "获取失败");
									listmodel.setADFor("-1");
								} catch (Exception ex) {
									return;
								}
							}

							// Each row joins the reply list before it is written, and it is
							// written only if the table exists. An exception from either step ends
							// the method with no reply, after the earlier rows of this loop are
							// already stored.
							try {
								alADModel.add(listmodel);
								if (ad_list.isTableExists()) {
									ad_list.create(listmodel);
								}
							} catch (Exception e) {
								return;
							}

							
						}
						// When the cache has any rows, the reply is read back from it. For channel
						// 0 that is the rows of the requested ADTypeID, for other channels the rows of this
						// ChID. Only when the cache is empty is the in-memory list sent.
						if (ad_list.queryForAll().size() > 0) {
							alADModel.clear();
							// Chid is the built pair here, so comparing it to Chid=0 is the same
							// test as the raw extra being 0 in the delete step.
							if (Chid.equals("Chid=0")) {
								// For channel 0 the raw ADFor value is the ADTypeID key. That
								// matches how new rows were labelled for 4, 2 and 1, and the
								// result also includes older rows of that type that were not
								// deleted.
								alADModel.addAll(ad_list.queryForEq("ADTypeID",
										ADTypeID));
							} else {
								alADModel.addAll(ad_list.queryForEq("ChID",
										intent.getStringExtra("Chid")));
							}
							this.sendMsgToAct(intent, 1000, "",
									alADModel);
						}
						else{
							// Reached only when the table is empty, for example when isTableExists
							// was false and nothing was written. The freshly decoded list is then
							// sent instead.
							this.sendMsgToAct(intent, 1000, "",
									alADModel);
						}

					}
				} else {
					this.sendMsgToAct(intent, 1000, "清空", null);
				}

			} catch (Exception e) {
				// 出错时不通知界面
			}

		}

	}

	/**
	 * Fetches one comparison value for a site, channel and ad type and replies through
	 * AD_COMPARE_MESSAGE. Success is what 1001 with a one-element list holding the decoded value.
	 * Every failure is what 1003 with a message text and the still-empty list, so the receiver
	 * always gets a list bundle. No connectivity check is made.
	 */
	public void get_ad_compare(Intent intent) {

		String url = intent.getStringExtra("url");
		String StID = "StID=" + intent.getStringExtra("StID");
		String ChID = "ChID=" + intent.getStringExtra("ChID");
		String ADType = "ADType=" + intent.getStringExtra("ADType");

		// The URL carries url, StID, ChID and ADType in that order, with no sign.
		String[] strs = { url, StID, ChID, ADType };
		String url2 = this.getUrlByString(strs);
		JSONArray array;
		ArrayList<String> arrs = new ArrayList<String>();
		try {
			String jsonStrByURL = HttpUtils.GetJsonStrByURL2(url2);
			// The body must be a JSON array; only its first element is read, and an empty array
			// throws and is answered with 1003.
			array = new JSONArray(jsonStrByURL);

			// Element 0 is taken as compact JSON text and split at colons. The second piece loses
			// one character at the front and two at the end before decoding. For {"V":"xyz"} the
			// pieces are {"V" and "xyz"}; substring(1, 4) of that six-character piece gives xyz.
			String strJson = array.getString(0);
			String[] strTemp = strJson.split(":");
			strJson = DecodeStringUtil.DecodeBase64ToUTF8(strTemp[1].substring(
					1, strTemp[1].length() - 2));
			arrs.add(strJson);

			this.sendMsgToAct(intent, 1001, "", arrs);

		} catch (HttpHostConnectException e) {
			this.sendMsgToAct(intent, 1003,
					"网络请求失败，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (JSONException e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (IOException e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		} catch (Exception e) {
			this.sendMsgToAct(intent, 1003,
					"网络连接超时，可能您手机当前网络状态没有信号。", arrs);
			e.printStackTrace();
		}
	}

	/**
	 * Posts one ad click statistic with device and network details. It replies through
	 * AD_CLICK_COUNT_MESSAGE with what 1002. Success carries a one-element list with a value cut
	 * from the ADStatistics text. Failures carry 统计提交失败 and an empty list. A reply that is not
	 * JSON gets no message at all.
	 */
	public void get_ad_click(Intent intent) {

		String url = intent.getStringExtra("url");
		String OPType = "OPType=" + intent.getStringExtra("OPType"); // 点击类型
		String OPID = "OPID=" + intent.getStringExtra("OPID"); // 广告ID
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID"); // 用户GUID
		String Device = "Device=" + intent.getStringExtra("Device"); // 设备
		String System = "System=" + intent.getStringExtra("System"); // 系统
		String Resolution = "Resolution=" + intent.getStringExtra("Resolution"); // 分辨率
		String Network = "Network=" + intent.getStringExtra("Network"); // 网络
		String CarrierOperator = "CarrierOperator="
				+ intent.getStringExtra("CarrierOperator"); // 运营商
		String sign = "sign=" + intent.getStringExtra("sign");
		String StID = "StID=" + intent.getStringExtra("StID");

		// The URL carries all eleven parts in this order, with StID placed just before sign.
		String[] strs = { url, OPType, OPID, UserGUID, Device, System,
				Resolution, Network, CarrierOperator, StID, sign };
		this.getUrlByString(strs);
		JSONObject object;
		ArrayList<String> arrs = new ArrayList<String>();
		// The full URL, query included, is passed to executeHttpPost; no separate body is built
		// here.
		String requestUrl = this.getUrlByString(strs);

		try {

			String post = HttpUtils.executeHttpPost(requestUrl);
			// When the server's answer fails isJson, no message is sent, so a caller waiting for
			// 1002 hears nothing.
			if (HttpUtils.isJson(post)) {
				object = new JSONObject(post);
				// ADStatistics is read as text and split at colons. The third piece loses one
				// character at the front and three at the end. For [{"A":"x","B":"y"}] the third
				// piece is "y"}] and substring(1, 2) gives y, the value of the second field.
				String strJson = object.getString("ADStatistics");
				String[] strTemp = strJson.split(":");
				strJson = strTemp[2].substring(1, strTemp[2].length() - 3);
				arrs.add(strJson);
				Log.d("提交后返回结果：", strJson);
				this.sendMsgToAct(intent, 1002, "", arrs);
			}

		} catch (JSONException e) {
			this.sendMsgToAct(intent, 1002, "统计提交失败",
					arrs);
			e.printStackTrace();
		} catch (Exception e) {
			this.sendMsgToAct(intent, 1002, "统计提交失败",
					arrs);
			e.printStackTrace();
		}
	}

	/**
	 * Acquires the helper from OpenHelperManager on first use and reuses it afterwards. The single
	 * acquisition is balanced by the single releaseHelper call in onDestroy. The field is only
	 * touched from the worker thread and onDestroy.
	 */
	private DataBaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this,
					DataBaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Loads the comments and their replies for one goods item and replies through
	 * GOODS_COMMENT_MESSAGE with arg1 1. The list sent is a list of lists: each inner list starts
	 * with one top-level comment, followed by its replies in server order. what is 1 on success,
	 * -1 for a null body and 0 for any exception.
	 */
	public void get_goods_comment(Intent intent) {
		String url = intent.getStringExtra("url");
		String top = "top=" + intent.getStringExtra("top");
		String dtop = "dtop=" + intent.getStringExtra("dtop");
		String GID = "GID=" + intent.getStringExtra("GID");
		String sign = "sign=" + intent.getStringExtra("sign");
		// The URL carries url, top, dtop, GID and sign in that order.
		String[] strs = { url, top, dtop, GID, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		List<List<GoodsCommentModel>> list = new ArrayList<List<GoodsCommentModel>>();
		String error_str = "";
		try {
			// No connectivity check comes first here. A null result from the fetch is answered as
			// a failed fetch with -1.
			jsonstr = HttpUtils.GetJsonStrByURL(url2);

			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				JSONArray commentArr = object.getJSONArray("GoodsComment");

				// For example, two comments where only the second has one reply give [[c1], [c2,
				// r1]]. A comment with an empty Replys text becomes a one-item list.
				for (int i = 0; i < commentArr.length(); i++) {
					List<GoodsCommentModel> pingluns = new ArrayList<GoodsCommentModel>();
					GoodsCommentModel pinglun = new GoodsCommentModel();
					JSONObject iobj = commentArr.getJSONObject(i);
					pinglun.setCommentContent(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("CommentContent")));
					pinglun.setCommentStatus(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("CommentStatus")));
					pinglun.setCommentTime(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("CommentTime")));
					pinglun.setGetGoodPoint(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("GetGoodPoint")));
					pinglun.setID(DecodeStringUtil.DecodeBase64ToUTF8(iobj
							.getString("ID")));
					pinglun.setGID(DecodeStringUtil.DecodeBase64ToUTF8(iobj
							.getString("GID")));
					pinglun.setStarLevel(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("StarLevel")));
					pinglun.setTotalStar(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("TotalStar")));
					pinglun.setUserGUID(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("UserGUID")));
					pinglun.setUserName(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("UserName")));
					pinglun.setUserIcon(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("UserIcon")));
					pinglun.setUserNickName(DecodeStringUtil
							.DecodeBase64ToUTF8(iobj.getString("UserNickName")));
					Log.i("tag", pinglun.getUserIcon());
					pingluns.add(pinglun);
					// Replys is first read as text to test for emptiness, then read again as an
					// array. A value that is neither empty nor an array throws, and the whole
					// request falls to the catch with what 0.
					String subCommentList = iobj.getString("Replys");
					if (!subCommentList.equals("") && subCommentList != "") {
						JSONArray replyArr = iobj.getJSONArray("Replys");
						for (int j = 0; j < replyArr.length(); j++) {
							JSONObject jobj = replyArr.getJSONObject(j);
							// Replies get fewer fields than top-level comments: no CommentStatus,
							// GID, StarLevel or TotalStar is set on them.
							GoodsCommentModel pinglun1 = new GoodsCommentModel();
							pinglun1.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj.getString("ID")));
							pinglun1.setCommentContent(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("CommentContent")));
							pinglun1.setCommentTime(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("CommentTime")));
							pinglun1.setGetGoodPoint(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("GetGoodPoint")));
							pinglun1.setUserGUID(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("UserGUID")));
							pinglun1.setUserName(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("UserName")));
							pinglun1.setUserIcon(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("UserIcon")));
							pinglun1.setUserNickName(DecodeStringUtil
									.DecodeBase64ToUTF8(jobj
											.getString("UserNickName")));
							pingluns.add(pinglun1);
						}
						list.add(pingluns);
					} else {
						list.add(pingluns);
					}
				}

				this.sendMsgToAct(intent, 1,
						1, error_str, list);
			} else {
				error_str = "商品评论列表获取失败";
				this.sendMsgToAct(intent, -1,
						1, error_str, null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0,
					1, error_str, null);
			e.printStackTrace();
		}
	}

	/**
	 * Loads the home-page goods list and replaces the whole GoodsIndexListModel table with it. It
	 * replies through GOODS_GOODSINDEX_MESSAGE with arg1 1: what 1 with the decoded list, -1 for
	 * no data or a null body, 0 for any exception.
	 */
	public void get_goodsindex(Intent intent) {

		List<GoodsIndexListModel> listdate;
		List<GoodsIndexListModel> tem_listdate = new ArrayList<GoodsIndexListModel>();
		JSONObject object;
		String url = intent.getStringExtra("url");
		String num = "num=" + intent.getStringExtra("num");
		String StID = "StID=" + intent.getStringExtra("StID");
		String sign = "sign=" + intent.getStringExtra("sign");
		String[] strs = { url, num, StID, sign };
		String url2 = this.getUrlByString(strs);
		Log.i("tag", url2 + "-----");
		// The DAO is fetched before the request, so the database helper is acquired even when the
		// request then fails.
		RuntimeExceptionDao<GoodsIndexListModel, String> goodsListDao = this.getHelper()
				.getMode(GoodsIndexListModel.class);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				object = new JSONObject(jsonstr);
				jsonstr = object.getString("goods");
				System.out.println("jsonarry =  = = = " + jsonstr);
				// The characters -1 anywhere in the goods text mean no data. The reply is what -1
				// with 没有数据, and the table keeps its previous rows.
				if (jsonstr.indexOf("-1") > -1) {
					error_str = "没有数据";
					this.sendMsgToAct(intent, -1,
							1, error_str, null);
				} else {
					Gson gson = new Gson();
					listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsIndexListModel>>() {
							}.getType());

					// All old rows are removed before the new ones are written, so the table holds
					// only the latest response. If the loop throws partway, only the rows created
					// so far remain.
					if (goodsListDao.isTableExists()) {
						goodsListDao.delete(goodsListDao.queryForAll());
					}
					for (int i = 0; i < listdate.size(); i++) {

						GoodsIndexListModel listmodel = new GoodsIndexListModel();

						// Each item is copied into a new model with every field decoded. Both the
						// table and the reply get these copies, not the raw Gson objects.
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setAreaName(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getAreaName())));
						listmodel.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getAddress()));
						listmodel.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getBeginDate()));
						listmodel.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getEndDate()));
						listmodel.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFakePrice())));
						listmodel.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFlag())));
						listmodel.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGoodsName()));
						listmodel.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsNo())));
						listmodel.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsTag())));
						listmodel.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsType())));
						listmodel.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLatitude())));
						listmodel.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLongitude())));
						listmodel.setProducterName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getProducterName()));
						listmodel.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getSellPrice())));
						listmodel.setSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getSmallPicUrl()));
						listmodel.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getSummary()));
						Log.i("JKDSFJLBH", "imageurl === "
								+ listmodel.getSmallPicUrl());
						// Rows are written one by one as they are decoded, with no surrounding
						// transaction.
						if (goodsListDao.isTableExists()) {
							goodsListDao.create(listmodel);
						}

						tem_listdate.add(listmodel);

					}
					this.sendMsgToAct(intent, 1,
							1, error_str, tem_listdate);

				}
			} else {
				error_str = "商品列表获取失败";
				this.sendMsgToAct(intent, -1,
						1, error_str, null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0,
					1, error_str, null);
			e.printStackTrace();
		}
	}

	/**
	 * Loads the areas of one city into the GoodsAreaListModel table. It replies through
	 * GOODS_CITY_AREA_MESSAGE with the four-argument sendMsgToAct, so arg1 equals what: 11 on
	 * success, -1 for no data or a null body, 0 for an exception. The success reply has no list
	 * and a null text, so receivers read the areas back from the table.
	 */
	public void get_city_area(Intent intent) {
		String url = intent.getStringExtra("url");
		String CityName = "CityName=" + intent.getStringExtra("CityName");
		String Sign = "sign=" + intent.getStringExtra("sign");
		String[] strs = { url, CityName, Sign };
		String url2 = this.getUrlByString(strs);
		Log.i("url2", url2);
		String jsonstr = "";
		String error_str = null;
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("AreaList");
				System.out.println("AreaList--> " + jsonstr);

				// Only the text [] in any letter case means no data; the table is then left
				// untouched.
				if (!jsonstr.equalsIgnoreCase("[]")) {
					List<GoodsAreaListModel> listdate;
					Gson gson = new Gson();
					listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsAreaListModel>>() {
							}.getType());
					GoodsAreaListModel listmodel;
					RuntimeExceptionDao<GoodsAreaListModel, String> areaListDao = this
							.getHelper().getMode(GoodsAreaListModel.class);
					// The whole table is cleared before inserting, so the areas of a previously
					// requested city are dropped, not merged.
					areaListDao
							.delete(areaListDao.queryForAll());
					for (int i = 0; i < listdate.size(); i++) {

						listmodel = new GoodsAreaListModel();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setAreaCode(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getAreaCode()));
						listmodel.setAreaName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getAreaName()));
						listmodel.setParentCode(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getParentCode()));
	
						areaListDao.create(listmodel);
						Log.i("tag", listmodel.getAreaName());
						
					}
					this.sendMsgToAct(intent, 11,
							error_str, null);

				} else {
					error_str = "没有数据";
					this.sendMsgToAct(intent, -1,
							error_str, null);
				}
			}

			else {
				error_str = "获取失败";
				this.sendMsgToAct(intent, -1,
						error_str, null);
			}

		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0,
					error_str, null);
			e.printStackTrace();
		}
	}

	/**
	 * Marks one contact address as the default. Replies use arg1 4 and carry a one-element list
	 * with the ID the server echoed back. An empty result array leaves that ID empty and is
	 * answered as failure. A null body or a JSONException sends no reply.
	 */
	public void default_goods_address(Intent intent) {
		String url = intent.getStringExtra("url");
		String ID = "ID=" + intent.getStringExtra("ID");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		// The URL carries only url, ID and UserGUID; no sign or StID is sent, unlike the add and
		// update calls.
		String[] strs = { url, ID, UserGUID };
		String jsonstr = "";
		jsonstr = HttpUtils.GetJsonStrByURL(this.getUrlByString(strs));
		if (jsonstr != null) {
			try {
				String result = "";
				String id = "";
				JSONObject jb = new JSONObject(jsonstr);
				// The RegisterUserContacts field is read as text and parsed again as an array;
				// only its first element is inspected.
				jsonstr = jb.getString("RegisterUserContacts");
				JSONArray ja = new JSONArray(jsonstr);
				if (ja.length() > 0) {
					JSONObject js = (JSONObject) ja.get(0);
					// The cast requires Result to be a JSON string. Success, in exactly that case,
					// is the only value treated as success.
					result = (String) js.get("Result");
					id = js.getString("ID");
				}
				List<String> data = new ArrayList<String>();
				data.add(id);
				if (result.equals("Success")) {// 设置成功
					this.sendMsgToAct(intent, 1,
							4, "设置成功",
							data);

				} else {// 设置失败
					this.sendMsgToAct(intent, -1,
							4, "设置失败！",
							data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes one contact address. It uses the same request shape and result parsing as
	 * default_goods_address. Replies use arg1 2 with 删除成功 or 删除失败！ and the echoed ID.
	 */
	public void del_goods_address(Intent intent) {
		String url = intent.getStringExtra("url");
		String ID = "ID=" + intent.getStringExtra("ID");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		String[] strs = { url, ID, UserGUID };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		jsonstr = HttpUtils.GetJsonStrByURL(url2);
		Log.i("tag", url2);
		if (jsonstr != null) {
			try {
				String result = "";
				String id = "";
				JSONObject jb = new JSONObject(jsonstr);
				jsonstr = jb.getString("RegisterUserContacts");
				JSONArray ja = new JSONArray(jsonstr);
				if (ja.length() > 0) {
					JSONObject js = (JSONObject) ja.get(0);
					result = (String) js.get("Result");
					id = js.getString("ID");
				}
				List<String> data = new ArrayList<String>();
				data.add(id);
				if (result.equals("Success")) {// 删除成功
					this.sendMsgToAct(intent, 1,
							2, "删除成功", data);

				} else {// 删除失败
					this.sendMsgToAct(intent, -1,
							2, "删除失败！", data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Updates one address with the given fields. Replies carry arg1 2 and an always-empty list,
	 * and success depends only on Result being Success. A JSONException or a null body
	 * sends no reply.
	 */
	public void update_goods_address(Intent intent) {
		String url = intent.getStringExtra("url");
		String ID = "ID=" + intent.getStringExtra("ID");
		String ContactsAddress = "ContactsAddress="
				+ intent.getStringExtra("ContactsAddress");
		String ContactsArea = "ContactsArea="
				+ intent.getStringExtra("ContactsArea");
		String ContactsEmail = "ContactsEmail="
				+ intent.getStringExtra("ContactsEmail");
		String ContactsName = "ContactsName="
				+ intent.getStringExtra("ContactsName");
		String ContactsPhone = "ContactsPhone="
				+ intent.getStringExtra("ContactsPhone");
		String ContactsZipPost = "ContactsZipPost="
				+ intent.getStringExtra("ContactsZipPost");
		String isDefault = "IsDefault=" + intent.getStringExtra("IsDefault");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		String sign = "sign=" + intent.getStringExtra("sign");
		// The URL carries eleven parts in this order. IsDefault comes before UserGUID here, the
		// reverse of add_goods_address.
		String[] strs = { url, ID, ContactsAddress, ContactsArea,
				ContactsEmail, ContactsName, ContactsPhone, ContactsZipPost,
				isDefault, UserGUID, sign };
		String url2 = this.getUrlByString(strs);
		Log.i("url2", url2);
		String jsonstr = HttpUtils.GetJsonStrByURL(url2);
		if (jsonstr != null) {
			try {
				String result = "";

				JSONObject obsj = new JSONObject(jsonstr);
				jsonstr = obsj.getString("RegisterUserContacts");
				JSONArray ja = new JSONArray(jsonstr);
				if (ja.length() > 0) {
					JSONObject js = (JSONObject) ja.get(0);
					result = (String) js.get("Result");
				}
				List<String> data = new ArrayList<String>();
				if (result.equals("Success")) {// 修改成功
					this.sendMsgToAct(intent, 1,
							2, "修改成功", data);

				} else {// 修改失败
					this.sendMsgToAct(intent, -1,
							2, "修改失败！", data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a contact address for a site and user. Success is what 1, arg1 2, with a list
	 * holding the new ID from the first result entry. Any Result other than Success replies -1
	 * with the same list. A null body or a JSONException sends nothing.
	 */
	public void add_goods_address(Intent intent) {
		String url = intent.getStringExtra("url");
		String StID = "StID=" + intent.getStringExtra("StID");
		String ContactsAddress = "ContactsAddress="
				+ intent.getStringExtra("ContactsAddress");
		String ContactsArea = "ContactsArea="
				+ intent.getStringExtra("ContactsArea");
		String ContactsEmail = "ContactsEmail="
				+ intent.getStringExtra("ContactsEmail");
		String ContactsName = "ContactsName="
				+ intent.getStringExtra("ContactsName");
		String ContactsPhone = "ContactsPhone="
				+ intent.getStringExtra("ContactsPhone");
		String ContactsZipPost = "ContactsZipPost="
				+ intent.getStringExtra("ContactsZipPost");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		String IsDefault = "IsDefault=" + intent.getStringExtra("IsDefault");
		String sign = "sign=" + intent.getStringExtra("sign");
		// Eleven parts in this order. StID takes the place that update_goods_address gives to ID,
		// since a new address has no ID yet.
		String[] strs = { url, StID, ContactsAddress, ContactsArea,
				ContactsEmail, ContactsName, ContactsPhone, ContactsZipPost,
				UserGUID, IsDefault, sign };
		String url2 = this.getUrlByString(strs);
		Log.i("url2", url2);
		String jsonstr = HttpUtils.GetJsonStrByURL(url2);
		if (jsonstr != null) {
			try {
				String result = "";
				String id = "";
				JSONObject obsj = new JSONObject(jsonstr);
				jsonstr = obsj.getString("RegisterUserContacts");
				JSONArray ja = new JSONArray(jsonstr);
				if (ja.length() > 0) {
					JSONObject js = (JSONObject) ja.get(0);
					result = (String) js.get("Result");
					id = js.getString("ID");
				}
				List<String> data = new ArrayList<String>();
				data.add(id);
				if (result.equals("Success")) {// 增加成功
					this.sendMsgToAct(intent, 1,
							2, "增加成功", data);

				} else {// 增加失败
					this.sendMsgToAct(intent, -1,
							2, "增加失败！", data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads a user's contact addresses and replaces the RegisterUserContacts table with them. It
	 * replies through GOODS_CONTACTS_ADDRESS_MESSAGE with the four-argument sendMsgToAct, so arg1
	 * equals what: 1 with the list, -1 for no data or a null body, 0 for any exception.
	 */
	public void get_contacts_addressList(Intent intent) {
		String url = intent.getStringExtra("url");
		String StID = "StID=" + intent.getStringExtra("StID");
		String UserGUID = "UserGUID=" + intent.getStringExtra("UserGUID");
		// No sign is sent; the URL carries only url, StID and UserGUID.
		String[] strs = { url, StID, UserGUID };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		List<RegisterUserContacts> contactsList = new ArrayList<RegisterUserContacts>();
		Log.i("tag", url2);
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("RegisterUserContacts");
				System.out.println("Address=  = = = " + jsonstr);
				// The characters -1 anywhere in the text mean no data, and the table keeps its
				// previous rows.
				if (jsonstr.indexOf("-1") > -1) {
					error_str = "没有数据";
					this.sendMsgToAct(intent, -1,
							error_str, null);
				} else {
					Gson gson = new Gson();
					RuntimeExceptionDao<RegisterUserContacts,String> addDAO = this.getHelper().getMode(RegisterUserContacts.class);
					// The table is emptied before the Gson parse. If the parse then throws, the
					// table stays empty and the reply is what 0.
					addDAO.delete(addDAO.queryForAll());
					List<RegisterUserContacts> listdate = gson.fromJson(
							jsonstr,
							new TypeToken<List<RegisterUserContacts>>() {
							}.getType());
					for (int i = 0; i < listdate.size(); i++) {
						RegisterUserContacts listmodel = new RegisterUserContacts();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setCreateTime(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getCreateTime()));
						listmodel.setUserGUID(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getUserGUID()));
						listmodel.setContactsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getContactsName()));
						listmodel.setContactsPhone(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getContactsPhone())));
						listmodel.setContactsEmail(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getContactsEmail())));
						listmodel.setContactsArea(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getContactsArea()));
						listmodel.setContactsAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getContactsAddress())));
						listmodel.setContactsZippost(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getContactsZippost())));
						listmodel.setIsHide(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getIsHide())));
						listmodel.setIsDefault(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getIsDefault())));
						listmodel.setContactsStatus(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getContactsStatus())));
						listmodel.setStID(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getStID()));
						listmodel.setStatus(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getStatus())));
						listmodel.setReMark(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getReMark()));
						Log.i("JKDSFJLBH",
								"url === " + listmodel.getIsDefault());
						// The same decoded objects are stored and returned.
						addDAO.create(listmodel);
						contactsList.add(listmodel);
					}
					this.sendMsgToAct(intent, 1,
							error_str, contactsList);
				}
			} else {
				error_str = "收获地址列表获取失败";
				this.sendMsgToAct(intent, -1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, error_str,
					null);
			e.printStackTrace();
		}

	}

	/**
	 * Searches goods by text for one site and replies through GOODS_SEARCH_GOODSLIST_MESSAGE with
	 * arg1 1: what 1 with the list, -1 for no data or a null body, 0 for any exception. Results
	 * are not cached. getUrlByString adds no encoding, so the Search value goes into the URL as
	 * the extra holds it.
	 */
	public void get_search_goodsList(Intent intent) {
		String url = intent.getStringExtra("url");
		String StID = "StID=" + intent.getStringExtra("StID");
		String Search = "Search=" + intent.getStringExtra("Search");
		String sign = "sign=" + intent.getStringExtra("sign");
		String[] strs = { url, StID, Search, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		List<GoodsListModel> goodsList = new ArrayList<GoodsListModel>();
		Log.i("tag", url2);
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("goods");
				System.out.println("search =  = = = " + jsonstr);
				// Only [] in any letter case means no data. Any other text goes to Gson, and an
				// empty array written with spaces comes back as what 1 with an empty list.
				if (!jsonstr.equalsIgnoreCase("[]")) {
					Gson gson = new Gson();
					List<GoodsListModel> listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsListModel>>() {
							}.getType());

					for (int i = 0; i < listdate.size(); i++) {
						GoodsListModel listmodel = new GoodsListModel();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getAddress()));
						listmodel.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getBeginDate()));
						listmodel.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getEndDate()));
						listmodel.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFakePrice())));
						listmodel.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFlag())));
						listmodel.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGoodsName()));
						listmodel.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsNo())));
						listmodel.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsTag())));
						listmodel.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsType())));
						listmodel.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLatitude())));
						listmodel.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLongitude())));
						listmodel.setProducterName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getProducterName()));
						listmodel.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getSellPrice())));
						listmodel.setSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getSmallPicUrl()));
						listmodel.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getSummary()));
						// PayOrders is decoded as in get_goodsList; AreaName is not copied here.
						listmodel.setPayOrders(DecodeStringUtil
						.DecodeBase64ToUTF8(listdate.get(i).getPayOrders()));
						Log.i("JKDSFJLBH",
								"url === " + listmodel.getSmallPicUrl());
						goodsList.add(listmodel);
					}
					this.sendMsgToAct(intent, 1, 1,
							error_str, goodsList);

				} else {
					error_str = "没有数据";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "商品列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Loads goods grouped by producer for one goods type and area. It replies through
	 * GOODS_GOODSTYEP_GOODSLIST_MESSAGE with arg1 1. Success sends a two-element list: the
	 * producers, and a parallel list of one-entry maps from producer name to that producer's
	 * goods, so index i in both lists is the same producer.
	 */
	public void get_goodsType_goodsList(Intent intent) {

		String url;
		// load_static must be present, because equalsIgnoreCase on a null extra throws before any
		// reply. API.DOWN selects a count request with num; any other value selects a window
		// request with top and dtop.
		String load_static = intent.getStringExtra("load_static");
		String[] strs = null;
		if (load_static.equalsIgnoreCase(API.DOWN)) {
			url = intent.getStringExtra("url");
			String num = "num=" + intent.getStringExtra("num");
			String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
			String GoodsType = "GoodsType=" + intent.getStringExtra("GoodsType");
			String StID = "StID=" + intent.getStringExtra("StID");
			String sign = "sign=" + intent.getStringExtra("sign");
			String ALL = "ALL=" + intent.getStringExtra("ALL");
			String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
			// Count mode order: url, num, AreaCode, GoodsType, StID, sign, ALL, ShowOrder.
			strs = new String[] { url, num, AreaCode, GoodsType, StID, sign,
					ALL, ShowOrder };
		} else {
			url = intent.getStringExtra("url");
			String top = "top=" + intent.getStringExtra("top");
			String dtop = "dtop=" + intent.getStringExtra("dtop");
			String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
			String GoodsType = "GoodsType=" + intent.getStringExtra("GoodsType");
			String StID = "StID=" + intent.getStringExtra("StID");
			String sign = "sign=" + intent.getStringExtra("sign");
			String ALL = "ALL=" + intent.getStringExtra("ALL");
			String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
			// Window mode uses the same order, with top and dtop in the place of num.
			strs = new String[] { url, top, dtop, AreaCode, GoodsType, StID,
					sign, ALL, ShowOrder };
		}
		String url2 = this.getUrlByString(strs);
		String jsonarry = "";
		String error_str = "";
		List<GoodsProductersModel> list = new ArrayList<GoodsProductersModel>();
		List<HashMap> listMap = new ArrayList<HashMap>();
		// The fetch and the empty test run outside the try, so only JSONException from the parsing
		// below is caught; it is printed and no reply is sent.
		jsonarry = HttpUtils.GetJsonStrByURL(url2);
		Log.i("tag", url2);
		if (jsonarry != null) {
			// The empty case is matched by exact text. An empty Producters array written any other
			// way reaches the parser and is sent as two empty lists with what 1.
			if (!jsonarry.equals("{\"Producters\":[]}")) {
				try {
					JSONObject object = new JSONObject(jsonarry);
					JSONArray jarray = object.getJSONArray("Producters");

					for (int i = 0; i < jarray.length(); i++) {
						GoodsProductersModel goodsProducters = new GoodsProductersModel();
						JSONObject temp = (JSONObject) jarray.get(i);
						goodsProducters.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(temp.getString("Address")));
						goodsProducters
								.setLatitude(DecodeStringUtil
										.DecodeBase64ToUTF8(temp.getString("Latitude")));
						goodsProducters
								.setLongitude(DecodeStringUtil
										.DecodeBase64ToUTF8(temp.getString("Longitude")));
						goodsProducters
								.setProducterName(DecodeStringUtil
										.DecodeBase64ToUTF8(temp.getString("ProducterName")));
						Log.i("tag", "$" + goodsProducters.getProducterName()
								+ "-" + jarray.length());
						Gson gson = new Gson();
						Type listType = new TypeToken<List<GoodsListModel>>() {
						}.getType();
						List<GoodsListModel> goodsListTemp = gson.fromJson(
								temp.getString("Goods"), listType);
						// Goods are decoded in place on the objects Gson created, so the lists
						// placed in the maps hold decoded values.
						for (GoodsListModel goods : goodsListTemp) {
							goods.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getID())));
							goods.setBeginDate(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getBeginDate())));
							goods.setEndDate(DecodeStringUtil
									.DecodeBase64ToUTF8((goods.getEndDate())));
							goods.setGoodsFakePrice(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getGoodsFakePrice())));
							goods.setGoodsFlag(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getGoodsFlag())));
							goods.setGoodsName(DecodeStringUtil
									.DecodeBase64ToUTF8((goods.getGoodsName())));
							goods.setGoodsNo(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getGoodsNo())));
							goods.setGoodsTag(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getGoodsTag())));
							goods.setGoodsType(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getGoodsType())));
							goods.setSellPrice(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(goods
											.getSellPrice())));
							goods.setSmallPicUrl(DecodeStringUtil
									.DecodeBase64ToUTF8((goods.getSmallPicUrl())));
							goods.setPayOrders(DecodeStringUtil
									.DecodeBase64ToUTF8((goods.getPayOrders())));
							goods.setSummary(DecodeStringUtil
									.DecodeBase64ToUTF8((goods.getSummary())));
							Log.i("tag", "$" + goods.getSmallPicUrl());
						}
						list.add(goodsProducters);
						// Each producer gets its own map, so two producers with the same name keep
						// separate entries instead of one overwriting the other.
						HashMap<String, List<GoodsListModel>> map = new HashMap<String, List<GoodsListModel>>();
						map.put(goodsProducters.getProducterName(),
								goodsListTemp);
						listMap.add(map);

					}

					// The outer list holds the two lists in a fixed order, producers first, and
					// receivers read them by position.
					ArrayList array = new ArrayList();
					array.add(list);
					array.add(listMap);
					this.sendMsgToAct(intent, 1,
							1, error_str, array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				this.sendMsgToAct(intent, 5,
						1, "暂无数据", null);
			}
		} else {
			this.sendMsgToAct(intent, -1,
					1, "出错了", null);
		}
	}

	/**
	 * Submits an order and replies through GOODS_GOODSORDER_INSERT_MESSAGE with arg1 1. Success is
	 * what 2 with a one-element list holding the order decoded from the first Orders entry.
	 * Failure is -1, and any exception is 0.
	 */
	public void insert_goodsOrder(Intent intent) {
		String url = intent.getStringExtra("url");
		String userGUID = "userGUID=" + intent.getStringExtra("userGUID");
		String StID = "StID=" + intent.getStringExtra("StID");
		String BuyNum = "BuyNum=" + intent.getStringExtra("BuyNum");
		String ContactsPerson = "ContactsPerson="
				+ intent.getStringExtra("ContactsPerson");
		String ContactsPhone = "ContactsPhone="
				+ intent.getStringExtra("ContactsPhone");
		String IsRealObject = "IsRealObject="
				+ intent.getStringExtra("IsRealObject");
		String DispatchingAddress = "DispatchingAddress="
				+ intent.getStringExtra("DispatchingAddress");
		String ReMark = "ReMark=" + intent.getStringExtra("ReMark");
		String sign = "sign=" + intent.getStringExtra("sign");

		String s = null;
		try {
			// The address pair is encoded to UTF-8 bytes and decoded with the platform default
			// charset. On Android that default is UTF-8, so the text comes back unchanged and is
			// used below in the DispatchingAddress position.
			s = new String(DispatchingAddress.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String DispatchingTime = "DispatchingTime="
				+ intent.getStringExtra("DispatchingTime");
		String GoodsID = "GoodsID=" + intent.getStringExtra("GoodsID");
		String SinglePrice = "SinglePrice="
				+ intent.getStringExtra("SinglePrice");
		String TotalPrice = "TotalPrice=" + intent.getStringExtra("TotalPrice");

		// Fourteen parts in this order. s takes the DispatchingAddress position, and ReMark comes
		// after TotalPrice, just before sign.
		String[] strs = { url, userGUID, StID, BuyNum, ContactsPerson,
				ContactsPhone, IsRealObject, s, DispatchingTime, GoodsID,
				SinglePrice, TotalPrice, ReMark, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				// A body of exactly [] counts as failure. Any other body must be an object with a
				// non-empty Orders array; otherwise the JSON calls throw and the reply is what 0.
				if (!jsonstr.equalsIgnoreCase("[]")) {
					Log.i("tag", url2 + "<-> " + jsonstr);
					JSONObject object = new JSONObject(jsonstr);
					JSONArray array = object.getJSONArray("Orders");
					// Only the first Orders entry is read. Its decoded fields, including the
					// OrderID and CreateTime the server returned, form the order sent back.
					JSONObject ob = array.getJSONObject(0);
					List<GoodsOrderModel> list = new ArrayList<GoodsOrderModel>();
					GoodsOrderModel order = new GoodsOrderModel();
					order.setBuyNum(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("BuyNum")));
					order.setTotalPrice(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("TotalPrice")));
					order.setGoodsID(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("GoodsID")));
					order.setContactsPerson(DecodeStringUtil
							.DecodeBase64ToUTF8(ob.getString("ContactsPerson")));
					order.setContactsPhone(DecodeStringUtil
							.DecodeBase64ToUTF8(ob.getString("ContactsPhone")));
					order.setIsRealObject(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("IsRealObject")));
					order.setDispatchingAddress(DecodeStringUtil
							.DecodeBase64ToUTF8(ob
									.getString("DispatchingAddress")));
					order.setDispatchingTime(DecodeStringUtil
							.DecodeBase64ToUTF8(ob.getString("DispatchingTime")));
					order.setCreateTime(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("CreateTime")));
					order.setOrderID(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("OrderID")));
					order.setReMark(DecodeStringUtil.DecodeBase64ToUTF8(ob
							.getString("ReMark")));
					list.add(order);
					error_str = "提交订单成功";
					this.sendMsgToAct(intent, 2,
							1, error_str, list);
				} else {
					error_str = "提交订单失败";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "提交订单失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Deletes an order and replies through GOODS_GOODSORDERDEL_MESSAGE with arg1 1 and no list.
	 * what 2 is sent whenever Orders[0] has a Result field, whatever its value. An exact [] body
	 * or a null one gives -1, and any exception, including a missing Result, gives 0.
	 */
	public void del_goodsOrder(Intent intent) {
		String url = intent.getStringExtra("url");
		String ID = "ID=" + intent.getStringExtra("ID");
		String PayStatus = "PayStatus=" + intent.getStringExtra("PayStatus");
		String sign = "sign=" + intent.getStringExtra("sign");

		String[] strs = { url, ID, PayStatus, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				if (!jsonstr.equalsIgnoreCase("[]")) {
					Log.i("tag", url2 + "<-> " + jsonstr);
					JSONObject object = new JSONObject(jsonstr);
					JSONArray array = object.getJSONArray("Orders");
					JSONObject ob = array.getJSONObject(0);
					// Reading Result makes a missing field throw, which turns the reply into what
					// 0; its value only goes to the log.
					ob.getString("Result");
					Log.i("tag", ob.getString("Result"));
					error_str = "删除订单成功";
					this.sendMsgToAct(intent, 2,
							1, error_str, null);
				} else {
					error_str = "删除订单失败";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "删除订单失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Posts a goods comment and replies through GOODS_GOODSCOMM_INSERT_MESSAGE with arg1 1. The
	 * outcome rules match del_goodsOrder, but they are read from comments[0].
	 */
	public void insert_goodsComm(Intent intent) {
		String url = intent.getStringExtra("url");
		String commentContent = "commentContent="
				+ intent.getStringExtra("commentContent");
		String getGoodPoint = "getGoodPoint="
				+ intent.getStringExtra("getGoodPoint");
		String userGUID = "userGUID=" + intent.getStringExtra("userGUID");
		String GCID = "GCID=" + intent.getStringExtra("GCID");
		String StarLevel = "StarLevel=" + intent.getStringExtra("StarLevel");
		// StID and sign come from the API constants, not from the intent. They go into the URL
		// unchanged, with no key prefix added here.
		String StID = API.STID;
		String Sign = API.sign;

		String[] strs = { url, commentContent, getGoodPoint, userGUID, GCID,
				StarLevel, StID, Sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				if (!jsonstr.equalsIgnoreCase("[]")) {
					Log.i("tag", url2 + "<-> " + jsonstr);
					JSONObject object = new JSONObject(jsonstr);
					JSONArray array = object.getJSONArray("comments");
					JSONObject ob = array.getJSONObject(0);
					ob.getString("Result");
					Log.i("tag", ob.getString("Result"));
					error_str = "插入商品评论成功";
					this.sendMsgToAct(intent, 2,
							1, error_str, null);
				} else {
					error_str = "插入商品评论失败";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "插入商品评论失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a comment list from a URL taken whole from the intent, with nothing appended. It
	 * replies through GOODS_GOODSCOMMLIST_MESSAGE with arg1 1. Unlike get_goods_comment the list
	 * is flat, replies are not read and UserNickName is not copied.
	 */
	public void get_goodsCommList(Intent intent) {
		List<GoodsCommentModel> tem_listdate = new ArrayList<GoodsCommentModel>();

		String url = intent.getStringExtra("url");
		String error_str = "";
		try {
			String jsonstr = HttpUtils.GetJsonStrByURL(url);
			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("GoodsComment");
				System.out.println("goodsComm = json  = " + jsonstr);
				if (!jsonstr.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					List<GoodsCommentModel> listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsCommentModel>>() {
							}.getType());
					for (int i = 0; i < listdate.size(); i++) {
						GoodsCommentModel listmodel = new GoodsCommentModel();
						listmodel.setCommentContent(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getCommentContent()));
						listmodel.setCommentStatus(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getCommentStatus()));
						listmodel.setCommentTime(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getCommentTime()));
						listmodel.setGetGoodPoint(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGetGoodPoint()));
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getID()));
						listmodel.setGID(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getGID()));
						listmodel.setStarLevel(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getStarLevel()));
						listmodel.setTotalStar(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getTotalStar()));
						listmodel.setUserGUID(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getUserGUID()));
						listmodel.setUserName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getUserName()));
						listmodel.setUserIcon(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getUserIcon()));

						Log.i("tag", "msg<--->" + listmodel.getCommentContent());
						tem_listdate.add(listmodel);
					}
					this.sendMsgToAct(intent, 1,
							1, error_str, tem_listdate);
				} else {
					error_str = "没有数据";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "商品列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Loads a user's orders filtered by PayStatus and replies through GOODS_GOODSORDERS_MESSAGE
	 * with arg1 1. There are two empty tests: a body of exactly [] gives 商品列表获取失败, and an Orders
	 * field of exactly [] gives 没有数据. Both reply -1, and any exception replies 0.
	 */
	public void get_goodsOrders(Intent intent) {

		List<GoodsOrderModel> listdate;
		List<GoodsOrderModel> tem_listdate = new ArrayList<GoodsOrderModel>();

		String url = intent.getStringExtra("url");
		String userGUID = "userGUID=" + intent.getStringExtra("userGUID");
		String PayStatus = "PayStatus=" + intent.getStringExtra("PayStatus");
		String sign = "sign=" + intent.getStringExtra("sign");
		// The URL carries url, userGUID, PayStatus and sign in that order.
		String[] strs = { url, userGUID, PayStatus, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				if (!jsonstr.equalsIgnoreCase("[]")) {
					Log.i("tag", url2 + "<-> " + jsonstr);
					JSONObject object = new JSONObject(jsonstr);
					jsonstr = object.getString("Orders");
					if (!jsonstr.equalsIgnoreCase("[]")) {
						Gson gson = new Gson();
						listdate = gson.fromJson(jsonstr,
								new TypeToken<List<GoodsOrderModel>>() {
								}.getType());
						for (int i = 0; i < listdate.size(); i++) {

							// Each order is rebuilt with every field decoded. Results are not
							// cached, so the caller gets the only copy.
							GoodsOrderModel listmodel = new GoodsOrderModel();
							listmodel.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(listdate
											.get(i).getID())));
							listmodel
									.setGoodsID(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getGoodsID()));
							listmodel
									.setBuyNum(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getBuyNum()));
							listmodel
									.setCreateTime(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getCreateTime()));
							listmodel
									.setContactsPhone(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(listdate.get(i)
															.getContactsPhone())));
							listmodel
									.setContactsPerson(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(listdate.get(i)
															.ContactsPerson())));
							listmodel
									.setDispatchingAddress(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getDispatchingAddress()));
							listmodel
									.setDispatchingTime(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(listdate.get(i)
															.getDispatchingTime())));
							listmodel.setGoodsName(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(listdate
											.get(i).getGoodsName())));
							listmodel
									.setIsRealObject(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(listdate.get(i)
															.getIsRealObject())));
							listmodel.setOrderID(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(listdate
											.get(i).getOrderID())));
							listmodel
									.setOrderStatus(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(listdate.get(i)
															.getOrderStatus())));
							listmodel.setPayStatus(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(listdate
											.get(i).getPayStatus())));
							listmodel.setSinglePrice(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getSinglePrice()));
							listmodel.setTotalPrice(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(listdate
											.get(i).getTotalPrice())));
							listmodel
									.setSummary(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getSummary()));
							listmodel
									.setGoodsFakePrice(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getGoodsFakePrice()));
							listmodel.setReMark(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getReMark()));
							listmodel
									.setSmallPicUrl(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getSmallPicUrl()));
							listmodel
									.setCommentCount(DecodeStringUtil
											.DecodeBase64ToUTF8(listdate.get(i)
													.getCommentCount()));
							listmodel.setTotalStar(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getTotalStar()));
							Log.i("goodsPay",
									" === " + listmodel.getPayStatus());
							tem_listdate.add(listmodel);
						}
						this.sendMsgToAct(intent, 1,
								1, error_str, tem_listdate);
					} else {
						error_str = "没有数据";
						this.sendMsgToAct(intent, -1, 1,
								error_str, null);
					}
				} else {
					error_str = "商品列表获取失败";
					this.sendMsgToAct(intent, -1, 1,
							error_str, null);
				}
			} else {
				error_str = "商品列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();
		}
	}

	/**
	 * Loads goods types with their child types, replaces the GoodsTypeModel table and replies
	 * through GOODS_GOODSTYPE_MESSAGE with what 1 and arg1 3. The list sent holds pages. Each page
	 * is an insertion-ordered map from a parent type to its decoded child types, with at most
	 * eight parents per page.
	 */
	public void get_goodsType(Intent intent) {

		String url = intent.getStringExtra("url");
		String ParentID = "ParentID=" + intent.getStringExtra("ParentID");
		String sign = "sign=" + intent.getStringExtra("sign");
		String StID = "StID=" + intent.getStringExtra("StID");
		// The URL carries url, ParentID, sign and StID in that order.
		String[] strs = { url, ParentID, sign, StID };
		String url2 = this.getUrlByString(strs);
		Log.i("url:", "商品类型地址" + url2);
		String jsonarry = "";
		String error_str = "";

		LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> map = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
		ArrayList<LinkedHashMap> array = new ArrayList<LinkedHashMap>();

		jsonarry = HttpUtils.GetJsonStrByURL(url2);
		if (jsonarry != null) {
			// Only the exact text {[]} skips parsing, and then nothing is sent. A null body
			// replies -1 with arg1 1, not 3.
			if (!jsonarry.equals("{[]}")) {
				try {
					JSONObject object = new JSONObject(jsonarry);

					JSONArray jarray = object.getJSONArray("goodstype");

					RuntimeExceptionDao<GoodsTypeModel, String> goodsTypeDao = this.getHelper()
							.getMode(GoodsTypeModel.class);
					// Parents and children share this table, so clearing it by ID removes both
					// before the new tree is written.
					List<GoodsTypeModel> list = goodsTypeDao.queryForAll();
					for (int index = 0; index < list.size(); index++) {
						if (goodsTypeDao.idExists(list.get(index).getID())) {
							goodsTypeDao.deleteById(list.get(index).getID());
						}
					}
					for (int i = 0; i < jarray.length(); i++) {

						GoodsTypeModel goodsTypeModel = new GoodsTypeModel();
						JSONObject temp = (JSONObject) jarray.get(i);

						goodsTypeModel
								.setID(DecodeStringUtil
										.DecodeBase64ToUTF8(temp.getString("ID")));
						goodsTypeModel.setCreateTime(DecodeStringUtil
								.DecodeBase64ToUTF8(temp
										.getString("CreateTime")));
						goodsTypeModel.setGoodsTypeName(DecodeStringUtil
								.DecodeBase64ToUTF8(temp
										.getString("GoodsTypeName")));
						goodsTypeModel
								.setIsRec(DecodeStringUtil
										.DecodeBase64ToUTF8(temp.getString("IsRec")));
						goodsTypeModel
								.setTypeIcon(DecodeStringUtil
										.DecodeBase64ToUTF8(temp
												.getString("TypeIcon")));
						goodsTypeModel
								.setShowOrder(DecodeStringUtil
										.DecodeBase64ToUTF8(temp
												.getString("ShowOrder")));
						goodsTypeModel.setParentID(DecodeStringUtil
								.DecodeBase64ToUTF8(temp.getString("ParentID")));
						goodsTypeModel.setTypeStatus(DecodeStringUtil
								.DecodeBase64ToUTF8(temp
										.getString("TypeStatus")));
						Log.e("tag", goodsTypeModel.getID() + "---"
								+ goodsTypeModel.getGoodsTypeName());
						// Each parent is stored before its children. Children are stored as rows
						// of the same kind, carrying their decoded ParentID.
						goodsTypeDao.create(goodsTypeModel);
						Gson gson = new Gson();
						Type listType = new TypeToken<List<GoodsTypeModel>>() {
						}.getType();
						List<GoodsTypeModel> goodsTypeTempList = gson.fromJson(
								temp.getString("ChildType"), listType);
						for (GoodsTypeModel type : goodsTypeTempList) {
							type.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getID()));
							type.setCreateTime(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getCreateTime()));
							type.setGoodsTypeName(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getGoodsTypeName()));
							type.setIsRec(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getIsRec()));
							type.setTypeIcon(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getTypeIcon()));
							type.setShowOrder(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getShowOrder()));
							type.setParentID(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getParentID()));
							type.setTypeStatus(DecodeStringUtil
									.DecodeBase64ToUTF8(type.getTypeStatus()));
							Log.i("tag", type.getGoodsTypeName() + "\\");
							goodsTypeDao.create(type);
						}
						map.put(goodsTypeModel, goodsTypeTempList);
						// 每 8 个类型分为一页
						if (i == jarray.length() - 1 || map.size() == 8) {
							// For 19 types, pages close at i 7 and i 15 with eight entries each,
							// and at the last index 18 with three, giving three pages. When the
							// eighth entry falls on the last index, both tests hold but only one
							// page is added.
							array.add(map);
							// A fresh map is started so that later puts do not change a page
							// already added.
							map = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
						}
					}

					this.sendMsgToAct(intent, 1,
							3, error_str, array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			this.sendMsgToAct(intent, -1,
					1, "出错了", null);
		}
	}

	/**
	 * Loads a goods list and replaces the whole GoodsListModel table with it. It replies through
	 * GOODS_GOODSLIST_MESSAGE with arg1 1: what 1 with the decoded list, 5 when goods is [] in any
	 * letter case, -1 for a null body, 0 for any exception.
	 */
	public void get_goodsList(Intent intent) {

		List<GoodsListModel> listdate;
		List<GoodsListModel> tem_listdate = new ArrayList<GoodsListModel>();

		String url;
		String load_static = intent.getStringExtra("load_static");
		String[] strs = null;
		// As in get_goodsType_goodsList, API.DOWN sends num and any other value sends the top and
		// dtop window. The extra must not be null, since this test runs before the try.
		if (load_static.equalsIgnoreCase(API.DOWN)) {
			url = intent.getStringExtra("url");
			String num = "num=" + intent.getStringExtra("num");
			String StID = "StID=" + intent.getStringExtra("StID");
			String GoodsType = "GoodsType=" + intent.getStringExtra("GoodsType");
			String ALL = "ALL=" + intent.getStringExtra("ALL");
			String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
			String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
			String sign = "sign=" + intent.getStringExtra("sign");
			// Count mode order: url, num, StID, GoodsType, ALL, AreaCode, ShowOrder, sign.
			strs = new String[] { url, num, StID, GoodsType, ALL, AreaCode,
					ShowOrder, sign };
		} else {
			url = intent.getStringExtra("url");
			String top = "top=" + intent.getStringExtra("top");
			String dtop = "dtop=" + intent.getStringExtra("dtop");
			String StID = "StID=" + intent.getStringExtra("StID");
			String GoodsType = "GoodsType=" + intent.getStringExtra("GoodsType");
			String ALL = "ALL=" + intent.getStringExtra("ALL");
			String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
			String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
			String sign = "sign=" + intent.getStringExtra("sign");
			strs = new String[] { url, top, dtop, StID, GoodsType, ALL,
					AreaCode, ShowOrder, sign };

		}

		String url2 = this.getUrlByString(strs);
		Log.i("tag", url2 + "-----");
		RuntimeExceptionDao<GoodsListModel, String> goodsListDao = this.getHelper().getMode(
				GoodsListModel.class);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				JSONObject object = new JSONObject(jsonstr);
				jsonstr = object.getString("goods");
				System.out.println("jsonarry =  = = = " + jsonstr);
				if (!jsonstr.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsListModel>>() {
							}.getType());

					if (load_static.equalsIgnoreCase(API.DOWN)) {
					}

					// The table is cleared in both load modes, so after a window request it holds
					// only that window, not everything loaded so far.
					goodsListDao.delete(goodsListDao.queryForAll());

					for (int i = 0; i < listdate.size(); i++) {
						GoodsListModel listmodel = new GoodsListModel();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getAddress()));
						listmodel.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getBeginDate()));
						listmodel.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getEndDate()));
						listmodel.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFakePrice())));
						listmodel.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFlag())));
						listmodel.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGoodsName()));
						listmodel.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsNo())));
						listmodel.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsTag())));
						listmodel.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsType())));
						listmodel.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLatitude())));
						listmodel.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLongitude())));
						listmodel.setProducterName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getProducterName()));
						listmodel.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getSellPrice())));
						listmodel.setSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getSmallPicUrl()));

						listmodel.setPayOrders(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getPayOrders()));
						listmodel.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getSummary()));
						Log.i("JKDSFJLBH",
								"imageurl === " + listmodel.getSmallPicUrl());
						// Each decoded item is both stored and returned, so the table and the
						// reply hold the same objects.
						goodsListDao.create(listmodel);
						tem_listdate.add(listmodel);
					}

					this.sendMsgToAct(intent, 1,
							1, error_str, tem_listdate);
				} else {
					error_str = "暂无数据";
					this.sendMsgToAct(intent, 5,
							1, error_str, null);
				}
			} else {
				error_str = "商品列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();

		}
	}

	/**
	 * Loads one goods item with its comments and related goods and replies through
	 * GOODS_GOODSDETAIL_MESSAGE with arg1 1. Success sends a three-element list: a one-item list
	 * with the decoded detail, then the decoded comments, then the decoded other goods. Each
	 * failure path replies what -1 with a text naming the step that failed.
	 */
	public void get_goodsDetail(Intent intent) {
		String GID = intent.getStringExtra("GID");
		// A null or empty GID is answered at once with 出错了, before any request is made.
		if (GID != null && !"".equals(GID)) {
			GID = "GID=" + GID;
			String url = intent.getStringExtra("url");
			String sign = "sign=" + intent.getStringExtra("sign");

			String[] strs = { url, GID, sign };

			String url2 = this.getUrlByString(strs);
			String jsonarry = "";
			Log.i("url:", url2);
			String error_str = "";
			List goodsDetail_list = new ArrayList<GoodsDetailModel>();
			List comment_list = new ArrayList<GoodsCommentModel>();
			List otherGoods_list = new ArrayList<GoodsListModel>();
			jsonarry = HttpUtils.GetJsonStrByURL(url2);
			if (jsonarry != null) {
				// Only the exact text {[]} is read as goods removed; any other body is given to
				// Gson.
				if (!jsonarry.equals("{[]}")) {

					Gson gson = new Gson();
					// The whole body is read as one GoodsDetailModel, not as a field of a wrapper
					// object.
					GoodsDetailModel goodsDetail = gson.fromJson(jsonarry,
							GoodsDetailModel.class);
					if (goodsDetail != null) {
						goodsDetail
								.setID(DecodeStringUtil
										.DecodeBase64ToUTF8(goodsDetail
												.getID()));
						goodsDetail.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getAddress()));
						goodsDetail.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getBeginDate()));
						goodsDetail.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getEndDate()));
						goodsDetail.setGoodsDetails(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail
										.getGoodsDetails()));
						goodsDetail.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail
										.getGoodsFakePrice()));
						goodsDetail.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getGoodsFlag()));
						goodsDetail.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getGoodsName()));
						goodsDetail.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getGoodsNo()));
						goodsDetail.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getGoodsTag()));
						goodsDetail.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getGoodsType()));
						goodsDetail.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getLatitude()));
						goodsDetail.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getLongitude()));
						goodsDetail.setNotes(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getNotes()));
						goodsDetail.setPayOrders(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getPayOrders()));
						goodsDetail.setPhone(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getPhone()));
						goodsDetail
								.setPictures(DecodeStringUtil
										.DecodeBase64ToUTF8(goodsDetail
												.getPictures()));
						goodsDetail
								.setProducterName(DecodeStringUtil
										.DecodeBase64ToUTF8(goodsDetail
												.getProducterName()));
						goodsDetail.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getSellPrice()));
						goodsDetail
								.setSmallPicUrl(DecodeStringUtil
										.DecodeBase64ToUTF8(goodsDetail
												.getSmallPicUrl()));
						goodsDetail.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getSummary()));
						goodsDetail.setIsObject(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getIsObject()));
						goodsDetail.setReMark(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getReMark()));
						goodsDetail.setProducterSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail
										.getProducterSmallPicUrl()));
						goodsDetail.setBannerPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail
										.getBannerPicUrl()));
						goodsDetail.setLinkMan(DecodeStringUtil
								.DecodeBase64ToUTF8(goodsDetail.getLinkMan()));
						goodsDetail
								.setGoodsHtmlDetails(DecodeStringUtil
										.DecodeBase64ToUTF8(goodsDetail
												.getGoodsHtmlDetails()));
						Log.i("is", goodsDetail.getBannerPicUrl());
						goodsDetail_list.add(goodsDetail);

						// The detail is decoded in place, while comments and other goods are
						// copied into new decoded models.
						GoodsCommentModel[] comments = goodsDetail
								.getComments();
						for (GoodsCommentModel c : comments) {
							GoodsCommentModel coment = new GoodsCommentModel();
							coment.setCommentContent(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getCommentContent()));
							coment.setUserName(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getUserName()));
							coment.setCommentStatus(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getCommentStatus()));
							coment.setCommentTime(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getCommentTime()));
							coment.setGetGoodPoint(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getGetGoodPoint()));
							coment.setGID(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getGID()));
							coment.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getID()));
							coment.setStarLevel(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getStarLevel()));
							coment.setTotalStar(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getTotalStar()));
							coment.setUserGUID(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getUserGUID()));
							coment.setUserIcon(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getUserIcon()));
							coment.setUserNickName(DecodeStringUtil
									.DecodeBase64ToUTF8(c.getUserNickName()));
							comment_list.add(coment);
						}

						GoodsListModel[] goodslist = goodsDetail
								.getOtherGoods();
						for (GoodsListModel g : goodslist) {
							GoodsListModel listmodel = new GoodsListModel();
							listmodel
									.setID(DecodeStringUtil
											.DecodeBase64ToUTF8(String
													.valueOf(g.getID())));
							listmodel.setAddress(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getAddress()));
							listmodel
									.setBeginDate(DecodeStringUtil
											.DecodeBase64ToUTF8(g
													.getBeginDate()));
							listmodel.setEndDate(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getEndDate()));
							listmodel
									.setGoodsFakePrice(DecodeStringUtil
											.DecodeBase64ToUTF8(String.valueOf(g
													.getGoodsFakePrice())));
							listmodel.setGoodsFlag(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getGoodsFlag())));
							listmodel.setGoodsName(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getGoodsName()));
							listmodel.setGoodsNo(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getGoodsNo())));
							listmodel.setGoodsTag(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getGoodsTag())));
							listmodel.setGoodsType(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getGoodsType())));
							listmodel.setLatitude(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getLatitude())));
							listmodel.setLongitude(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getLongitude())));
							listmodel.setProducterName(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getProducterName()));
							listmodel.setSellPrice(DecodeStringUtil
									.DecodeBase64ToUTF8(String.valueOf(g
											.getSellPrice())));
							listmodel.setSmallPicUrl(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getSmallPicUrl()));
							listmodel.setSummary(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getSummary()));
							listmodel.setPayOrders(DecodeStringUtil
									.DecodeBase64ToUTF8(g.getPayOrders()));

							otherGoods_list.add(listmodel);

						}

						// Receivers read the three lists by position: detail, comments, other
						// goods.
						ArrayList<List> array = new ArrayList<List>();
						array.add(goodsDetail_list);
						array.add(comment_list);
						array.add(otherGoods_list);
						this.sendMsgToAct(intent, 1,
								1, error_str, array);
					} else {
						this.sendMsgToAct(intent,
								-1,
								1, "数据为空", null);
					}
				} else {
					this.sendMsgToAct(intent, -1,
							1, "商品已下架或者移出", null);
				}
			} else {
				this.sendMsgToAct(intent, -1,
						1, "网络请求出错", null);
			}
		} else {
			this.sendMsgToAct(intent, -1,
					1, "出错了", null);
		}
	}

	/**
	 * The platform creates the service through this no-argument constructor. The name passed to
	 * IntentService labels its worker thread.
	 */
	@SuppressLint("SimpleDateFormat")
	public GoodsHttpService() {
		super("com.evnedor.dtshop.service.GoodsHttpService");
	}

	/**
	 * Lets a subclass or caller choose a different worker thread name.
	 */
	public GoodsHttpService(String name) {
		super(name);
	}

	/**
	 * Delegates to IntentService, which queues the intent for onHandleIntent on the worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The helper is released only if a handler acquired it. Clearing the field keeps a second
		// onDestroy from releasing it again.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		super.onDestroy();
	}

	/**
	 * Sends a reply to the Messenger the caller put in the intent extras, with what and arg1 set
	 * separately and the text in obj. The extra key is chosen by the api code. The address list,
	 * city area, goods type comparison and JsApiParam codes have no case here, so their handlers
	 * use the four-argument variant.
	 */
	private void sendMsgToAct(Intent intent, int what, int arg1,
			String arg1value, List value) {

		int apiCode = intent.getIntExtra("api", 0);
		Bundle bundle = intent.getExtras();
		Messenger messenger = null;
		// A null Bundle leaves messenger null, and the send below then fails.
		if (bundle != null) {
			switch (apiCode) {
			// 下载所有商品列表
			case GoodsAPI.GOODS_GOODSLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSDETAIL_API:// 下载商品详情
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSDETAIL_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDER_INSERT_API:// 提交订单
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDER_INSERT_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSTYPE_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSTYPE_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDERS_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDERS_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSCOMMLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSCOMMLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDERDEL_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDERDEL_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSCOMM_INSERT_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSCOMM_INSERT_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_SEARCH_GOODSLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_SEARCH_GOODSLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_DEL_CONTACTSADDRESS__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_DEL_CONTACTSADDRESS_MESSAGE);
				break;
			case GoodsAPI.GOODS_DEFAULT_CONTACTSADDRESS__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_DEFAULT_CONTACTSADDRESS_MESSAGE);
				break;
			case GoodsAPI.GOODS_ADD_CONTACTSADDRESS__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_ADD_CONTACTSADDRESS_MESSAGE);
				break;
			case GoodsAPI.GOODS_UPDATE_CONTACTSADDRESS__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_UPDATE_CONTACTSADDRESS_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSINDEX_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSINDEX_MESSAGE);
				break;
			case GoodsAPI.GOODS_COMMENT_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_COMMENT_MESSAGE);
				break;
			case GoodsAPI.GOODSMORE_GOODSINDEX_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODSMORE_GOODSINDEX_MESSAGE);
				break;
			case GoodsAPI.GOODSMORE_GOODSINDEX_UP_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODSMORE_GOODSINDEX_UP_MESSAGE);
				break;

			case ADAPI.AD_LIST_API:
				messenger = (Messenger) bundle.get(ADAPI.AD_LIST_MESSAGE);
				break;

			case ADAPI.AD_COMPARE_API:
				messenger = (Messenger) bundle.get(ADAPI.AD_COMPARE_MESSAGE);
				break;
			case ADAPI.AD_CLICK_COUNT_API:
				messenger = (Messenger) bundle
						.get(ADAPI.AD_CLICK_COUNT_MESSAGE);
				break;
			}

		}
		// Message.obtain reuses a pooled message; every field the receivers read is set below.
		Message msg = Message.obtain();
		msg.arg1 = arg1;
		msg.what = what;
		msg.obj = arg1value;
		// A non-null list becomes the single element of an ArrayList stored under list, so the
		// receiver takes element 0 to get the payload. A null list sends no data Bundle at all.
		if (value != null) {
			Bundle data = new Bundle();
			ArrayList list = new ArrayList();
			list.add(value);
			data.putParcelableArrayList("list", list);
			msg.setData(data);
		}
		try {
			// With no Messenger found, the send throws on null and is only logged, so the caller
			// gets no reply. A failure to deliver to the receiver is logged the same way.
			messenger.send(msg);
		} catch (Exception e) {
			Log.w(super.getClass().getName(), "Exception Message: "
					+ e.toString());
		}
	}

	/**
	 * Uses the same lookup and payload as the five-argument variant, but arg1 is always equal to
	 * what. It covers the address list, city area, goods type comparison, JsApiParam and ad codes.
	 * It has no case for the address edit, search, index, comment and more-list codes.
	 */
	private void sendMsgToAct(Intent intent, int what, String arg1value,
			List value) {

		int apiCode = intent.getIntExtra("api", 0);
		Bundle bundle = intent.getExtras();
		Messenger messenger = null;
		if (bundle != null) {
			switch (apiCode) {
			// 下载所有商品列表
			case GoodsAPI.GOODS_GOODSLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSDETAIL_API:// 下载商品详情
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSDETAIL_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDER_INSERT_API:// 提交订单
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDER_INSERT_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSTYPE_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSTYPE_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDERS_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDERS_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSCOMMLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSCOMMLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSORDERDEL_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSORDERDEL_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSCOMM_INSERT_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSCOMM_INSERT_MESSAGE);
				break;
			case GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_MESSAGE);
				break;
			case GoodsAPI.GOODS_CONTACTS_ADDRESS__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_CONTACTS_ADDRESS_MESSAGE);
				break;
			case GoodsAPI.GOODS_CITY_AREA__API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODS_CITY_AREA_MESSAGE);
				break;
			case GoodsAPI.GOODSTYPE_COMPARE_API:
				messenger = (Messenger) bundle
						.get(GoodsAPI.GOODSTYPE_COMPARE_MESSAGE);
				break;
			case GoodsAPI.API_WEHAT:
				messenger = (Messenger) bundle
						.get(GoodsAPI.API_WEHAT_MESSAGE);
				break;
			case ADAPI.AD_LIST_API:
				messenger = (Messenger) bundle.get(ADAPI.AD_LIST_MESSAGE);
				break;
			case ADAPI.AD_COMPARE_API:
				messenger = (Messenger) bundle
						.get(ADAPI.AD_COMPARE_MESSAGE);
				break;
			case ADAPI.AD_CLICK_COUNT_API:
				messenger = (Messenger) bundle.get(ADAPI.AD_CLICK_COUNT_MESSAGE);
				break;
			}

		}
		Message msg = Message.obtain();
		// arg1 mirrors what, so receivers written against either field see the same status.
		msg.arg1 = what;
		msg.obj = arg1value;
		msg.what = what;
		if (value != null) {
			Bundle data = new Bundle();
			ArrayList list = new ArrayList();
			list.add(value);
			data.putParcelableArrayList("list", list);
			msg.setData(data);
		}
		try {
			messenger.send(msg);
		} catch (Exception e) {
			Log.w(super.getClass().getName(), "Exception Message: "
					+ e.toString());
		}
	}

	/** 拼装url地址和参数 **/

	public String getUrlByString(String[] strs) {
		// Joins the parts with & in array order and changes nothing else. For example, {"u?a=1",
		// "StID=5", "sign=k"} gives u?a=1&StID=5&sign=k. The url part is copied as is, so it
		// decides what comes before the first &. Nothing is encoded, and a null element adds the
		// text null.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			if (i < strs.length - 1) {
				sb.append(strs[i] + "&");
			} else {
				sb.append(strs[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Asks the server for a comparison value for the goods types of one site. It replies through
	 * GOODSTYPE_COMPARE_MESSAGE with the four-argument sendMsgToAct. When the first entry's
	 * RandomNum decodes to non-empty text, what 11 carries a one-element list with RandomNum
	 * undecoded. Otherwise the reply is what 0 with no list.
	 */
	public void get_goodstype_compare(Intent intent) {

		String url = intent.getStringExtra("url");
		String StID = "StID=" + intent.getStringExtra("StID");
		String Type = "Type=" + intent.getStringExtra("Type");
		String sign = "sign=" + intent.getStringExtra("sign");

		String[] strs = { url, StID, Type, sign };
		String url2 = this.getUrlByString(strs);
		String jsonStrByURL = HttpUtils.GetJsonStrByURL(url2);
		// A body that fails isJson, or a JSONException while reading it, sends nothing, so the
		// caller gets no reply in those cases.
		if (HttpUtils.isJson(jsonStrByURL)) {

			JSONArray array;
			try {
				array = new JSONArray(jsonStrByURL);
				JSONObject object = array.getJSONObject(0);
				String rusult = object.getString("RandomNum");
				// Decoding is used only to test for emptiness; the list receives the value exactly
				// as the server sent it.
				if (!"".equals(DecodeStringUtil.DecodeBase64ToUTF8(rusult))) {
					List<String> list = new ArrayList<String>();
					list.add(rusult);
					this.sendMsgToAct(intent, 11, "",
							list);
				} else {
					this.sendMsgToAct(intent, 0, "",
							null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Loads a count-limited list of more goods for a site and area and replies through
	 * GOODSMORE_GOODSINDEX_MESSAGE with arg1 1. what is 1 with the decoded list, 5 for a goods
	 * field of [] in any letter case, -1 for a null body and 0 for any exception. Nothing is
	 * cached.
	 */
	public void get_goodsmore_goodsindex(Intent intent) {

		List<GoodsListModel> listdate;
		List<GoodsListModel> tem_listdate = new ArrayList<GoodsListModel>();
		JSONObject object;
		String url = intent.getStringExtra("url");
		String num = "num=" + intent.getStringExtra("num");
		String StID = "StID=" + intent.getStringExtra("StID");
		String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
		String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
		String sign = "sign=" + intent.getStringExtra("sign");

		// The URL carries url, num, StID, AreaCode, ShowOrder and sign in that order, with no
		// GoodsType or ALL.
		String[] strs = { url, num, StID, AreaCode, ShowOrder, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				object = new JSONObject(jsonstr);
				jsonstr = object.getString("goods");
				System.out.println("jsonarry =  = = = " + jsonstr);
				if (!jsonstr.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsListModel>>() {
							}.getType());

					for (int i = 0; i < listdate.size(); i++) {
						GoodsListModel listmodel = new GoodsListModel();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						// AreaName is copied here, unlike in get_goodsList and
						// get_search_goodsList.
						listmodel.setAreaName(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getAreaName())));
						listmodel.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getAddress()));
						listmodel.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getBeginDate()));
						listmodel.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getEndDate()));
						listmodel.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFakePrice())));
						listmodel.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFlag())));
						listmodel.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGoodsName()));
						listmodel.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsNo())));
						listmodel.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsTag())));
						listmodel.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsType())));
						listmodel.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLatitude())));
						listmodel.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLongitude())));
						listmodel.setProducterName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getProducterName()));
						listmodel.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getSellPrice())));
						listmodel.setSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getSmallPicUrl()));
						listmodel.setPayOrders(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getPayOrders()));
						listmodel.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getSummary()));
						Log.i("JKDSFJLBH",
								"imageurl === " + listmodel.getSmallPicUrl());
						tem_listdate.add(listmodel);
					}

					this.sendMsgToAct(intent, 1,
							1, error_str, tem_listdate);
				} else {
					error_str = "没有数据";
					this.sendMsgToAct(intent, 5,
							1, error_str, null);
				}
			} else {
				error_str = "商品更多列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();

		}
	}

	/**
	 * Window-based counterpart of get_goodsmore_goodsindex: top and dtop take the place of num.
	 * Replies go through GOODSMORE_GOODSINDEX_UP_MESSAGE, and the empty case reads 没有更多数据. The
	 * decoding, status codes and lack of caching are the same.
	 */
	public void get_goodsmore_goodsindex_up(Intent intent) {

		List<GoodsListModel> listdate;
		List<GoodsListModel> tem_listdate = new ArrayList<GoodsListModel>();
		JSONObject object;
		String url = intent.getStringExtra("url");
		String top = "top=" + intent.getStringExtra("top");
		String dtop = "dtop=" + intent.getStringExtra("dtop");

		String StID = "StID=" + intent.getStringExtra("StID");
		String AreaCode = "AreaCode=" + intent.getStringExtra("AreaCode");
		String ShowOrder = "ShowOrder=" + intent.getStringExtra("ShowOrder");
		String sign = "sign=" + intent.getStringExtra("sign");

		// The URL carries url, top, dtop, StID, AreaCode, ShowOrder and sign in that order.
		String[] strs = { url, top, dtop, StID, AreaCode, ShowOrder, sign };
		String url2 = this.getUrlByString(strs);
		String jsonstr = "";
		String error_str = "";
		try {
			jsonstr = HttpUtils.GetJsonStrByURL(url2);
			if (jsonstr != null) {
				object = new JSONObject(jsonstr);
				jsonstr = object.getString("goods");
				System.out.println("jsonarry =  = = = " + jsonstr);
				if (!jsonstr.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					listdate = gson.fromJson(jsonstr,
							new TypeToken<List<GoodsListModel>>() {
							}.getType());


					for (int i = 0; i < listdate.size(); i++) {
						GoodsListModel listmodel = new GoodsListModel();
						listmodel.setID(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getID())));
						listmodel.setAreaName(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getAreaName())));
						listmodel.setAddress(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getAddress()));
						listmodel.setBeginDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getBeginDate()));
						listmodel.setEndDate(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getEndDate()));
						listmodel.setGoodsFakePrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFakePrice())));
						listmodel.setGoodsFlag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsFlag())));
						listmodel.setGoodsName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getGoodsName()));
						listmodel.setGoodsNo(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsNo())));
						listmodel.setGoodsTag(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsTag())));
						listmodel.setGoodsType(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getGoodsType())));
						listmodel.setLatitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLatitude())));
						listmodel.setLongitude(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getLongitude())));
						listmodel.setProducterName(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getProducterName()));
						listmodel.setSellPrice(DecodeStringUtil
								.DecodeBase64ToUTF8(String.valueOf(listdate
										.get(i).getSellPrice())));
						listmodel.setSmallPicUrl(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getSmallPicUrl()));
						listmodel.setPayOrders(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i)
										.getPayOrders()));
						listmodel.setSummary(DecodeStringUtil
								.DecodeBase64ToUTF8(listdate.get(i).getSummary()));
						Log.i("JKDSFJLBH",
								"imageurl === " + listmodel.getSmallPicUrl());
						tem_listdate.add(listmodel);
					}

					this.sendMsgToAct(intent, 1,
							1, error_str, tem_listdate);
				} else {
					error_str = "没有更多数据";
					this.sendMsgToAct(intent, 5,
							1, error_str, null);
				}
			} else {
				error_str = "商品更多列表获取失败";
				this.sendMsgToAct(intent, -1, 1, error_str,
						null);
			}
		} catch (Exception e) {
			error_str = "抱歉，出错了...";
			this.sendMsgToAct(intent, 0, 1, error_str,
					null);
			e.printStackTrace();

		}
	}

}

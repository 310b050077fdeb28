/*
 * Takes start and end from the launching intent, runs a transit search for them in API.city, and
 * lists each returned route as a FangAnModel row in an animated expandable list. While the search
 * runs, a spinning loading view sits inside rela_anren, and handler hides it with message 1 once
 * the rows are filled, or on the no-network codes. A title-bar button saves or removes this start
 * and end pair as a favourite on a server, through BusService. The server replies come back to the
 * same handler through a Messenger, which keeps isCollect and the button icon in step. onCreate
 * must run inite before isCollect, because inite sets the start and end that the status request
 * encodes.
 */
package com.evnedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evnedor.adapter.ExampleAdapter;
import com.evnedor.api.BusAPI;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.AnimatedExpandableListView;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusCollection;
import com.evnedor.model.FangAnModel;
import com.evnedor.service.BusService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HuanChengDetails extends BaseActivity implements OnGetRoutePlanResultListener {
	/**
	 * Created empty in inite and replaced by the SDK's list in onGetTransitRouteResult.
	 */
	private List<TransitRouteLine> routeLines;
	private RoutePlanSearch mSearch;
	/**
	 * Holds the loading view added by startLoading; handler messages 1, 5, 404 and 333 hide it.
	 */
	private ViewGroup rela_anren;
	private ImageView theme_item_opem;
	private View item;
	private AnimatedExpandableListView listView;

	private ImageView reload;
	private AnimationDrawable animationDrawable;
	private ExampleAdapter adapter;

	private ImageView right;
	private List<BusCollection> listdata;
	private String collectId = "";
	/**
	 * Whether this pair is currently saved; it decides whether a tap on the button deletes the
	 * favourite or adds it.
	 */
	private boolean isCollect = false;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_huancheng_detail);
		inite();
		// Must follow inite: inite reads start and end from the intent, and the URL built here
		// URL-encodes them.
		isCollect();
	}

	private void inite() {
		Intent intent = getIntent();
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");

		((TextView) findViewById(R.id.title_bar_center)).setText("换乘方案");
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(start + "-" + end);
		// The same list object is given to the adapter, so the rows that onGetTransitRouteResult
		// appends appear after message 1 calls notifyDataSetChanged.
		models = new ArrayList<FangAnModel>();
		adapter = new ExampleAdapter(this, getHelper().getMode(FangAnModel.class));
		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
		routeLines = new ArrayList<TransitRouteLine>();
		listView = (AnimatedExpandableListView) findViewById(R.id.lvAEMytheme);
		adapter.setData(models);
		listView.setAdapter(adapter);
		// Returning true stops the list's own expand and collapse, so only the animated calls run;
		// the header style swaps too, a white background with common_color text when closed and
		// the reverse when open.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				theme_item_opem = (ImageView) v.findViewById(R.id.tvMyThemeOpenImgs);
				TextView fangan = (TextView) v.findViewById(R.id.tv_fangan);

				if (listView.isGroupExpanded(groupPosition)) {
					theme_item_opem.setBackgroundResource(R.drawable.dt_standard_demand_stop);
					fangan.setBackgroundColor(Color.parseColor("#FFFFFF"));
					fangan.setTextColor(getResources().getColor(R.color.common_color));
					listView.collapseGroupWithAnimation(groupPosition);
				} else {
					fangan.setBackgroundColor(getResources().getColor(R.color.common_color));
					fangan.setTextColor(Color.parseColor("#FFFFFF"));
					theme_item_opem.setBackgroundResource(R.drawable.dt_standard_demand_open);
					listView.expandGroupWithAnimation(groupPosition);
				}
				return (true);
			}
		});
		// Without a connection, message 5 shows a toast and hides the loading area, and no search
		// is started; with one, routeLines was just created empty, so the search always starts
		// here.
		if (!Assistant.IsContectInterNet2(this)) {
			handler.sendEmptyMessage(5);
		} else {
			if (routeLines.size() == 0) {
				
				startLoading();
				search(start, end);
			}

		}

		right = (ImageView) findViewById(R.id.title_bar_right_img);
		right.setVisibility(View.VISIBLE);
		right.setImageDrawable(getResources().getDrawable(R.drawable.bottom_shoucang));
		// 收藏
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 先判断是否登陆
				UserInfoModel userInfoByOrm = Assistant.getUserInfoByOrm(HuanChengDetails.this);

				if (null == userInfoByOrm) {

					// Not logged in: the login screen is opened through the implicit action
					// basePackage + "login".
					Toast.makeText(HuanChengDetails.this, "请先登录！", 1000).show();
					Intent intent = new Intent();
					intent.setAction(basePackage + "login");
					startActivity(intent);
				} else {

					if (isCollect) {// 取消收藏
						delete();
					} else {// 收藏
						saveToInternet();
						// Set before the server replies; a 5555 reply sets it back to false and a
						// 1000 reply confirms it.
						isCollect = true;
					}

				}
			}
		});
		ImageView back = (ImageView) findViewById(R.id.title_bar_back);
		back.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HuanChengDetails.this.finish();
			}
		});

	}

	private void saveToInternet() {
		if (!isCollect) {

			UserInfoModel info = Assistant.getUserInfoByOrm(this);
			String url = API.COMMON_URL + "interface/Collection.ashx?action=AddUserCollect";

			try {

				// Twelve positional values: the user GUID first, type "3" second, and the UTF-8
				// URL-encoded start and end at positions six and seven. If anything in the try
				// block throws, nothing is sent and no message is shown.
				String[] str = { info.getUserGUID(), "3", "", "", "", URLEncoder.encode(start, "utf-8"),
						URLEncoder.encode(end, "utf-8"), "", "2015-1-1", "2015-1-1", "", API.STID };
				send_busline_collection(this, url, str, new Messenger(handler));

			} catch (Exception e) {

			}

		}

	}

	private String start;
	private String end;

	/**
	 * Starts BusService with api code SEND_BUSCOLLECTION, the URL, the values and the Messenger that the reply is
	 * delivered to.
	 */
	public void send_busline_collection(Context paramContext, String url, String[] paramArrayOfString,
			Messenger paramMessenger) {

		// BusService chooses its work from the "api" extra and, under SEND_BUSLINE_MESSAGE, gets
		// the Messenger it uses to send the reply back to handler.
		Intent localIntent = new Intent(paramContext, BusService.class);
		localIntent.putExtra("api", BusAPI.SEND_BUSCOLLECTION);
		localIntent.putExtra(BusAPI.SEND_BUSLINE_MESSAGE, paramMessenger);

		localIntent.putExtra("url", url);
		localIntent.putExtra("array", paramArrayOfString);
		paramContext.startService(localIntent);

	}

	private void isCollect() {
		UserInfoModel info = Assistant.getUserInfoByOrm(this);
		if (null != info) {

			try {
				// Asks whether this user already saved the pair, with Type=3 and the encoded start
				// and end; the reply goes to handler through the Messenger.
				String url = API.COMMON_URL + "interface/Collection.ashx?action=ExistCollect&UserGUID="
						+ info.getUserGUID() + "&UID=&Type=3&BusChangeOne=" + URLEncoder.encode(start, "utf-8")
						+ "&BusChangeTwo=" + URLEncoder.encode(end, "utf-8") + "&STid=" + API.STID;
				requestData(getApplicationContext(), url, new Messenger(handler), BusAPI.IS_COLLECTION_BUSCOLLECTION,
						BusAPI.IS_COLLECTION__BUSLINE_MESSAGE, BusService.class);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	private void delete() {
		UserInfoModel info = Assistant.getUserInfoByOrm(this);
		if (null != info) {
			try {

				// Deletes the favourite by user GUID, Type=3 and the same encoded start and end,
				// here sent as One and Two.
				String url = API.COMMON_URL + "interface/Collection.ashx?action=DelCollectByUserGUID&UserGUID="
						+ info.getUserGUID() + "&Type=3&UID=&One=" + URLEncoder.encode(start, "utf-8") + "&Two="
						+ URLEncoder.encode(end, "utf-8") + "&STid=" + API.STID;

				requestData(getApplicationContext(), url, new Messenger(handler), BusAPI.DELETE_BUSCOLLECTION,
						BusAPI.DELETE_BUSLINE_MESSAGE, BusService.class);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Message codes: 55555 saved-state reply, 1000 add succeeded (obj kept in collectId), 5555 add
	 * failed, 1100 delete reply, 5 and 404 no network, 555 timeout, 1 and 333 hide the loading
	 * view.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 55555:
				String string2 = (String) msg.obj;
				// Only the reply "1" counts as saved and switches the icon to bottom_yishou; any
				// other value clears the flag and leaves the icon unchanged.
				if ("1".equals(string2)) {

					isCollect = true;
					right.setImageDrawable(getResources().getDrawable(R.drawable.bottom_yishou));
				} else {
					isCollect = false;
				}
				break;
			case 5555:

				Toast.makeText(HuanChengDetails.this, "收藏失败!", Toast.LENGTH_SHORT).show();
				isCollect = false;
				break;
			case 1000:
				collectId = (String) msg.obj;
				right.setImageDrawable(getResources().getDrawable(R.drawable.bottom_yishou));
				Toast.makeText(HuanChengDetails.this, "收藏成功", Toast.LENGTH_SHORT).show();
				isCollect = true;
				
				break;
			case 1100:
				String string = (String) msg.obj;
				// Only the exact string "Success" counts; on any other reply isCollect stays true
				// and the icon is kept.
				if ("Success".equals(string)) {

					right.setImageDrawable(getResources().getDrawable(R.drawable.bottom_shoucang));
					Toast.makeText(HuanChengDetails.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					isCollect = false;

				} else {

					Toast.makeText(HuanChengDetails.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}

				break;
			case 5:
				Toast.makeText(HuanChengDetails.this, "无网络连接", Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 404:
				Toast.makeText(HuanChengDetails.this, "无网络连接", Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 555:
				Toast.makeText(HuanChengDetails.this, "连接超时!", Toast.LENGTH_SHORT).show();

				break;
			// Sent by onGetTransitRouteResult once at least one model exists: it refreshes the
			// rows and removes the loading view.
			case 1:
				adapter.notifyDataSetChanged();
				rela_anren.setVisibility(View.GONE);
				break;
			case 333:
				rela_anren.setVisibility(View.GONE);
				break;
			}

		};
	};
	private List<FangAnModel> models;

	/**
	 * 搜索
	 * 
	 * @param start
	 * @param end
	 */
	private void search(String start, String end) {
		// A new instance is created on each call; onDestroy releases the last one.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(API.city, start);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(API.city, end);
		mSearch.transitSearch(
				(new TransitRoutePlanOption()).from(stNode).city(API.city).to(enNode));
	}

	private void startLoading() {
		// Inflated and added into rela_anren, so hiding rela_anren also hides the spinner. The
		// cast to AnimationDrawable depends on progress_round being a frame animation.
		item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
				RadioGroup.LayoutParams.FILL_PARENT, 17.0f);
		item.setLayoutParams(param);

		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}

	/**
	 * Rebuilt for each route, so one route's steps never run into the next route's steps.
	 */
	private StringBuffer sb;

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				System.out.println(result.toString());
				// Each route becomes one FangAnModel. Steps are joined with ';' and there is none
				// after the last one. rideCount counts the steps whose text contains "乘坐". Example:
				// steps a, b, c where two contain 乘坐 give "a;b;c" and timer "2".
				routeLines = result.getRouteLines();
				if (null != routeLines && routeLines.size() > 0) {

					for (int j = 0; j < routeLines.size(); j++) {
						TransitRouteLine routeLine = routeLines.get(j);
						List<TransitRouteLine.TransitStep> allStep = routeLine.getAllStep();

						FangAnModel anModel = new FangAnModel();
						sb = new StringBuffer();
						int rideCount = 0;
						for (int i = 0; i < allStep.size(); i++) {

							TransitRouteLine.TransitStep transitStep = allStep.get(i);
							String string = transitStep.getInstructions();
							Log.d("xf", string);
							if(string.contains("乘坐")){
								rideCount++;
							}
							if (i == allStep.size() - 1) {
								sb.append(string);
							} else {
								sb.append(string + ";");
							}
						}

						anModel.setName(start + "-" + end);
						// The uid joins "方案", the route's position counted from one, and the name;
						// for example, the second route from A to B gets "方案2A-B".
						anModel.setUid("方案" + (j + 1) + anModel.getName());
						anModel.setStart(start);
						anModel.setEnd(end);
						anModel.setSteps(sb.toString());
						anModel.setTimer(rideCount+"");
						models.add(anModel);
					}

				}

				// With no models, message 1 is never sent, so the loading view stays on screen.
				if (models.size() > 0) {
					handler.sendEmptyMessage(1);
				}
			}
		} else {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when there was no network at creation, because search never ran then.
		if (mSearch != null) {
			mSearch.destroy();
		}
	}
}

/*
 * Shows one station's lines and lets a logged-in user collect or uncollect that station. The
 * station name, a semicolon-separated list of names and a uid come from the intent. search()
 * starts one Baidu POI city search per name, and each onGetPoiResult adds matching lines to
 * busInfos, then posts message 1 to the handler to refresh the list. Collect, uncollect and
 * existence requests go to BusService carrying a Messenger around the same handler, and the
 * handler's reply codes update isCollect and the title-bar icon. Tapping a row opens
 * BusLineDetailActivity, and a result code of 100 swaps in another station and searches again.
 */
package com.evnedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evnedor.adapter.BusLineAdapter;
import com.evnedor.api.BusAPI;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusCollection;
import com.evnedor.model.BusInfo;
import com.evnedor.model.ZhanDianInfo;
import com.evnedor.service.BusService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own POI listener, so every PoiSearch created in searchUID reports back to
 * onGetPoiResult on this instance.
 */
public class ZhanDianDetailActivity extends BaseActivity implements

OnGetPoiSearchResultListener {

	private ListView mlistView;
	private BusLineAdapter adapter;
	private List<BusInfo> busInfos;
	private List<BusCollection> listdata;
	private Intent intent;
	private ImageView reload;
	private AnimationDrawable animationDrawable;
	private ImageView right;
	private View item;
	/**
	 * City every POI search is limited to.
	 */
	private String city = API.city;
	private String name = "", uid, names;
	private int index;
	private TextView tv_title;
	/**
	 * Whether the station is treated as collected; the title-bar button calls delete() when true
	 * and saveToInternet() when false.
	 */
	private boolean isCollect;
	private String uid2;
	private ViewGroup rela_anren;
	private String collectId = "";
	private RuntimeExceptionDao<ZhanDianInfo, String> dao;
	private ZhanDianInfo info;
	private String[] splits;
	/**
	 * Limits the collection existence check to the first search result after each resume.
	 */
	private boolean isSearch = false;
	/**
	 * Keeps every PoiSearch created, so onDestroy can destroy each one.
	 */
	private List<PoiSearch> pSearches = new ArrayList<PoiSearch>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhandian_details);
		inite();
	}

	private void inite() {
		info = new ZhanDianInfo();
		rela_anren = (ViewGroup) findViewById(R.id.rela_anren);
		busInfos = new ArrayList<BusInfo>();
		listdata = new ArrayList<BusCollection>();
		intent = getIntent();
		tv_title = (TextView) findViewById(R.id.title_bar_center);
		mlistView = (ListView) findViewById(R.id.lv_zhandian);
		adapter = new BusLineAdapter(getLayoutInflater());
		adapter.setData(busInfos);
		adapter.notifyDataSetChanged();
		mlistView.setAdapter(adapter);
		name = intent.getStringExtra("name");
		names = intent.getStringExtra("busnames");
		uid2 = intent.getStringExtra("uid");
		tv_title.setText(name);
		// With no connection, message 5 hides the loading area and no search starts, so the list
		// stays empty.
		if (!Assistant.IsContectInterNet2(this)) {
			handler.sendEmptyMessage(5);
		} else {
			startLoading();
			search();
		}
		ImageView back = (ImageView) findViewById(R.id.title_bar_back);
		back.setImageDrawable(getResources().getDrawable(
				R.drawable.dt_standard_index_nav_back));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// info holds the station and names that saveToInternet encodes into the collect request.
		info.setNames(names);
		info.setStation(name);

		right = (ImageView) findViewById(R.id.title_bar_right_img);
		right.setImageDrawable(getResources().getDrawable(
				R.drawable.bottom_shoucang));
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Assistant.getUserInfoByOrm(ZhanDianDetailActivity.this) == null) {
					Toast.makeText(ZhanDianDetailActivity.this, "请先登录！",
							1000).show();
					Intent intent = new Intent();
					intent.setAction(basePackage + "login");
					startActivity(intent);
				} else if (isCollect) {
					delete();
				} else {
					saveToInternet();
					isCollect = true;
				}
			}
		});

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ZhanDianDetailActivity.this,
						BusLineDetailActivity.class);
				// The adapter is bound to the same busInfos list, so a row position indexes it
				// directly.
				intent.putExtra("name", busInfos.get(position).getName());
				intent.putExtra("uid1", busInfos.get(position).getUid1());
				intent.putExtra("xianlu", true);
				// onActivityResult checks only the result code (100), not this request code.
				startActivityForResult(intent, 10);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 100) {
			names = data.getStringExtra("busnames");
			name = data.getStringExtra("name");
			uid2 = data.getStringExtra("uid");
			info.setNames(names);
			info.setStation(name);
			tv_title.setText(name);
			// Old rows are cleared so that results for the new station don't mix with the previous
			// station's lines.
			listdata.clear();
			busInfos.clear();
			search();
		}
	}

	/**
	 * Inflates a spinning progress image into rela_anren; the handler later hides that container
	 * rather than removing the view.
	 */
	private void startLoading() {
		item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT, 17);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}

	/**
	 * Code 1 is posted locally by onGetPoiResult; the other codes arrive as replies through the
	 * Messenger given to BusService.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 555:
				Toast.makeText(ZhanDianDetailActivity.this, "连接超时!",
						Toast.LENGTH_SHORT).show();
				break;

			case 404:
				Toast.makeText(ZhanDianDetailActivity.this, "无网络连接",
						Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;

			// Same handling as 404: toast and hide the loading area.
			case 5:
				Toast.makeText(ZhanDianDetailActivity.this, "无网络连接",
						Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 333:
				Toast.makeText(ZhanDianDetailActivity.this, "暂无更多数据",
						Toast.LENGTH_SHORT).show();
				rela_anren.setVisibility(View.GONE);
				break;
			case 5555:
				Toast.makeText(ZhanDianDetailActivity.this, "收藏失败!",
						Toast.LENGTH_SHORT).show();
				isCollect = false;

				break;
			// A successful collect reply carries the new collection id in msg.obj.
			case 1000:
				right.setImageDrawable(getResources().getDrawable(
						R.drawable.bottom_yishou));
				collectId = (String) msg.obj;
				isCollect = true;
				Toast.makeText(ZhanDianDetailActivity.this, "收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 1100:
				if ("Success".equals(msg.obj)) {
					right.setImageDrawable(getResources().getDrawable(
							R.drawable.bottom_shoucang));
					Toast.makeText(ZhanDianDetailActivity.this, "取消收藏成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ZhanDianDetailActivity.this, "取消收藏失败",
							Toast.LENGTH_SHORT).show();
				}
				// isCollect is cleared on either delete reply, though the icon changes only on
				// "Success".
				isCollect = false;
				break;

			// Existence reply: "1" means the station is already collected; any other value shows
			// it as not collected.
			case 55555:
				if ("1".equals(msg.obj)) {
					right.setImageDrawable(getResources().getDrawable(
							R.drawable.bottom_yishou));
					isCollect = true;
				} else {
					right.setImageDrawable(getResources().getDrawable(
							R.drawable.bottom_shoucang));
					isCollect = false;
				}
				break;
			// Posted once per finished POI search, so a station with two names refreshes the list
			// twice.
			case 1:
				rela_anren.setVisibility(View.GONE);
				adapter.setData(busInfos);
				adapter.notifyDataSetChanged();
				if (!isSearch) {
					isCollect();
					isSearch = true;
				}
				if (splits.length == index) {
					splits = null;
					busInfos.clear();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes the next search result re-check collection status, e.g. after
		// returning from BusLineDetailActivity with another station.
		isSearch = false;
	}

	// 请求该地铁线路收藏
	private void saveToInternet() {
		// Skips the request when the station is already marked as collected.
		if (!isCollect) {
			UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
			String url = API.COMMON_URL
					+ "interface/Collection.ashx?action=AddUserCollect";
			String[] args = null;
			String statusTimeS = "2015-12-15";
			String statusTimeE = "2015-12-18";
			try {

				// The fields are positional and the service reads them by index. Type "2" matches
				// Type=2 in the existence and delete queries. args[10] comes from info, which
				// holds the names of the station shown.
				args = new String[11];
				args[0] = userInfo.getUserGUID();
				args[1] = "2";
				args[2] = uid2;
				args[3] = "";
				args[4] = URLEncoder.encode(name, "utf-8");
				args[5] = "";
				args[6] = "";
				args[7] = "";
				args[8] = statusTimeS;
				args[9] = statusTimeE;

				args[10] = URLEncoder.encode(info.getNames(), "utf-8");
				send_busline_collection(ZhanDianDetailActivity.this, url, args,
						new Messenger(handler));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hands the URL and positional argument array to BusService, which is chosen by the "api"
	 * extra; the Messenger lets the service reply to this activity's handler.
	 */
	public void send_busline_collection(Context context, String url,
			String[] args, Messenger messenger) {
		Intent intent = new Intent(context, BusService.class);
		intent.putExtra("api", BusAPI.SEND_BUSCOLLECTION);
		intent.putExtra(BusAPI.SEND_BUSLINE_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("array", args);
		context.startService(intent);
	}

	/**
	 * Asks the server whether this user has collected uid2 as type 2. It does nothing when no user
	 * is logged in.
	 */
	private void isCollect() {

		UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
		if (userInfo != null) {
			String url = API.COMMON_URL
					+ "interface/Collection.ashx?action=ExistCollect&UserGUID="
					+ userInfo.getUserGUID() + "&UID=" + uid2
					+ "&Type=2&BusChangeOne=&BusChangeTwo=&STid=" + API.STID;
			Messenger messenger = new Messenger(handler);
			requestData(getApplicationContext(), url, messenger,
					BusAPI.IS_COLLECTION_BUSCOLLECTION,
					BusAPI.IS_COLLECTION__BUSLINE_MESSAGE, BusService.class);
		}
	}

	/**
	 * Removes type 2 collection uid2 for the logged-in user. The handler's 1100 case checks the
	 * reply for "Success".
	 */
	private void delete() {

		UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
		if (userInfo != null) {
			String url = API.COMMON_URL
					+ "interface/Collection.ashx?action=DelCollectByUserGUID&UserGUID="
					+ userInfo.getUserGUID()
					+ "&Type=2&UID="
					+ uid2
					+ "&One=&Two=&STid=" + API.STID;
			Messenger messenger = new Messenger(handler);
			requestData(getApplicationContext(), url, messenger,
					BusAPI.DELETE_BUSCOLLECTION, BusAPI.DELETE_BUSLINE_MESSAGE,
					BusService.class);
		}
	}

	/**
	 * Each search gets its own PoiSearch instance, so several searches can run at once and all
	 * report to onGetPoiResult.
	 */
	private void searchUID(String name) {
		PoiSearch pSearch = PoiSearch.newInstance();
		pSearch.setOnGetPoiSearchResultListener(this);
		pSearches.add(pSearch);
		pSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(name));
	}

	/**
	 * Expects names to be non-null. For example, "A;B" splits into two keywords, starts two
	 * searches and yields two callbacks.
	 */
	private void search() {
		splits = names.split(";");
		for (int i = 0; i < splits.length; i++) {
			searchUID(splits[i]);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases every POI search started during the activity's lifetime before the superclass
		// tears down.
		for (PoiSearch pSearch : pSearches) {
			pSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	/**
	 * Every bus or subway line POI overwrites names and uid, so both end up holding the last
	 * match, but only the second match becomes a list row. Each POI search started by search()
	 * reports here separately, and each report, found or not, ends the loading state.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int i = 0;
			List<PoiInfo> allPoi = result.getAllPoi();
			for (PoiInfo poi : allPoi) {
				if (poi.type == PoiInfo.POITYPE.BUS_LINE
						|| poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					names = poi.address;
					uid = poi.uid;
					if (++i == 2) {
						BusInfo busInfo = new BusInfo();
						// Expects the POI name to contain parentheses. For example,
						// "K1(North-South)" gives name "K1" and first-and-end "North-South".
						busInfo.setFirstAndEnd(poi.name.substring(
								poi.name.indexOf("(") + 1,
								poi.name.lastIndexOf(")")));
						busInfo.setName(poi.name.substring(0,
								poi.name.indexOf("(")));
						busInfo.setUid1(poi.uid);
						busInfos.add(busInfo);
					}
				}
			}
		}
		handler.sendEmptyMessage(1);
	}
}

/*
 * Shows the stations of one bus line, looked up by the "uid1" extra, and lets the user reverse the
 * direction, open the line on a map, tap a station to look up the lines serving it, or add or
 * remove the line from the user's server-side collection. Map searches and BusService requests
 * answer asynchronously, and the code that reads their results posts a what-code to the single
 * handler, which updates views, hides the loading overlay or opens the next screen. Shared fields
 * carry data between these steps: stations1 feeds the adapter and the header, busInfo keeps the
 * times sent when collecting, and sb, resultName and stationUid carry a tapped station's lookup
 * into case 11. init must run before initListener, because the listeners are set on views found in
 * init.
 */
package com.evnedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evnedor.adapter.BusDetailAdapter;
import com.evnedor.api.BusAPI;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusCollection;
import com.evnedor.model.BusInfo;
import com.evnedor.service.BusService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BusLineDetailActivity extends BaseActivity implements View.OnClickListener, OnGetBusLineSearchResultListener, OnGetPoiSearchResultListener {
    /**
     * Icon of the station row currently highlighted; the next tap resets it to the plain icon, so
     * only one row is highlighted at a time.
     */
    ImageView temp_iv;
    private BusInfo busInfo;
    private BusLineSearch mSearch;
    private PoiSearch pSearch;
    private ListView mListView;
    private String name;
    private BusDetailAdapter adapter;
    private TextView tv_time;
    private String name1;
    private String time;
    private RuntimeExceptionDao<BusInfo, String> dao;
    /**
     * Concatenation of the matching POI addresses for the tapped station, sent on as the
     * "busnames" extra.
     */
    private StringBuffer sb;
    private List<BusCollection> listdata;
    private AnimationDrawable animationDrawable;
    /**
     * Read from API.city when the activity is constructed; both the line search and the station
     * search use this value.
     */
    private String city = API.city;

    private ImageView btn_collect;
    private ImageView iv_change;
    private ImageView iv_map;
    /**
     * Decides what the collect button does: true sends a delete request, false sends an add
     * request.
     */
    private boolean isCollect = false;
    /**
     * Starts as an empty list given to the adapter; onGetBusLineResult replaces it with the
     * search's own list, which is why initListView gives the adapter the data again.
     */
    private List<BusLineResult.BusStation> stations1;
    private String collectId = "";
    private String uid;
    private String resultName = "";
    private String stationUid;
    private View item;
    private ViewGroup rela_anren;
    private ImageView reload;
    /**
     * Created on the main thread as a field initializer, so every case runs there and may touch
     * views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 5: // 无网络
                    Toast.makeText(BusLineDetailActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                // Posted by onGetBusLineResult after stations1, name1 and time are filled.
                case 1:
                    initListView();
                    tv_time.setText(name1 + "\n" + time);
                    rela_anren.setVisibility(View.GONE);
                    break;
                case 11:// 查所有站点成功
                    // With the "xianlu" extra set, the caller is waiting for a result: the station
                    // data goes back with result code 100 and this screen closes; otherwise the
                    // station detail screen is opened on top.
                    if (getIntent().getBooleanExtra("xianlu", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("name", resultName);
                        intent.putExtra("busnames", sb.toString());
                        intent.putExtra("uid", stationUid);
                        setResult(100, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(BusLineDetailActivity.this, ZhanDianDetailActivity.class);
                        intent.putExtra("name", resultName);
                        intent.putExtra("busnames", sb.toString());
                        intent.putExtra("uid", stationUid);
                        startActivity(intent);
                    }

                    break;
                case 55: // 没有结果
                    Toast.makeText(getApplicationContext(), "未搜索到结果", Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                case 1000:
                    btn_collect.setImageDrawable(getResources().getDrawable(R.drawable.bottom_yishou));
                    // The message object is kept as the id of the new collection record.
                    collectId = (String) msg.obj;
                    isCollect = true;
                    Toast.makeText(BusLineDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 404:
                    Toast.makeText(BusLineDetailActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                case 555:
                    Toast.makeText(BusLineDetailActivity.this, "连接超时!", Toast.LENGTH_SHORT).show();
                    break;
                case 5555:
                    Toast.makeText(BusLineDetailActivity.this, "收藏失败!", Toast.LENGTH_SHORT).show();
                    // Undoes the isCollect = true that onClick sets as soon as the add request is
                    // sent.
                    isCollect = false;
                    break;
                case 1100:
                    // Only the exact text "Success" counts as removed; any other reply leaves the
                    // button and isCollect unchanged.
                    if ("Success".equals(msg.obj)) {
                        btn_collect.setImageDrawable(getResources().getDrawable(R.drawable.bottom_shoucang));
                        Toast.makeText(BusLineDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        isCollect = false;
                    } else {
                        Toast.makeText(BusLineDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 55555:
                    // "1" marks the line as already collected; any other value, including null,
                    // leaves the uncollected icon that init set.
                    if ("1".equals(msg.obj)) {
                        btn_collect.setImageDrawable(getResources().getDrawable(R.drawable.bottom_yishou));
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    break;
                case 333:
                    rela_anren.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_details);
        init();
        initListener();
    }

    private void init() {
        TextView tv_title;
        sb = new StringBuffer();
        mListView = (ListView) findViewById(R.id.lv_busline);
        adapter = new BusDetailAdapter(getLayoutInflater());
        stations1 = new ArrayList<BusLineResult.BusStation>();
        adapter.setData(stations1);
        mListView.setAdapter(adapter);
        uid = getIntent().getStringExtra("uid1");
        // Database access object for BusInfo, taken from the base helper.
        dao = this.getHelper().getMode(BusInfo.class);
        name = getIntent().getStringExtra("name");
        // Holds name and uid from the intent; start and end times are added by onGetBusLineResult
        // and read by saveToInternet.
        busInfo = new BusInfo();
        busInfo.setName(name);
        busInfo.setUid1(uid);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        // Runs before btn_collect is looked up, which works because its reply reaches the handler
        // later, after onCreate has returned.
        isCollect();
        btn_collect = (ImageView) findViewById(R.id.title_bar_right_img);
        btn_collect.setImageDrawable(getResources().getDrawable(R.drawable.bottom_shoucang));
        tv_time = (TextView) findViewById(R.id.tv_shoumo);
        iv_change = (ImageView) findViewById(R.id.iv_exchange);
        btn_collect.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_bar_center);
        rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
        // Appends "路" only when it is missing, e.g. "12" shows as "12路" while "12路" is shown
        // unchanged.
        if (name.contains("路")) {
            tv_title.setText(name);
        } else {
            tv_title.setText(name + "路");
        }
        // Offline, case 5 only shows a toast and hides the overlay, so no search runs and the list
        // stays empty; online, the spinner is added to the overlay before the line search starts.
        if (!Assistant.IsContectInterNet2(this)) {
            handler.sendEmptyMessage(5);
        } else {
            startLoading();
            searchBus(uid);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {

                // The search result is read later in handler case 11, so resultName is set in time
                // even though it is assigned after the call. sb starts empty for each station.
                sb = new StringBuffer();
                searchUID(stations1.get(arg2).getTitle());
                resultName = stations1.get(arg2).getTitle();
                // Swaps icons: the row highlighted before goes back to the plain icon, the tapped
                // row gets the highlighted one and is remembered in temp_iv.
                ImageView iv = (ImageView) arg1.findViewById(R.id.iv_logo);
                if (temp_iv != null) {
                    temp_iv.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_bus_0));
                    temp_iv = null;
                }
                iv.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_bus_1));
                temp_iv = iv;
            }
        });

    }

    private void startLoading() {
        // Inflates the reload layout with no parent, sizes it to fill, and adds it to the overlay
        // that the handler later hides.
        item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 17f);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        // The cast needs progress_round to be an animation drawable, which start() then runs.
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }

    private void searchUID(String name) {
        // The POI search is created once and reused for every tapped station; each call starts a
        // new city keyword search answered in onGetPoiResult.
        if (pSearch == null) {
            pSearch = PoiSearch.newInstance();
            pSearch.setOnGetPoiSearchResultListener(this);
        }
        pSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(name));
    }

    private void initListView() {
        // Needed because stations1 now refers to a different list than the adapter was first
        // given.
        adapter.setData(stations1);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        iv_map.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        ImageView backImageView = (ImageView) findViewById(R.id.title_bar_back);
        backImageView.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
        backImageView.setOnClickListener(this);
    }

    private void searchBus(String uid) {
        // A new line search object per call; its result comes back to onGetBusLineResult.
        mSearch = BusLineSearch.newInstance();
        mSearch.setOnGetBusLineSearchResultListener(this);
        mSearch.searchBusLine(new BusLineSearchOption().city(city).uid(uid));
    }

    @Override
    protected void onDestroy() {
        // Both search objects are released before super.onDestroy; either may still be null if its
        // search never started.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (pSearch != null) {
            pSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.title_bar_back) {
            finish();
        } else if (id == R.id.title_bar_right_img) {
            // Without a stored user, opens the login screen through an implicit intent whose
            // action is basePackage followed by "login".
            if (Assistant.getUserInfoByOrm(this) == null) {
                Toast.makeText(this, "请先登录！", 1000).show();
                Intent intent2 = new Intent();
                intent2.setAction(basePackage + "login");
                startActivity(intent2);
            } else {
                // isCollect is set to true right after the add request is sent, so a second tap
                // goes to delete even before a reply; case 5555 resets it on failure.
                if (isCollect) {
                    delete();
                } else {
                    saveToInternet();
                    isCollect = true;
                }
            }
        } else if (id == R.id.iv_exchange) {
            // Returns early on an empty list because the header below reads its first and last
            // element.
            if (stations1.isEmpty()) {
                return;
            }
            // Reverses the shared list in place and rebuilds the header from its new ends, e.g.
            // stations A…Z change "A-Z" into "Z-A"; time is kept as it was.
            Collections.reverse(stations1);
            adapter.setData(stations1);
            adapter.notifyDataSetChanged();
            name1 = stations1.get(0).getTitle() + "-" + stations1.get(stations1.size() - 1).getTitle();
            tv_time.setText(name1 + "\n" + time);
        } else if (id == R.id.iv_map) {
            Intent intent = new Intent(getApplicationContext(), MapActivity.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    private void saveToInternet() {
        // Only adds when not collected; userInfo is not null-checked here because onClick calls
        // this only after the login check.
        if (!isCollect) {
            String url;
            UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
            url = API.COMMON_URL + "interface/Collection.ashx?action=AddUserCollect";//收藏

            try {
                // Twelve positional values for the add request; the "1" matches Type=1 in the
                // check and delete URLs, the name is URL-encoded, and the times come from busInfo.
                String[] str = new String[]{userInfo.getUserGUID(), "1", uid, URLEncoder.encode(name, "utf-8"), "", "", "", "", busInfo.getStartTime(), busInfo.getEndTime(), "", API.STID};
                send_busline_collection(this, url, str, new Messenger(handler));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BusAPI.SEND_BUSCOLLECTION tells BusService which request to make. Its reply comes back to the handler through
     * the messenger.
     */
    public void send_busline_collection(Context context, String url, String[] array, Messenger messenger) {
        Intent intent = new Intent(context, BusService.class);
        intent.putExtra("api", BusAPI.SEND_BUSCOLLECTION);
        intent.putExtra(BusAPI.SEND_BUSLINE_MESSAGE, messenger);
        intent.putExtra("url", url);
        intent.putExtra("array", array);
        context.startService(intent);
    }

    /**
     * Asks the server whether this line is collected, only when a user is stored; otherwise
     * isCollect keeps its initial false.
     */
    private void isCollect() {
        UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
        String url;
        if (userInfo != null) {
            url = API.COMMON_URL + "interface/Collection.ashx?action=ExistCollect&UserGUID=" + userInfo.getUserGUID() + "&UID=" + uid + "&Type=1&BusChangeOne=&BusChangeTwo=&stid=" + API.STID;
            requestData(this.getApplicationContext(), url, new Messenger(handler), BusAPI.IS_COLLECTION_BUSCOLLECTION, BusAPI.IS_COLLECTION__BUSLINE_MESSAGE, BusService.class);
        }
    }

    /**
     * Removes the collection for this user and line uid; if no user is stored, nothing is sent.
     */
    private void delete() {
        UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
        String url;
        if (userInfo != null) {
            url = API.COMMON_URL + "interface/Collection.ashx?action=DelCollectByUserGUID&UserGUID=" + userInfo.getUserGUID() + "&Type=1&UID=" + uid + "&One=&Two=&stid=" + API.STID;
            requestData(this.getApplicationContext(), url, new Messenger(handler), BusAPI.DELETE_BUSCOLLECTION, BusAPI.DELETE_BUSLINE_MESSAGE, BusService.class);
        }
    }

    /**
     * 24-hour hour and minute, e.g. 7:05 pm gives "19:05"; a new formatter is built on each call.
     */
    private String getDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    @Override
    public void onGetBusLineResult(BusLineResult result) {
        // On success the header becomes "first-last" station title and time becomes "start-end";
        // if either time is missing, "06:00-21:00" is used for both the display and busInfo. Any
        // error posts case 55.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            stations1 = result.getStations();
            name1 = stations1.get(0).getTitle() + "-" + stations1.get(stations1.size() - 1).getTitle();//取得线路名字
            if (result.getStartTime() != null && result.getEndTime() != null) {
                time = getDate(result.getStartTime()) + "-" + getDate(result.getEndTime());
                busInfo.setStartTime(getDate(result.getStartTime()));
                busInfo.setEndTime(getDate(result.getEndTime()));
                Log.d("xf", stations1.get(0).getTitle());
            } else {
                time = "06:00-21:00";
                busInfo.setStartTime("06:00");
                busInfo.setEndTime("21:00");
            }
            if (null != name1) {
                handler.sendEmptyMessage(1);
            }
        } else { // 没有结果
            handler.sendEmptyMessage(55);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * Keeps addresses that look like "12路" or hold a ";"-separated list. An address already in sb
     * is not appended again. stationUid is the uid of the last station kept.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = result.getAllPoi();
            for (int i = 0; i < list.size(); i++) {
                PoiInfo poiInfo = list.get(i);
                Log.d("xf", poiInfo.address + "-----");
                // matches checks the whole address, so "12路" matches but "12路车" does not;
                // addresses with a ";" are kept regardless.
                if (poiInfo.address.matches("\\d+路") || poiInfo.address.contains(";")) {
                    // The substring test skips any address already inside sb, e.g. "1路" is skipped
                    // after "11路" was appended; kept addresses are joined with no separator.
                    if (!sb.toString().contains(poiInfo.address)) {
                        sb.append(poiInfo.address);
                        stationUid = poiInfo.uid;
                        Log.d("xf", sb.toString());
                    }

                }
                Log.d("xf", poiInfo.address.matches("\\d+路") + "");
            }

            // Posts case 11 only when something was kept; otherwise a "no result" toast is shown
            // and the screen stays as it is.
            if (sb.toString().length() > 0) {
                handler.sendEmptyMessage(11);
            } else {
                Toast.makeText(this, "未搜索到结果", Toast.LENGTH_SHORT).show();
            }
        } else { // 没有结果
            Toast.makeText(this, "未搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }
}

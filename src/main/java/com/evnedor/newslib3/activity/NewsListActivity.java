/*
 * Shows one channel's news in a pull-to-refresh list, with a sliding ad banner above it. When
 * there is no network it reads cached database rows, and otherwise it asks the server. Each
 * request goes through HttpRequest with a Messenger that wraps the single handler. The handler's
 * message code decides how a reply is applied: 1111 for news, 1000 for ads, 1002 to open an ad's
 * target and 0 to stop the refresh animations. The state field ties a request to its reply: "up"
 * appends another page, and anything else replaces the list. lstNews backs the adapter and is
 * changed in place, so each change is followed by notifyDataSetChanged.
 */
package com.evnedor.newslib3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DeviceCommonInfoByActivity;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyListView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.NewsListAdapter;
import com.evnedor.newslib3.model.ChannelModel;
import com.evnedor.newslib3.model.ParentChannelModel;
import com.evnedor.newslib3.tool.HttpRequest;
import com.evnedor.newslib3.tool.StartActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseFragmentActivity

{

    ImageButton btnNavLeft = null;

    ImageButton btnNavUser = null;
    SharedPreferences sp;


    ListView lvParent, lvSub;

    private DataBaseHelper dbHelper;

    RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
    RuntimeExceptionDao<ChannelModel, String> dao_channel;
    private ArrayList<NewsListModel> arrs;
    private MyListView lvNewsList;
    private List<NewsListModel> lstNews;
    private NewsListAdapter adapter;

    private RuntimeExceptionDao<NewsListModel, String> daoNewsList;

    private RefreshLayout ptrsList;
    /**
     * Set to "" by refresh and to "up" by load-more just before getData runs, then read again in
     * handler case 1111 when the reply arrives, to decide between replacing and appending.
     */
    private String state = "";
    /**
     * Stays "0" when the intent has no lanmuChID extra; it is the channel key for news and ad
     * requests, for both cache queries and for the ad jump intent.
     */
    private String strChID = "0";

    private String LinkTo = "";

    /**
     * Filled by an ad click listener; handler case 1002 splits it as "type,id".
     */
    private String LinkUrl = "";
    private String ChID = "";

    private String ChannelLogo = "";

    private ImageView iv_channelLogo;
    /**
     * Holds the image setting last applied to the screen, so onResume can tell whether the setting
     * has changed since.
     */
    private boolean isToNoImg;

    /**
     * adImageURL and adTitle are parallel: index i of both describes the same ad, in the order the
     * gallery shows them.
     */
    private String[] adImageURL;//从服务获取的广告图片地址
    private String[] adTitle;//从服务获取的广告标题汉字

    private RelativeLayout adLayout;//广告总体布局
    private MyAdGallery adgallery;//广告，可滑动，可自动播放
    private LinearLayout ovalLayout;// 圆点布局
    private TextView txtADTitle;//广告标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_list);

        isToNoImg = WutuSetting.getIsImg();
        // initView must run first, because getIntentValue reaches getCacheData and getData, which
        // use daoNewsList, lstNews and the adapter created there.
        initView();
        getIntentValue();

        try {
            sp = this.getSharedPreferences("SPNews", MODE_PRIVATE);
            String chid = sp.getString("RANDOMNUM", "");
            // Runs only while RANDOMNUM has never been stored. It writes CHID with strChID,
            // already taken from the intent, and sets RANDOMNUM to "-1" so later launches skip
            // this. Any exception is ignored.
            if (chid.length() < 1) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("CHID", strChID);
                editor.putString("RANDOMNUM", "-1");
                editor.commit();
            }
        } catch (Exception e) {
        }

    }

    public void getIntentValue() {
        try {
            if (getIntent() != null) {

                if (getIntent().hasExtra("lanmuChID")) {
                    strChID = getIntent().getStringExtra("lanmuChID");
                }
                if (getIntent().hasExtra("ChannelName")) {
                    ((TextView) findViewById(R.id.title_bar_center)).setText(getIntent().getStringExtra("ChannelName"));
                }
                // Must come before either branch, because bindADCacheData and handler case 1000
                // use the banner views looked up here.
                initADView();
                // With no network the cached ads and news are bound; otherwise the first page is
                // requested with state still "", so the reply replaces the list, and the ads are
                // requested too.
                if (!Assistant.IsContectInterNet2(this)) { //没有网络时：
                    bindADCacheData();//显示缓存数据
                    getCacheData();
                } else {
                    getData(strChID);
                    getDataByADType();
                }
            }
        } catch (Exception ex) {

        }

    }

    public void getCacheData() {
        try {
            if (daoNewsList.isTableExists()) {
                // Only rows whose ChID column equals the current channel are read.
                List<NewsListModel> acCacheData = daoNewsList.queryForEq("ChID", strChID);
                // The list is emptied even when the cache has no rows for this channel, but the
                // adapter is notified only when rows were added.
                lstNews.clear();//清除旧的数据，使用新的数据
                if (acCacheData != null && acCacheData.size() > 0) {
                    lstNews.addAll(acCacheData);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, "暂无更多数据，等会再试试。", Toast.LENGTH_SHORT).show();
        }

    }

    public void getData(String chID) {
        // Load-more asks for the next 10 items after the ones already shown: with 20 items loaded,
        // dtop is 20 and top is 10. The reply goes to handler case 1111.
        if (state.equals("up")) {
            String reqUrl = API.COMMON_URL + "interface/NewsChildAPI.ashx?action=GetNewsChildUpList";
            int top = 10;
            int dtop = lstNews.size();
            String sign = API.sign;

            HttpRequest.get_new_list(this, reqUrl, "" + top, chID, sign, "" + dtop, "up",
                    new Messenger(handler));
        } else {
            // Refresh or first load asks for the newest 10 items, with no offset.
            String reqUrl = API.COMMON_URL + "interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
            int num = 10;

            String sign = API.sign;
            // The two trailing empty strings take the place of the offset and the "up" flag.
            HttpRequest.get_new_list(this, reqUrl, "" + num, chID, sign, "", "",
                    new Messenger(handler));
        }

    }


    public void initView() {
        ImageView imgLogo = (ImageView) findViewById(R.id.title_bar_back);
        imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));

        iv_channelLogo = (ImageView) findViewById(R.id.iv_channelLogo);
        // The channel logo takes the full screen width and a third of it as height, for example
        // 1080 wide gives 360 high.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(DisplayMetricsTool.getWidth(this),
                (DisplayMetricsTool.getWidth(this)) / 3);
        iv_channelLogo.setLayoutParams(par);
        imgLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsListActivity.this.finish();
            }
        });

        findViewById(R.id.title_bar_right_img).setVisibility(View.GONE);
        dbHelper = getHelper();

        // The news DAO is created here; getCacheData relies on it.
        daoNewsList = dbHelper.getMode(NewsListModel.class);

        lvNewsList = (MyListView) findViewById(R.id.lvNewsList);

        lstNews = new ArrayList<>();
        // The adapter is built over lstNews, which is later only cleared and refilled, never
        // replaced.
        adapter = new NewsListAdapter(NewsListActivity.this, lstNews, getSupportFragmentManager());
        lvNewsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        ptrsList = (SmartRefreshLayout) findViewById(R.id.pull_refresh);
        ptrsList.setEnableLoadmore(true);
        ptrsList.setEnableRefresh(true);
        ptrsList.setEnableAutoLoadmore(true);


        ptrsList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 1500 ms delay the network is checked. When offline, message 0 only ends
                // the refresh animation and no request is sent.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!Assistant.IsContectInterNet(NewsListActivity.this, false)) { //没有网络时：

                            handler.sendEmptyMessage(0);
                        } else {
                            // An empty state makes handler case 1111 replace the list with the
                            // reply.
                            state = "";
                            getData(strChID);
                        }

                    }
                }, 1500);
            }
        });

        ptrsList.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!Assistant.IsContectInterNet(NewsListActivity.this, false)) { //没有网络时：

                            handler.sendEmptyMessage(0);
                        } else {
                            // "up" makes getData send the current item count as offset and makes
                            // the handler append the reply.
                            state = "up";
                            getData(strChID);
                        }

                    }
                }, 1500);
            }
        });

        arrs = new ArrayList<>();

        lvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The tapped position indexes straight into lstNews, and that item is passed to
                // StartActivity.toLanmu.
                StartActivity.toLanmu(NewsListActivity.this, lstNews.get(position));
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a change of the image setting triggers this. The list is redrawn and the ad
        // banner is hidden without images and shown with them, once ads have been loaded.
        if (isToNoImg != WutuSetting.getIsImg()) {
            isToNoImg = WutuSetting.getIsImg();
            adapter.notifyDataSetChanged();
            if(!isToNoImg){
                adLayout.setVisibility(View.GONE);
            }else if (adImageURL != null && adImageURL.length > 0) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private static int countGetDataNum = 0;

    public void initADView() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_news);
        adgallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        txtADTitle = (TextView) findViewById(R.id.adtitle);
        // The banner stays hidden until cached or fetched ads with at least one item are bound.
        adLayout.setVisibility(View.GONE);
    }

    /**
     * 广告与缓存数据关联显示
     */
    public void bindADCacheData() {
        try {
            ArrayList<ADModel> adCacheData = new ArrayList<ADModel>();
            RuntimeExceptionDao<ADModel, String> adList = this.getHelper().getMode(ADModel.class);
            // Cached ads are filtered on both the current channel and ADTypeID "1".
            ArrayList<ADModel> tempADCacheData = (ArrayList<ADModel>) adList
                    .queryBuilder().where()
                    .eq("ChID", strChID).and().eq("ADTypeID", "1").query();
            // With no cached ads the banner keeps the GONE state set by initADView.
            if (tempADCacheData.size() > 0) {
                adCacheData.clear();
                adCacheData.addAll(tempADCacheData);
                adLayout.setVisibility(View.VISIBLE);

                adImageURL = new String[adCacheData.size()];
                adTitle = new String[adCacheData.size()];

                for (int i = 0; i < adCacheData.size(); i++) {
                    adImageURL[i] = adCacheData.get(i).getImgUrl();
                    adTitle[i] = adCacheData.get(i).getADName();
                }
                // The gallery changes slides every 3 * 1000 = 3000 ms, with no local image ids. It
                // marks the current slide with the focused dot, the others with the normal dot,
                // and shows the matching adTitle entry in txtADTitle.
                adgallery.start(this, adImageURL, new int[]{}, 3 * 1000,
                        ovalLayout, R.drawable.dot_focused,
                        R.drawable.dot_normal, txtADTitle, adTitle);

                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {

                        // A tap records the tapped ad's link fields before sending the click
                        // statistic; LinkUrl is what case 1002 later reads.
                        LinkTo = adCacheData.get(curIndex).getLinkTo();
                        LinkUrl = adCacheData.get(curIndex).getLinkUrl();
                        ChID = adCacheData.get(curIndex).getChID();
                        ChannelLogo = adCacheData.get(curIndex).getImgUrl().trim();

                        getADClickResult(adCacheData.get(curIndex).getID(), adCacheData.get(curIndex).getADName());
                    }
                });
            }
        } catch (Exception ex) {

        }
    }


    /**
     * 根据广告类型获取广告事件
     */
    public void getDataByADType() {
        // The reply is handled by handler case 1000, which binds the banner and can clear this
        // channel's cached ads.
        String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?action=ListAd";

        String StID = API.STID;
        String Chid = strChID;

        // Fixed request values: ADType "2", ADFor "1" and IsIndexAD "False". Only StID, the
        // channel and the sign come from elsewhere.
        String ADType = "2";
        String sign = API.sign;

        String ADFor = "1";
        String IsIndexAD = "False";
        HttpRequest.get_ad_list(this, URL, StID, Chid, ADType, ADFor, IsIndexAD, sign, new Messenger(handler));
    }

    /**
     * 广告点击事件
     *
     * @param ID     广告ID
     * @param ADName 广告名称
     */
    public void getADClickResult(String ID, String ADName) {


        DeviceCommonInfoByActivity device = new DeviceCommonInfoByActivity();
        try {
            String URL = API.COMMON_URL + "interface/StatisticsAPI.ashx?action=InsertADStatistics";

            String OPType = "1";//操作类型

            String OPID = ID;//广告ID

            String OPName = ADName;//广告名称

            String UserGUID = "00000000-0000-0000-0000-000000000000";

            try {
                // A failed user lookup is ignored and keeps the default GUID; an empty result is
                // replaced with the default just below.
                UserGUID = Assistant.getUserInfoByOrm(this).getUserGUID();
            } catch (Exception ex) {
            }

            if (UserGUID.length() < 1)
                UserGUID = "00000000-0000-0000-0000-000000000000";//用户guid，用户未登录时传递全零GUID

            // Spaces are removed from the device model before it is sent.
            String Device = device.getDevice().replaceAll(" ", "");//设备型号

            String System = device.getDeviceVERSION();//系统

            String Resolution;//分辨率
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            Display display = wm.getDefaultDisplay();
            // Resolution is sent as width*height in pixels, for example "1080*1920".
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Resolution = width + "*" + height;

            String Network;//网络
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Wi-Fi is reported as "1". Any other connection, and also having no active network
            // (info null), is reported as "2".
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                Network = "1";
            } else {
                Network = "2";

            }

            // "0" is kept when the subscriber ID can't be read or matches none of the prefixes
            // below.
            String CarrierOperator = "0";//运营商

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = null;
            try {
                // Without phone-state permission getSubscriberId throws SecurityException; imsi
                // then stays null.
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
            }

            // The subscriber ID's leading digits are mapped to carrier codes "1", "2" or "3" by
            // prefix.
            if (imsi != null) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002"))
                {
                    //中国移动
                    CarrierOperator = "1";
                } else if (imsi.startsWith("46001")) {
                    // 中国联通
                    CarrierOperator = "2";
                } else if (imsi.startsWith("46003")) {
                    // 中国电信
                    CarrierOperator = "3";
                }

            }


            String sign = API.sign;

            String StID = API.STID;

            HttpRequest.get_ad_click(this, URL, OPType, OPID, OPName, UserGUID, Device, System, Resolution, Network, CarrierOperator, StID,
                    sign, new Messenger(handler));
        } catch (Exception ex) {
        }
    }

    /**
     * Receives every server reply through the Messengers passed to HttpRequest. It is created with
     * the activity on the main thread, so all list and view updates here run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    try {
                        // A reply whose text equals the no-data message carries no list and only
                        // shows a toast.
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            dao_partent_channel = dbHelper.getMode(ParentChannelModel.class);
                            dao_channel = dbHelper.getMode(ChannelModel.class);
                            arrs.clear();
                            // The news list is the first element of the "list" parcelable array in
                            // the message's data bundle.
                            arrs = (ArrayList<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0);

                            if (arrs.size() > 0) {
                                // state still holds the value set before the request, so load-more
                                // appends while refresh or first load replaces.
                                if (state.equals("up")) {
                                    lstNews.addAll(arrs);
                                    adapter.notifyDataSetChanged();
                                } else {

                                    // On replace, the channel logo is loaded from the first item,
                                    // but only when that item has a non-empty logo URL.
                                    if (!TextUtils.isEmpty(arrs.get(0).getChannelLogo()))
                                        ImgTool.getInstance().loadImg(arrs.get(0).getChannelLogo(), iv_channelLogo);

                                    lstNews.clear();
                                    lstNews.addAll(arrs);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(NewsListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NewsListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        // Both animations are finished whichever gesture started the request, and
                        // the catch does the same, so a failed reply can't leave a spinner
                        // running.
                        ptrsList.finishLoadmore();
                        ptrsList.finishRefresh();
                    } catch (Exception ex) {
                        ptrsList.finishLoadmore();
                        ptrsList.finishRefresh();
                    }
                    break;
                case 0:
                    ptrsList.finishLoadmore();
                    ptrsList.finishRefresh();
                    break;
                case 1000://广告数据
                    try {
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            ArrayList<ADModel> arrs = new ArrayList<ADModel>();
                            RuntimeExceptionDao<ADModel, String> adList = NewsListActivity.this.getHelper().getMode(ADModel.class);
                            // A reply text of "清空" first deletes this channel's cached ad rows,
                            // before the new list is bound.
                            if (msg.obj.toString().equals("清空")) {
                                adList.delete(adList.queryForEq("ChID", strChID));
                            }
                            ArrayList<ADModel> tempADCacheData = (ArrayList<ADModel>) msg.getData().getParcelableArrayList("list").get(0);
                            // An empty ad list, or a no-data reply below, hides the banner.
                            if (tempADCacheData.size() > 0) {
                                arrs.clear();
                                arrs.addAll(tempADCacheData);
                                adLayout.setVisibility(View.VISIBLE);

                                adImageURL = new String[arrs.size()];
                                adTitle = new String[arrs.size()];

                                for (int i = 0; i < arrs.size(); i++) {
                                    adImageURL[i] = arrs.get(i).getImgUrl();
                                    adTitle[i] = arrs.get(i).getADName();
                                }
                                adgallery.start(NewsListActivity.this, adImageURL, new int[]{}, 3 * 1000,
                                        ovalLayout, R.drawable.dot_focused,
                                        R.drawable.dot_normal, txtADTitle, adTitle);
                                // The click listener is replaced on each bind and reads from this
                                // reply's list, so curIndex matches the order in adImageURL.
                                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int curIndex) {

                                        LinkTo = arrs.get(curIndex).getLinkTo();
                                        LinkUrl = arrs.get(curIndex).getLinkUrl();
                                        ChID = arrs.get(curIndex).getChID();
                                        ChannelLogo = arrs.get(curIndex).getImgUrl().trim();
                                        getADClickResult(arrs.get(curIndex).getID(), arrs.get(curIndex).getADName());
                                    }
                                });
                            } else
                                adLayout.setVisibility(View.GONE);
                        } else
                            adLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                    break;
                case 1002://点击广告跳转
                    try {
                        // LinkUrl must have the form "type,id": "2,57" opens resource type "2"
                        // with ID "57". Without a comma the index error is caught and nothing
                        // opens.
                        String[] LinkUrls = LinkUrl.split(",");
                        String resourceType = LinkUrls[0];
                        String resourceId = LinkUrls[1];

                        Intent intent = new Intent(NewsListActivity.this, TestNewsDetailActivity.class);
                        intent.putExtra("ID", resourceId);
                        intent.putExtra("ResourceType", resourceType);
                        // The list's own channel is passed, not the ChID stored from the tapped
                        // ad.
                        intent.putExtra("ChID", strChID);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                    break;

                // Any other code is shown as a toast of msg.obj's text and ends both refresh
                // animations.
                default:
                    Toast.makeText(NewsListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    ptrsList.finishLoadmore();
                    ptrsList.finishRefresh();
                    break;
            }

        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {


        }
    };


}

/*
 * Builds the shop home screen: a pull-to-refresh scroll view holding an ad gallery, a paged grid
 * of top-level goods categories, two two-column recycler grids, a horizontal goods strip and a
 * goods list with a "more" footer. onCreate wires the views and then calls getAdData and getData.
 * getData first fills the screen from the ORM cache. It then asks GoodsHttpService for type
 * comparisons and the area list by starting it with Intents that carry a Messenger to handler, and
 * fetches the goods index directly through OkGo. handler reacts to the service replies by
 * msg.what, and it shares goodsList, goodsTypelist and pageGridViews with the adapters and network
 * callbacks. Those lists are therefore refilled in place rather than replaced.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.ADAPI;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DeviceCommonInfoByActivity;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyListView;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.AdRvAdapter;
import com.evnedor.dtshop.adapter.GoodRvAdapter;
import com.evnedor.dtshop.adapter.GoodTypeRvAdapter;
import com.evnedor.dtshop.adapter.GoodsListAdapter;
import com.evnedor.dtshop.adapter.GridViewAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsAreaListModel;
import com.evnedor.dtshop.model.GoodsIndexListModel;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.evnedor.dtshop.viewholder.PopuViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The activity itself as a Context, so that inner classes such as the pager adapter and
     * service callers can use it without a qualified this.
     */
    private Context mContext = GoodsIndexActivity.this;
    private ImageButton goodsindex_return;
    private RelativeLayout goodsindex_search;
    private TextView net_net;
    private ViewPager mGridViewPager;

    private LinearLayout dotLayout;
    /**
     * Rebuilt on every page change by setCurDot from dotLayout's children; it holds no state
     * between calls.
     */
    private ImageView[] dots;

    /**
     * One inflated page view per entry of goodsTypelist. It is cleared and refilled by every
     * GridViewPagerAdapter constructor, and the adapter's getCount reads this list, so only the
     * newest adapter's pages are valid.
     */
    private List<View> pageGridViews;
    private GridViewPagerAdapter mGridViewPagerAdapter;

    private NoScrollListView mListView;
    private GoodsListAdapter mAdapter;
    private LayoutInflater mInflater;
    private PopupWindow pwpl;

    /**
     * Holds the three popup menu TextViews that initpwpl fills. The touch listener on the more
     * button reads popu_goodsindex_tv3 from it.
     */
    private PopuViewHolder holder = null;

    private NetstateReceiver netReceiver;
    /**
     * Target kind of the cached ad last tapped in the gallery. It is set together with LinkUrl
     * before the click-statistics request, and case 1002 of handler reads both to choose the
     * screen to open.
     */
    String LinkTo = "";
    String LinkUrl = "";

    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private boolean isContinue = true;

    ImageView title_bar_right_img;
    private Button goodsindex_more;
    SharedPreferences sp;
    /**
     * Chooses how handler case 1 merges a goods reply: false replaces goodsList, true appends to
     * it.
     */
    private boolean isUp = false;
    /**
     * Backing list of mAdapter, also handed to goodRvAdapter and, from handler, to adRvAdapter. It
     * must be changed in place (clear/addAll) so the ListView adapter keeps seeing the same
     * object.
     */
    private List<GoodsIndexListModel> goodsList = new ArrayList<GoodsIndexListModel>();
    /**
     * Copy of the "goodsMiddle" array from the last goods-index response.
     */
    private List<GoodsIndexListModel> adgoodsList = new ArrayList<GoodsIndexListModel>();

    private List<GoodsIndexListModel> tem_listdate = new ArrayList<GoodsIndexListModel>();
    /**
     * Type pages for the category pager. Each element is a LinkedHashMap from a top-level
     * GoodsTypeModel to its child types, holding at most 8 keys when built by getData.
     */
    private List goodsTypelist = new ArrayList<>();

    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    /**
     * Request arguments for get_GoodsAllType: index 0 is sent as ParentID and index 1 as sign.
     * getData sets them to "0" and "1" before any reply can use them.
     */
    private String[] str1 = new String[2];

    private ArrayList<GoodsTypeModel> goodTypes;
    private GoodTypeRvAdapter goodTypeRvAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mGoodsTypeRv;
    private RecyclerView mAdRecyclerView;
    private GoodRvAdapter goodRvAdapter;
    private View adView;
    private RelativeLayout adLayout;
    private ImageView[] imageViews;
    private MyListView lvAD;
    /**
     * Parallel to adTitle: entry i of both comes from the same ADModel and is passed to the
     * gallery together.
     */
    private String[] adImageURL;
    private String[] adTitle;
    private ImageView imageView;
    private TextView txtADTitle;
    private LinearLayout ovalLayout;
    private MyAdGallery adgallery;
    private ViewPager mTopViewPager;
    private TextView mMoreTv;
    private AdRvAdapter adRvAdapter;

    /**
     * Starts GoodsHttpService with AD_LIST_API; the reply goes to paramMessenger under
     * AD_LIST_MESSAGE.
     */
    public static void get_ad_list(Context paramContext, String url, String StID, String Chid, String ADtype, String ADFor, String IsIndexAD, String sign, Messenger paramMessenger) {
        Intent intent = new Intent(paramContext, GoodsHttpService.class);
        intent.putExtra("api", ADAPI.AD_LIST_API);
        intent.putExtra(ADAPI.AD_LIST_MESSAGE, paramMessenger);
        intent.putExtra("url", url);
        intent.putExtra("ADType", ADtype);
        intent.putExtra("ADFor", ADFor);
        intent.putExtra("Chid", Chid);
        intent.putExtra("IsIndexAD", IsIndexAD);
        intent.putExtra("sign", sign);
        intent.putExtra("StID", StID);
        paramContext.startService(intent);
    }

    /**
     * Starts GoodsHttpService with AD_CLICK_COUNT_API to record an ad click; the reply goes to
     * paramMessenger under AD_CLICK_COUNT_MESSAGE.
     */
    public static void get_ad_click(Context paramContext, String url, String OPType, String OPID, String OPName, String UserGUID, String Device, String System, String Resolution, String Network, String CarrierOperator, String StID, String sign, Messenger paramMessenger) {
        Intent intent = new Intent(paramContext, GoodsHttpService.class);
        intent.putExtra("api", ADAPI.AD_CLICK_COUNT_API);
        intent.putExtra(ADAPI.AD_CLICK_COUNT_MESSAGE, paramMessenger);
        intent.putExtra("url", url);
        intent.putExtra("OPType", OPType);
        intent.putExtra("OPID", OPID);
        intent.putExtra("OPName", OPName);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("Device", Device);
        intent.putExtra("System", System);
        intent.putExtra("Resolution", Resolution);
        intent.putExtra("Network", Network);
        intent.putExtra("CarrierOperator", CarrierOperator);
        intent.putExtra("StID", StID);
        intent.putExtra("sign", sign);
        paramContext.startService(intent);
    }

    /**
     * Receives replies sent to the Messenger passed to GoodsHttpService. msg.what selects the
     * reply kind, and most replies carry their payload as element 0 of the "list" parcelable array
     * list in the message data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes only stop the pull-to-refresh indicator, so a failed or empty request
                // still ends the spinner.
                case -1:
                case 0:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 1:
                    // An arg1 of 3 marks a goods-type reply whose payload is a list of type pages.
                    // Any other arg1 is treated as a goods list.
                    if (msg.arg1 == 3) {
                        goodsTypelist.clear();
                        // Each page's first instantiation appends a dot, so the old dots are removed
                        // before a new adapter rebuilds the pages.
                        dotLayout.removeAllViewsInLayout();
                        // The payload is the first element of "list", itself a List of page maps,
                        // so the cast fails if the service sends another shape.
                        List aList = (List) msg.getData().getParcelableArrayList("list").get(0);
                        goodsTypelist.addAll(aList);
                        mGridViewPagerAdapter = new GridViewPagerAdapter(GoodsIndexActivity.this, goodsTypelist);
                        mGridViewPager.setAdapter(mGridViewPagerAdapter);
                        handleGoodType(aList);
                    } else {
                        // The received list is copied into goodsList instead of kept, so
                        // tem_listdate can be replaced on the next reply.
                        tem_listdate.clear();
                        tem_listdate = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                        // An empty reply leaves goodsList and all three adapters as they were, but
                        // the refresh indicator is still completed below.
                        if (tem_listdate.size() > 0) {
                            if (!isUp) {
                                goodsList.clear();
                            }
                            goodsList.addAll(tem_listdate);

                            mAdapter.notifyDataSetChanged();
                            // Both recycler adapters are given the same goodsList object as the
                            // ListView adapter.
                            goodRvAdapter.setDataNotifi(goodsList);
                            adRvAdapter.setDataNotifi(goodsList);
                        }
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    break;
                case 5:
                    // msg.obj must be an Integer page index; any other object makes the cast
                    // throw.
                    int s = (Integer) msg.obj;
                    mTopViewPager.setCurrentItem(s);
                    break;
                case 11:
                    // Detects whether the goods types have changed on the server. It compares the
                    // first element of the reply with the value last stored under
                    // GOODSTYPE_RANDOMNUM, which defaults to "none", so the first reply ever
                    // received triggers a fetch. Any exception, such as an empty list, is
                    // swallowed and the types stay as they are.
                    try {
                        ArrayList listDate_ID = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
                        String strRandomNum = sp.getString("GOODSTYPE_RANDOMNUM", "none");
                        if (!listDate_ID.get(0).toString().equals(strRandomNum)) {
                            strRandomNum = listDate_ID.get(0).toString();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("GOODSTYPE_RANDOMNUM", strRandomNum);
                            // The new marker is committed synchronously before the fetch, so an
                            // identical marker in a later reply does not refetch.
                            editor.commit();
                            Log.i("tag", "更新");
                            // Passing str1 requests types with ParentID str1[0] and sign str1[1],
                            // as set by getData.
                            get_GoodsAllType(GoodsIndexActivity.this, GoodsAPI.API_GOODS_GOODSTYPE_URL, str1, API.STID, new Messenger(handler));
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1000:
                    try {
                        // msg.obj is a status string: "暂无更多数据" hides the ad area, "清空" first
                        // deletes all cached ads with ADTypeID "2", and any other value just
                        // rebinds the gallery from the cache.
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            ArrayList<ADModel> tempADCacheData = new ArrayList<>();
                            ArrayList<ADModel> alADCacheData = new ArrayList<>();
                            RuntimeExceptionDao<ADModel, String> adList = getHelper().getMode(ADModel.class);
                            if (msg.obj.toString().equals("清空")) {
                                adList.delete(adList.queryForEq("ADTypeID", "2"));
                            }
                            // The cast relies on ORMLite returning an ArrayList from queryForEq.
                            tempADCacheData = (ArrayList<ADModel>) adList.queryForEq("ADTypeID", "2");
                            if (tempADCacheData.size() > 0) {
                                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                                rlAD.setVisibility(View.VISIBLE);
                                alADCacheData.clear();
                                alADCacheData.addAll(tempADCacheData);

                                adImageURL = new String[alADCacheData.size()];
                                adTitle = new String[alADCacheData.size()];
                                for (int i = 0; i < alADCacheData.size(); i++) {
                                    adImageURL[i] = alADCacheData.get(i).getImgUrl();
                                    adTitle[i] = alADCacheData.get(i).getADName();
                                }

                                // The gallery gets the image URLs, no local drawables, the value
                                // 3000, the dot container with focused and normal dot drawables,
                                // and the title view with the per-image titles.
                                adgallery.start(
                                        getApplicationContext(),
                                        adImageURL,
                                        new int[]{},
                                        3000,
                                        ovalLayout,
                                        R.drawable.dot_focused,
                                        R.drawable.dot_normal,
                                        txtADTitle,
                                        adTitle);

                                // A tap indexes alADCacheData, which is the list the gallery was
                                // started with, stores the ad's link fields and sends the click
                                // statistics. Navigation is left to case 1002.
                                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        LinkTo = alADCacheData.get(pos).getLinkTo();
                                        LinkUrl = alADCacheData.get(pos).getLinkUrl();

                                        getADClickResult(alADCacheData.get(pos).getID(), alADCacheData.get(pos).getADName());

                                    }
                                });
                            } else {
                                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                                rlAD.setVisibility(View.GONE);
                            }
                        } else {

                            adLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1001:
                    try {
                        ArrayList<ADModel> alADCompareLog;
                        // The cast runs before the status check, so a message without a "list"
                        // payload is dropped by the catch even when obj is a normal status.
                        alADCompareLog = (ArrayList<ADModel>) msg.getData().getParcelableArrayList("list").get(0);
                        if (msg.obj.toString().equals("暂无更多数据")) {
                        } else {
                            String strADCacheFLag = sp.getString("SPGRANDOMNUM", "none");
                            // Any status other than "暂无更多数据" asks the service for the ad list with
                            // ADType "2" through getDataByADType.
                            getDataByADType();
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 1002:
                    // Opens the target of the cached ad last tapped. With LinkTo "1", LinkUrl is
                    // "x,goodsId", so "a,123" opens GoodsDetailActivity with goodsId "123".
                    // Otherwise LinkUrl is "type,name" and opens GoodsListActivity. A LinkUrl with
                    // fewer than two comma parts throws inside the try, and no screen opens.
                    Intent intent = null;
                    try {
                        if (LinkTo.equals("1")) {
                            String[] LinkUrls = LinkUrl.split(",");
                            String s1 = LinkUrls[0];
                            String GoodsID = LinkUrls[1];
                            intent = new Intent(GoodsIndexActivity.this, GoodsDetailActivity.class);
                            intent.putExtra("goodsId", GoodsID);
                            startActivity(intent);

                        } else {
                            String[] LinkUrls = LinkUrl.split(",");
                            String GoodsType = LinkUrls[0];
                            String GoodsTypeName = LinkUrls[1];
                            intent = new Intent(GoodsIndexActivity.this, GoodsListActivity.class);
                            intent.putExtra("GoodsType", GoodsType);
                            intent.putExtra("GoodsTypeName", GoodsTypeName);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 1003:
                    // Rebinds the gallery from the cached ads only, without deleting anything
                    // first.
                    bindADCacheData();
                    break;

            }
        }
    };


    /**
     * Shows the top-level types of the first page in the two-column mRecyclerView. aList must be
     * non-empty, and its element 0 must be a LinkedHashMap whose keys are GoodsTypeModel. The same
     * goodTypes list is reused and refilled, so goodTypeRvAdapter can keep its reference.
     */
    private void handleGoodType(List aList) {
        if (goodTypes == null) {
            goodTypes = new ArrayList<GoodsTypeModel>();

        } else {
            goodTypes.clear();
        }

        Map<GoodsTypeModel, List<GoodsTypeModel>> list_ms = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
        list_ms = (LinkedHashMap) aList.get(0);

        Iterator it = list_ms.keySet().iterator();
        while (it.hasNext()) {
            Object k = it.next();

            GoodsTypeModel item = (GoodsTypeModel) k;

            goodTypes.add(item);
            Log.e("tag", item.getID() + "-11111--" + item.getGoodsTypeName());
        }
        goodTypeRvAdapter.setDataNotifi(goodTypes);
    }

    /**
     * Starts GoodsHttpService for the full goods-type tree; the reply is addressed to
     * paramMessenger under GOODS_GOODSTYPE_MESSAGE. str needs at least two entries: str[0] is sent
     * as ParentID and str[1] as sign.
     */
    public void get_GoodsAllType(Context paramContext, String url, String[] str, String StID, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSTYPE_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSTYPE_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("ParentID", str[0]);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("sign", str[1]);
        paramContext.startService(localIntent);
    }

    /**
     * Sends the caller's Intent, with its extras kept, to the basePackage + "commonActivity"
     * action when a user is stored in the ORM database. Otherwise it shows a toast and retargets
     * the same Intent to the login action.
     */
    public void startIntent(Context context, Intent intent) {

        UserInfoModel userInfo = Assistant.getUserInfoByOrm(context);
        if (userInfo != null) {
            intent.setAction(basePackage + "commonActivity");
            startActivity(intent);
        } else {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            intent.setAction(basePackage + "login");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goodsindex);

        goodsindex_search = (RelativeLayout) findViewById(R.id.goodsindex_search);
        goodsindex_search.setOnClickListener(this);
        goodsindex_return = (ImageButton) findViewById(R.id.goodsindex_return);
        goodsindex_return.setOnClickListener(this);
        goodsindex_more = (Button) findViewById(R.id.goodsindex_more);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

        // Version 2 swaps in custom header and footer layouts and enables pull-up friction; other
        // versions keep the default loading layouts.
        if (MyApplication.RefreshVersion == 2) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(GoodsIndexActivity.this));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(GoodsIndexActivity.this, PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(true);
        }
        // Pulling in either direction reruns getData, which reloads types, cached goods and the
        // goods index. getGoodIndex's onFinish ends the indicator.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        // initpwpl must run after goodsindex_more is found. getView must precede getData, because
        // getData uses dotLayout, mGridViewPager and mAdapter. initADView must precede getAdData,
        // whose callback drives adgallery.
        initpwpl();
        getView();
        initADView();
        getAdData();
        getData();
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        try {
            sp = getSharedPreferences("SPGoods", Context.MODE_PRIVATE);
            // A missing or empty SPGRANDOMNUM is seeded with "-1"; an existing value is left
            // untouched.
            if (sp.getString("SPGRANDOMNUM", "").length() < 1) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SPGRANDOMNUM", "-1");
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the gallery, dot container and title views, and hides rlAD until an ad response shows
     * it.
     */
    public void initADView() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_rela);
        adgallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        txtADTitle = (TextView) findViewById(R.id.adtitle);
        RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
        rlAD.setVisibility(View.GONE);
    }

    /**
     * Asks the service, through get_ad_compare, to compare ad data with ChID "0" and ADType "2";
     * the reply comes back to handler.
     */
    public void getADViewFlag() {
        String URL = API.COMMON_URL + "interface/CompareAPI.ashx?action=CompareData";
        String StID = API.STID;
        String ChID = "0";
        String ADType = "2";
        String sign = API.sign;
        get_ad_compare(GoodsIndexActivity.this,
                URL,
                StID,
                ChID,
                ADType,
                sign,
                new Messenger(handler));

    }

    /**
     * Starts GoodsHttpService with AD_COMPARE_API; the reply goes to paramMessenger under
     * AD_COMPARE_MESSAGE.
     */
    public void get_ad_compare(Context paramContext, String url, String StID, String ChID, String ADType, String sign, Messenger paramMessenger) {
        Intent intent = new Intent(paramContext, GoodsHttpService.class);
        intent.putExtra("api", ADAPI.AD_COMPARE_API);
        intent.putExtra(ADAPI.AD_COMPARE_MESSAGE, paramMessenger);
        intent.putExtra("url", url);
        intent.putExtra("StID", StID);
        intent.putExtra("ADType", ADType);
        intent.putExtra("ChID", ChID);
        intent.putExtra("sign", sign);
        paramContext.startService(intent);
    }

    /**
     * Service-based ad list request with ADType "2", ADFor "2", IsIndexAD "False" and an empty
     * Chid; the reply comes back to handler.
     */
    public void getDataByADType() {
        String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?action=ListAd";
        String StID = API.STID;
        String Chid = "";
        String ADType = "2";
        String sign = API.sign;
        String ADFor = "2";
        String IsIndexAD = "False";
        get_ad_list(GoodsIndexActivity.this,
                URL,
                StID,
                Chid,
                ADType,
                ADFor,
                IsIndexAD,
                sign,
                new Messenger(handler));
    }

    /**
     * Fetches the same ad list as getDataByADType, but directly with OkGo, and binds the gallery
     * in the callback. The request is tagged with this activity.
     */
    private void getAdData() {
        final String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?action=ListAd";
        final Map<String, String> map = new HashMap<>();
        map.put("StID", API.STID);
        map.put("Chid", "");
        map.put("ADtype", "2");
        map.put("ADFor", "2");
        map.put("IsIndexAD", "False");
        map.put("sign", API.sign);
        OkGo.<String>get(URL)
                .params(map, false)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body must be a JSON object whose "ads" field holds an array of
                            // ADModel. It is parsed with Gson and then passed through
                            // DecodeUtils.decode before use.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String array = jsonObject.getString("ads");
                            Gson gson = new Gson();
                            final List<ADModel> list = gson.fromJson(array, new TypeToken<List<ADModel>>() {
                            }.getType());
                            DecodeUtils.decode(list);
                            // An empty ad array hides the ad area, just as a parse error or a
                            // network error does.
                            if (list.size() > 0) {
                                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                                rlAD.setVisibility(View.VISIBLE);

                                adImageURL = new String[list.size()];
                                adTitle = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    adImageURL[i] = list.get(i).getImgUrl();
                                    adTitle[i] = list.get(i).getADName();
                                }

                                adgallery.start(
                                        getApplicationContext(),
                                        adImageURL,
                                        new int[]{},
                                        3000,
                                        ovalLayout,
                                        R.drawable.dot_focused,
                                        R.drawable.dot_normal,
                                        txtADTitle,
                                        adTitle);
                                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int curIndex) {
                                        // The click uses the list captured in this callback, so
                                        // gallery position curIndex matches the entry the image
                                        // came from.
                                        adonclick(curIndex, list);
                                    }
                                });
                            } else {
                                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                                rlAD.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                            rlAD.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                        rlAD.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Opens the screen for the tapped ad, chosen first by ADFor and then by LinkTo. Any
     * combination not listed does nothing, and any exception, such as a null field or a LinkUrl
     * without a comma, is swallowed.
     */
    private void adonclick(int curIndex, List<ADModel> list) {
        try {
            String ADFor = list.get(curIndex).getADFor();
            String ResType = list.get(curIndex).getResType();
            String ResUrl = list.get(curIndex).getResUrl();
            String ChID = list.get(curIndex).getChID();
            String AdName = list.get(curIndex).getADName();
            String LinkTo = list.get(curIndex).getLinkTo();
            String LinkUrl = list.get(curIndex).getLinkUrl();
            // ADFor "1" with LinkTo "1" opens a web page from ResUrl when ResType is "2".
            // Otherwise it splits LinkUrl as "resourceType,guid", so "3,abc" opens NewsDetail with
            // ID "abc" and ResourceType "3".
            if (ADFor.equals("1")) {
                if (LinkTo.equals("1")) {
                    if (ResType.equals("2")) {
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "NewsWeb");
                        intent.putExtra("Title", AdName);
                        intent.putExtra("PageUrl", ResUrl);
                        startActivity(intent);
                    } else {
                        String[] LinkUrls = LinkUrl.split(",");
                        String strTempID = LinkUrls[0];
                        String strTempGUID = LinkUrls[1];
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "NewsDetail");
                        intent.putExtra("ID", strTempGUID);
                        intent.putExtra("ResourceType", strTempID);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else if (LinkTo.equals("2")) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsList");
                    intent.putExtra("lanmuChID", ChID);
                    intent.putExtra("ChannelName", "新闻列表");
                    startActivity(intent);

                } else if (LinkTo.equals("3")) {

                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsTopic");
                    intent.putExtra("title", AdName);
                    intent.putExtra("ParentID", ChID);
                    startActivity(intent);
                }
            } else if (ADFor.equals("2")) {
                // Only LinkUrls containing a comma open goods details, using the last part:
                // "5,x,789" opens goodsId "789". LinkTo "2" does nothing here.
                if (LinkTo.equals("1")) {
                    if (LinkUrl.contains(",")) {
                        String[] split = LinkUrl.split(",");
                        Intent intent = new Intent(GoodsIndexActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("goodsId", split[split.length - 1]);
                        startActivity(intent);
                    }
                } else if (LinkTo.equals("2")) {
                }
            } else if (ADFor.equals("3")) {
                // ADFor "3" opens LinkUrl itself as a web page for LinkTo "1", or the "common"
                // activity named "活动" for LinkTo "2".
                if (LinkTo.equals("1")) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "NewsWeb");
                    intent.putExtra("Title", "网页新闻");
                    intent.putExtra("PageUrl", LinkUrl);
                    startActivity(intent);
                } else if (LinkTo.equals("2")) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "common");
                    intent.putExtra("name", "活动");
                    startActivity(intent);
                }
            } else if (ADFor.equals("4")) {
                // ADFor "4" follows the same LinkTo rules as ADFor "1", but LinkTo "1" always
                // takes the NewsDetail path, with no ResType check.
                if (LinkTo.equals("1")) {
                    String[] LinkUrls = LinkUrl.split(",");
                    String strTempID = LinkUrls[0];
                    String strTempGUID = LinkUrls[1];
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "NewsDetail");
                    intent.putExtra("ID", strTempGUID);
                    intent.putExtra("ResourceType", strTempID);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (LinkTo.equals("2")) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsList");
                    intent.putExtra("lanmuChID", ChID);
                    intent.putExtra("ChannelName", "新闻列表");
                    startActivity(intent);
                } else if (LinkTo.equals("3")) {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsTopic");
                    intent.putExtra("title", AdName);
                    intent.putExtra("ParentID", ChID);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the gallery from cached ads with ADTypeID "2", the same way handler case 1000 does,
     * but with different dot drawables. When the cache is empty it removes rlAD's children instead
     * of hiding it, and any failure shows a toast.
     */
    public void bindADCacheData() {
        try {
            ArrayList<ADModel> tempADCacheData = new ArrayList<>();
            ArrayList<ADModel> CacheData = new ArrayList<>();
            RuntimeExceptionDao<ADModel, String> adList = getHelper().getMode(ADModel.class);
            tempADCacheData = (ArrayList<ADModel>) adList.queryForEq("ADTypeID", "2");
            if (tempADCacheData.size() > 0) {
                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                rlAD.setVisibility(View.VISIBLE);

                CacheData.clear();
                CacheData.addAll(tempADCacheData);

                adImageURL = new String[CacheData.size()];
                adTitle = new String[CacheData.size()];
                for (int i = 0; i < CacheData.size(); i++) {
                    adImageURL[i] = CacheData.get(i).getImgUrl();
                    adTitle[i] = CacheData.get(i).getADName();
                }

                adgallery.start(
                        this,
                        adImageURL,
                        new int[]{},
                        3000,
                        ovalLayout,
                        R.drawable.dot_foucus,
                        R.drawable.normal_dot,
                        txtADTitle,
                        adTitle);

                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

                    @Override
                    public void onItemClick(int pos) {
                        // CacheData is captured by the listener, so pos refers to the list the
                        // gallery was started with even after a later rebind.
                        LinkTo = CacheData.get(pos).getLinkTo();
                        LinkUrl = CacheData.get(pos).getLinkUrl();

                        getADClickResult(CacheData.get(pos).getID(), CacheData.get(pos).getADName());

                    }
                });
            } else {
                RelativeLayout rlAD = (RelativeLayout) findViewById(R.id.rlAD);
                rlAD.removeAllViews();
            }
        } catch (Exception e) {
            Toast.makeText(this, "绑定出错。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the drop-down menu behind the "more" button and routes its three items to onClick.
     */
    private void initpwpl() {
        View v = getLayoutInflater().inflate(R.layout.popu_goodsindex_more, null);
        pwpl = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);
        // PopupWindow needs a background drawable on older Android versions to close on outside
        // touches and the back key.
        pwpl.setBackgroundDrawable(new BitmapDrawable());
        goodsindex_more.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_DOWN: a stored user gets the popup below the button, and no user
                // is sent to the login screen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UserInfoModel userInfo = Assistant.getUserInfoByOrm(GoodsIndexActivity.this);
                    if (userInfo != null) {
                        pwpl.showAsDropDown(goodsindex_more);
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction(basePackage + "login");
                        startActivity(intent1);
                    }
                    if (userInfo != null) {
                        // The third item is made visible only for a ProducerID that is a positive
                        // integer without a leading zero: "42" matches, while "042", "0" and "" do
                        // not.
                        String reg = "^[1-9]\\d*$";
                        Pattern pattern1 = Pattern.compile(reg);
                        if (!TextUtils.isEmpty(userInfo.getProducerID())) {
                            Matcher isNum = pattern1.matcher(userInfo.getProducerID());
                            if (isNum.find()) {
                                holder.popu_goodsindex_tv3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });
        // The holder is filled after the touch listener is set; this works because the listener
        // only reads it on a later touch.
        holder = new PopuViewHolder();
        holder.popu_goodsindex_tv1 = (TextView) v.findViewById(R.id.popu_goodsindex_tv1);
        holder.popu_goodsindex_tv2 = (TextView) v.findViewById(R.id.popu_goodsindex_tv2);
        holder.popu_goodsindex_tv3 = (TextView) v.findViewById(R.id.popu_goodsindex_tv3);
        holder.popu_goodsindex_tv1.setOnClickListener(this);
        holder.popu_goodsindex_tv2.setOnClickListener(this);
        holder.popu_goodsindex_tv3.setOnClickListener(this);
    }

    /**
     * Finds the list and pager views, sets up the three recycler views, attaches the list and
     * pager adapters, and registers the connectivity receiver. It must run before getData and any
     * handler message.
     */
    private void getView() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        pageGridViews = new ArrayList<View>();
        dotLayout = (LinearLayout) findViewById(R.id.viewGroup_type);
        mListView = (NoScrollListView) findViewById(R.id.goodsindex_xlistview);
        mGridViewPager = (ViewPager) findViewById(R.id.viewpager_type);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mGoodsTypeRv = (RecyclerView) findViewById(R.id.mGoodsTypeRv);
        mAdRecyclerView = (RecyclerView) findViewById(R.id.mAdRecyclerView);
        mMoreTv = (TextView) findViewById(R.id.mMoreTv);
        mMoreTv.setOnClickListener(this);
        // Categories and goods each use a two-column grid, and the ad goods strip scrolls
        // horizontally.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        goodTypeRvAdapter = new GoodTypeRvAdapter(this);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(goodTypeRvAdapter);

        GridLayoutManager FoodgridLayoutManager = new GridLayoutManager(this, 2);
        mGoodsTypeRv.setLayoutManager(FoodgridLayoutManager);
        goodRvAdapter = new GoodRvAdapter(this);
        mGoodsTypeRv.setAdapter(goodRvAdapter);

        LinearLayoutManager adLayoutManager = new LinearLayoutManager(this);
        adLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdRecyclerView.setLayoutManager(adLayoutManager);
        adRvAdapter = new AdRvAdapter(this);
        mAdRecyclerView.setAdapter(adRvAdapter);


        // The footer is added before setAdapter, which ListView requires on older Android
        // versions. The footer's extra row is also why onItemClick ignores positions past
        // goodsList.
        addFood();
        mAdapter = new GoodsListAdapter(getApplication(), goodsList);
        mListView.setAdapter(mAdapter);

        mGridViewPagerAdapter = new GridViewPagerAdapter(this, goodsTypelist);
        mGridViewPager.setAdapter(mGridViewPagerAdapter);
        mGridViewPager.setOnPageChangeListener(this);
        mListView.setOnItemClickListener(this);
        net_net = (TextView) findViewById(R.id.txtMessage);
        // The receiver gets the status TextView and handler. It is unregistered in onDestroy, and
        // each onCreate registers one.
        netReceiver = new NetstateReceiver(this, net_net, handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);
        net_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the network status text opens the system settings screen.
                Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
        findViewById(R.id.wddd).setOnClickListener(this);
        findViewById(R.id.qbsp).setOnClickListener(this);
        findViewById(R.id.gywm).setOnClickListener(this);
        findViewById(R.id.dpzy).setOnClickListener(this);
    }

    /**
     * Adds the footer whose "more" link is handled in onClick under goodsindex_food_more.
     */
    private void addFood() {
        View view = LayoutInflater.from(this).inflate(R.layout.goodsindex_food, null);
        TextView goodsindex_food_more = (TextView) view.findViewById(R.id.goodsindex_food_more);
        goodsindex_food_more.setOnClickListener(this);
        mListView.addFooterView(view);
    }

    /**
     * Rebuilds the type pages from the local type table. Each type whose ParentID is "0" is mapped
     * to its own children, and the entries are grouped 8 per page, so 19 top-level types give
     * pages of 8, 8 and 3. It then starts the comparison and area requests, shows cached goods,
     * and fetches fresh goods.
     */
    public void getData() {
        str1[0] = "0";
        str1[1] = "1";
        ArrayList<LinkedHashMap> typePages = new ArrayList<LinkedHashMap>();
        Map<GoodsTypeModel, List<GoodsTypeModel>> list_m = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
        RuntimeExceptionDao<GoodsTypeModel, String> goodsTypeDao = getHelper().getMode(GoodsTypeModel.class);
        try {
            // On an SQLException, the pages completed before the error are kept, and the partly
            // filled page is dropped.
            List<GoodsTypeModel> list_ID = goodsTypeDao.queryBuilder().where().eq("ParentID", "0").query();
            for (int i = 0; i < list_ID.size(); i++) {
                List<GoodsTypeModel> list_item = goodsTypeDao.queryBuilder().where().eq("ParentID", list_ID.get(i).getID()).query();
                list_m.put(list_ID.get(i), list_item);
                Log.e("tag", list_ID.get(i).getID() + "---" + list_ID.get(i).getGoodsTypeName());
                // one page of the type pager holds up to 8 top-level types
                if ((list_m.size() == 8) || (i == (list_ID.size() - 1))) {
                    LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> page = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
                    page.putAll(list_m);
                    typePages.add(page);
                    list_m.clear();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        goodsTypelist.clear();
        goodsTypelist.addAll(typePages);
        // The old dots are cleared before the new adapter is built, because each new adapter's
        // constructor discards the old page views.
        dotLayout.removeAllViewsInLayout();
        mGridViewPagerAdapter = new GridViewPagerAdapter(this, goodsTypelist);
        mGridViewPager.setAdapter(mGridViewPagerAdapter);
        // Type "2" comparison; a reply with a changed marker leads, through handler case 11, to a
        // full type refetch.
        get_GoodsCompare(mContext,GoodsAPI.GOODSTYPE_COMPARE_API_URL, API.STID, "2", API.sign, new Messenger(handler));

        try {
            // A missing application city falls back to "嘉善". Either name is URL-encoded as UTF-8
            // before it is put into the request.
            String city = ((MyApplication) getApplication()).city;
            if (city != null) {
                get_AreaList_Cache(this, GoodsAPI.API_GOODS_CITY_AREA_URL, URLEncoder.encode(city, "utf-8"), API.sign, new Messenger(handler));
            } else {
                get_AreaList_Cache(this, GoodsAPI.API_GOODS_CITY_AREA_URL, URLEncoder.encode("嘉善", "utf-8"), API.sign, new Messenger(handler));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // goodsList is refilled with the cached rows before the network request, which later
        // overwrites them. It is refilled in place because the list adapter shows this list.
        goodsList.clear();
        goodsList.addAll(getHelper().getMode(GoodsIndexListModel.class).queryForAll());
        mAdapter.notifyDataSetChanged();
        getGoodIndex();

    }

    /**
     * Requests 20 goods with the literal sign "1". The response must contain "goods" and
     * "goodsMiddle" arrays: "goodsMiddle" feeds adRvAdapter, and "goods" replaces goodsList and
     * the goods cache. A missing key throws JSONException before anything is updated.
     */
    private void getGoodIndex() {
        Map<String, String> map = new HashMap<>();
        map.put("num", "20");
        map.put("StID", API.STID);
        map.put("sign", "1");
        OkGo.<String>get(GoodsAPI.API_GOODS_GOODSINDEX_URL)
                .params(map, false)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        RuntimeExceptionDao<GoodsIndexListModel, String> dao = getHelper().getMode(GoodsIndexListModel.class);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String jsonstr = jsonObject.getString("goods");
                            Gson gson = new Gson();

                            String jsonstr2 = jsonObject.getString("goodsMiddle");
                            List<GoodsIndexListModel> listdate2 = gson.fromJson(jsonstr2, new TypeToken<List<GoodsIndexListModel>>() {
                            }.getType());
                            DecodeUtils.decode(listdate2);
                            adgoodsList.clear();
                            adgoodsList.addAll(listdate2);
                            adRvAdapter.setDataNotifi(listdate2);

                            List<GoodsIndexListModel> listdate = gson.fromJson(jsonstr, new TypeToken<List<GoodsIndexListModel>>() {
                            }.getType());
                            DecodeUtils.decode(listdate);
                            goodsList.clear();
                            goodsList.addAll(listdate);
                            mAdapter.notifyDataSetChanged();
                            // The cache is emptied and then refilled row by row, so it holds
                            // exactly the latest "goods" array that getData shows on the next
                            // call.
                            dao.delete(dao.queryForAll());
                            for (GoodsIndexListModel model : listdate) {
                                dao.createOrUpdate(model);
                            }
                            goodRvAdapter.setDataNotifi(goodsList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Starts GoodsHttpService for index goods, limited by num; the reply goes to paramMessenger
     * under GOODS_GOODSINDEX_MESSAGE.
     */
    public void get_GoodsIndex(Context paramContext, String url, String num, String StID, String sign, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSINDEX_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSINDEX_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("num", num);
        localIntent.putExtra("sign", sign);
        paramContext.startService(localIntent);
    }

    /**
     * Like get_GoodsIndex, but it also sends AreaCode and ShowOrder and replies under
     * GOODSMORE_GOODSINDEX_MESSAGE.
     */
    public void get_GoodsIndexMore(Context paramContext, String url, String num, String StID, String AreaCode, String ShowOrder, String sign, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODSMORE_GOODSINDEX_API);
        localIntent.putExtra(GoodsAPI.GOODSMORE_GOODSINDEX_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("num", num);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("sign", sign);
        paramContext.startService(localIntent);
    }

    /**
     * Starts the goods-type comparison request of the given Type; the reply goes to paramMessenger
     * under GOODSTYPE_COMPARE_MESSAGE.
     */
    public void get_GoodsCompare(Context paramContext, String url, String StID, String Type, String sign, Messenger paramMessenger) {
        Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODSTYPE_COMPARE_API);
        localIntent.putExtra(GoodsAPI.GOODSTYPE_COMPARE_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("Type", Type);
        localIntent.putExtra("sign", sign);
        paramContext.startService(localIntent);
    }

    /**
     * Returns the cached area rows at once and starts the service request for CityName. The fresh
     * list arrives later through paramMessenger, not through the return value.
     */
    public ArrayList get_AreaList_Cache(Context paramContext, String url, String CityName, String sign, Messenger paramMessenger) {
        ArrayList<GoodsAreaListModel> alCache = (ArrayList<GoodsAreaListModel>) getHelper().getMode(GoodsAreaListModel.class).queryForAll();
        Intent localIntent = new Intent(paramContext, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_CITY_AREA__API);
        localIntent.putExtra(GoodsAPI.GOODS_CITY_AREA_MESSAGE, paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("CityName", CityName);
        localIntent.putExtra("sign", sign);
        paramContext.startService(localIntent);
        return alCache;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions at or beyond goodsList.size() belong to the footer, so with 20 goods a tap at
        // position 20 does nothing.
        if (position >= goodsList.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(basePackage + "GoodsDetail");
        intent.putExtra("goodsId", goodsList.get(position).getID());
        startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setCurDot(arg0);
    }

    /**
     * Enables every dot and then disables the one at positon, which the dot selector shows as
     * current. dotLayout needs at least as many children as pageGridViews has entries, because
     * dots are read by index.
     */
    private void setCurDot(int positon) {
        dots = new ImageView[pageGridViews.size()];

        for (int i = 0; i < pageGridViews.size(); i++) {
            dots[i] = (ImageView) dotLayout.getChildAt(i);
            dots[i].setEnabled(true);
        }
        dots[positon].setEnabled(false);
    }

    /**
     * Builds the category pager from goodsTypelist. Each page is a GridView of one map's top-level
     * types, and a tap on a type opens GoodsListActivity for it.
     */
    public class GridViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public GridViewPagerAdapter(Context context, List list) {
            this.mContext = context;
            this.list = list;
            // Clears the outer activity's pageGridViews, so constructing a new adapter discards
            // the previous adapter's pages.
            pageGridViews.clear();
            if (mInflater == null) {
                mInflater = LayoutInflater.from(mContext);
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    View view = mInflater.inflate(R.layout.goodsindex_type_viewpager, null);
                    pageGridViews.add(view);
                }
            }
            Log.i("tag", "0msg");
        }

        private List list;

        @Override
        public int getCount() {
            return pageGridViews != null ? pageGridViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page on a data change,
            // instead of keeping stale views.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageGridViews.get(arg1));
            final int page = arg1;

            // A page's first instantiation appends an 8dp dot with a 10dp left margin. Page 0's dot
            // starts disabled to mark it as current.
            if (dotLayout.getChildCount() <= arg1) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));
                params.leftMargin = DensityUtil.dip2px(mContext, 10);
                image.setBackgroundResource(R.drawable.dot_selector);
                dotLayout.addView(image, params);
                if (arg1 == 0) {
                    image.setEnabled(false);
                }
            }
            GridView goodsindex_gridview = (GridView) pageGridViews.get(arg1).findViewById(R.id.goodsindex_gridview);
            Map<GoodsTypeModel, List<GoodsTypeModel>> list_ms = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
            // Only the map's keys, the top-level types, go into the grid; the child lists are not
            // shown here.
            list_ms = (LinkedHashMap) list.get(arg1);
            Iterator it = list_ms.keySet().iterator();
            final List<GoodsTypeModel> mList = new ArrayList<GoodsTypeModel>();
            while (it.hasNext()) {
                Object k = it.next();
                GoodsTypeModel item = (GoodsTypeModel) k;
                mList.add(item);
                Log.e("tag", item.getID() + "-11111--" + item.getGoodsTypeName());
            }

            GridViewAdapter adapter = new GridViewAdapter(mContext, mList);
            goodsindex_gridview.setAdapter(adapter);
            goodsindex_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        final int arg2, long arg3) {
                    final Animation goodsAnim8 = AnimationUtils.loadAnimation(mContext, R.anim.goodsfood);
                    arg1.startAnimation(goodsAnim8);
                    // The list screen opens only after the tap animation ends, passing the tapped
                    // category's group index as "pos".
                    goodsAnim8.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // pos relies on pages holding 8 types, as getData builds them: page 1,
                            // cell 2 gives 1*8+2+1 = 11.
                            Intent intent = new Intent(mContext,
                                    GoodsListActivity.class);
                            intent.putExtra("type", "goods");
                            // The list screen's category groups are all categories in order, after
                            // its "全部" group.
                            intent.putExtra("pos", page * 8 + arg2 + 1);
                            String mIDstr = mList.get(arg2).getID();
                            intent.putExtra("GoodsType", mIDstr);
                            intent.putExtra("GoodsTypeName", mList.get(arg2)
                                    .getGoodsTypeName());
                            startActivity(intent);
                        }
                    });

                }
            });
            return pageGridViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given, so pages are
            // rebuilt from goodsTypelist after recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first, before the ids handled here.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.goodsindex_search) {
            Intent i = new Intent();
            i.setClass(this, GoodsSearchActivity.class);
            startActivity(i);
        } else if (viewId == R.id.goodsindex_food_more) {
            // The footer link, qbsp and mMoreTv all open the full list with type "index", pos 0
            // and GoodsType "0" named "全部".
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            intent.putExtra("type", "index");
            intent.putExtra("pos", 0);
            intent.putExtra("GoodsType", "0");
            intent.putExtra("GoodsTypeName", "全部");
            startActivity(intent);
        } else if (viewId == R.id.goodsindex_return) {
            finish();
        } else if (viewId == R.id.popu_goodsindex_tv1) {
            Intent intent1 = new Intent();
            intent1.setAction(basePackage + "scan");
            startActivity(intent1);
            pwpl.dismiss();
        } else if (viewId == R.id.popu_goodsindex_tv2 || viewId == R.id.wddd) {
            Intent intent1;
            UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
            if (userInfo != null) {
                intent1 = new Intent(this, OrderManagerActivity.class);
                intent1.putExtra("UserGUID", userInfo.getUserGUID());
                startActivity(intent1);
            } else {
                intent1 = new Intent();
                intent1.setAction(basePackage + "login");
                startActivity(intent1);
            }
            pwpl.dismiss();
        } else if (viewId == R.id.popu_goodsindex_tv3) {
            Intent intent3 = new Intent(this, OrderBusinessActivity.class);
            startActivity(intent3);
            pwpl.dismiss();
        } else if (viewId == R.id.qbsp || viewId == R.id.mMoreTv) {
            Intent intentt = new Intent(mContext, GoodsListActivity.class);
            intentt.putExtra("type", "index");
            intentt.putExtra("pos", 0);
            intentt.putExtra("GoodsType", "0");
            intentt.putExtra("GoodsTypeName", "全部");
            startActivity(intentt);
        } else if (viewId == R.id.gywm) {
            Intent mIntent = new Intent();
            mIntent.setAction(basePackage + "aboutus");
            startActivity(mIntent);
        } else if (viewId == R.id.dpzy) {
            // Scrolls the refreshable ScrollView back to its top.
            mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

    /**
     * Gathers device details and sends an ad-click statistics request for ad ID with name ADName.
     * The reply goes to handler. Any exception in the gathering is swallowed and no request is
     * sent.
     */
    @SuppressLint("NewApi")
    public void getADClickResult(String ID, String ADName) {
        DeviceCommonInfoByActivity device = new DeviceCommonInfoByActivity();
        try {
            String URL = API.COMMON_URL + "interface/StatisticsAPI.ashx?action=InsertADStatistics&StID=" + API.STID;
            String OPType = "1";
            String OPID = ID;
            String OPName = ADName;
            String UserGUID = "00000000-0000-0000-0000-000000000000";
            try {
                // With no stored user the call throws and is caught, so the default GUID stays; an
                // empty GUID is also reset to the default.
                UserGUID = Assistant.getUserInfoByOrm(this).getUserGUID();
            } catch (Exception e) {
            }
            if (UserGUID.length() < 1) {
                UserGUID = "00000000-0000-0000-0000-000000000000";
            }
            // Spaces are removed from the device name before it is sent.
            String Device = device.getDevice().replaceAll(" ", "");
            String System = device.getDeviceVERSION();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Point size = new Point();
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // Sent as "width*height", for example "1080*1920".
            String Resolution = width + "*" + height;
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            String Network;
            // "1" is sent only for an active Wi-Fi connection; mobile data or no connection sends
            // "2".
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                Network = "1";
            } else {
                Network = "2";
            }
            String CarrierOperator = "0";
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = null;
            try {
                // Reading the subscriber ID can throw SecurityException when permission is
                // missing; imsi then stays null and CarrierOperator stays "0".
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
            }
            if (imsi != null) {
                // Known IMSI prefixes map to the codes "1", "2" and "3"; any other prefix keeps
                // "0".
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    CarrierOperator = "1";
                } else if (imsi.startsWith("46001")) {
                    CarrierOperator = "2";
                } else if (imsi.startsWith("46003")) {
                    CarrierOperator = "3";
                }
            }
            String sign = API.sign;
            String StID = API.STID;
            get_ad_click(this,
                    URL,
                    OPType,
                    OPID,
                    OPName,
                    UserGUID,
                    Device,
                    System,
                    Resolution,
                    Network,
                    CarrierOperator,
                    StID,
                    sign,
                    new Messenger(handler));

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in getView.
        unregisterReceiver(netReceiver);
    }

}

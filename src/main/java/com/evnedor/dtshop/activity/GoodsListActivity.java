/*
 * Shows shop goods in a two-column grid, with area, category and sort filters, an ad strip above
 * the grid, pull-down refresh and pull-up paging. Each list request is an Intent to
 * GoodsHttpService that carries a Messenger bound to mHandler. The reply Message that comes back
 * through it is what fills productersList, and the grid adapter reads that list directly. The
 * field type picks one of three request families (index, category, producters), and pullStatic
 * tells the handler whether a reply replaces the list or extends it, so both must be set before a
 * request goes out. onCreate must wire the views before initListView sends the first request and
 * before the filter listeners are attached.
 */
package com.evnedor.dtshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.GoodsTypeGoodsListAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsAreaListModel;
import com.evnedor.dtshop.model.GoodsListModel;
import com.evnedor.dtshop.model.GoodsTypeModel;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.evnedor.dtshop.view.ExpandTabView;
import com.evnedor.dtshop.view.LeftFilterView;
import com.evnedor.dtshop.view.MiddleFilterView;
import com.evnedor.dtshop.view.RightFilterView;
import com.evnedor.dtshop.viewholder.PopuViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DataType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the search bar, the three popup menu items and the
 * four bottom links, and onClick tells them apart by view id.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView mListView;
    private GoodRvAdapter goodRvAdapter;
    private RecyclerView mGoodsTypeRv;
    /**
     * Per-row map data that only producters replies fill. It is cleared together with
     * productersList on every first-page reply.
     */
    private List<HashMap> listMap = new ArrayList<HashMap>();
    /**
     * Shares productersList and listMap with mHandler. Before each notify the handler switches its
     * type to 0 for producters replies and to 1 for all others.
     */
    private GoodsTypeGoodsListAdapter goodsListAdapter;
    private FrameLayout onclick_reload;
    private ImageView reload_btn;
    private AnimationDrawable animationDrawable;

    private RelativeLayout rlAD;
    //广告
    private MyAdGallery adgallery;
    private LinearLayout ovalLayout;
    private TextView txtADTitle;
    private String[] adImageURL;
    private String[] adTitle;


    /**
     * Backing list of the grid. GoodRvAdapter and the item click read it by position. mHandler
     * clears it on a first-page reply and appends to it on a page reply, so it is only changed on
     * the main thread, just before the adapters are notified.
     */
    private List<GoodsListModel> productersList = new ArrayList<GoodsListModel>();
    /**
     * Holds the list taken from the last non-producters reply. It is reassigned from the message
     * bundle and then appended to productersList, so it is not the grid's backing list.
     */
    private List<GoodsListModel> listdate = new ArrayList<GoodsListModel>();
    /**
     * Request mode read from the "type" extra. It is "index", "producters", or anything else,
     * which is treated as the category list. The filter listeners later rewrite it to "index" or
     * "goods". equalsIgnoreCase is called on it without a null check, so the extra must be
     * present.
     */
    private String type;
    private String typeName;
    private String goodsType = "0";//分类ID
    private String goodsArea = "0";//城市
    private String showOrder = "5"; //排序方式,
    private String ALL = "1"; //类别是否显示全部商品，1为“全部”，0为商品分类下的商品
    /**
     * Rows loaded so far as far as paging knows. It is sent as dtop on the next pull-up and reset
     * to the number of rows asked for on every first-page load.
     */
    private int num = 10;
    private String goodsTypeName = "全　部";

    private int TYPE = 1;
    private int pullStatic = 1; //0上拉，1下拉
    /**
     * Initial selection handed to MiddleFilterView; 0 when the extra is absent.
     */
    private int pos = 0;
    private Button goodslist_more;
    private RelativeLayout goodslist_search;
    private TextView tv_title;

    private ExpandTabView expandTabView;
    /**
     * The order in which initVaule adds views here fixes the tab positions: 0 is the category
     * filter, 1 the area filter and 2 the sort filter. getPositon and expandTabView.setTitle both
     * rely on this order.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private LeftFilterView viewLeft;
    private MiddleFilterView viewMiddle;
    private RightFilterView viewRight;
    /**
     * Filled in initpwpl after the touch listener is attached. This works because the listener
     * only reads it when a touch arrives.
     */
    private PopuViewHolder holder = null;
    private PopupWindow pwpl;
    private ImageButton command_return = null;

    private boolean isIndex = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodslist);
        // Order matters: initView reads goodsType and finds mGoodsTypeRv and the filter views,
        // initpwpl builds the popup, initListView uses mGoodsTypeRv and sends the first request,
        // and initVaule and initListener need the filter views. initADView must run before
        // getAdData, whose callbacks touch rlAD.
        initView();
        initpwpl();
        initListView();
        initVaule();

        initListener();

        initADView();

        getAdData();

    }

    /**
     * The ad strip starts hidden and is shown only when getAdData gets at least one ad back.
     */
    public void initADView() {
        adgallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        txtADTitle = (TextView) findViewById(R.id.adtitle);
        rlAD = (RelativeLayout) findViewById(R.id.rlAD);
        rlAD.setVisibility(View.GONE);
    }

    /**
     * Requests the mall ads for the current goodsType through OkGo, not through GoodsHttpService.
     * onRefresh calls it again when the category tab changes, so the strip is rebuilt from
     * whatever goodsType holds at the moment of the call.
     */
    private void getAdData() {
        String URL = API.COMMON_URL + "Interface/ADsAPI.ashx?action=ListAd";

        Map<String, String> map = new HashMap<>();
        map.put("StID", API.STID);
        map.put("Chid", goodsType);//传入分类ID
        map.put("ADtype", "2");
        map.put("ADFor", "2");//商城广告
        map.put("IsIndexAD", "False");
        map.put("sign", API.sign);
        OkGo.<String>get(URL).tag(this)     // 请求方式和请求url
                .params(map, false)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The reply is a JSON object whose "ads" value is parsed by Gson into
                            // ADModel objects. A missing "ads" key throws JSONException, which is
                            // caught below.
                            JSONObject object = new JSONObject(response.body());
                            String strJson = object.getString("ads");
                            Gson gson = new Gson();
                            List<ADModel> list = gson.fromJson(strJson, new TypeToken<List<ADModel>>() {
                            }.getType());
                            //解析字符
                            DecodeUtils.decode(list);

                            // An empty list hides the strip instead of starting the gallery with
                            // no images.
                            if (list.size() > 0) {
                                rlAD.setVisibility(View.VISIBLE);
                                // adImageURL and adTitle are parallel arrays: index i in both
                                // comes from ad i. For example, two ads give arrays of length 2
                                // with image 0 and title 0 taken from the first ad.
                                adImageURL = new String[list.size()];
                                adTitle = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    adImageURL[i] = (list.get(i).getImgUrl());
                                    adTitle[i] = (list.get(i).getADName());
                                }
                                adgallery.start(getApplicationContext(), adImageURL, new int[]{}, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal,
                                        txtADTitle, adTitle);

                                // The listener captures list, so the gallery index it reports maps
                                // straight to the ADModel that adonclick reads.
                                adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                    @Override
                                    public void onItemClick(int currIndex) {
                                        adonclick(currIndex, list);
                                    }
                                });

                            } else {
                                rlAD.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply hides the strip rather than leaving an earlier set
                            // of ads showing.
                            rlAD.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP error the strip is hidden the same way.
                        rlAD.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Routes an ad tap by ADFor (news, mall, activity, "4") and then by LinkTo. Most targets are
     * implicit Intents whose action is basePackage plus a suffix.
     */
    private void adonclick(int curIndex, List<ADModel> list) {
        // Any exception (for example a LinkUrl without a comma, where LinkUrls[1] is out of range,
        // or a null field) is caught and ignored, so the tap simply does nothing.
        try {
            String ADFor = list.get(curIndex).getADFor();//1-新闻，2-商城，3-活动
            String ResType = list.get(curIndex).getResType(); //1图片2- url
            String ResUrl = list.get(curIndex).getResUrl();//资源链接
            String ChID = list.get(curIndex).getChID();
            String AdName = list.get(curIndex).getADName();
            String LinkTo = list.get(curIndex).getLinkTo(); //1-内容，2-栏目，3-专题
            String LinkUrl = list.get(curIndex).getLinkUrl(); //各栏目后面格式不定
            //判断跳转类型：
            //新闻
            if (ADFor.equals("1")) {
                // News ad: LinkTo "1" opens one item, "2" a channel list, "3" a topic.
                if (LinkTo.equals("1")) {
                    //跳网页新闻
                    if (ResType.equals("2")) {
                        // ResType "2" opens the web page at ResUrl. Any other ResType falls
                        // through to LinkUrl parsing.
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "NewsWeb");
                        intent.putExtra("Title", AdName);
                        intent.putExtra("PageUrl", ResUrl);
                        startActivity(intent);
                    } else {
                        // LinkUrl is read as "type,id": for "3,abc", ResourceType is "3" and ID is
                        // "abc". Extra parts after the second are ignored.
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
                    //栏目

                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsList");
                    intent.putExtra("lanmuChID", ChID);
                    intent.putExtra("ChannelName", "新闻列表");
                    startActivity(intent);
                } else if (LinkTo.equals("3")) {
                    //专题

                    Intent intent = new Intent();
                    intent.setAction(basePackage + "newsTopic");
                    intent.putExtra("title", AdName);
                    intent.putExtra("ParentID", ChID);
                    startActivity(intent);
                }
                //商城
            } else if (ADFor.equals("2")) {
                // Mall ad: only LinkTo "1" does anything. LinkTo "2" has an empty branch, so the
                // tap is ignored.
                if (LinkTo.equals("1")) {
                    // The goods id is the last comma-separated part: "5,7,123" opens goods "123".
                    // A LinkUrl without a comma opens nothing.
                    if (LinkUrl.contains(",")) {
                        String[] split = LinkUrl.split(",");
                        Intent intent = new Intent(this, GoodsDetailActivity.class);
                        intent.putExtra("goodsId", split[split.length - 1]);
                        startActivity(intent);
                    }

                } else if (LinkTo.equals("2")) {
                }
                //活动
            } else if (ADFor.equals("3")) {
                // Activity ad: LinkTo "1" opens LinkUrl as a web page with a fixed title, and "2"
                // opens the common screen.
                if (LinkTo.equals("1")) {
                    //内容
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "NewsWeb");
                    intent.putExtra("Title", "网页新闻");
                    intent.putExtra("PageUrl", LinkUrl);
                    startActivity(intent);
                } else if (LinkTo.equals("2")) {
                    //栏目
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "common");
                    intent.putExtra("name", "活动");
                    startActivity(intent);
                }
            } else if (ADFor.equals("4")) {
                // ADFor "4" follows the news routes except that LinkTo "1" always parses LinkUrl
                // as "type,id" and never opens a web page.
                if (LinkTo.equals("1")) {
                    //内容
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
                    //栏目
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
     * Sets up pull-to-refresh, the loading overlay and its retry tap, sends the first page request
     * for the mode in type, and attaches the grid adapter.
     */
    private void initListView() {
        mListView = (PullToRefreshScrollView) findViewById(R.id.dt_standard_goodstype_goodslist_listview);
        // When RefreshVersion is 2 the pull view uses the custom header and footer layouts.
        // Otherwise its defaults are kept.
        if (MyApplication.RefreshVersion == 2) {
            mListView.setHeaderLayout(new PullHeaderLayout(this));
            mListView.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
            mListView.setHasPullUpFriction(true);
        }

        // Full-screen overlay that shows the spinning loader while a first page loads. After a
        // failure it doubles as the retry button.
        onclick_reload = (FrameLayout) findViewById(R.id.dt_standard_goodstype_goodslist_bgloading);
        reload_btn = (ImageView) findViewById(R.id.reload_btn);
        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
        // The cast requires progress_round to be an animation-list drawable. Getting it back from
        // the ImageView gives the instance that is actually drawn.
        animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
        animationDrawable.start();

        // Retry tap: resets paging to a first page of 10 and re-sends the request for the current
        // type after 500 ms.
        onclick_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullStatic = 1;
                num = 10;


                // Only "index" and "producters" are tested here. "goods" and any other value fall
                // to the category-list request.
                if (type.equalsIgnoreCase("index")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsIndexMore(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL,
                                    "10", API.STID, goodsArea, showOrder,
                                    API.sign, new Messenger(mHandler));
                        }
                    }, 500);

                } else if (type.equalsIgnoreCase("producters")) {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsType_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_URL,
                                    "10", goodsArea, goodsType, API.STID, API.sign, ALL, showOrder, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);

                } else {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL,
                                    "10", API.STID, goodsType, ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);

                }

                // AnimationDrawable.start does nothing while the animation is already running, so
                // stop comes first to make the spinner restart from its first frame. The drawable
                // is set again because failure branches of mHandler swap the image to the reload
                // icon.
                onclick_reload.setVisibility(View.VISIBLE);
                reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
                animationDrawable.stop();
                animationDrawable.start();

            }
        });

        animationDrawable.start();
        // type is read only after the retry listener is set; that listener reads it at tap time,
        // not now.
        type = getIntent().getStringExtra("type");

        // "goods" starts with the category list and "producters" with its own list. Every other
        // type starts from the index list.
        if (type.equalsIgnoreCase("goods")) {
            get_GoodsList(this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL, "10", API.STID, goodsType,
                    ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
        } else if (type.equalsIgnoreCase("producters")) {
            get_GoodsType_GoodsList(this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_URL, "10", goodsArea, goodsType,
                    API.STID, API.sign, ALL, showOrder, API.DOWN, new Messenger(mHandler));
        } else {
            get_GoodsIndexMore(this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL, "10", API.STID, goodsArea,
                    showOrder, API.sign, new Messenger(mHandler));
        }

        // This adapter is given the same productersList and listMap objects that mHandler fills,
        // so notifyDataSetChanged on it reflects every reply.
        goodsListAdapter = new GoodsTypeGoodsListAdapter(getApplication(), productersList, listMap);
        goodsListAdapter.setType(1);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-down resets pullStatic and num inside the delayed task, so the reply that
                // follows replaces the list. The delay is 500 ms, half of the pull-up delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pullStatic = 1;
                        num = 10;
                        if (type.equalsIgnoreCase("index")) {
                            get_GoodsIndexMore(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL,
                                    "10", API.STID, goodsArea, showOrder,
                                    API.sign, new Messenger(mHandler));
                        } else if (type.equalsIgnoreCase("producters")) {

                            get_GoodsType_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_URL,
                                    "10", goodsArea, goodsType, API.STID, API.sign, ALL, showOrder, API.DOWN, new Messenger(mHandler));
                        } else {

                            get_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL,
                                    "10", API.STID, goodsType, ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
                        }
                    }
                }, 500);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for 10 more rows starting at num, with its own URL for each mode.
                // pullStatic 0 makes mHandler append the reply and, on an empty reply, report that
                // there is no more data.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullStatic = 0;

                        if (type.equalsIgnoreCase("index")) {
                            get_GoodsIndexMore_UP(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_UP_URL,
                                    "10", String.valueOf(num), API.STID, goodsArea, showOrder,
                                    API.sign, new Messenger(mHandler));
                        } else if (type.equalsIgnoreCase("producters")) {

                            get_GoodsType_GoodsList_UP(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_UP_URL,
                                    "10", String.valueOf(num), goodsArea, goodsType, API.STID, API.sign, ALL, showOrder, API.UP, new Messenger(mHandler));
                        } else {
                            get_GoodsList_Shangla(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_UP_URL, "10",
                                    String.valueOf(num), API.STID, goodsType, ALL, goodsArea, showOrder, API.sign, API.UP,
                                    new Messenger(mHandler));
                        }
                        // num is raised only after the request was built, so each request carries
                        // the old value. For example, after a first page num is 10; the first
                        // pull-up sends dtop "10" and leaves num at 20, and the next sends "20".
                        num += 10;
                    }
                }, 1000);

            }
        });

        ScrollView refreshableView = mListView.getRefreshableView();
        // Two columns. GoodRvHolder sizes each image to half the screen width minus margins to
        // match this.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mGoodsTypeRv.setLayoutManager(layoutManager);
        goodRvAdapter = new GoodRvAdapter();
        mGoodsTypeRv.setAdapter(goodRvAdapter);

    }

    /**
     * Load-more form of get_GoodsType_GoodsList: same api code and reply key, with "top" and "dtop"
     * paging extras.
     */
    public void get_GoodsType_GoodsList_UP(Context context, String url, String top, String dtop,
                                           String AreaCode, String GoodsType, String StID, String sign, String ALL,
                                           String ShowOrder, String load_static,
                                           Messenger messenger) {
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_MESSAGE, messenger);

        localIntent.putExtra("url", url);
        localIntent.putExtra("top", top);
        localIntent.putExtra("dtop", dtop);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("GoodsType", GoodsType);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("ALL", ALL);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("load_static", load_static);

        // Like the other request helpers, this only starts GoodsHttpService. The activity learns
        // the result solely through the Messenger placed in the Intent.
        context.startService(localIntent);
    }

    /**
     * Load-more form of get_GoodsIndexMore, sent with its own api code and reply key.
     */
    public void get_GoodsIndexMore_UP(Context context, String url, String top, String dtop,
                                      String StID, String AreaCode, String ShowOrder,
                                      String sign, Messenger messenger) {
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        // The index load-more has an api code and reply key of its own, unlike the category and
        // producters load-more requests, which reuse their first-page ones.
        localIntent.putExtra("api", GoodsAPI.GOODSMORE_GOODSINDEX_UP_API);
        localIntent.putExtra(GoodsAPI.GOODSMORE_GOODSINDEX_UP_MESSAGE, messenger);

        localIntent.putExtra("url", url);
        localIntent.putExtra("top", top);
        localIntent.putExtra("dtop", dtop);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("sign", sign);
        context.startService(localIntent);
    }

    /**
     * Reads the launching extras and builds the three filter views, the bottom links and the grid
     * reference that later init methods use.
     */
    private void initView() {
        Intent i = this.getIntent();
        // Replaces the default "0" with the extra. It becomes null when the Intent has no
        // GoodsType, which initVaule and the sort listener check for.
        goodsType = i.getStringExtra("GoodsType");//传过来的分类ID
        tv_title = (TextView) findViewById(R.id. tv_title);
        pos = i.getIntExtra("pos", 0);
        typeName = i.getStringExtra("GoodsTypeName");
        tv_title.setText(typeName);

        goodslist_search = (RelativeLayout) findViewById(R.id.goodslist_search);
        goodslist_search.setOnClickListener(this);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        //左边添加全城
        List<GoodsAreaListModel> areaList = (ArrayList<GoodsAreaListModel>) getHelper()
                .getMode(GoodsAreaListModel.class).queryForAll();
        // A synthetic "whole city" entry with area code "0" is inserted at index 0, so it is the
        // first row of the area filter and selecting it sends goodsArea "0".
        GoodsAreaListModel are = new GoodsAreaListModel();
        are.setID("0");
        are.setAreaCode("0");
        are.setAreaName("全　城");
        are.setParentCode("0");
        areaList.add(0, are);


        viewLeft = new LeftFilterView(this, areaList);
        // The category filter gets the tree built by getGoodsType, plus pos as its starting
        // selection.
        viewMiddle = new MiddleFilterView(this, getGoodsType(), pos);
        // Only the display labels of the sort filter are set here. The sort codes passed to the
        // listener come from RightFilterView.
        List<String> sortList = new ArrayList<String>();
        sortList.add("评价最高");
        sortList.add("人气最高");
        sortList.add("价格最低");
        sortList.add("价格最高");
        sortList.add("最新商品");
        sortList.add("距离最近");
        viewRight = new RightFilterView(this, sortList);
        command_return = (ImageButton) findViewById(R.id.goodslist_return);
        command_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up here because initListView sets its layout manager and adapter right after
        // initpwpl.
        mGoodsTypeRv = (RecyclerView) findViewById(R.id.rv);
        findViewById(R.id.dpzy).setOnClickListener(this);
        findViewById(R.id.wddd).setOnClickListener(this);
        findViewById(R.id.gywm).setOnClickListener(this);
        findViewById(R.id.qbsp).setOnClickListener(this);
    }


    /**
     * Builds the "more" popup and shows it on touch of goodslist_more, or sends the user to login
     * when no user is stored.
     */
    private void initpwpl() {

        goodslist_more = (Button) findViewById(R.id.goodslist_more);
        View v = getLayoutInflater().inflate(R.layout.popu_goodsindex_more, null);
        pwpl = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwpl.setFocusable(true);
        // PopupWindow needs a background drawable on older Android versions for outside taps and
        // the back key to dismiss it, together with setFocusable(true).
        pwpl.setBackgroundDrawable(new BitmapDrawable());

        goodslist_more.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_DOWN only, so one touch gesture opens the popup once instead of
                // on every move and up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    UserInfoModel userInfo = Assistant.getUserInfoByOrm(GoodsListActivity.this);

                    if (userInfo != null) {
                        pwpl.showAsDropDown(goodslist_more);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "login");
                        startActivity(intent);
                    }

                    if (userInfo != null) {

                        // The third item (business orders) is shown only when ProducerID is a
                        // positive integer without a leading zero: "12" shows it, while "0" and
                        // "012" do not. Nothing here hides it again once shown.
                        String reg = "^[1-9]\\d*$";
                        Pattern pattern1 = Pattern.compile(reg);

                        if (!TextUtils.isEmpty(userInfo.getProducerID())) {
                            Matcher isNum = pattern1.matcher(userInfo.getProducerID());
                            if (isNum.find())
                                holder.popu_goodsindex_tv3.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the button still gets its normal
                // press handling.
                return false;
            }
        });

        holder = new PopuViewHolder();
        holder.popu_goodsindex_tv1 = (TextView) v.findViewById(R.id.popu_goodsindex_tv1);
        holder.popu_goodsindex_tv2 = (TextView) v.findViewById(R.id.popu_goodsindex_tv2);
        holder.popu_goodsindex_tv3 = (TextView) v.findViewById(R.id.popu_goodsindex_tv3);

        holder.popu_goodsindex_tv1.setOnClickListener(this);
        holder.popu_goodsindex_tv2.setOnClickListener(this);
        holder.popu_goodsindex_tv3.setOnClickListener(this);
    }

    /**
     * Builds the category tree for MiddleFilterView: one LinkedHashMap, wrapped in a one-element
     * list, that maps each top-level category to its children.
     */
    private List getGoodsType() {
        ArrayList array = new ArrayList();
        LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>> map = new LinkedHashMap<GoodsTypeModel, List<GoodsTypeModel>>();
        RuntimeExceptionDao<GoodsTypeModel, String> goodsTypeDao = getHelper().getMode(GoodsTypeModel.class);
        GoodsTypeModel typeModel = new GoodsTypeModel();
        typeModel.setGoodsTypeName("全　部");
        typeModel.setID("0");
        List<GoodsTypeModel> allType = new ArrayList<GoodsTypeModel>();
        allType.add(typeModel);
        // The synthetic "all" entry with ID "0" is put first and maps to a list holding only
        // itself. LinkedHashMap keeps insertion order, so it stays the first group.
        map.put(typeModel, allType);
        try {
            // Top-level categories are those with ParentID "0". Each one then gets its own query
            // for its children, so n top-level rows cost n + 1 queries.
            List<GoodsTypeModel> typeList = goodsTypeDao.queryBuilder().where().eq("ParentID", "0").query();
            for (int i = 0; i < typeList.size(); i++) {
                List<GoodsTypeModel> sonTypeList = goodsTypeDao.queryBuilder().where().eq("ParentID", typeList.get(i).getID()).query();
                map.put(typeList.get(i), sonTypeList);
            }
        } catch (SQLException e) {

            // On a database error the map keeps "all" and whichever groups were added before the
            // failure.
            e.printStackTrace();
        }
        // The map is returned as the single element of the list.
        array.add(map);
        return array;
    }

    @Override
    public void onClick(View v) {
        // One handler for every registered view. Popup items dismiss the popup after starting
        // their screen.
        int id = v.getId();

        if (id == R.id.goodslist_search) {
            Intent i = new Intent();
            i.setClass(this, GoodsSearchActivity.class);
            startActivity(i);
        } else if (id == R.id.popu_goodsindex_tv1) {
            Intent intent4 = new Intent();
            intent4.setAction(basePackage + "scan");
            startActivity(intent4);
            pwpl.dismiss();
        } else if (id == R.id.popu_goodsindex_tv2 || id == R.id.wddd) {//我的订单
            // "My orders" needs a stored user, whose UserGUID is passed on. Without one the login
            // screen opens instead.
            UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);

            if (userInfo != null) {
                Intent intent3 = new Intent(this,
                        OrderManagerActivity.class);
                intent3.putExtra("UserGUID",
                        userInfo.getUserGUID());
                startActivity(intent3);
            } else {
                Intent intent3 = new Intent();
                intent3.setAction(basePackage + "login");
                startActivity(intent3);
            }

            // Reached from both the popup item and the bottom link; when opened from the link, the
            // popup is dismissed as well.
            pwpl.dismiss();
        } else if (id == R.id.popu_goodsindex_tv3) {
            Intent intent3 = new Intent(this, OrderBusinessActivity.class);
            startActivity(intent3);
            pwpl.dismiss();
        } else if (id == R.id.dpzy) {
            finish();
        } else if (id == R.id.gywm) {
            Intent intent = new Intent();
            intent.setAction(basePackage + "aboutus");
            startActivity(intent);
        } else if (id == R.id.qbsp) {
            // "All goods" does not reload anything; it only scrolls the pull view back to the top.
            mListView.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

    /**
     * Gives the tab bar its three labels and panels in mViewArray order, then titles the category
     * tab with the name of the category in goodsType.
     */
    private void initVaule() {
        mViewArray.add(viewMiddle);
        mViewArray.add(viewLeft);
        mViewArray.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("全　部");
        mTextArray.add("全　城");
        mTextArray.add("最新商品");
        expandTabView.setValue(mTextArray, mViewArray);
        try {
            RuntimeExceptionDao<GoodsTypeModel, String> goodsTypeDao = getHelper().getMode(GoodsTypeModel.class);
            // 分类ID作为参数绑定，不拼接进SQL
            String s = "select GoodsTypeName  from GoodsTypeModel where ID = ?";
            // Raw query with goodsType bound as a STRING parameter. A null goodsType is bound as
            // an empty string.
            GenericRawResults<Object[]> rawResults = goodsTypeDao.queryRaw(s, new DataType[]{DataType.STRING},
                    goodsType == null ? "" : goodsType);
            for (Object[] resultArray : rawResults) {
                // If several rows match, the last one wins. If none match, goodsTypeName keeps its
                // "all" default.
                goodsTypeName = (String) resultArray[0];
            }
            // Closes the raw results so the underlying database cursor is released.
            rawResults.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Both calls write position 0, so the category tab ends up titled with goodsTypeName from
        // the second call.
        expandTabView.setTitle("全　城", 0);
        expandTabView.setTitle(goodsTypeName, 0);

        expandTabView.setTitle("最新商品", 5);

    }


    /**
     * Every filter change resets paging (num to the rows asked for, pullStatic 1), shows the loading overlay and
     * requests the first page after 500 ms; the nearest-first sort ("6") does neither.
     */
    private void initListener() {

        // Area filter: stores the new area code and reloads the first page for the current type
        // with the current category and sort order.
        viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {

            @Override
            public void getValue(String areaCode, String showText) {

                // onRefresh runs first and closes the open panel. goodsArea is read only when the
                // delayed task runs, so it is already updated by then.
                onRefresh(viewLeft, showText);
                goodsArea = areaCode;
                num = 10;
                pullStatic = 1;
                // The spinner and overlay are shown at once, while the request itself is sent 500
                // ms later.
                animationDrawable.start();
                onclick_reload.setVisibility(View.VISIBLE);

                if (type.equalsIgnoreCase("index")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsIndexMore(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL,
                                    "10", API.STID, goodsArea, showOrder,
                                    API.sign, new Messenger(mHandler));
                        }
                    }, 500);

                } else if (type.equalsIgnoreCase("producters")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsType_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_URL,
                                    "10", goodsArea, goodsType, API.STID, API.sign, ALL, showOrder, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);

                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL,
                                    "10", API.STID, goodsType, ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);

                }
            }

        });

        // Category filter: stores the category id and the ALL flag from the panel, then picks the
        // request family from the current type and the chosen id.
        viewMiddle.setOnSelectListener(new MiddleFilterView.OnItemSelectListener() {

            @Override
            public void getValue(String showID, String showString, String ALL) {
                onRefresh(viewMiddle, showString);
                // The parameter ALL shadows the field, so the field is assigned through the
                // qualified name.
                GoodsListActivity.this.ALL = ALL;
                goodsType = showID;

                num = 10;
                pullStatic = 1;
                animationDrawable.start();
                onclick_reload.setVisibility(View.VISIBLE);
                // producters stays producters and asks for 20 rows, and num is set to 20 to match.
                // The next pull-up then starts at dtop "20".
                if (type.equalsIgnoreCase("producters")) {
                    num = 20;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsType_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSTYEP_GOODSLIST_URL,
                                    "20", goodsArea, goodsType, API.STID, API.sign, GoodsListActivity.this.ALL, showOrder, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);
                } else if (showID.equals("0")) {
                    // Choosing "all" (id "0") switches to the index list right away, before the
                    // delayed request runs.
                    GoodsListActivity.this.type = "index";
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            get_GoodsIndexMore(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL, "10", API.STID,
                                    goodsArea, showOrder, API.sign, new Messenger(mHandler));
                        }
                    }, 500);

                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Here type becomes "goods" only when the delayed task runs, not at
                            // selection time.
                            GoodsListActivity.this.type = "goods";
                            get_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL,
                                    "10", API.STID, goodsType, GoodsListActivity.this.ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
                        }
                    }, 500);

                }

            }

        });

        // Sort filter: stores the order code and resets paging. Only orders other than "6" trigger
        // a reload.
        viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {

            @Override
            public void getValue(String sortCode, String showText) {

                // showOrder is updated even for "6", so the next refresh or pull-up sends "6" as
                // the order.
                showOrder = sortCode;
                num = 10;
                pullStatic = 1;
                onRefresh(viewRight, showText);
                if (!showOrder.equalsIgnoreCase("6"))//不是距离最近再发Url，否则不做处理
                {
                    animationDrawable.start();
                    onclick_reload.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For every other order the request follows goodsType: "0" or none
                            // uses the index list and anything else the category list, with type
                            // switched to match.
                            if (goodsType != null && !goodsType.equalsIgnoreCase("0")) {
                                GoodsListActivity.this.type = "goods";
                                get_GoodsList(GoodsListActivity.this, GoodsAPI.API_GOODS_GOODSLIST_DOWN_URL,
                                        "10", API.STID, goodsType, ALL, goodsArea, showOrder, API.sign, API.DOWN, new Messenger(mHandler));
                            } else {
                                GoodsListActivity.this.type = "index";
                                get_GoodsIndexMore(GoodsListActivity.this, GoodsAPI.API_GOODSMORE_GOODSINDEX_URL,
                                        "10", API.STID, goodsArea, showOrder, API.sign, new Messenger(mHandler));
                            }

                        }
                    }, 500);
                }
            }

        });
    }

    /**
     * 商品列表请求（下拉刷新）
     */
    public void get_GoodsList(Context context, String url, String num, String StID, String GoodsType, String ALL,
                              String AreaCode, String ShowOrder, String sign, String load_static,
                              Messenger messenger) {
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSLIST_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSLIST_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        // "num" is the row count for a first page, sent as a string such as "10".
        localIntent.putExtra("num", num);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("GoodsType", GoodsType);
        localIntent.putExtra("ALL", ALL);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("load_static", load_static);
        context.startService(localIntent);
    }

    /**
     * 商品列表请求（上拉加载）
     */
    public void get_GoodsList_Shangla(Context context, String url, String top, String dtop,
                                      String StID, String GoodsType, String ALL, String AreaCode,
                                      String ShowOrder, String sign, String load_static,
                                      Messenger messenger) {
        // Load-more form of get_GoodsList: same api code and reply key, with "top" and "dtop" in
        // place of "num", and ALL passed through.
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSLIST_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSLIST_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("top", top);
        localIntent.putExtra("dtop", dtop);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("GoodsType", GoodsType);
        localIntent.putExtra("ALL", ALL);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("load_static", load_static);

        context.startService(localIntent);
    }

    /**
     * 商家商品列表请求
     */
    public void get_GoodsType_GoodsList(Context context, String url, String num, String AreaCode,
                                        String GoodsType, String StID, String sign,
                                        String ALL, String ShowOrder, String load_static, Messenger messenger) {
        // Same extras as get_GoodsList except the category family's api code and reply key, and no
        // "top" or "dtop".
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSTYEP_GOODSLIST_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("num", num);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("GoodsType", GoodsType);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("sign", sign);
        localIntent.putExtra("ALL", ALL);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("load_static", load_static);
        context.startService(localIntent);
    }

    /**
     * 首页更多商品请求
     */
    public void get_GoodsIndexMore(Context context, String url, String num, String StID,
                                   String AreaCode, String ShowOrder,
                                   String sign, Messenger messenger) {
        // The reply comes through GOODSMORE_GOODSINDEX_MESSAGE. No category is sent, only area and
        // order.
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODSMORE_GOODSINDEX_API);
        localIntent.putExtra(GoodsAPI.GOODSMORE_GOODSINDEX_MESSAGE, messenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("num", num);
        localIntent.putExtra("StID", StID);
        localIntent.putExtra("AreaCode", AreaCode);
        localIntent.putExtra("ShowOrder", ShowOrder);
        localIntent.putExtra("sign", sign);
        context.startService(localIntent);
    }

    /**
     * Receives every reply that GoodsHttpService sends through the Messengers. It is created on
     * the main thread during construction, so handleMessage runs on the UI thread, where changing
     * productersList and the views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a page of data, 5 an empty result, 0 and -1 failures whose text is in
            // msg.obj. Each case ends the pull gesture through onRefreshComplete.
            switch (msg.what) {
                case 1: {
                    // An arg1 of 3 skips the list update and only ends the pull gesture.
                    if (msg.arg1 != 3) {
                        animationDrawable.stop();
                        onclick_reload.setVisibility(View.GONE);
                        // Producters replies carry both goods and per-row maps. Other replies
                        // carry goods only.
                        if (type.equalsIgnoreCase("producters")) {
                            goodsListAdapter.setType(0);
                            // A first-page reply replaces the data. A page reply (pullStatic 0) is
                            // appended after it.
                            if (pullStatic == 1) {
                                productersList.clear();
                                listMap.clear();
                            }
                            // The bundle's "list" holds one element, itself a list whose item 0 is
                            // the goods list and item 1 the map list.
                            List list = (List) msg.getData().getParcelableArrayList("list").get(0);
                            productersList.addAll((List) list.get(0));
                            listMap.addAll((List) list.get(1));

                        } else {
                            goodsListAdapter.setType(1);
                            if (pullStatic == 1) {
                                productersList.clear();
                                listMap.clear();
                            }
                            // For other modes, element 0 of "list" is the goods list itself.
                            listdate = (ArrayList<GoodsListModel>) msg.getData().getParcelableArrayList("list").get(0);
                            productersList.addAll(listdate);
                        }

                        goodsListAdapter.notifyDataSetChanged();

                        // The grid adapter must be notified too, because it reads productersList
                        // directly.
                        goodRvAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
                }
                // Empty result. On a first page the grid is emptied and the overlay stays up with
                // the reload icon, so a tap retries. On a page load the overlay is hidden and the
                // toast says there is no more data.
                case 5: {
                    animationDrawable.stop();
                    if (pullStatic == 1) {
                        productersList.clear();
                        goodsListAdapter.notifyDataSetChanged();
                        goodRvAdapter.notifyDataSetChanged();
                    }

                    mListView.onRefreshComplete();
                    if (pullStatic == 1) {
                        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.bt_reload_dn));
                        Toast.makeText(GoodsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        onclick_reload.setVisibility(View.GONE);
                        Toast.makeText(GoodsListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }


                // Failure with a message: the spinner is replaced by the reload icon, and the
                // overlay's visibility is left as it was.
                case 0: {
                    Toast.makeText(GoodsListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                    animationDrawable.stop();
                    reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.bt_reload_dn));
                    break;
                }
                // Like case 0, but the overlay is also forced visible for a first-page load so the
                // user can tap to retry. It stays untouched after a failed pull-up.
                case -1: {
                    Toast.makeText(GoodsListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                    animationDrawable.stop();
                    reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.bt_reload_dn));
                    if (pullStatic != 0)
                        onclick_reload.setVisibility(View.VISIBLE);
                    break;
                }

            }

        }

    };


    /**
     * Closes the open filter panel and, only when the selected text differs from the tab's title,
     * retitles that tab. For the category tab it also sets the page title and reloads the ads.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A view missing from mViewArray gives -1 and is skipped. Choosing the same entry again
        // leaves titles and ads unchanged.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            if (view instanceof MiddleFilterView) {
                tv_title.setText(showText);

                getAdData();
            }
        }

    }

    /**
     * Finds the tab index by identity (==), not equals, so it only matches the exact view
     * instances added in initVaule.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The screen closes only when expandTabView.onPressBack returns false; otherwise back only
     * acts on the tab bar.
     */
    @Override
    public void onBackPressed() {
        if (!expandTabView.onPressBack()) {
            finish();
        }

    }

    /**
     * Maps list position p to productersList index p - 1. It reuses this activity's own Intent, so
     * the detail screen also gets the extras this screen was started with.
     */
    class GoodsOnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            Intent i = getIntent();
            i.putExtra("goodsId", productersList.get(position - 1).getID());
            i.setClass(GoodsListActivity.this, GoodsDetailActivity.class);
            startActivity(i);

        }

    }


    /**
     * Grid cell holding image, title, summary, price and a fifth text view that onBindViewHolder
     * does not fill.
     */
    public class GoodRvHolder extends RecyclerView.ViewHolder {

        public ImageView mLogoIv;
        public TextView mTitleTv;
        public TextView mQuanTv;
        public TextView mPriceTv;
        public TextView mQiangTv;

        public GoodRvHolder(View itemView) {
            super(itemView);
            mLogoIv = ((ImageView) itemView.findViewById(R.id.mLogoIv));
            mTitleTv = ((TextView) itemView.findViewById(R.id.mTitleTv));
            mQuanTv = ((TextView) itemView.findViewById(R.id.mQuanTv));
            mPriceTv = ((TextView) itemView.findViewById(R.id.mPriceTv));
            mQiangTv = ((TextView) itemView.findViewById(R.id.mQiangTv));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogoIv.getLayoutParams();
            // The image is half of the screen width minus 60 dp, and its height is that width
            // times the fixed factor, truncated to an int. For example, a 1080 px screen at
            // density 3 gives (1080 - 180) / 2 = 450 px wide and (int)(450 × 0.74313724) = 334 px
            // high.
            int sWidth = (DisplayMetricsTool.getWidth(MyApplication.context) - DensityUtil.dip2px(MyApplication.context, 60)) / 2;
            layoutParams.width = sWidth;
            layoutParams.height = (int) (sWidth * 0.74313724f);
            mLogoIv.setLayoutParams(layoutParams);
            // The click reads productersList at the holder's current adapter position, which
            // GoodRvAdapter binds one-to-one to that list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", productersList.get(getAdapterPosition()).getID());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Draws productersList one row per cell. mHandler mutates the list and then calls
     * notifyDataSetChanged.
     */
    class GoodRvAdapter extends RecyclerView.Adapter<GoodRvHolder> {
        @Override
        public GoodRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodRvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_rv, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodRvHolder holder, int position) {
            GoodsListModel goodsIndexListModel = productersList.get(position);

            // Glide 3 style call: loads the small picture URL as a bitmap into the sized
            // ImageView.
            Glide.with(GoodsListActivity.this).load(goodsIndexListModel.getSmallPicUrl()).asBitmap().into(holder.mLogoIv);

            holder.mTitleTv.setText(goodsIndexListModel.getGoodsName());
            holder.mPriceTv.setText(goodsIndexListModel.getSellPrice());
            holder.mQuanTv.setText(goodsIndexListModel.getSummary());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return productersList != null ? productersList.size() : 0;
        }
    }
}

/*
 * Shows one product's detail page. The product id comes from the launching intent, or from a push
 * notification's custom content in onResume, and is sent to GoodsHttpService with a Messenger that
 * wraps handler. When the service answers, handler unpacks the reply into a detail model, a
 * comment list and an "other goods" list, then calls initView and initDate to bind every view.
 * Clicks lead to order submission or login, the store page, the comment list, or this same page
 * for another product. A "payFinish" broadcast lowers the stored stock count, and a scroll
 * listener shows or hides search01 against a height measured when the window gains focus.
 */
package com.evnedor.dtshop.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.adapter.HorizontalScrollViewAdapter;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.Photos;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.view.GalleryHorizontalScrollView;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyScrollView;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.GoodsComm_DataAdapter;
import com.evnedor.dtshop.adapter.GoodsOtherAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsCommentModel;
import com.evnedor.dtshop.model.GoodsDetailModel;
import com.evnedor.dtshop.model.GoodsListModel;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.scwang.smartrefresh.layout.listener.OnScrollListener;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own views through onClick and to the other-goods list through
 * onItemClick, so both methods dispatch on which view or row fired.
 */
@SuppressWarnings("deprecation")
public class GoodsDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds the activity itself; the comment adapter is built with it.
     */
    private Context mContext = GoodsDetailActivity.this;
    private GoodsOtherAdapter otherAdapter;
    private GoodsComm_DataAdapter mAdapter;
    private String goodsId;
    private ImageButton command_return, command_fenxiang;
    private TextView command_title;
    private RelativeLayout goods_detail_rela;

    private LinearLayout ovalLayout;
    /**
     * The *_tem fields hold the lists unpacked from the latest service reply. goodsDetailList,
     * comment_list and otherGoods_list are refilled in place from them, so adapters built over
     * these objects stay bound to the same references.
     */
    private List<GoodsDetailModel> goodsDetailList = new ArrayList<>(); // 商品详情
    private List<GoodsDetailModel> goodsDetail_tem = new ArrayList<GoodsDetailModel>();
    private List<GoodsListModel> otherGoods_tem = new ArrayList<GoodsListModel>();
    private ArrayList<GoodsListModel> otherGoods_list = new ArrayList<GoodsListModel>();
    private List<GoodsCommentModel> comment_temp = new ArrayList<GoodsCommentModel>();
    private List<GoodsCommentModel> comment_list = new ArrayList<GoodsCommentModel>();
    private MyAdGallery myGallery;
    private WebView dt_standard_goods_goodsdetail_list;
    private TextView dt_standard_goods_goodsdetail_tishilist;
    private NoScrollListView dt_standard_goods_goodsdetail_othergoodslist, dt_standard_goods_goodsdetail_pinglunlist;
    private ImageView dt_standard_goods_goodsdetail_shopcall;
    private TextView dt_standard_goods_goodsdetail_goodsprice, dt_standard_goods_goodsdetail_goodsoldprice,
            dt_standard_goods_goodsdetail_goodsdetail, dt_standard_goods_goodsdetail_goodsbuyed,
            dt_standard_goods_goodsdetail_goodstime;
    private TextView dt_standard_goods_goodsdetail_goodsname, dt_standard_goods_goodsdetail_shopaddress,
            dt_standard_goods_goodsdetail_seller, dt_standard_goods_goodsdetail_goodsshopname,
            dt_standard_goods_goodsdetail_shopdistance, dt_standard_goods_goodsdetail_goodsprice_top,
            dt_standard_goods_goodsdetail_goodsoldprice_top;
    private Intent intent;
    private MyApplication app;
    /**
     * Both stay 0.0 until initDate copies the application's last known position into them.
     */
    private double Latitude = 0.0D, Longitude = 0.0D;
    private TextView goodsdetail_pinglunnum, goodsdetail_ratingscore;
    private RatingBar goodsdetail_ratingbar;
    RelativeLayout pinglunid_rela;
    RelativeLayout rlayout;
    private GoodsDetailModel goodsDetail;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while this
     * activity exists.
     */
    private PayFinishBroadcastReceiver broadcastReceiver;

    /**
     * Holds the bottom pixel of rlayout, set in onWindowFocusChanged. Before that it is 0, so any
     * scroll position counts as past it.
     */
    private int searchLayoutTop;

    /**
     * Wraps an HTML body fragment in a page whose viewport meta and img style keep pictures inside
     * the WebView width. For example "<p>x</p>" becomes
     * "<html><head>…</head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, "
                + "user-scalable=no\"> " + "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private GalleryHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter galleryAdapter;
    /**
     * Image URLs split from the product's pictures string. initDate builds it, and the strip's
     * click handler reads it to build the photo viewer list.
     */
    private ArrayList<String> mDatas;
    LinearLayout layout_othergoods;
    private MyScrollView myScrollView;
    LinearLayout search01, search02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goodsdetail);
        goods_detail_rela = (RelativeLayout) findViewById(R.id.goods_detail_rela);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        search01 = (LinearLayout) findViewById(R.id.linear_search01);
        search02 = (LinearLayout) findViewById(R.id.linear_search02);
        rlayout = (RelativeLayout) findViewById(R.id.rlayout);
        layout_othergoods = (LinearLayout) findViewById(R.id.layout_othergoods);


        // Only onScroll does anything; hide and scrolling are left empty.
        myScrollView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void hide(boolean hide) {
            }

            @Override
            public void scrolling(boolean flag) {
            }

            @Override
            public void onScroll(int scrollY) {
                // For example, if rlayout's bottom is 480, scrollY 500 shows search01 and scrollY
                // 300 hides it.
                if (scrollY >= searchLayoutTop) {
                    search01.setVisibility(View.VISIBLE);
                } else {
                    search01.setVisibility(View.GONE);
                }
            }
        });


        broadcastReceiver = new PayFinishBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("payFinish");
        registerReceiver(broadcastReceiver, intentFilter);
        // Only starts the request. Views are bound later, when handler receives the reply.
        getListData();
        initTitleBar();
        Log.e("tag", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null result means the push SDK reports a notification click for this activity. If
        // its custom JSON has a goodsId, that id replaces the current one and the detail is
        // requested again.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            Toast.makeText(this, click.toString(), Toast.LENGTH_SHORT).show();
            String customContent = click.getCustomContent();
            if (customContent != null && customContent.length() != 0) {
                JSONObject obj;
                try {
                    obj = new JSONObject(customContent);
                    // org.json's isNull is true both when the key is missing and when its value is
                    // JSON null, so either case skips the reload.
                    if (!obj.isNull("goodsId")) {
                        goodsId = obj.getString("goodsId");
                        get_GoodsDetail(GoodsDetailActivity.this, GoodsAPI.API_GOODS_GOODSDETAIL_URL, goodsId,
                                API.sign, new Messenger(handler));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onActivityStarted in onResume so the push SDK sees the activity leave the
        // foreground.
        XGPushManager.onActivityStoped(this);
    }

    private void getListData() {
        intent = getIntent();
        // With no "goodsId" extra, no request is sent, initView never runs and the buy buttons get
        // no listener.
        goodsId = intent.getStringExtra("goodsId");
        if (goodsId != null) {
            get_GoodsDetail(GoodsDetailActivity.this, GoodsAPI.API_GOODS_GOODSDETAIL_URL, goodsId, API.sign,
                    new Messenger(handler));
        }
    }

    private void initTitleBar() {
        command_return = (ImageButton) findViewById(R.id.command_return);
        command_fenxiang = (ImageButton) findViewById(R.id.command_more);
        command_title = (TextView) findViewById(R.id.command_title);
        command_title.setText("商品详情");
        command_return.setOnClickListener(this);
        command_fenxiang.setImageResource(R.drawable.video_list_share_night);
        command_fenxiang.setVisibility(View.VISIBLE);
        // Shares a link built from the product ID, title and small picture. Until the first reply
        // sets goodsDetail, a tap does nothing, and any exception from building or sending the
        // share is swallowed.
        command_fenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    if (goodsDetail != null) {
                        BaseShare bs = new BaseShare(GoodsDetailActivity.this, goodsDetail.getGoodsName(),
                                "", API.SHARE_URL_PR + "Share/GoodsShare.aspx?id=" + goodsDetail.getID(),
                                goodsDetail.getSmallPicUrl(), "99", "");
                        try {
                            bs.oneShare();
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * Puts the request parameters into an intent for GoodsHttpService and starts it. The messenger
     * is the reply channel back to handler, and the extra keys must match what the service reads.
     */
    public void get_GoodsDetail(Context context, String httpUrl, String GID, String sign, Messenger messenger) {
        Intent localIntent = new Intent(context, GoodsHttpService.class);
        localIntent.putExtra("api", GoodsAPI.GOODS_GOODSDETAIL_API);
        localIntent.putExtra(GoodsAPI.GOODS_GOODSDETAIL_MESSAGE, messenger);
        localIntent.putExtra("url", httpUrl);
        localIntent.putExtra("GID", GID);
        localIntent.putExtra("sign", sign);
        context.startService(localIntent);
    }

    private void initView() {
        dt_standard_goods_goodsdetail_goodsprice = (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsprice);
        dt_standard_goods_goodsdetail_goodsprice_top =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsprice_top);
        findViewById(R.id.dt_standard_goods_goodsdetail_buyid_top).setOnClickListener(this);

        dt_standard_goods_goodsdetail_goodsoldprice_top =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsoldprice_top);
        dt_standard_goods_goodsdetail_goodsoldprice =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsoldprice);
        dt_standard_goods_goodsdetail_goodsdetail =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsdetail);
        dt_standard_goods_goodsdetail_goodsbuyed =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsbuyed);
        dt_standard_goods_goodsdetail_goodstime = (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodstime);
        dt_standard_goods_goodsdetail_goodsname = (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsname);
        dt_standard_goods_goodsdetail_seller = (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_seller);
        dt_standard_goods_goodsdetail_goodsshopname =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_goodsshopname);
        dt_standard_goods_goodsdetail_shopaddress =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_shopaddress);
        dt_standard_goods_goodsdetail_shopdistance =
                (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_shopdistance);
        dt_standard_goods_goodsdetail_shopcall = (ImageView) findViewById(R.id.dt_standard_goods_goodsdetail_shopcall);
        myGallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        findViewById(R.id.dt_standard_goods_goodsdetail_buyid).setOnClickListener(this);
        dt_standard_goods_goodsdetail_list = (WebView) findViewById(R.id.dt_standard_goods_goodsdetail_list);
        dt_standard_goods_goodsdetail_tishilist = (TextView) findViewById(R.id.dt_standard_goods_goodsdetail_tishilist);
        dt_standard_goods_goodsdetail_othergoodslist =
                (NoScrollListView) findViewById(R.id.dt_standard_goods_goodsdetail_othergoodslist);
        dt_standard_goods_goodsdetail_pinglunlist =
                (NoScrollListView) findViewById(R.id.dt_standard_goods_goodsdetail_pinglunlist);
        mHorizontalScrollView =
                (GalleryHorizontalScrollView) findViewById(R.id.dt_standard_goods_goodsdetail_imglist);
        pinglunid_rela = (RelativeLayout) findViewById(R.id.pinglunid_rela);
        goodsdetail_pinglunnum = (TextView) findViewById(R.id.goodsdetail_pinglunnum);
        goodsdetail_ratingscore = (TextView) findViewById(R.id.goodsdetail_ratingscore);
        goodsdetail_ratingbar = (RatingBar) findViewById(R.id.goodsdetail_ratingbar);
        // Rating text and stars come from the first comment's TotalStar, which must parse as a
        // float. For example "4.5" shows "4.5分" and 4.5 stars, and the count is the size of
        // comment_temp.
        if (comment_temp.size() > 0) {// 设置评论信息
            goodsdetail_ratingscore.setText(comment_temp.get(0).getTotalStar() + "分");
            goodsdetail_pinglunnum.setText(comment_temp.size() + "条评论");
            goodsdetail_ratingbar.setRating(Float.parseFloat(comment_temp.get(0).getTotalStar()));
        } else {
            // With no comments the entry row is hidden, so the click branch that reads
            // comment_temp.get(0) can only be reached from this view when the list is non-empty.
            pinglunid_rela.setVisibility(View.GONE);
        }
        pinglunid_rela.setOnClickListener(this);
        // initDate has to run first, because it creates galleryAdapter, which the check below
        // reads.
        initDate();
        mHorizontalScrollView.setOnItemClickListener(new GalleryHorizontalScrollView.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Turns every image URL into a Photos entry, and position tells the viewer which
                // one to open first. The viewer is started by the implicit action basePackage +
                // "tuji".
                ArrayList<Photos> arrs = new ArrayList<Photos>();
                for (int i = 0; i < mDatas.size(); i++) {
                    Photos p = new Photos();
                    p.setPicturePath(mDatas.get(i));
                    p.setPhotoTitle("商品详情图");
                    p.setPhotoDescription("");
                    arrs.add(p);
                }

                Intent i = new Intent();
                i.setAction(basePackage + "tuji");
                i.putParcelableArrayListExtra("tuji", arrs);
                i.putExtra("current", position);
                startActivity(i);
            }

        });
        if (galleryAdapter != null && galleryAdapter.getCount() > 0) {
            mHorizontalScrollView.initDatas(galleryAdapter);
        }
        // Both adapters are rebuilt each time a reply arrives, over the same list objects the
        // handler refills.
        otherAdapter = new GoodsOtherAdapter(this, otherGoods_list);
        dt_standard_goods_goodsdetail_goodsshopname.setOnClickListener(this);
        dt_standard_goods_goodsdetail_shopaddress.setOnClickListener(this);
        dt_standard_goods_goodsdetail_seller.setOnClickListener(this);
        dt_standard_goods_goodsdetail_othergoodslist.setAdapter(otherAdapter);
        dt_standard_goods_goodsdetail_othergoodslist.setOnItemClickListener(this);
        mAdapter = new GoodsComm_DataAdapter(mContext, comment_list);
        dt_standard_goods_goodsdetail_pinglunlist.setAdapter(mAdapter);
    }

    @TargetApi(19)
    private void initDate() {
        // When no reply has set goodsDetail, none of the detail views are filled.
        if (goodsDetail != null) {

            dt_standard_goods_goodsdetail_goodsprice.setText("￥" + goodsDetail.getSellPrice());
            dt_standard_goods_goodsdetail_goodsprice_top.setText("￥" + goodsDetail.getSellPrice());
            // setFlags replaces all paint flags with these two, so the old price is drawn
            // anti-aliased with a strike-through line.
            dt_standard_goods_goodsdetail_goodsoldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            dt_standard_goods_goodsdetail_goodsoldprice.setText("￥" + goodsDetail.getGoodsFakePrice());

            dt_standard_goods_goodsdetail_goodsoldprice_top.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            dt_standard_goods_goodsdetail_goodsoldprice_top.setText("￥" + goodsDetail.getGoodsFakePrice());

            dt_standard_goods_goodsdetail_shopcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + goodsDetail.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            // The pictures field is one string that CutStringWithURL splits into separate image
            // URLs, which feed the auto-scrolling gallery and the thumbnail strip.
            String[] imgs = StringOper.CutStringWithURL(goodsDetail.getPictures());

            mDatas = new ArrayList<String>();

            for (String img : imgs) {
                mDatas.add(img);
            }

            // 设置商品详情轮播图
            myGallery.start(getApplicationContext(), imgs, new int[] {}, 3000, ovalLayout, R.drawable.dot_focused,
                    R.drawable.dot_normal, null, null);

            galleryAdapter = new HorizontalScrollViewAdapter(this, mDatas);

            dt_standard_goods_goodsdetail_goodsbuyed.setText(goodsDetail.getPayOrders());
            dt_standard_goods_goodsdetail_goodstime.setText(DateTool.getTimeInterval(goodsDetail.getEndDate()));
            dt_standard_goods_goodsdetail_goodsname.setText(goodsDetail.getGoodsName());

            dt_standard_goods_goodsdetail_goodsdetail.setText(goodsDetail.getSummary());
            dt_standard_goods_goodsdetail_goodsshopname.setText(goodsDetail.getProducterName());
            dt_standard_goods_goodsdetail_shopaddress.setText(goodsDetail.getAddress());
            dt_standard_goods_goodsdetail_tishilist.setText(goodsDetail.getNotes());
            // 计算商品与当前位置距离
            app = (MyApplication) getApplication();
            Latitude = app.latitude;
            Longitude = app.lontitude;
            float[] results = new float[1];
            Location.distanceBetween(Latitude, Longitude, Double.parseDouble(goodsDetail.getLatitude()),
                    Double.parseDouble(goodsDetail.getLongitude()), results);
            if (results != null) {
                dt_standard_goods_goodsdetail_shopdistance.setText(StringOper.getDistance(results[0]));
            }
            dt_standard_goods_goodsdetail_list.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING is only available from API 19, so older devices fall back to NORMAL.
            if (Build.VERSION.SDK_INT >= 19) {
                dt_standard_goods_goodsdetail_list.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                dt_standard_goods_goodsdetail_list.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.NORMAL);
            }
            // loadDataWithBaseURL takes the HTML as is ('#' and '%' are not read as URL escapes),
            // and the encoding argument decodes non-ASCII text in the description as UTF-8.
            dt_standard_goods_goodsdetail_list.loadDataWithBaseURL(null, this.getHtmlData(goodsDetail.getGoodsHtmlDetails()),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reuses the current intent with the chosen row's id and restarts this activity, so the
        // new instance reads that id in getListData. For example, a tap on row 2 loads
        // otherGoods_list.get(2).getID().
        Intent i = getIntent();
        i.putExtra("goodsId", otherGoods_list.get(position).getID());
        i.setClass(GoodsDetailActivity.this, GoodsDetailActivity.class);
        finish();
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dt_standard_goods_goodsdetail_buyid
                || viewId == R.id.dt_standard_goods_goodsdetail_buyid_top) {
            // -1 is the default, so a stock string that fails to parse counts as sold out. For
            // example "0" or "abc" shows the toast and returns, while "5" goes on to the order
            // page.
            int goodsNo = -1;
            try {
                goodsNo = Integer.parseInt(goodsDetail.getGoodsNo());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (goodsNo <= 0) {
                Toast.makeText(getApplicationContext(), "商品库存不足!", Toast.LENGTH_SHORT).show();

                return;
            }
            // A null user from the local store means not logged in, so the login action is started
            // instead of the order page.
            UserInfoModel value = Assistant.getUserInfoByOrm(this);
            if (value != null) {
                Intent i = new Intent();
                i.setClass(this, SubmitOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                bundle.putString("goodsNo", goodsDetail.getGoodsNo());
                bundle.putString("goodsName", goodsDetail.getGoodsName());
                bundle.putString("isObject", goodsDetail.getIsObject());
                bundle.putString("UserGUID", value.getUserGUID());
                bundle.putString("goodsPrice", goodsDetail.getSellPrice());
                i.putExtras(bundle);
                startActivity(i);
            } else {
                Intent i = new Intent();
                i.setAction(basePackage + "login");
                startActivity(i);
            }
        } else if (viewId == R.id.command_return) {
            finish();
        } else if (viewId == R.id.dt_standard_goods_goodsdetail_shopaddress
                || viewId == R.id.dt_standard_goods_goodsdetail_goodsshopname
                || viewId == R.id.dt_standard_goods_goodsdetail_seller) {
            // Hands the whole detail model and the other-goods list to the store page as extras.
            Intent intent_store = new Intent();
            intent_store.putExtra("goodsDetail", goodsDetail);
            intent_store.putExtra("othergoods", otherGoods_list);
            intent_store.setClass(GoodsDetailActivity.this, GoodsStoreActivity.class);
            startActivity(intent_store);
        } else if (viewId == R.id.pinglunid_rela) {
            // 跳到评论列表页面
            Intent intent = new Intent();
            // TotalStar is read from the first comment. This branch is only reachable when the row
            // is visible, which initView allows only when comments exist.
            intent.putExtra("isComment", "0");
            intent.putExtra("GID", goodsDetail.getID());
            intent.putExtra("TotalStar", comment_temp.get(0).getTotalStar());
            intent.putExtra("GoodsName", goodsDetail.getGoodsName());
            intent.setClass(GoodsDetailActivity.this, GoodsCommentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Once the window has focus the layout is measured, so rlayout's bottom is a real
            // pixel value. It is re-read on every focus gain.
            searchLayoutTop = rlayout.getBottom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // what 1 carries a successful reply, and what -1 carries an error text in msg.obj that
            // is shown as a toast.
            switch (msg.what) {
                case 1:

                    goodsDetailList.clear();
                    comment_list.clear();
                    otherGoods_list.clear();

                    // The bundle's "list" holds one element, itself a list. Its items are the
                    // detail list at 0, the comments at 1 and the other goods at 2; the casts
                    // assume exactly this shape.
                    List<Object> list = (List<Object>) msg.getData().getParcelableArrayList("list").get(0);
                    // An empty payload leaves the previous *_tem lists in place, so the lists just
                    // cleared are refilled with the earlier data.
                    if (list.size() > 0) {
                        goodsDetail_tem = (List<GoodsDetailModel>) list.get(0);
                        goodsDetail = goodsDetail_tem.get(0);
                        comment_temp = (List<GoodsCommentModel>) list.get(1);
                        otherGoods_tem = (List<GoodsListModel>) list.get(2);
                    }
                    goodsDetailList.addAll(goodsDetail_tem);
                    comment_list.addAll(comment_temp);
                    // Both branches copy the list; only whether the other-goods section is visible
                    // differs.
                    if (otherGoods_tem.size() > 0) {
                        otherGoods_list.addAll(otherGoods_tem);
                        layout_othergoods.setVisibility(View.VISIBLE);
                    } else {
                        otherGoods_list.addAll(otherGoods_tem);
                        layout_othergoods.setVisibility(View.GONE);
                    }
                    // Runs on every successful reply, finding views, setting listeners and
                    // rebuilding adapters again.
                    initView();

                    break;
                case -1:
                    Toast.makeText(GoodsDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
                default:

                    break;
            }
        }
    };

    /**
     * On "payFinish" it subtracts buyNum (0 when absent) from the stock string, for example "10"
     * minus 3 gives "7". Only the model changes, so the next buy tap checks the reduced stock.
     */
    public class PayFinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("payFinish")) {
                try {
                    int buyNum = intent.getIntExtra("buyNum", 0);
                    int stock = Integer.parseInt(goodsDetail.getGoodsNo());
                    goodsDetail.setGoodsNo(stock - buyNum + "");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

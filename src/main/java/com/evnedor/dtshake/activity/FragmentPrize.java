/*
 * Shows a grid of prize items that can be redeemed with points, the user's point balance, and an
 * ad carousel above them. On creation the grid is filled from the locally cached ScoreExchange
 * table and the balance from the first stored user. Fresh data comes from ShakeService, which
 * getData and getJifenData start with a Messenger wrapping this fragment's handler. The handler
 * then updates the list, the ads and the balance, or shows a toast, depending on the message code.
 * The first resume triggers a delayed pull-to-refresh; later resumes call getData directly.
 */
package com.evnedor.dtshake.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyGridView;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.adapter.PrizeAdapter;
import com.evnedor.dtshake.model.ScoreExchange;
import com.evnedor.dtshake.service.ShakeService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentPrize extends BaseFragment {

    private View mMainView;
    private MyGridView mGridView;
    private PrizeAdapter adapter;
    /**
     * This list is handed to the adapter and also read by the grid's click listener. Handler case
     * 100 replaces the reference, so both then use the new list.
     */
    private List<ScoreExchange> listdata;
    private RefreshLayout mRefreshLayout;
    /**
     * Assigned in inite, so getJifenData can only run after onCreateView has built the view.
     */
    private RuntimeExceptionDao<UserInfoModel, String> user_mode;
    private TextView tv_jifen;
    /**
     * Backed by the "refresh_time" preferences file. Its "time" key holds the DateTool.getMinute
     * value recorded when the last auto-refresh started.
     */
    private SharedPreferences sp;
    /**
     * 广告
     */
    private RelativeLayout rel_ad;
    private LinearLayout ad_title_linear;
    private LinearLayout ovalLayout;
    private TextView txtADTitle;
    private MyAdGallery adgallery;
    /**
     * Stays false until startRefresh runs. It decides whether onResume takes the delayed
     * auto-refresh path or calls getData immediately.
     */
    private boolean isFirst = false;
    private UserInfoModel userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用fragment_prize布局文件作为主界面的布局
        mMainView = inflater.inflate(R.layout.fragment_prize, container, false);
        inite();
        initeAd();
        return mMainView;
    }

    /**
     * 请求积分
     */
    public void getJifenData() {
        // Skipped when the user table is empty, since get(0) on an empty result throws.
        List<UserInfoModel> users = user_mode.queryForAll();
        if (users.isEmpty()) return;
        String Url = API.COMMON_URL + "Interface/RegisterAPI.ashx?action=GetUserInfo&UserGUID="
                + users.get(0).getUserGUID() + "&STid=" + API.STID;
        // The reply is delivered to handler through the Messenger. Handler case 556 writes the
        // returned score into tv_jifen.
        requestData(getActivity(), Url, new Messenger(handler), 879, "setting_info",
                ShakeService.class);
    }

    @Override
    public void inite() {
        WindowsUtils.getWindowSize(getActivity());
        sp = getActivity().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
        mGridView = (MyGridView) mMainView.findViewById(R.id.gv_prize);
        adapter = new PrizeAdapter(getActivity().getLayoutInflater(), getActivity());
        listdata = new ArrayList<ScoreExchange>();
        adapter.setData(listdata);
        mGridView.setAdapter(adapter);
        mRefreshLayout = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, message 404 stops the refresh spinner and shows a no-network toast
                // instead of sending a request.
                if (Assistant.IsContectInterNet(getActivity(), false)) {
                    getData();
                } else {
                    handler.sendEmptyMessage(404);
                }
            }
        });
        // 取出数据库数据显示
        getCache();
        mMainView.findViewById(R.id.rlayout_jilu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyGift.class);
                startActivity(intent);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), CommodityDetails.class);
                // arg2 is the clicked grid position, used directly as an index into listdata. It
                // relies on listdata being the same list the adapter displays.
                ScoreExchange exchange = listdata.get(arg2);
                intent.putExtra("num", exchange.getExchangeScore());
                intent.putExtra("id", exchange.getID());
                intent.putExtra("people", exchange.getExchangePeoples());
                intent.putExtra("surplus", exchange.getExchangeNum());
                intent.putExtra("url", exchange.getExchangeBigPic());
                intent.putExtra("status", exchange.getExchangeStatus());
                // The "rule" extra prefers the HTML content and falls back to the plain content
                // only when the HTML is null or empty.
                if (exchange.getExchangeHtmlContent() == null || (exchange
                        .getExchangeHtmlContent() != null && "".equals(exchange
                        .getExchangeHtmlContent()))) {
                    intent.putExtra("rule", exchange.getExchangeContent());
                } else {
                    intent.putExtra("rule", exchange.getExchangeHtmlContent());
                }
                // The "description" extra uses the same fallback: HTML product text unless it is
                // null or empty, otherwise the plain product text.
                if (exchange.getExchangeHtmlProduct() == null || (exchange
                        .getExchangeHtmlProduct() != null && "".equals(exchange
                        .getExchangeHtmlProduct()))) {
                    intent.putExtra("description", exchange.getExchangeProduct());
                } else {
                    intent.putExtra("description", exchange.getExchangeHtmlProduct());
                }
                startActivity(intent);
            }
        });
        tv_jifen = (TextView) mMainView.findViewById(R.id.tv_jifen);
        ArrayList<UserInfoModel> arrs = new ArrayList<UserInfoModel>();
        user_mode = dataHelper.getMode(UserInfoModel.class);
        // Querying only when the table exists keeps arrs empty on a fresh install, so userInfo
        // stays null and the balance text is left unset.
        if (user_mode.isTableExists())
            arrs = (ArrayList<UserInfoModel>) user_mode.queryForAll();
        if (arrs.size() > 0) {
            userInfo = arrs.get(0);
        }
        //判断是否有缓存，显示积分
        if (userInfo != null) {
            String str = "积分 " + userInfo.getUserScore();
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ff6a04"));
            // The span starts at index 3, just after "积分 ", so only the score is coloured. For "积分
            // 120" (length 6) it covers characters 3 to 6, the text "120".
            builder.setSpan(yellowSpan, 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_jifen.setText(builder);
        }
    }

    /***
     * 广告
     */
    private void initeAd() {
        ad_title_linear = (LinearLayout) mMainView.findViewById(R.id.ad_title_linear);
        adgallery = (MyAdGallery) mMainView.findViewById(R.id.adgallery);
        // The title bar, dots layout, ad container and title view are looked up only when the
        // gallery exists and is visible.
        if (adgallery != null && adgallery.getVisibility() == View.VISIBLE) {
            // The title bar spans the full screen width, and its height is one fifth of a 16:9
            // height. For a width of 1080, integer division gives 1080*9/16 = 607, and 607/5 = 121
            // pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DisplayMetricsTool.getWidth(getActivity()),
                    DisplayMetricsTool.getWidth(getActivity()) * 9 / 16 / 5);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.adgallery);
            ad_title_linear.setLayoutParams(layoutParams);
            ovalLayout = (LinearLayout) mMainView.findViewById(R.id.ovalLayout);
            rel_ad = (RelativeLayout) mMainView.findViewById(R.id.rel_ad);
            txtADTitle = (TextView) mMainView.findViewById(R.id.adtitle);
        }
    }


    /**
     * After one second it calls autoRefresh, which runs the refresh listener and so getData. It
     * also stores the current minute so refresh can measure elapsed time.
     */
    public void startRefresh() {
        isFirst = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
                sp.edit().putInt("time", DateTool.getMinute()).commit();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求积分
        getJifenData();
        // Only the first resume after creation, or after onDestroy, goes through the delayed
        // auto-refresh with its spinner. Later resumes request data straight away.
        if (!isFirst) {
            startRefresh();
        } else {
            getData();
        }
        // The balance is reread from the ORM on every resume. This shows the stored score before
        // getJifenData's network reply arrives.
        UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(getActivity());
        if (userInfoModel != null) {
            String str = "积分 " + userInfoModel.getUserScore();
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ff6a04"));
            builder.setSpan(yellowSpan, 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_jifen.setText(builder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag makes the next resume of this instance take the delayed auto-refresh
        // path again.
        isFirst = false;
    }

    /**
     * Auto-refreshes only when no time is stored (0) or more than five minutes have passed. With
     * time=10, now=16 gives 6 > 5 and refreshes; now=15 gives 5 and does nothing.
     */
    public void refresh() {
        int time = sp.getInt("time", 0);
        int now = DateTool.getMinute();
        if ((now - time) > 5 || time == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.autoRefresh();
                    sp.edit().putInt("time", DateTool.getMinute()).commit();
                }
            }, 1000);
        }
    }

    /**
     * 获取数据库缓存数据
     */
    private void getCache() {
        // Loads every cached ScoreExchange row so the grid has content before any network reply
        // arrives.
        RuntimeExceptionDao<ScoreExchange, String> dao = getHelper().getMode(ScoreExchange.class);
        List<ScoreExchange> cacheList = dao.queryForAll();
        // The list is cleared and refilled in place, keeping the same reference the adapter and
        // click listener hold.
        if (listdata.size() > 0) listdata.clear();
        listdata.addAll(cacheList);
        adapter.setData(listdata);
        adapter.notifyDataSetChanged();
    }

    /**
     * Message codes used here: 100 is a prize list, 5555 is server text to show, 444 and 404 are
     * connectivity notices, 333 means an empty result, and 556 is a new score string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //刷新完成
                    mRefreshLayout.finishRefresh();
                    listdata.clear();
                    // The bundle's "list" entry is a parcelable array list whose first element is
                    // itself the list of prize items.
                    ArrayList data = msg.getData().getParcelableArrayList("list");
                    // Unlike getCache, this swaps in a new list object instead of filling the old
                    // one. setData then passes the new list to the adapter.
                    listdata = (List<ScoreExchange>) data.get(0);
                    adapter.setData(listdata);
                    adapter.notifyDataSetChanged();
                    if (listdata.size() > 0) {
                        //广告
                        List<ADModel> priceAdsList = listdata.get(0).getPriceAds();
                        if (priceAdsList != null && priceAdsList.size() > 0 && priceAdsList.size() > 0) {
                            // img and title are filled index by index, so each ad's image URL and
                            // name share the same position.
                            String[] img = new String[priceAdsList.size()];
                            String[] title = new String[priceAdsList.size()];
                            for (int i = 0; i < priceAdsList.size(); i++) {
                                img[i] = priceAdsList.get(i).getImgUrl();
                                title[i] = priceAdsList.get(i).getADName();
                            }
                            adgallery.start(getActivity(), img, new int[]{}, 3000, ovalLayout, R.drawable.normal_dot, R.drawable.dot_foucus, txtADTitle, title);
                            adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {

                                }
                            });
                            // The ad container is made visible only when at least one ad arrived.
                            // Otherwise it keeps the visibility set by the layout.
                            rel_ad.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 5555:
                    //刷新完成
                    mRefreshLayout.finishRefresh();
                    String jsonResult = (String) msg.obj;
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped if the reply arrives after that.
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), jsonResult, Toast.LENGTH_SHORT).show();
                    break;
                case 444:
                    try {
                        Toast.makeText(getActivity(), "未开启数据流量", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:// 需要联网
                    mRefreshLayout.finishRefresh();
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                    break;
                case 333:// 没有数据
                    //刷新完成
                    mRefreshLayout.finishRefresh();
                    // An empty result clears the list in place, so the grid shows nothing instead
                    // of stale cached items.
                    listdata.clear();
                    adapter.setData(listdata);
                    adapter.notifyDataSetChanged();
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    break;
                case 556:
                    try {
                        String userScore = (String) msg.obj;
                        String str = "积分 " + userScore;
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ff6a04"));
                        builder.setSpan(yellowSpan, 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The score string is shown as received, with the same index-3 colour span
                        // used for the cached balance.
                        if (tv_jifen != null) tv_jifen.setText(builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops the spinner and drops pending 333, 5555, 404 and 100 messages, so those replies do
        // not touch the views after stop. Codes 444 and 556 are not removed here.
        mRefreshLayout.finishRefresh();
        handler.removeMessages(333);
        handler.removeMessages(5555);
        handler.removeMessages(404);
        handler.removeMessages(100);
    }

    /**
     * 数据请求
     */
    private void getData() {
        // The prize request needs only the station id. The reply comes back through the handler as
        // message 100, 333 or 5555.
        String url = API.COMMON_URL + "Interface/TVYaoYaoLe.ashx?action=GetPrize&STid="
                + API.STID;
        get_shake_prize(getActivity(), url, new Messenger(handler));
    }

    /**
     * Starts ShakeService with the API selector under "api", the reply Messenger under
     * API.SHAKE_PRIZE_MESSAGE, and the request URL under "url".
     */
    public void get_shake_prize(Context context, String url, Messenger messenger) {
        Intent intent = new Intent(context, ShakeService.class);
        intent.putExtra("api", API.SHAKE_PRIZE);
        intent.putExtra(API.SHAKE_PRIZE_MESSAGE, messenger);
        intent.putExtra("url", url);
        context.startService(intent);
    }
}

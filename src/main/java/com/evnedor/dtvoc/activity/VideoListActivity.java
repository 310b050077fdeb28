/*
 * Shows the videos of one programme in a grid with pull-to-refresh and load-more, and opens the
 * player for a tapped item. Online, getData builds a GetDownConetent or GetUpContent URL depending
 * on up, get_video_list starts DianBoService with a Messenger, and handler either replaces
 * listdata or appends the reply to it. Offline at start, the grid is filled from the ORM cache
 * rows whose VODCPID matches the programme id. A tap reports a read to the server; on mobile data,
 * play waits for the VideoPlaySwitch dialog unless the "SETTING" preference IS_NET_TYPE is already
 * true.
 */
package com.evnedor.dtvoc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.VideoListAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.VODChannelsContent;
import com.evnedor.dtvoc.service.DianBoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements DialogInterface.OnClickListener so it can be passed to VideoPlaySwitch.swich and
 * receive the dialog's button choice.
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private RefreshLayout mPullRefreshScrollView; // 上下拉列表
    private GridView gridView; // 列表数据
    private ViewGroup rela_anren; // 加载滚动
    private TextView tv_title; // 头布局标题
    private VideoListAdapter adapter; // 适配器
    /**
     * Offset for load-more: set to listdata.size() just before each GetUpContent request, e.g. 10
     * items shown gives dtop=10.
     */
    private int dtop = 0; // 从第几条到第几条
    /**
     * Handed to the adapter with setData; a refresh points this field at a new list, so setData is
     * called again after each change.
     */
    private List<VODChannelsContent> listdata; // 数据集

    private String id_2;
    private String vODType;

    private AlertDialog choose;

    /**
     * Index of the tapped item, kept so openActivity can still find it when called later from the
     * dialog callback.
     */
    private int selectedPosition;
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        inite();
    }

    private void inite() {
        mSp = getSharedPreferences(
                "SETTING", Context.MODE_PRIVATE);
        // getWindowSize fills the static WindowsUtils.width, which is read next and passed to the
        // adapter.
        WindowsUtils.getWindowSize(this);
        int width = WindowsUtils.width;
        // 取值
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        String name = "新闻综合";
        // The activities page opens a programme's videos (action videoList) without a VODType;
        // this page shows videos, type "1".
        vODType = intent.hasExtra("VODType") ? intent.getStringExtra("VODType") : "1";
        listdata = new ArrayList<VODChannelsContent>();
        String programName = intent.getStringExtra("ProgramName");
        if (!TextUtils.isEmpty(programName)) {
            name = programName;
        }

        rela_anren = (ViewGroup) findViewById(R.id.rela_anren);
        tv_title = (TextView) findViewById(R.id.title_bar_center);
        gridView = (GridView) findViewById(R.id.gv_video);
        adapter = new VideoListAdapter(getLayoutInflater(), null, null,
                width);
        adapter.setData(listdata, vODType);
        tv_title.setText(name);
        gridView.setAdapter(adapter);
        ImageView btn = (ImageView) findViewById(R.id.title_bar_back);
        btn.setOnClickListener(this);
        btn.setImageDrawable(getResources().getDrawable(
                R.drawable.dt_standard_index_nav_back));
        findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);

        // An offline start reads only the cache and sends no request. An online start runs with up
        // at its default true, so the first load is a refresh.
        if (!Assistant.IsContectInterNet2(VideoListActivity.this)) {
            getCache();
        } else {
            getData();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The read-count report goes out on every tap, before the network type is checked.
                String pvUrl = API.COMMON_URL +
                        "interface/VodAPI.ashx?action=AddReadNum&ID=" + listdata.get(position).ID
                        + "&STid=" + API.STID;
                requestData(VideoListActivity.this, pvUrl, new Messenger(handler), API.GET_REDNUM1,
                        API.GET_REDNUM_MESSENGER1, DianBoService.class);

                selectedPosition = position;
                // On Wi-Fi, or once IS_NET_TYPE is true, the player opens at once; otherwise
                // VideoPlaySwitch.swich gets this activity as dialog listener, and playing waits
                // for the positive button.
                if (!Assistant.isWifi(getApplicationContext())) {
                    if (!mSp.getBoolean("IS_NET_TYPE", false)) {
                        VideoPlaySwitch.swich(VideoListActivity.this,VideoListActivity.this);
                    } else {
                        openActivity();
                    }
                } else {
                    openActivity();
                }
            }
        });
        mPullRefreshScrollView = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mPullRefreshScrollView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Offline, message 404 ends the refresh and shows a toast, and no request is sent.
                up = true;
                if (!Assistant.IsContectInterNet(VideoListActivity.this, false)) {
                    handler.sendEmptyMessage(404);
                    return;
                }
                if (up) {
                    getData();
                }
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                if (!Assistant.IsContectInterNet(VideoListActivity.this, false)) {
                    handler.sendEmptyMessage(404);
                    return;
                }
                // Set only after the network check, so an offline load-more attempt leaves up as
                // it was.
                up = false;
                if (!up) {
                    getData();
                }
            }
        });
    }

    private void openActivity() {
        // Runs ShowJiFen with key "100309" only when a stored user exists and ScoreMap has that
        // key.
        if (Assistant.getUserInfoByOrm(this) != null) {
            if (UserScoreConstant.ScoreMap
                    .containsKey("100309")) {
                new ShowJiFen(this, "100309", "1", "1",
                        Assistant.getUserInfoByOrm(this), "");
            }
        }

        Intent intent = new Intent(VideoListActivity.this, VideoPlay6.class);
        intent.putExtra("video_url", listdata.get(selectedPosition).ProgramContentUrl);
        intent.putExtra("id", listdata.get(selectedPosition).ID);
        intent.putExtra("name", listdata.get(selectedPosition).ProgramContentName);
        intent.putExtra("logo", listdata.get(selectedPosition).ProgramContentLogo);
        // VideoPlay6 gets the url, id, name and logo of the selected item, but is not started when
        // the url is empty.
        if (!TextUtils.isEmpty(listdata.get(selectedPosition).ProgramContentUrl)) {
            startActivity(intent);
        }
    }

    private void getCache() {
        // Refills the same listdata object in place with the cached rows whose VODCPID equals
        // id_2, replacing anything shown before.
        RuntimeExceptionDao<VODChannelsContent, String> dao = getHelper().getMode(
                VODChannelsContent.class);
        List<VODChannelsContent> temp = dao.queryForEq("VODCPID", id_2);
        if (listdata.size() > 0) {
            listdata.clear();
        }
        listdata.addAll(temp);
        adapter.setData(listdata, vODType);
        adapter.notifyDataSetChanged();
    }

    private View item;
    private AnimationDrawable animationDrawable;
    private ImageView reload;
    private Thread thread;

    /**
     * Adds a spinning progress layout to rela_anren; handler hides rela_anren on every reply, so
     * the spinner lasts until the first answer.
     */
    private void startLoading() {
        item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 17);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }

    /**
     * 按 up 决定下拉刷新或上拉加载
     */
    @SuppressWarnings("static-access")
    private void getData() {
        // Offline, this only posts 404 and sends no request.
        if (!Assistant.IsContectInterNet2(VideoListActivity.this)) {
            handler.sendEmptyMessage(404);
            return;
        } else {
            // The spinner is shown only while the grid is empty; with data present, the overlay is
            // hidden and the refresh header or footer shows progress instead.
            if (listdata.size() == 0) {
                startLoading();
            } else {
                rela_anren.setVisibility(View.GONE);
            }
        }
        String url;
        // up requests the first ten items; otherwise dtop is the current count, e.g. 20 items
        // gives dtop=20 and asks for the next ten.
        if (up) {
            url = API.COMMON_URL + "Interface/VodAPI.ashx?action=GetDownConetent"
                    + "&ID=" + id_2 + "&top=10&STid=" + API.STID;
        } else {
            dtop = listdata.size();
            url = API.COMMON_URL + "Interface/VodAPI.ashx?action=GetUpContent&ID=" + id_2 + "&top=10&dtop=" + dtop + "&STid=" + API.STID;
            dtop += 1;
        }
        get_video_list(this, url, id_2, new Messenger(handler));
    }

    /**
     * Starts DianBoService with GET_VIDEO_LIST. The reply comes back to handler through the messenger.
     */
    public void get_video_list(Context context, String url, String id, Messenger messenger) {
        // The service reads the request from these extras and answers on the messenger with
        // message codes that handler switches on.
        Intent intent = new Intent(context, DianBoService.class);
        intent.putExtra("api", DianBoAPI.GET_VIDEO_LIST);
        intent.putExtra(DianBoAPI.VIDEO_LIST_MESSENGER, messenger); // 消息
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        context.startService(intent);
    }

    /**
     * True means refresh and replace, false means load more and append. Defaults to true so the
     * first getData is a refresh.
     */
    private boolean up = true;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each case finishes both refresh and load-more, so the indicator of whichever gesture
            // started the request stops. 100 carries data; 404, 333, 3333 and 555 show a toast.
            switch (msg.what) {
                case 100:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    if (up) {
                        // A refresh replaces the reference with the reply's first element, the new
                        // page; setData is then called so the adapter holds the new list.
                        listdata = (List) msg.getData().getParcelableArrayList("list").get(0);
                        rela_anren.setVisibility(View.GONE);
                        adapter.setData(listdata, vODType);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<VODChannelsContent> tempList = (List) msg.getData().getParcelableArrayList("list").get(0);
                        // Load-more appends the page to the existing list, e.g. 10 shown plus 10
                        // received gives 20.
                        listdata.addAll(tempList);
                        rela_anren.setVisibility(View.GONE);
                        adapter.setData(listdata, vODType);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 404:// 没有网络连接
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(VideoListActivity.this, "无网络连接", Toast.LENGTH_SHORT)
                            .show();
                    rela_anren.setVisibility(View.GONE);
                    break;

                case 333:// 无更多数据
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(VideoListActivity.this, "暂无更多数据",
                            Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                case 3333:// 数据异常
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    rela_anren.setVisibility(View.GONE);
                    Toast.makeText(VideoListActivity.this, "数据异常", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 555:// 连接超时
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(VideoListActivity.this, "连接超时", Toast.LENGTH_SHORT)
                            .show();
                    rela_anren.setVisibility(View.GONE);
                    break;


                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the positive button acts: it stores IS_NET_TYPE true so later taps on
                // mobile data skip the prompt, then plays the item at selectedPosition. commit()
                // writes the preference synchronously.
                mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
                Toast.makeText(this, "成功开启!", Toast.LENGTH_SHORT).show();
                openActivity();
                break;

            default:
                break;
        }
    }
}

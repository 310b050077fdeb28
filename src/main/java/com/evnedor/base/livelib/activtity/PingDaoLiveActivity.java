/*
 * Shows a paged list of live channels in a pull-to-refresh list and opens the matching player
 * screen when a row is tapped. Loading starts in loadData, which triggers the refresh layout's
 * auto refresh. The refresh and load-more listeners then call getData after a short delay, and
 * LivesService posts the reply back to handler, which merges it into listdata. The fields dtop and
 * isRefresh carry state between these steps: they are set when a request is sent and read when its
 * reply is handled. stopLoad ends both indicators and drops queued replies.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.PingDaoZhiBoAdapter;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.LazyLoadFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class PingDaoLiveActivity extends LazyLoadFragment implements
        DialogInterface.OnClickListener {
    /**
     * Backing list that the adapter is given. A refresh reply replaces its contents, a load-more
     * reply appends to it, and its size is the offset sent for the next page.
     */
    private List<LiveChannelModel> listdata;
    private PingDaoZhiBoAdapter adapter;
    private RefreshLayout mPullRefreshScrollView;
    /**
     * Only set when the dialog's positive button is pressed; nothing shown here reads it back.
     */
    private SharedPreferences mSp;
    /**
     * Gets the results from the request service. The 100 branch reads the models from the first
     * element of the "list" parcelable array in the message data. Every code ends the refresh and
     * the load-more, so neither indicator stays spinning. A reply that arrives after the fragment
     * is detached only ends the load-more, because the toasts need the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            mPullRefreshScrollView.finishLoadmore();
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {

                case 100:// 成功拿到数据
                    mPullRefreshScrollView.finishRefresh();
                    // isRefresh holds the value from the latest request that was sent, so a
                    // refresh reply clears the old rows and a load-more reply keeps them. Example:
                    // with 10 rows shown, a load-more reply of 10 more rows grows the list to 20.
                    if (isRefresh) {
                        listdata.clear();
                    }
                    // The service puts the whole result list as element 0 of the parcelable array
                    // list under "list", and the cast expects that element to be a List of
                    // LiveChannelModel.
                    listdata.addAll((List<LiveChannelModel>) msg.getData().getParcelableArrayList("list").get(0));

                    // The same list instance is handed back to the adapter before notifying, so
                    // the adapter and the fragment keep sharing one list.
                    adapter.setList(listdata);
                    adapter.notifyDataSetChanged();
                    break;
                // Sent by the refresh and load-more runnables when there is no network. Only the
                // indicators end, and the list stays as it was.
                case 404:
                    mPullRefreshScrollView.finishRefresh();
                    break;
                case 1111:
                    mPullRefreshScrollView.finishRefresh();

                    break;
                case 555:// 连接超时
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 333:// 没有数据
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "暂无更多数据",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3333: // 数据异常
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT)
                            .show();

                    break;
            }
        }
    };
    /**
     * Offset of the first row to request: 0 for a refresh, or the current row count for a
     * load-more.
     */
    private int dtop = 0;
    private boolean isRefresh = true;// 下拉刷新标志 即默认首次为下拉刷新。

    /**
     * 从服务器获取数据
     */
    private void getData() {

        // top is fixed at 10 and dtop is the number of rows already loaded. Example: after two
        // full pages the next load-more sends dtop=20.
        String url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetLiveByType&type="
                + "1" + "&top=" + "10" + "&dtop=" + dtop
                + "&StID=" + API.STID;
        // The reply comes back to handler through this Messenger, on the handler's thread.
        requestData(getActivity(), url, new Messenger(handler), LivesAPI.GET_LIVE_ACTIVE,
                LivesAPI.GET_LIVE_ACTIVE_MESSAGE, LivesService.class);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                mSp = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
                mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
                Toast.makeText(getActivity(), "成功开启!", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * 添加到阅读数
     */
    private void addReadNo(String ID) {
        // Reports a click on the item with the given ID to MediaAPI. It passes the same handler as
        // the list request, so its reply also goes through that switch and ends any running
        // refresh or load-more indicator.
        String url = API.COMMON_URL + "Interface/MediaAPI.ashx?action=AddClickNum&ID="
                + ID + "&STid="
                + API.STID;
        requestData(getActivity(), url, new Messenger(handler), LivesAPI.ADD_LIVE_READ_NO,
                LivesAPI.ADD_LIVE_READ_NO_MESSENGER, LivesService.class);

    }

    /**
     * Creates listdata, the adapter and the refresh layout reference. handler and the listeners
     * set up below all use these fields, so they must exist before any request is sent.
     */
    private void initView() {
        listdata = new ArrayList<LiveChannelModel>();
        mPullRefreshScrollView = (RefreshLayout) findViewById(R.id.refreshLayout);

        // 列表
        ListView lv_jiemudianbo = (ListView) findViewById(R.id.lv);
        lv_jiemudianbo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click is reported before the screen opens, and the screen opens without
                // waiting for that reply.
                addReadNo(listdata.get(position).getID());
                Intent intent = null;
                // A LiveType of "2" opens the audio player, and any other value, null included,
                // opens the main live screen. The two branches send partly different extras. For
                // example, picUrl comes from getLiveImageUrl here but from getPicPath in the other
                // branch.
                if ("2".equals(listdata.get(position).getLiveType())) {// 音频直播
                    intent = new Intent(getActivity(),
                            LiveAudioActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tabList", (Serializable) listdata
                            .get(position).getTabList());
                    intent.putExtras(bundle);
                    intent.putExtra("VideoUrl", listdata.get(position)
                            .getVideoUrl());
                    intent.putExtra("RTMPUrl", listdata.get(position)
                            .getLiveRTMPUrl());
                    intent.putExtra("ID",
                            listdata.get(position).getID());
                    intent.putExtra("Week", listdata.get(position).getWeek());
                    intent.putExtra("CommentsNum",
                            listdata.get(position).getCommentsNum());
                    intent.putExtra("name",
                            listdata.get(position).getLiveProgramName());
                    intent.putExtra("channelName",
                            listdata.get(position).getLiveChannelName());
                    intent.putExtra("nowtime",
                            listdata.get(position).getLiveProgramDate());

                    intent.putExtra(
                            "startTime",
                            listdata.get(position).getLiveBeginDate());
                    intent.putExtra("logo",
                            listdata.get(position).getLiveBeginLogo());
                    intent.putExtra("newsID",
                            listdata.get(position).getLiveNewChID());

                    intent.putExtra("picUrl",
                            listdata.get(position).getLiveImageUrl());
                    intent.putExtra("status",
                            listdata.get(position).getLiveBeginStatus());
                    intent.putExtra("readNum", listdata.get(position)
                            .getReadNo());
                    intent.putExtra("jianjie", listdata.get(position)
                            .getLiveIntroduce());
                    intent.putExtra("liveVideoLogo", listdata.get(position)
                            .getLiveVideoLogo());
                    // The "position" key carries the logo position from the model, not the tapped
                    // row index.
                    intent.putExtra("position", listdata.get(position).getLiveVideoLogoPosition());
                    intent.putExtra("IsIntroduce", listdata.get(position)
                            .getIsIntroduce());
                    intent.putExtra("LiveBeginType", listdata.get(position)
                            .getLiveBeginType());
                } else {
                    intent = new Intent(getActivity(),
                            LiveMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tabList", (Serializable) listdata
                            .get(position).getTabList());
                    intent.putExtras(bundle);
                    intent.putExtra("VideoUrl", listdata.get(position)
                            .getVideoUrl());
                    intent.putExtra("RTMPUrl", listdata.get(position)
                            .getLiveRTMPUrl());
                    intent.putExtra("PicPath",
                            listdata.get(position).getLiveImageUrl());
                    intent.putExtra("ID",
                            listdata.get(position).getID());
                    intent.putExtra("Week", listdata.get(position).getWeek());
                    intent.putExtra("CommentsNum",
                            listdata.get(position).getCommentsNum());
                    intent.putExtra("name",
                            listdata.get(position).getLiveProgramName());
                    intent.putExtra("livename",
                            listdata.get(position).getLiveChannelName());
                    intent.putExtra("nowtime",
                            listdata.get(position).getLiveProgramDate());
                    intent.putExtra("isLive", listdata.get(position).getIsLive());
                    intent.putExtra("picUrl",
                            listdata.get(position).getPicPath());
                    intent.putExtra(
                            "startTime",
                            listdata.get(position).getLiveBeginDate());
                    intent.putExtra("logo",
                            listdata.get(position).getLiveBeginLogo());
                    intent.putExtra("newsID",
                            listdata.get(position).getLiveNewChID());
                    try {
                        // Only this branch sends liveType, and it sends it as an int parsed from
                        // the model's string.
                        intent.putExtra("liveType", Integer.parseInt(listdata.get(position)
                                .getLiveType()));
                    } catch (NumberFormatException e) {
                        // Not a number: the extra stays unset and the opened screen uses its own default.
                    }
                    intent.putExtra("readNum", listdata.get(position)
                            .getReadNo());
                    intent.putExtra("jianjie", listdata.get(position)
                            .getLiveIntroduce());
                    intent.putExtra("liveVideoLogo", listdata.get(position)
                            .getLiveVideoLogo());
                    intent.putExtra("IsIntroduce", listdata.get(position)
                            .getIsIntroduce());
                    intent.putExtra("IsTopAD", listdata.get(position)
                            .getIsTopAD());
                }
                startActivity(intent);
            }
        });
        adapter = new PingDaoZhiBoAdapter(getActivity(), listdata);
        lv_jiemudianbo.setAdapter(adapter);
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both listeners wait 1500 ms before they check the network and send a request, so
                // the indicator stays visible for at least that long.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (!Assistant.IsContectInterNet(getActivity(), false)) {
                            handler.sendEmptyMessage(404);

                        } else {
                            isRefresh = true;// 是否刷新设置为true
                            // Resets paging so that the reply replaces the list starting from the
                            // first row.
                            dtop = 0;
                            getData();
                        }
                    }
                }, 1500);
            }
        });
        mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (!Assistant.IsContectInterNet(getActivity(), false)) {
                            handler.sendEmptyMessage(404);
                        } else {
                            isRefresh = false;
                            // The next page starts after the rows already held. Example: with 10
                            // rows loaded, dtop becomes 10.
                            dtop = listdata.size();

                            getData();
                        }
                    }
                }, 1500);
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_jiemu_dianbo;
    }

    @Override
    protected void initFragmentView() {
        initView();
    }

    @Override
    protected void loadData() {
        // Starts the first load after 1000 ms by triggering the layout's auto refresh. That calls
        // onRefresh above, so the first request goes out about 2500 ms after loadData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.autoRefresh();
            }
        }, 1000);

    }

    @Override
    protected void loadCache() {

    }

    @Override
    protected void stopLoad() {
        mPullRefreshScrollView.finishRefresh();
        mPullRefreshScrollView.finishLoadmore();
        handler.removeMessages(100);
        handler.removeMessages(404);
        handler.removeMessages(1111);
        handler.removeMessages(333);
        handler.removeMessages(3333);
        handler.removeMessages(555);
    }
}

/*
 * Shows a pull-to-refresh list of audio live channels (LiveType "2") and opens a player screen for
 * the tapped one. On the first inite() call it either fills the list from the local ORM table when
 * offline, or shows an animated loader and asks LivesService for channels. The service answers
 * through a Messenger to handler, which filters the reply into lists and refreshes the adapter
 * that shares that same list. A tap posts a read-count request, then plays at once on Wi-Fi or
 * when the IS_NET_TYPE setting is on; otherwise it hands off to VideoPlaySwitch, whose positive
 * answer turns that setting on and plays.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.view.MyListView;
import com.evnedor.resource.api.API;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 音频直播
 * */
public class LiveAudioListActivity extends BaseFragment implements View.OnClickListener,
        DialogInterface.OnClickListener {
    private MyListView listView;
    private ViewGroup rela_anren;
    /**
     * Backing list handed to the adapter by reference. Every update clears and refills this same
     * object so notifyDataSetChanged() sees the change; assigning a new list to the field would
     * leave the adapter showing the old one.
     */
    private List<LiveChannelModel> lists=new ArrayList<LiveChannelModel>();
    private LiveChannelListAdapter1 mAdapter;
    private ArrayList<LiveChannelModel> temp_lists;
    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * ORM table of cached channels, read only when there is no network at startup.
     */
    private RuntimeExceptionDao<LiveChannelModel, String> liveChannels;
    private LiveChannelModel liveChanne;
    private AnimationDrawable animationDrawable;
    private View item;
    private ImageView reload;
    private PullToRefreshScrollView mPull;
    private SharedPreferences mSp;
    private View mMainView;
    /**
     * Index of the last tapped row, kept so the dialog callback can open the same channel after
     * the user confirms.
     */
    private int selectedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_live_video_list,container, false);
        // "SETTING" holds the IS_NET_TYPE flag that lets playback run off
        // Wi-Fi.
        mSp = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        return mMainView;
    }

    /**
     * Wires views, adapter and listeners and picks the data source. It reads views from mMainView,
     * so it must run after onCreateView; inite() limits it to a single call.
     */
    private void intiView() {
        mSp = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        rela_anren = (RelativeLayout) mMainView.findViewById(R.id.rela_anren);
        listView = (MyListView) mMainView.findViewById(R.id.mlv_live_list);
        mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.comment_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new LiveChannelListAdapter1(lists, getActivity());
        listView.setAdapter(mAdapter);
        listView.setVerticalScrollBarEnabled(false);
        // Offline: show the channels cached with LiveType "2" and hide the loader panel; if the
        // table does not exist, the list stays empty. Online: show the loader and request fresh
        // data, which arrives in handler.
        if (!Assistant.IsContectInterNet2(getActivity())) {
            liveChannels=getHelper().getMode(LiveChannelModel.class);
            if(liveChannels.isTableExists()){
                List<LiveChannelModel> temp_list=liveChannels.queryForEq("LiveType","2");

                lists.addAll(temp_list);
                mAdapter.notifyDataSetChanged();
                rela_anren.setVisibility(View.GONE);
            }
        } else {
            startLoading();
            getData();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //addClickRate
                String url = API.COMMON_URL + "interface/LiveAPI.ashx?action=AddReadNum&ID="
                        + lists.get(position).getID() + "&STid=" + API.STID;
                // Reports the view to the server before opening; the reply goes to handler, and
                // playback does not wait for it.
                requestData(getActivity(), url,
                        new Messenger(handler),
                        API.GET_REDNUM,
                        API.GET_REDNUM_MESSENGER,
                        LivesService.class);
                selectedPosition = position;
                // Off Wi-Fi, playback needs consent: VideoPlaySwitch is given this fragment as its
                // DialogInterface listener, and onClick(DialogInterface, int) opens the channel
                // when the positive button is chosen.
                if (Assistant.isWifi(getActivity())||mSp.getBoolean("IS_NET_TYPE",false)) {
                    openActivity();
                } else {
                    VideoPlaySwitch.swich(getActivity(),LiveAudioListActivity.this);
                }
            }
        });
    }

    /**
     * Receives Messenger replies for the channel list and the read count. Every case ends the
     * pull-to-refresh and hides the loader panel. Each body is wrapped in try/catch, so an
     * exception is printed rather than thrown out of handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 only finishes the refresh; the list is left as it was.
                case 0: {
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1000: {
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        // The reply bundle carries a parcelable list whose first element is itself
                        // the channel list, hence get(0) and the cast.
                        List<LiveChannelModel> tempList=(ArrayList<LiveChannelModel>)msg.getData().getParcelableArrayList("list").get(0);
                        rela_anren.setVisibility(View.GONE);
                        //第一次拿到的数据
                        if(lists!=null){
                            lists.clear();
                        }
                        //过虑视频服务的
                        for (int i = 0; i < tempList.size(); i++) {
                            if ("2".equals(tempList.get(i).getLiveType())){
                                lists.add(tempList.get(i));
                            }
                        }
                        // Both branches refresh the adapter, so an emptied list is also redrawn;
                        // only the empty case shows the "暂无数据" toast.
                        if(lists.size()>0){
                            mAdapter.notifyDataSetChanged();
                        }else{
                            mAdapter.notifyDataSetChanged();
                            mPullRefreshScrollView.onRefreshComplete();
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                            rela_anren.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Cases 505 and 404 keep the current rows and only show a toast. The refresh
                // listener also posts 404 locally when there is no connection.
                case 505: {
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 404: {
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(),"无网络连接", Toast.LENGTH_SHORT).show();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            }
        }
    };
    /**
     * Set after the first inite() call, so view wiring, listeners and the first load happen only
     * once per fragment instance.
     */
    private boolean isInite = false;

    @Override
    public void inite() {
        if (!isInite) {
            intiView();
            isInite = true;
        }
    }

    /**
     * Pull-down and pull-up both relabel the header and call getData(), so each reloads the full
     * channel list rather than fetching a next page. Without a connection both post 404, so the
     * refresh indicator still stops.
     */
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            String currentTime = DateTool.getCurrentTime();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
            if (Assistant.IsContectInterNet(getActivity(), false)) {
                getData();
            } else {
                handler.sendEmptyMessage(404);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            String currentTime = DateTool.getCurrentTime();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
            if (Assistant.IsContectInterNet(getActivity(), false)) {
                getData();
            } else {
                handler.sendEmptyMessage(404);
            }
        }
    };

    /**
     * Builds the player Intent from the row at selectedPosition, which must still be a valid index
     * into lists. LiveType "2" goes to LiveAudioActivity with a shorter set of extras; any other
     * type goes to LiveMainActivity with the full set and liveType fixed at 2. The tab list is
     * cast to Serializable, so its runtime type must implement it or the cast throws.
     */
    private void openActivity(){
        Intent intent =null;

        if ("2".equals(lists.get(selectedPosition).getLiveType())) {
            intent = new Intent(getActivity(),
                    LiveAudioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabList", (Serializable) lists.get(selectedPosition).getTabList());
            intent.putExtras(bundle);
            intent.putExtra("VideoUrl", lists.get(selectedPosition).getVideoUrl());
            intent.putExtra("RTMPUrl", lists.get(selectedPosition).getLiveRTMPUrl());
            intent.putExtra("ID", lists.get(selectedPosition).getID());
            intent.putExtra("Week", lists.get(selectedPosition).getWeek());
            intent.putExtra("CommentsNum", lists.get(selectedPosition).getCommentsNum());
            intent.putExtra("name", lists.get(selectedPosition).getLiveProgramName());
            intent.putExtra("channelName", lists.get(selectedPosition).getLiveChannelName());
            intent.putExtra("nowtime", lists.get(selectedPosition).getLiveProgramDate());
            intent.putExtra("startTime", lists.get(selectedPosition).getLiveBeginDate());
            intent.putExtra("logo", lists.get(selectedPosition).getLiveBeginLogo());
            intent.putExtra("newsID",lists.get(selectedPosition).getLiveNewChID());
        } else {
            intent = new Intent(getActivity(),
                    LiveMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabList", (Serializable) lists.get(selectedPosition).getTabList());
            intent.putExtras(bundle);
            intent.putExtra("VideoUrl", lists.get(selectedPosition).getVideoUrl());
            intent.putExtra("RTMPUrl", lists.get(selectedPosition).getLiveRTMPUrl());
            intent.putExtra("PicPath", lists.get(selectedPosition).getLiveImageUrl());
            intent.putExtra("ID", lists.get(selectedPosition).getID());
            intent.putExtra("Week", lists.get(selectedPosition).getWeek());
            intent.putExtra("CommentsNum", lists.get(selectedPosition)
                    .getCommentsNum());
            intent.putExtra("name", lists.get(selectedPosition).getLiveProgramName());
            intent.putExtra("livename", lists.get(selectedPosition).getLiveChannelName());
            intent.putExtra("nowtime", lists.get(selectedPosition).getLiveProgramDate());
            intent.putExtra("isLive", lists.get(selectedPosition).getIsLive());
            intent.putExtra("picUrl", lists.get(selectedPosition).getPicPath());
            intent.putExtra("startTime", lists.get(selectedPosition).getLiveBeginDate());
            intent.putExtra("logo", lists.get(selectedPosition).getLiveBeginLogo());
            intent.putExtra("liveEvent", lists.get(selectedPosition).getLiveEventID());
            intent.putExtra("newsID", lists.get(selectedPosition).getLiveNewChID());
            intent.putExtra("status", lists.get(selectedPosition).getLiveBeginStatus());
            intent.putExtra("readNum", lists.get(selectedPosition).getReadNo());
            intent.putExtra("jianjie", lists.get(selectedPosition).getLiveIntroduce());
            intent.putExtra("liveVideoLogo",lists.get(selectedPosition).getLiveVideoLogo());
            intent.putExtra("liveType",2);
        }

        startActivity(intent);

    }

    /**
     * Inflates the reload layout, sets the progress_round animation and adds it to rela_anren. The
     * handler later hides the whole panel rather than removing this view, so each call adds
     * another copy; inite() keeps it to one.
     */
    private void startLoading() {
        item = getActivity().getLayoutInflater().inflate(
                R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 17f);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);

        // The cast assumes progress_round is an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();

        rela_anren.addView(item);
    }

    /**
     * Requests the full channel list; the reply reaches handler through the new Messenger that
     * wraps it.
     */
    private void getData() {
        String url = API.COMMON_URL
                + "Interface/LiveAPI.ashx?action=GetLiveChannels";

        get_live_channels(getActivity(), url, API.STID,
                new Messenger(handler));
    }

    /**
     * 获取列表信息
     *
     *
     * @param url      请求的URL地址
     * @param sign     业务标识
     * @param messager 消息对象
     */
    public void get_live_channels(Context context, String url, String sign,
                                  Messenger messager) {
        // The extras carry the API name, the reply Messenger under
        // NewsAPI.LIVE_VIDEO_LIST_MESSAGE, the URL and the sign (API.STID from getData()). The
        // service is started, not bound, so no reference to it is kept here.
        Intent intent = new Intent(context, LivesService.class);
        intent.putExtra("api", NewsAPI.LIVE_VIDEO_LIST_API);
        intent.putExtra(NewsAPI.LIVE_VIDEO_LIST_MESSAGE, messager);
        intent.putExtra("url", url);
        intent.putExtra("sign", sign);
        context.startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    /**
     * Callback from the mobile-data prompt. The positive button saves IS_NET_TYPE as true, so
     * later taps skip the prompt, then opens the channel at selectedPosition; other buttons do
     * nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mSp.edit().putBoolean("IS_NET_TYPE",true).commit();
                Toast.makeText(getActivity(),"成功开启!",Toast.LENGTH_SHORT).show();
                openActivity();
                break;
        }
    }
}

/*
 * Shows the episode list for one item and starts playback in the hosting LiveMainActivity when a
 * row is tapped. onCreateView inflates the layout and calls inite(), which binds the views,
 * attaches the adapter and sends the first request. The request URL is built from id and tabCode,
 * so setID and setTabCode must run before the view is created for that first request to carry
 * them. Replies come back to mHandler through a Messenger: code 200 replaces the shared anthology
 * and refreshes the adapter, and code 333 ends the refresh and shows a no-data toast.
 */
package com.evnedor.base.livelib.activtity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.AnthologyAdapter;
import com.evnedor.base.livelib.model.Anthology;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.model.MediaList;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;

import java.util.List;

/**
 *  选集
 */
public class FragmentAnthology extends BaseFragment {
    private View mMainView;
    private PullToRefreshScrollView mPullToRefresh;
    private AnthologyAdapter mAdapter;
    private ListView lv_anthology;
    private Anthology anthology;
    private String id;// id
    /**
     * Defaults to an empty string, so an unset tab puts an empty TabCode parameter into the URL
     * instead of the text null.
     */
    private String tabCode = "";
    /**
     * Set at the end of each full setup of a newly created view, so later calls to inite() for
     * that view return at once without rebinding views or sending another request.
     */
    public boolean isInite = false;//防止多次加载
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_anthology, container, false);
        // Reset for each newly inflated view; otherwise inite() would return at once and the view
        // fields would still point at the previous view.
        isInite = false;
        inite();

        return mMainView;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public void setID(String id) {
        this.id = id;
    }

    @Override
    public void inite() {
        if(!isInite) {
            lv_anthology = (ListView) mMainView.findViewById(R.id.lv_anthology);
            mPullToRefresh = (PullToRefreshScrollView) mMainView.findViewById(R.id.mPullToRefresh);
            mPullToRefresh.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mPullToRefresh.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));

            lv_anthology.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Rows list the mediaList entries first and then the live channels, so the
                    // tapped position is resolved against whichever of the two lists the current
                    // anthology holds.
                    List<MediaList> mediaList = anthology.getMediaList();
                    List<LiveChannelModel> liveChannelModels = anthology.getLiveList();
                    LiveChannelModel channelModel = null;
                    MediaList media = null;
                    String url = "";
                    boolean isLive = false;
                    /**
                     * 当  mediaList  为空时
                     */
                    if (mediaList == null) {
                        channelModel = liveChannelModels.get(position);
                        url = channelModel.getLiveRTMPUrl();
                        // Live rows play the channel's RTMP address and leave media null; media
                        // rows leave channelModel null.
                        isLive = true;
                        /**
                         * 当 liveChannelModels 为空时
                         */
                    } else if (liveChannelModels == null) {
                        media = mediaList.get(position);
                        url = media.getMediaUrl();
                        /**
                         * 当mediaList和liveChannelModels 都不为空，并且
                         * position小于mediaList的长度的时.手机rtmp和mp4地址
                         */
                    } else if (position < mediaList.size()) {
                        media = mediaList.get(position);
                        url = media.getMediaUrl();
                        /**
                         * 当position不小于mediaList的长度，手机rtmp可播放地址
                         * 减去的数 是，listview 目前显示的是 mediaList 之后
                         * 才是 liveChannelModels的数据，所以必须减去 mediaList的size（）
                         */
                    } else {
                        // Example: with 3 media items, position 4 gives live channel index 1.
                        channelModel = liveChannelModels.get(position - mediaList.size());
                        url = channelModel.getLiveRTMPUrl();
                        isLive = true;
                    }


                    // Exactly one of channelModel and media is non-null here, matching isLive.
                    play(url, isLive, channelModel, media);

                }
            });


            // Only pull-down is enabled, and onPullUpToRefresh is empty, so pulling up never
            // starts a request.
            mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefresh.setHasPullUpFriction(false);
            mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    getData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                }
            });

            // The adapter starts with whatever anthology is currently held, which is null until
            // the first reply; setData in mHandler fills it later.
            mAdapter = new AnthologyAdapter(anthology, getActivity().getLayoutInflater());
            lv_anthology.setAdapter(mAdapter);
            getData();
            // Set only after setup and the request are done, so a repeated call for the same view
            // does nothing.
            isInite = true;
        }
    }

    public void refresh(){
        getData();
    }

    private void play(String url, boolean isLive, LiveChannelModel channelModel, MediaList mediaList) {
        // The cast requires the host to be a LiveMainActivity; reIniteData receives a null
        // channelModel when a media row was tapped.
        LiveMainActivity activity = (LiveMainActivity) getActivity();
        activity.play(url, isLive, channelModel, mediaList);
        activity.reIniteData(channelModel);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 333:
                    if (mPullToRefresh != null) {
                        mPullToRefresh.onRefreshComplete();
                    }
                    if (getActivity() != null) Toast.makeText(getActivity(), "暂无选集数据!", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    if (mPullToRefresh != null) {
                        mPullToRefresh.onRefreshComplete();
                    }
                    // The first element of the "list" entry is itself the list of Anthology
                    // objects, and only its first Anthology is kept.
                    List<Anthology> list = (List) msg.getData().getParcelableArrayList("list").get(0);
                    if (list != null){
                        anthology = list.get(0);
                        mAdapter.setData(anthology);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getData(){
        String url = API.COMMON_URL+"interface/LiveAPI.ashx?action=GetRelationMediaAndLiveByID&ID="+ id +"&TabCode="+ tabCode +"&STid="+ API.STID;
        // The Messenger wraps mHandler, so the service's reply is handled on the looper of the
        // thread that created this fragment.
        requestData(getActivity(), url, new Messenger(mHandler), LivesAPI.GET_ANTHOLOGY, LivesAPI.GET_ANTHOLOGY_MESSENGER, LivesService.class);
    }
}

/*
 * Shows a paged list of live entries with pull-down reload and pull-up load-more, and opens a
 * detail screen chosen by each entry's live type. onCreateView inflates the layout and calls
 * inite(), which creates the list and adapter, wires the listeners and requests the first page of
 * 10. Every reply passes through mHandler, which ends the refresh animation and, for code 200,
 * appends to or replaces list depending on isUp. A tap first sends a read-count request, then
 * starts LiveMainActivity for type "3" or PictureAndTextLive for type "4", copying the entry's
 * fields into the intent.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.ActivityAdapter;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.view.MyListView;
import com.evnedor.resource.api.API;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的 直播 回看 互动页
 */
public class FragmentLiveList extends BaseFragment {
    private MyListView mListView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ActivityAdapter mAdapter;
    /**
     * The single backing list of loaded entries: the adapter gets it through setData, and its size
     * is the offset for the next page.
     */
    private List<LiveChannelModel> list;
    /**
     * Set by the pull direction just before a request and read when the reply arrives, to decide
     * between appending and replacing.
     */
    private boolean isUp = false;
    private View mMainView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_live_list, container, false);
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        // A fresh list on each call, so running inite() again drops the loaded rows and fetches
        // the first page anew.
        list = new ArrayList<>();
        mAdapter = new ActivityAdapter(getLayoutInflater(getArguments()), getActivity());
//        初始化view
        mPullToRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh_scrollview);
        mListView = (MyListView) mMainView.findViewById(R.id.lv_activity);
//        上下拉刷新加载
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isUp = false;
                // The first argument is the offset and the second the page size, so a pull-down
                // always asks for rows 0 to 9.
                getData(0, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isUp = true;
                // Example: with 20 rows loaded, this asks for 10 rows starting at offset 20.
                getData(list.size(), 10);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //阅读数加1
                String back_url = API.COMMON_URL + "interface/LiveAPI.ashx?action=AddReadNum&ID=" + list.get(position).getID() + "&STid=" + API.STID;
                // This reply also goes through mHandler, so whatever message it produces also ends
                // any running refresh animation.
                requestData(getActivity(), back_url, new Messenger(mHandler), API.GET_REDNUM, API.GET_REDNUM_MESSENGER, LivesService.class);
//                判断跳转到那个试图
                String type = list.get(position).getLiveType();
                // Comparing the literal first keeps a null type from throwing; types other than
                // "3" and "4" open nothing, though the read request has already been sent.
                if (!"".equals(type)&&type!=null){
                    if ("3".equals(type)){
//                        跳转到视频直播试图
                        Intent intent=new Intent(getActivity(), LiveMainActivity.class);
                        Bundle bundle=new Bundle();
                        // The cast needs the tab list's runtime type to implement Serializable,
                        // otherwise a ClassCastException is thrown.
                        bundle.putSerializable("tabList", (Serializable) list.get(position).getTabList());
                        intent.putExtras(bundle);
                        intent.putExtra("VideoUrl", list.get(position).getVideoUrl());
                        intent.putExtra("RTMPUrl",list.get(position).getLiveRTMPUrl());
                        intent.putExtra("PicPath",list.get(position).getBannerImgUrl());
                        intent.putExtra("ID",list.get(position).getID());
                        intent.putExtra("Week",list.get(position).getWeek());
                        intent.putExtra("CommentsNum",list.get(position).getCommentsNum());
                        intent.putExtra("name",list.get(position).getLiveProgramName());
                        intent.putExtra("livename",list.get(position).getLiveChannelName());
                        intent.putExtra("nowtime",list.get(position).getLiveProgramDate());
                        intent.putExtra("isLive",list.get(position).getIsLive());
                        intent.putExtra("picUrl",list.get(position).getPicPath());
                        intent.putExtra("startTime",list.get(position).getLiveBeginDate());
                        intent.putExtra("logo",list.get(position).getLiveBeginLogo());
                        intent.putExtra("liveEvent",list.get(position).getLiveEventID());
                        intent.putExtra("newsID",list.get(position).getLiveNewChID());
                        intent.putExtra("status",list.get(position).getLiveBeginStatus());
                        intent.putExtra("livelink",list.get(position).getLiveLink());
                        // A fixed value, not taken from the entry's own live type.
                        intent.putExtra("liveType", 2);
                        intent.putExtra("readNum", list.get(position).getReadNo());
                        intent.putExtra("jianjie", list.get(position).getLiveIntroduce());
                        intent.putExtra("liveVideoLogo", list.get(position).getLiveVideoLogo());
                        intent.putExtra("position", list.get(position).getLiveVideoLogoPosition());
                        intent.putExtra("IsIntroduce",list.get(position).getIsIntroduce());
//            三个视频结束时片尾
                        intent.putExtra("LiveEndType",list.get(position).getLiveEndType());
                        intent.putExtra("LiveEndMedia",list.get(position).getLiveEndMedia());
                        intent.putExtra("LiveEndLogo",list.get(position).getLiveEndLogo());
                        intent.putExtra("IsTopAD", list.get(position).getIsTopAD());
                        intent.putExtra("LiveBeginType", list.get(position).getLiveBeginType());
                        startActivity(intent);
                    } else if ("4".equals(type)){
//                        跳转到图文直播试图
                        Intent intent=new Intent(getActivity(),PictureAndTextLive.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("tabList", (Serializable) list.get(position).getTabList());
                        intent.putExtras(bundle);
                        intent.putExtra("zhiboid",list.get(position).getID());
                        intent.putExtra("imglogin",list.get(position).getBannerImgUrl());
                        intent.putExtra("EventName",list.get(position).getLiveChannelName());
                        startActivity(intent);
                    }
                }


            }
        });
        // The adapter is attached before any data arrives, and its rows come in later through
        // setData in mHandler.
        mListView.setAdapter(mAdapter);
        getData(0, 10);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every reply, whatever its code, so the pull indicator never stays stuck.
            if (mPullToRefreshScrollView != null) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
            switch (msg.what) {
                case 200:
                    List<LiveChannelModel> tempList = (List) msg.getData().getParcelableArrayList("list").get(0);
                    // A null or empty page leaves list untouched, so a pull-down that returns
                    // nothing keeps the old rows on screen.
                    if (tempList != null && tempList.size()>0){
                        if (isUp){
                            list.addAll(tempList);
                        }else {
                            list.clear();
                            list.addAll(tempList);
                        }
                        // The same list object is handed over each time, and it has been appended
                        // to or cleared and refilled in place.
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 404:
                    // Only a toast is shown; list and the adapter stay as they were.
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getData(int dtop, int top){
        // type=3 is fixed in the query, and top and dtop carry the page size and offset passed in
        // by the caller.
        String url = API.COMMON_URL +"/Interface/LiveAPI.ashx?action=GetLiveByType&type=3&top=" + top + "&dtop=" + dtop + "&StID=" + API.STID;
        requestData(getActivity(), url, new Messenger(mHandler), API.GET_ACTIVITY_LIST, API.GET_ACTIVITY_LIST_MESSENGER, LivesService.class);
    }
}

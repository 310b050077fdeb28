/*
 * Shows live channels of one type in a pull-to-refresh list inside a LazyLoadFragment. A refresh
 * or load-more gesture waits 1.5 seconds and checks the connection. It then sets isRefresh and
 * dtop and calls getData, which sends the request with a Messenger that wraps handler. The reply
 * comes back to handler as a message whose code decides whether the list is replaced, extended or
 * a toast is shown. Tapping a row either asks for permission to play without Wi-Fi, or counts a
 * read and opens the video or picture-and-text live screen for the row's live type. initView has
 * to run before loadData, because it creates listdata, the adapter and the refresh listeners that
 * the later callbacks use.
 */
package com.drabetro.huaihua.activity;

import android.app.Activity;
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

import com.drabetro.huaihua.R;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.activtity.LiveMainActivity;
import com.evnedor.base.livelib.activtity.PictureAndTextLive;
import com.evnedor.base.livelib.adapter.ActiveLiveAdapter;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.view.LazyLoadFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveLiveAcitivty extends LazyLoadFragment implements DialogInterface.OnClickListener{
    /**
     * Offset sent to the server: reset to 0 on refresh and set to the current row count on
     * load-more. After two pages of 10 it becomes 20.
     */
    private int dtop=0;
    /**
     * Read in case 100 to decide whether the old rows are cleared before the new ones are
     * appended.
     */
    private boolean isRefresh=true;
    /**
     * Channel type sent with each request; it defaults to "3" and may be replaced from the
     * fragment arguments in initView.
     */
    private String type="3";
    private ActiveLiveAdapter adapter;
    private List<LiveChannelModel> listdata;
    private SharedPreferences mSp;
    private RefreshLayout mPullRefreshScrollView;
    /**
     * Every branch ends both the refresh and load-more animations, so neither gesture keeps
     * spinning whatever the outcome. Only 100 changes the data, 1111 ends silently, and the other
     * codes show a toast.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    if(isRefresh){
                        listdata.clear();
                    }
                    // The first element of the "list" parcelable array is itself the list of
                    // channels, cast unchecked to List<LiveChannelModel>.
                    listdata.addAll((List<LiveChannelModel>)msg.getData().getParcelableArrayList("list").get(0));
                    // The adapter is given the same list object it was built with, then told to
                    // redraw.
                    adapter.setList(listdata);
                    adapter.notifyDataSetChanged();
                    break;
                case 404:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(getActivity(),"无网络连接",Toast.LENGTH_SHORT).show();
                    break;
                case 555:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(getActivity(),"连接超时",Toast.LENGTH_SHORT).show();
                    break;
                case 333:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(getActivity(),"暂无更多数据",Toast.LENGTH_SHORT).show();
                    break;
                case 1111:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    break;
                case 3333:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
            }
        }
    };
    private void getData(){
        // Requests 10 rows starting at dtop for the current type and station id.
        String url= "http://api.example/Interface/LiveAPI.ashx?action=GetLiveByType&type="+type+"&top=10&dtop="+dtop+"&StID="+ API.STID;
        // The reply is delivered to handler through the Messenger, so the handleMessage cases
        // above process it.
        requestData(getActivity(),url, new Messenger(handler), 200, LivesAPI.GET_LIVE_ACTIVE_MESSAGE,LivesService.class);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            // Only the positive button is handled; any other button leaves the setting unchanged.
            case DialogInterface.BUTTON_POSITIVE:// "确认"按钮：允许非WiFi网络下播放
                // Sets the flag that the row click listener checks, so the next tap off Wi-Fi
                // opens the stream instead of asking again.
                mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
                Toast.makeText(getActivity(), "成功开启!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_active_live;
    }

    @Override
    protected void initFragmentView() {
        initView();
    }

    @Override
    protected void loadData() {
        // Waits one second and then triggers the refresh gesture in code, which runs onRefresh and
        // adds its own 1.5-second delay before the request is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.autoRefresh();
            }
        },1000);
    }

    @Override
    protected void loadCache() {

    }

    @Override
    protected void stopLoad() {
        // Stops the refresh animation and drops any queued message with one of the six codes
        // handleMessage acts on, so a late result does not update the list after loading stops.
        mPullRefreshScrollView.finishRefresh();
        handler.removeMessages(100);
        handler.removeMessages(404);
        handler.removeMessages(1111);
        handler.removeMessages(333);
        handler.removeMessages(3333);
        handler.removeMessages(555);
    }

    private void initView(){
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Keeps "3" when the arguments lack a "type" key.
            type=bundle.getString("type","3");
        }
        // These preferences hold IS_NET_TYPE, written by onClick and read on each row tap.
        mSp = getActivity().getSharedPreferences("SETTING",
                Activity.MODE_PRIVATE);
        listdata=new ArrayList<>();
        mPullRefreshScrollView= (RefreshLayout) findViewById(R.id.refreshLayout);
        ListView lv_active= (ListView) findViewById(R.id.lv_active);
        lv_active.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Off Wi-Fi with the flag unset, the switch dialog is shown with this fragment as
                // its listener and the row is not opened; a confirm sets the flag through onClick.
                if (!Assistant.isWifi(getActivity()) && mSp.getBoolean("IS_NET_TYPE", false)==false) {
                    VideoPlaySwitch.swich(getActivity(),ActiveLiveAcitivty.this);
                    return;
                }else{
                    // The read-count request is sent before the live type is checked, so a row
                    // with an empty type is still counted.
                    String url= API.COMMON_URL+"interface/LiveAPI.ashx?action=AddReadNum&ID="
                            +listdata.get(position).getID()+"&STid="+API.STID;
                    requestData(getActivity(),url, new Messenger(handler), 50, API.GET_REDNUM_MESSENGER, LivesService.class);
                    // This local type hides the field type used by getData.
                    String type=listdata.get(position).getLiveType();
                    // Null or empty types open no screen; the read count has already been sent.
                    if("".equals(type) || type==null){
                        return;
                    }
                    if("3".equals(type)){
                        Intent intent=new Intent(getActivity(),LiveMainActivity.class);
                        // States 0 and 1 pass the RTMP URL and state 2 passes LiveLink; -1 from a
                        // date that cannot be parsed matches no case, so no RTMPUrl extra is
                        // added.
                        int status=getStatus(listdata.get(position));
                        switch (status) {
                            case 0://直播准备中
                                intent.putExtra("RTMPUrl", listdata.get(position).getLiveRTMPUrl());
                                break;
                            case 1://直播中
                                intent.putExtra("RTMPUrl", listdata.get(position).getLiveRTMPUrl());
                                break;
                            case 2://直播结束回看视频
                                intent.putExtra("RTMPUrl", listdata.get(position).getLiveLink());
                                break;
                        }

                        Bundle bundle=new Bundle();
                        // The tab list goes through a Bundle as a Serializable, so its runtime
                        // object must implement Serializable or the cast throws.
                        bundle.putSerializable("tabList",(Serializable) listdata.get(position).getTabList());
                        intent.putExtras(bundle);
                        intent.putExtra("VideoUrl",listdata.get(position).getVideoUrl());
                        intent.putExtra("PicPath",listdata.get(position).getLiveImageUrl());
                        intent.putExtra("ID",listdata.get(position).getID());
                        intent.putExtra("Week",listdata.get(position).getWeek());
                        intent.putExtra("CommentsNum",listdata.get(position).getCommentsNum());
                        intent.putExtra("name",listdata.get(position).getLiveProgramName());
                        intent.putExtra("livename",listdata.get(position).getLiveChannelName());
                        intent.putExtra("nowtime",listdata.get(position).getLiveProgramDate());
                        intent.putExtra("isLive",listdata.get(position).getIsLive());
                        intent.putExtra("livelink",listdata.get(position).getLiveLink());
                        intent.putExtra("picUrl",listdata.get(position).getPicPath());
                        intent.putExtra("startTime",listdata.get(position).getLiveBeginDate());
                        intent.putExtra("logo",listdata.get(position).getLiveBeginLogo());
                        intent.putExtra("liveEvent",listdata.get(position).getLiveEventID());
                        intent.putExtra("newsID",listdata.get(position).getLiveNewChID());
                        intent.putExtra("status",listdata.get(position).getLiveBeginStatus());
                        // Fixed at 2 for every video live screen opened from this list.
                        intent.putExtra("liveType", 2);
                        intent.putExtra("LiveLink",listdata.get(position).getLiveLink());
                        intent.putExtra("LiveBeginType",listdata.get(position).getLiveBeginType());
                        intent.putExtra("LiveBeginMedia",listdata.get(position).getLiveBeginMedia());
                        intent.putExtra("readNum",listdata.get(position).getReadNo());
                        intent.putExtra("jianjie", listdata.get(position).getLiveIntroduce());
                        intent.putExtra("liveVideoLogo", listdata.get(position).getLiveVideoLogo());
                        intent.putExtra("position", listdata.get(position).getLiveVideoLogoPosition());
                        intent.putExtra("IsIntroduce", listdata.get(position).getIsIntroduce());
                        String liveEndType = listdata.get(position).getLiveEndType();
                        intent.putExtra("LiveEndType", liveEndType);
                        String liveEndMedia = listdata.get(position).getLiveEndMedia();
                        intent.putExtra("LiveEndMedia", liveEndMedia);
                        String liveEndLogo = listdata.get(position).getLiveEndLogo();
                        intent.putExtra("LiveEndLogo", liveEndLogo);
                        intent.putExtra("IsTopAD", listdata.get(position).getIsTopAD());
                        startActivity(intent);
                    }else if("4".equals(type)){
                        // Type "4" opens the picture-and-text screen with only three extras; any
                        // other type opens nothing.
                        Intent intent=new Intent(getActivity(),PictureAndTextLive.class);//图文直播
                        intent.putExtra("zhiboid",listdata.get(position).getID());
                        intent.putExtra("imglogin",listdata.get(position).getLiveBeginLogo());//图片
                        intent.putExtra("EventName",listdata.get(position).getLiveChannelName());//标题
                        startActivity(intent);
                    }

                }
            }
        });
        // The adapter shares listdata, so changes made in the handler are visible to it once
        // notified.
        adapter=new ActiveLiveAdapter(getActivity(),listdata);
        lv_active.setAdapter(adapter);
        mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant
                                .IsContectInterNet(getActivity(), false)) {
                            isRefresh=false;
                            // With 10 rows already shown, the next request asks for top=10
                            // starting at dtop=10.
                            dtop=listdata.size();
                            getData();
                        }else {
                            // Without a connection the 404 message ends the load-more animation
                            // and shows the no-network toast.
                            handler.sendEmptyMessage(404);
                        }
                    }
                },1500);
            }
        });
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant
                                .IsContectInterNet(getActivity(), false)) {
                            isRefresh=true;
                            // A refresh always restarts from the first row, and case 100 then
                            // clears the old rows because isRefresh is true.
                            dtop=0;
                            getData();
                        }else {
                            handler.sendEmptyMessage(404);
                        }
                    }
                }, 1500);
            }
        });
        // The search box is hidden; tapping the top bar instead opens search through an implicit
        // action.
        findViewById(R.id.et_search).setVisibility(View.GONE);
        findViewById(R.id.includetop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                // Resolved by action alone; startActivity throws ActivityNotFoundException if no
                // installed activity handles it.
                i.setAction("com.evnedor.base.dtandroid.newsSeach");
                startActivity(i);
            }
        });
    }
    /**
     * 系统当前日期与直播期时间做比较确定直播状态
     *
     * @param model
     * @return -1.时间无法解析 0.直播准备中 1.直播中 2.直播视频回看
     */
    private int getStatus(LiveChannelModel model) {
        int strState = -1;// 直播状态
        // Begin and end strings must follow this exact pattern, or parse throws and the state
        // stays -1.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");
        java.util.Date curDate = new Date(System.currentTimeMillis());
        try {
            Date strBegin = formatter.parse(model.getLiveBeginDate());
            Date strEnd = formatter.parse(model.getLiveEndDate());
            // The current time is formatted with the same pattern and converted back through
            // DateTool before comparing.
            Date strNow = DateTool.convertStrToDate2(formatter
                    .format(curDate));
            int Begin = (strNow.compareTo(strBegin));
            int End = (strNow.compareTo(strEnd));
            // The end is tested first: after the end gives 2, begin to end inclusive gives 1,
            // before the begin gives 0. With a 10:00–12:00 window, 11:00 or exactly 12:00:00 gives
            // 1.
            if (End > 0) {
                strState = 2;
            } else if (Begin >= 0 && End <= 0) {
                strState = 1;
            } else {
                strState = 0;
            }

        } catch (ParseException e) {
        } catch (Exception e) {
        }
        // Any exception, including a null date string, is swallowed and leaves -1.
        return strState;
    }

}

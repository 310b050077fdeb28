/*
 * Shows a pull-to-refresh list of videos for the id given to setLanmuID and plays a tapped item
 * inline in one shared VideoPlayView. As the playing row scrolls away and back, the scroll
 * listener moves that view between the row's layout_video frame and the floating small_layout. The
 * list is loaded by starting VideoService with an Intent that carries a Messenger for this
 * fragment's handler. The handler then replaces the list after a pull-down or appends to it after
 * a pull-up, and ends the refresh. lastPostion records which row owns the player, with -1 meaning
 * none, and each stop path resets it to -1. On a network that isn't Wi-Fi, playback needs the
 * IS_NET_TYPE preference, which onClick stores.
 */
package com.evnedor.dtvideo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.view.VideoPlayView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.AdapterVideoList;
import com.evnedor.dtvideo.model.MediaList;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFragment_V2 extends BaseFragment implements DialogInterface.OnClickListener {

    private PullToRefreshListView pullToRefresh;
    private ListView actualListView;
    private FrameLayout layout_video;
    private VideoPlayView videoPlayView;
    private ImageView close;
    private RelativeLayout small_layout;
    /**
     * List position of the row that currently holds the player, or -1 when none does. The click,
     * scroll and completion handlers all read or reset it.
     */
    private int lastPostion = -1;
    private SharedPreferences mSp;
    /**
     * Message code that player() posts and the handler uses to re-attach the player view.
     */
    protected static final int UI_PLAYER = 101;
    private AdapterVideoList adapter;
    /**
     * The handler clears and fills this same list object in place, then notifies the adapter that
     * was built from it in initView.
     */
    private List<MediaList> list = new ArrayList<MediaList>();
    private String lanmuID;
    private View mMainView = null;
    /**
     * Must be called before onCreateView, because getDate there sends this id. onCreate only
     * restores a saved id when none has been set.
     */
    public void setLanmuID(String ID) {
        lanmuID = ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lanmuID == null && savedInstanceState != null) {
            lanmuID = savedInstanceState.getString("lanmuID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lanmuID", lanmuID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.video_activity_2, container, false);
        // The SETTING preferences hold the IS_NET_TYPE flag that allows playback off Wi-Fi.
        mSp = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        // Order matters: initView creates the views, the adapter and actualListView, which
        // initActions attaches listeners to. The first load is requested last.
        initView();
        initActions();
        getDate();
        return mMainView;
    }
    
    public VideoPlayView getVideoPlayView() {
    	return videoPlayView;
    }
    
    private void initView() {
        pullToRefresh=(PullToRefreshListView)mMainView.findViewById(R.id.pullToRefresh);
		if (MyApplication.RefreshVersion == 2) {
			pullToRefresh.setHeaderLayout(new PullHeaderLayout(getActivity()));
			pullToRefresh
					.setFooterLayout(new LoadingFooterLayout(getActivity(),
							PullToRefreshBase.Mode.PULL_FROM_END));
			pullToRefresh.setHasPullUpFriction(false);
		}
        small_layout = (RelativeLayout) mMainView.findViewById(R.id.small_layout);
        layout_video = (FrameLayout) mMainView.findViewById(R.id.layout_video);
        close = (ImageView) mMainView.findViewById(R.id.close);
        videoPlayView = new VideoPlayView(getActivity());
        adapter = new AdapterVideoList(getActivity(), list);
        actualListView = pullToRefresh.getRefreshableView();
        actualListView.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to load more.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets isUp, so the next load fetches from the top and the handler
				// clears the list. Any playing video is stopped first, because its row is about to
				// be replaced.
				isUp = false;
				if (videoPlayView.isPlay()) {
					videoPlayView.stop();
					postion = -1;
					lastPostion = -1;
					layout_video.removeAllViews();
					small_layout.setVisibility(View.GONE);
				}
				// The reload runs 500 ms later on the same handler, so onDestroy's
				// removeCallbacksAndMessages can cancel it.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getDate();
					}

				}, 500);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up sets isUp, so getDate sends the current list size as the offset and
				// the handler appends the reply.
				isUp = true;
				getDate();
			}

		});
    }

    private int postion = -1;

    /**
     * Only while a video is playing, this posts UI_PLAYER after 500 ms so the handler puts the
     * player back into small_layout or into the playing row's frame.
     */
    public void player() {
        if (videoPlayView != null) {
            if (videoPlayView.isPlay()) {
                handler.sendEmptyMessageDelayed(UI_PLAYER, 500);
            }
        }

    }

    private void initActions() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayView.isPlay()) {
                    videoPlayView.stop();
                    layout_video.removeAllViews();
                    small_layout.setVisibility(View.GONE);
                    postion = -1;
                    lastPostion = -1;
                }
            }
        });
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	
            }

            // Inclusive at both ends. For example, rangeInDefined(8, 3, 8) is true and
            // rangeInDefined(9, 3, 8) is false.
            public boolean rangeInDefined(int current, int min, int max) {
                return current >= min && current <= max;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                int lastVisiblePosition = actualListView.getLastVisiblePosition();
                // Nothing moves when no row is playing or when the activity has requested
                // landscape.
                if (lastPostion != -1 && getActivity().getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Example: lastPostion 4, first visible 3, 5 visible rows, last visible 7.
                    // Since 7 > 5 and 4 is in [3, 8], a player sitting in small_layout is put back
                    // into row 4's frame.
                    if (lastVisiblePosition > lastPostion + 1) {
                        if (rangeInDefined(lastPostion, firstVisibleItem, firstVisibleItem
                                + visibleItemCount)) {
                            if (small_layout.getVisibility() == View.VISIBLE
                                    && videoPlayView != null && videoPlayView.isPlay()) {

                                int visiblePosition = actualListView.getFirstVisiblePosition();
                                // Adding one to the position offset gives the child index. The
                                // same offset is used wherever the playing row's view is looked
                                // up.
                                View v = actualListView.getChildAt(lastPostion - visiblePosition
                                        + 1);
                                if (v != null) {
                                    small_layout.setVisibility(View.GONE);
                                    FrameLayout frameLayout = (FrameLayout) v
                                            .findViewById(R.id.layout_video);
                                    frameLayout.removeAllViews();
                                    layout_video.removeAllViews();
                                    frameLayout.addView(videoPlayView);
                                }
                            }
                        }else{
                            // The playing row is outside the visible range, so a player still
                            // inside its row moves into small_layout.
                            if (!rangeInDefined(lastPostion, firstVisibleItem, firstVisibleItem
                                    + visibleItemCount)) {
                                if (small_layout.getVisibility() == View.GONE
                                        && videoPlayView != null && videoPlayView.isPlay()) {

                                    int visiblePosition = actualListView.getFirstVisiblePosition();
                                    View v = actualListView.getChildAt(lastPostion - visiblePosition
                                            + 1);
                                    if (v != null) {
                                        small_layout.setVisibility(View.VISIBLE);
                                        FrameLayout frameLayout = (FrameLayout) v
                                                .findViewById(R.id.layout_video);
                                        frameLayout.removeAllViews();
                                        layout_video.removeAllViews();
                                        layout_video.addView(videoPlayView);
                                    }
                                }
                            }
                        }
                    }else{
                        if (lastVisiblePosition > lastPostion + 1) {
                            if (small_layout.getVisibility() == View.VISIBLE
                                    && videoPlayView != null && videoPlayView.isPlay()) {

                                int visiblePosition = actualListView.getFirstVisiblePosition();
                                View v = actualListView.getChildAt(lastPostion - visiblePosition
                                        + 1);
                                if (v != null) {
                                    small_layout.setVisibility(View.GONE);
                                    FrameLayout frameLayout = (FrameLayout) v
                                            .findViewById(R.id.layout_video);
                                    frameLayout.removeAllViews();
                                    layout_video.removeAllViews();
                                    frameLayout.addView(videoPlayView);
                                }
                            }
                        }else{
                            // Reached when the last visible position is no later than lastPostion
                            // + 1. If the player is still in its row, it is moved into
                            // small_layout.
                            if (small_layout.getVisibility() == View.GONE
                                    && videoPlayView != null && videoPlayView.isPlay()) {

                                int visiblePosition = actualListView.getFirstVisiblePosition();
                                View v = actualListView.getChildAt(lastPostion - visiblePosition
                                        + 1);

                                if (v != null) {
                                    FrameLayout frameLayout = (FrameLayout) v
                                            .findViewById(R.id.layout_video);
                                    frameLayout.removeAllViews();
                                    // The row frame is emptied before small_layout is shown and
                                    // filled, so the player has no parent when it is added again.
                                    small_layout.setVisibility(View.VISIBLE);
                                    layout_video.removeAllViews();
                                    layout_video.addView(videoPlayView);
                                }

                            }
                        }
                    }
                }

            }

        });
        adapter.setClick(new AdapterVideoList.onClick() {

            @Override
            public void onclick(int position) {
                // Tapping the row that is already playing does nothing.
                if (lastPostion!=position) {

                    // Off Wi-Fi without the stored flag, control passes to VideoPlaySwitch.swich
                    // with this fragment as its DialogInterface listener. Nothing plays on this
                    // tap.
                    if (!Assistant.isWifi(getActivity()) && !mSp.getBoolean("IS_NET_TYPE", false))
                    {
                        VideoPlaySwitch.swich(getActivity(), VideoFragment_V2.this);

                    } else {
                        // Earlier playback is stopped and released before the same view starts a
                        // new source.
                        if (videoPlayView.VideoStatus() == VideoPlayView.STATUS_PLAYING) {
                            videoPlayView.stop();
                            videoPlayView.release();
                        }
                        if (small_layout.getVisibility() == View.VISIBLE) {
                            small_layout.setVisibility(View.GONE);
                            layout_video.removeAllViews();
                            videoPlayView.setShowContoller(true);
                        }
                        // A view can have only one parent, and addView throws
                        // IllegalStateException otherwise, so the player is detached from
                        // whichever container holds it.
                        if(videoPlayView.getParent()!=null){
                            (((ViewGroup) videoPlayView.getParent())).removeAllViews();
                        }
                        int visiblePosition = actualListView.getFirstVisiblePosition();
                        // The tapped row's view is found from its position minus the first visible
                        // position plus one, and that row's frame receives the player.
                        View view = actualListView.getChildAt(position - visiblePosition + 1);
                        FrameLayout frameLayout = (FrameLayout) view
                                .findViewById(R.id.layout_video);
                        frameLayout.removeAllViews();
                        frameLayout.addView(videoPlayView);
                        videoPlayView.start(list.get(position).getMediaUrl());
                        // lastPostion is set only after playback starts. This is what turns on the
                        // scroll listener's moving of the player.
                        lastPostion = position;
                    }

                }

            }
        });
        // When playback ends, the player is taken out of small_layout or its row, released, and
        // lastPostion is set to -1, so scrolling no longer moves it.
        videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {

            @Override
            public void completion(IMediaPlayer mp) {
                if (small_layout.getVisibility() == View.VISIBLE) {
                    layout_video.removeAllViews();
                    small_layout.setVisibility(View.GONE);
                    videoPlayView.setShowContoller(true);
                }
                // The parent is read before release, so the frame can be emptied afterwards.
                FrameLayout frameLayout = (FrameLayout)videoPlayView.getParent();
                videoPlayView.release();
                if (frameLayout!=null&&frameLayout.getChildCount() > 0) frameLayout.removeAllViews();
                lastPostion = -1;
            }
        });

    }

    private boolean isUp = false;

    /**
     * A pull-up requests 10 items starting at the current size. For example, with 20 loaded it
     * sends "20". A pull-down passes an empty offset, which get_video_list leaves out.
     */
    public void getDate() {
        if (isUp) {
            get_video_list(getActivity(), VideoAPI.VIDEO_LIST_SHANGLA_URL, VideoAPI.STID, "10", list.size()
                    + "", lanmuID, "up", new Messenger(handler));
        } else {
            get_video_list(getActivity(), VideoAPI.VIDEO_LIST_XIALA_URL, VideoAPI.STID, "10", "", lanmuID,
                    "down", new Messenger(handler));
        }
    }

    
    /**
     * 在viewPager中设置是否完全显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// Leaving the pager page stops playback, clears small_layout, and sets both position
    	// fields to -1.
    	if(videoPlayView != null){
    		if(!isVisibleToUser){
    			videoPlayView.stop();	
    			postion = -1;
    			lastPostion = -1;
    			layout_video.removeAllViews();
    			small_layout.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Set only when onStop paused a playing video, so onResume restarts playback only in that
     * case.
     */
    private boolean isPause = false;
    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayView != null && videoPlayView.isPlay()) {
            isPause = true;
            videoPlayView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayView != null && isPause) {
            videoPlayView.start();
            isPause = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) also drops the delayed reload runnable and any pending
        // UI_PLAYER, so neither runs after destroy.
        handler.removeMessages(10000);
        handler.removeMessages(333);
        handler.removeMessages(1200);
        handler.removeMessages(222);
        handler.removeCallbacksAndMessages(null);
    }

    public void get_video_list(Context context, String url, String stid, String limit,
            String dtop, String channelID, String type, Messenger paramMessenger) {
        Intent localIntent = new Intent(context, VideoService.class);
        // VideoService reads the request from these extras and replies through the Messenger.
        localIntent.putExtra("api", VideoAPI.VIDEO_LIST_API);
        localIntent.putExtra(VideoAPI.VIDEO_LIST_MESSAGE, paramMessenger);
        localIntent.putExtra("StID", stid);
        localIntent.putExtra("top", limit);
        localIntent.putExtra("url", url);
        localIntent.putExtra("type", type);
        localIntent.putExtra("ChannelID", channelID);
        // The offset extra is sent only for "up" requests.
        if ("up".equals(type)) {
            localIntent.putExtra("dtop", dtop);
        }
        context.startService(localIntent);
    }

    /**
     * Receives VideoService replies through the Messenger that wraps it, as well as this
     * fragment's own UI_PLAYER and delayed runnables.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                // Codes 1200 and 222 show a failure toast. Both of them, like 333 and any unknown
                // code, end the refresh.
                case 1200:
                case 222:
                    Toast.makeText(getActivity(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                    pullToRefresh.onRefreshComplete();
                    break;
                case 333:
                    pullToRefresh.onRefreshComplete();
                    break;
                case 10000:
                    // The payload is the first element of the "list" parcelable array, cast to
                    // ArrayList<MediaList>.
                    ArrayList<MediaList> temp_list = (ArrayList<MediaList>) paramMessage.getData()
                            .getParcelableArrayList("list").get(0);
                    // After a pull-down the reply replaces the list. After a pull-up it is
                    // appended.
                    if (!isUp) {
                        list.clear();
                    }
                    list.addAll(temp_list);
                    adapter.notifyDataSetChanged();
                    pullToRefresh.onRefreshComplete();
                    break;
                case UI_PLAYER:
                    int visiblePosition = actualListView.getFirstVisiblePosition();
                    View view = actualListView.getChildAt(lastPostion - visiblePosition
                            + 1);
                    // If small_layout is showing, the player goes back into it. Otherwise it goes
                    // into the frame of row lastPostion, found with the same plus-one child
                    // offset.
                    if (small_layout.getVisibility() == View.VISIBLE) {
                        layout_video.removeAllViews();
                        layout_video.addView(videoPlayView);
                    } else {
                        FrameLayout frameLayout = (FrameLayout) view
                                .findViewById(R.id.layout_video);
                        frameLayout.removeAllViews();
                        frameLayout.addView(videoPlayView);
                    }

                    break;
                default:
                    pullToRefresh.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onClick(DialogInterface arg0, int position) {
        switch (position) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the positive button stores IS_NET_TYPE, with a synchronous commit. Nothing
                // starts playing here, so the row must be tapped again.
                mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
                Toast.makeText(getActivity(), "成功开启!", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }

    }

}

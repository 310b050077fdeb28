/*
 * Lists the video-on-demand items of one channel and plays the chosen item's content URL through a
 * single MediaPlayer, with a seek bar and a play/pause button. List data come either from a
 * DianBoService request whose replies reach the handler through a Messenger, or from the local
 * database when offline. Pull-to-refresh replaces the list and load-more appends to it. The same
 * handler also runs a one-second tick that moves the seek bar and starts the next item near the
 * end of the current one. The activity and the adapter share index, prepared, itemButton and the
 * static VideoListAdapter.isStart flag.
 */
package com.evnedor.dtvoc.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.VideoListAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.VODChannelsContent;
import com.evnedor.dtvoc.service.DianBoService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BroadCastListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Content URL of the item being played, set from the clicked row or by playNext before
     * playVoice reads it.
     */
    private String url = "";
    /**
     * Becomes true on the first row click and stays true, so auto-advance only happens after the
     * user has picked an item.
     */
    private boolean isOnitemClick = false;
    /**
     * False from reset until onPrepared, and again after any playback failure; it gates every
     * duration and position read in the handler.
     */
    private boolean prepared;
    /**
     * Receives both the service replies (codes 100, 333, 404, 3333, 555) and the code-0 progress
     * ticks, so a reply message also runs the seek-bar and auto-advance step.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Once onDestroy has released and nulled the player, a late message stops here and no
            // further tick is scheduled.
            if (mMediaPlayer == null) {
                return;
            }
            // The player is read only once prepared. Reading it while preparing gives error -38.
            if (prepared) {
                seekBar.setMax(mMediaPlayer.getDuration());//设置seekbar最大值
                seekBar.setProgress(mMediaPlayer.getCurrentPosition());//获取mediaplayer当前的播放进度
            }
            // Every message, whatever its code, schedules another code-0 tick one second later.
            handler.sendEmptyMessageDelayed(0, 1000);//每隔1s给handler发送一条消息，handler接收到消息之后就更新seekbar

            int progress = seekBar.getProgress();
            // Auto-advance fires only when the player is prepared, 1 to 1023 ms remain, the duration
            // is known and a row was clicked. For example, duration 180000 and progress 179500
            // leave a gap of 500, so the next item plays. A gap of exactly 0 never advances.
            if (prepared && Math.abs(mMediaPlayer.getDuration() - progress) > 0
                    && Math.abs(mMediaPlayer.getDuration() - progress) < 1024
                    && mMediaPlayer.getDuration() != 0 && isOnitemClick) {
                // playNext plays the item at the new index only if it is inside the list; past the
                // last item it plays nothing.
                index++;
                playNext();
            }

            switch (msg.what) {
                case 100:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    // up is true for an initial load or pull-to-refresh and false for load-more,
                    // so the reply either replaces or extends listdata.
                    if (up) {
                        // The service puts the item list as the first element of the parcelable
                        // list stored under "list"; this branch makes it the new backing list.
                        listdata = (List<VODChannelsContent>) msg.getData()
                                .getParcelableArrayList("list").get(0);
                        rela_anren.setVisibility(View.GONE);
                        adapter.setData(listdata, vODType);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<VODChannelsContent> list = (List<VODChannelsContent>) msg
                                .getData().getParcelableArrayList("list").get(0);
                        // Load-more keeps the rows already shown and adds the new page after them,
                        // which is what the next dtop offset counts.
                        listdata.addAll(list);
                        rela_anren.setVisibility(View.GONE);
                        adapter.setData(listdata, vODType);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 333:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(BroadCastListActivity.this, "暂无更多数据",
                            Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                case 404:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    Toast.makeText(BroadCastListActivity.this, "无网络连接",
                            Toast.LENGTH_SHORT).show();
                    rela_anren.setVisibility(View.GONE);
                    break;
                // Like the other codes, this one ends the refresh animation.
                case 3333:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    rela_anren.setVisibility(View.GONE);
                    Toast.makeText(BroadCastListActivity.this, "数据异常",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 555:
                    mPullRefreshScrollView.finishRefresh();
                    mPullRefreshScrollView.finishLoadmore();
                    rela_anren.setVisibility(View.GONE);
                    Toast.makeText(BroadCastListActivity.this, "连接超时",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private Button btn_play;
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable animationDrawable;
    private RefreshLayout mPullRefreshScrollView;
    private String vODType;
    private String id_2;
    private View item;
    private ImageView reload;
    private ListView mListView;
    private TextView tv_title;
    private LinearLayout ll_progress;
    private ViewGroup rela_anren;
    private VideoListAdapter adapter;
    private List<VODChannelsContent> listdata;
    private SeekBar seekBar;
    /**
     * Selects the request type and how its reply is merged; see getData and case 100.
     */
    private boolean up = true;
    /**
     * Play button of the currently selected row, assigned in updataUI; onClick and the row-click
     * handler change its background.
     */
    private Button itemButton;
    /**
     * Position in listdata of the item being played; row clicks set it and auto-advance increments
     * it.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_list);
        inite();
    }

    private void inite() {
        // getWindowSize stores the size in static fields, so it must run before WindowsUtils.width
        // is read.
        WindowsUtils.getWindowSize(this);
        int width = WindowsUtils.width;
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        vODType = intent.getStringExtra("VODType");
        // The default is non-empty, so the title is always taken from the ProgramName extra.
        String programName = "视频";
        listdata = new ArrayList<VODChannelsContent>();
        if (!TextUtils.isEmpty(programName)) {
            programName = intent.getStringExtra("ProgramName");
        }
        // The player must exist before the adapter is built, because the adapter receives
        // mMediaPlayer in its constructor.
        inieVideo();// 初始化音频资源

        rela_anren = (ViewGroup) findViewById(R.id.rela_anren);
        tv_title = (TextView) findViewById(R.id.title_bar_center);// title标题
        mListView = (ListView) findViewById(R.id.lv_broadcast);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        seekBar = (SeekBar) findViewById(R.id.progress_bar);
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        adapter = new VideoListAdapter(getLayoutInflater(), btn_play,
                mMediaPlayer, width);
        adapter.setData(listdata, vODType);
        tv_title.setText(programName);
        mListView.setVisibility(View.VISIBLE);
        mListView.setAdapter(adapter);

        ImageView btn = (ImageView) findViewById(R.id.title_bar_back);
        btn.setOnClickListener(this);
        btn.setImageDrawable(this.getResources().getDrawable(
                R.drawable.dt_standard_index_nav_back));

        findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);

        // Offline, the list is filled at once from the rows cached under this channel id; online,
        // a spinner is shown and a fresh first page is requested.
        if (!Assistant.IsContectInterNet2(this)) {
            getCache(id_2);
        } else {
            startLoading();
            getData();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion,
                                    long arg3) {
                // updataUI must run before the icons change below, because it is what assigns
                // itemButton for the clicked row.
                index = postion;
                isOnitemClick = true;
                url = listdata.get(postion).ProgramContentUrl;
                ll_progress.setVisibility(View.VISIBLE);
                updataUI();
                if (VideoListAdapter.isStart) {
                    btn_play.setBackgroundResource(R.drawable.dt_standard_live_radio_play);
                    itemButton.setBackgroundResource(R.drawable.dt_standard_live_radio_play);

                    adapter.notifyDataSetChanged();// 刷新
                }
                // playVoice resets the player and prepares the new URL asynchronously; playback
                // itself begins in onPrepared.
                playVoice();
            }
        });
        mPullRefreshScrollView = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both callbacks check connectivity first and, if offline, post 404 so the handler stops
        // the refresh animation and shows a toast.
        mPullRefreshScrollView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Assistant
                        .IsContectInterNet(BroadCastListActivity.this, false)) {
                    handler.sendEmptyMessage(404);
                    return;
                }
                // Load-more asks for the page after the rows already held, using the current list
                // size as the offset.
                up = false;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                up = true;
                if (!Assistant
                        .IsContectInterNet(BroadCastListActivity.this, false)) {
                    handler.sendEmptyMessage(404);
                    return;
                }
                getData();
            }

        });

    }

    /**
     * 初始化音频资源,并设置音频事件
     */
    private void inieVideo() {
        try {
            mMediaPlayer = new MediaPlayer();
            // This stream choice is replaced by the later STREAM_MUSIC call, so volume keys end up
            // controlling the music stream.
            setVolumeControlStream(AudioManager.STREAM_SYSTEM);// 设置声音类型

            // 设置准备事件
            mMediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Setting prepared before start lets the next tick read the duration
                            // and position.
                            prepared = true;
                            mMediaPlayer.start();
                        }
                    });
            // 设置播放异常事件
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("xf", what + "---" + extra);
                    onPlayFailed();
                    // Returning false leaves the error unhandled by this listener, after
                    // onPlayFailed has stopped the ticks and shown a toast.
                    return false;
                }
            });

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e("xf", "error: " + e.getMessage(), e);
        }
    }

    private void getCache(String id) {
        // Loads the cached rows whose VODCPID column equals the channel id and replaces the list
        // contents with them.
        List<VODChannelsContent> temp = getHelper()
                .getMode(VODChannelsContent.class).queryForEq("VODCPID", id);
        if (listdata.size() > 0) {
            listdata.clear();
        }
        listdata.addAll(temp);
        adapter.setData(listdata, vODType);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置音频文件路径，准备播放
     */
    private void playVoice() {
        try {
            // Clearing prepared first keeps the ticker from reading the player while it is idle or
            // still preparing.
            prepared = false;
            // reset returns the player to its idle state from any state, which setDataSource
            // requires when another item was already loaded.
            mMediaPlayer.reset();// 重置
            mMediaPlayer.setDataSource(url);
            // prepareAsync returns immediately; onPrepared or onError follows later on the main
            // thread.
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onPlayFailed();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayFailed();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayFailed();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
            return;
        }
        // 当用户播发音频文件的时候，应该实现动态的更新加载进度。可以用handler 和 thread 来进行控制
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void onPlayFailed() {
        prepared = false;
        // Removing pending code-0 messages ends the tick loop, so the seek bar stops and no
        // auto-advance happens until playVoice runs again.
        handler.removeMessages(0);
        VideoListAdapter.isStart = false;
        Toast.makeText(BroadCastListActivity.this, "播放失败",
                Toast.LENGTH_SHORT).show();
    }

    // 播放下一首
    private void playNext() {
        // An index at or beyond the list size leaves the player and the rows unchanged.
        if (index < listdata.size()) {
            try {
                url = listdata.get(index).ProgramContentUrl;
                playVoice();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            updataUI();
        }
    }

    private void updataUI() {
        for (int i = 0; i < listdata.size(); i++) {
            // Converts a list position to a child index of the ListView; with first visible
            // position 5, position 7 maps to child 2 and position 3 to child -2, which yields
            // null.
            View item = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
            // only rows currently laid out have a child view
            if (item == null) {
                continue;
            }
            // Only the selected row shows its play button and line; that row's button becomes
            // itemButton and the playing flag is set.
            if (index == i) {
                VideoListAdapter.isStart = true;
                itemButton = (Button) item.findViewById(R.id.btn_play);
                itemButton.setVisibility(View.VISIBLE);
                item.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
            } else {
                item.findViewById(R.id.btn_play).setVisibility(View.INVISIBLE);
                item.findViewById(R.id.tv_line).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 显示网络加载进度
     */
    private void startLoading() {
        // Builds an animated spinner view and adds it to rela_anren; the handler hides that
        // container when any reply code arrives.
        item = this.getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT,
                17.0F);
        item.setLayoutParams(layoutParams);
        reload.setImageResource(R.drawable.progress_round);
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }

    private void getData() {
        if (!Assistant.IsContectInterNet2(this)) {
            handler.sendEmptyMessage(404);
            return;
        } else {
            // The spinner is shown only when there are no rows yet; with rows present, the overlay
            // is hidden and the pull animation shows progress instead.
            if (listdata.size() == 0) {
                startLoading();
            } else {
                rela_anren.setVisibility(View.GONE);
            }
        }
        String url;
        // Refresh asks for the first 10 items; load-more asks for 10 items after dtop, so with 20
        // rows held the request carries dtop=20.
        if (up) {
            url = API.COMMON_URL
                    + "Interface/VodAPI.ashx?action=GetDownConetent&ID=" + id_2
                    + "&top=10&STid=" + API.STID;
        } else {
            int dtop = listdata.size();
            url = API.COMMON_URL
                    + "Interface/VodAPI.ashx?action=GetUpContent&ID=" + id_2
                    + "&top=10&dtop=" + dtop + "&STid=" + API.STID;
        }
        // The service is started with a Messenger wrapping this activity's handler, and its result
        // reaches handleMessage as one of the reply codes.
        requestData(getApplicationContext(), url, new Messenger(handler), DianBoAPI.GET_VIDEO_LIST,
                DianBoAPI.VIDEO_LIST_MESSENGER, DianBoService.class);
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.title_bar_back) {
            this.finish();
        } else if (id == R.id.btn_play) {
            // While the flag says playing, a tap pauses only if the player really is playing;
            // otherwise a tap starts or resumes the player and sets the flag again.
            if (VideoListAdapter.isStart) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();// 暂停
                    btn_play.setBackgroundResource(R.drawable.dt_standard_live_radio_pause);
                    itemButton.setBackgroundResource(R.drawable.dt_standard_live_radio_pause);

                    VideoListAdapter.isStart = false;
                }
            } else {
                btn_play.setBackgroundResource(R.drawable.dt_standard_live_radio_play);
                itemButton.setBackgroundResource(R.drawable.dt_standard_live_radio_play);
                mMediaPlayer.start();// 继续播放
                VideoListAdapter.isStart = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the ticks before releasing means no queued tick reaches the player after it is
        // set to null.
        handler.removeMessages(0);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek the player; the handler's own setProgress calls come with
            // fromUser false, so the one-second update does not trigger a seek.
            if (fromUser) {
                if (mMediaPlayer != null) {
                    if (!mMediaPlayer.isPlaying()) {
                        // A drag on a paused player also resumes playback before seeking to the
                        // dragged position in milliseconds.
                        mMediaPlayer.start();
                    }
                    mMediaPlayer.seekTo(progress);// 设置当前播放的位置
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }
}

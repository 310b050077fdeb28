/*
 * Plays one video from an intent-supplied URL with IjkMediaPlayer on a SurfaceView, and adds a
 * control bar, a seek bar, swipe gestures for volume and brightness, and share and comment
 * buttons. The player is created lazily: surfaceCreated calls playVideo, which prepares
 * asynchronously, and onPrepared sets the duration and starts a once-a-second progress tick on
 * mHandler (message 2). A tap toggles the control bar and schedules message 1 to hide it after
 * three seconds. The static ScreenSwitchUtils.isPlaying flag, set once playback is live and
 * cleared in onPause, gates both the fullscreen button and the layout changes on rotation. onPause
 * pauses the player, onResume restarts it unless the user paused it, onDestroy releases it, and
 * completion closes the activity.
 */
package com.evnedor.dtvoc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.ScreenSwitchUtils;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtvoc.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlay6 extends BaseActivity implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener {
    /**
     * When true, the title bar and foot bar stay hidden, both in initView and whenever the screen
     * returns to portrait.
     */
    private boolean isNews;
    private static final String TAG = "MediaPlayerDemo";
    /**
     * Null until the first surfaceCreated calls playVideo, and null again after releaseMediaPlayer
     * or doCleanUp.
     */
    private IjkMediaPlayer mMediaPlayer;
    private SurfaceView mPreview;
    /**
     * Holder of mPreview; the player draws into it through setDisplay.
     */
    private SurfaceHolder holder;
    private String path = "";     // 视频的地址
    public String name = "";
    private String logo = "";
    private View mLoadingView;
    private LinearLayout ll_mediacontroller;

    private ImageButton start;
    private ImageButton fangda;
    private LinearLayout ll_foots;
    private TextView time_start;
    private TextView time_length;
    private SeekBar videoBar;
    private LinearLayout line_2;
    private LinearLayout ll_body;
    private LinearLayout il_head;
    private TextView tv_jiexi;
    /**
     * Size of fl_frame, captured once on its first layout; the brightness swipe is scaled by the
     * height, and portrait mode restores the surface to this size.
     */
    protected int playerWidth;
    protected int playerHeight;
    private ImageView video_back;
    /**
     * True after the user pauses with the play button, so onResume leaves the player paused.
     */
    private boolean isOnPause;
    private FrameLayout fl_frame;
    private AudioManager aManager;
    /**
     * Current STREAM_MUSIC step, kept between 0 and maxVolume; it is re-read on each touch-down on
     * the right half and moves by one per move event.
     */
    private int volume;
    private int maxVolume;
    private RelativeLayout l_yinliang;
    private RelativeLayout l_liangdu;
    private ImageView img_yinliang;
    private TextView t_yinliang;
    /**
     * Window brightness captured at touch-down; a negative value means the window has no
     * brightness override and follows the system setting.
     */
    private float mBrightness;
    private TextView t_liangdu;
    /**
     * True when the current gesture began on the right half of the frame, which selects volume
     * instead of brightness.
     */
    private boolean isVol;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Set only when onPause actually paused a player; onResume clears it, and doCleanUp checks it
     * before releasing.
     */
    private boolean isPause = false;
    /**
     * Read by fullScreenChange to decide whether to add or clear the fullscreen window flags.
     */
    private boolean isFullScreen = false;
    /**
     * Decides whether the back key returns to portrait or closes the activity.
     */
    private boolean isLandscape;
    /**
     * Orientation helper; started in onStart and stopped in onDestroy.
     */
    private ScreenSwitchUtils instance;

    /**
     * 视频的宽度以及高度
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Flipped on every tap to alternate between showing and hiding the control bar.
     */
    private boolean controllerIsShow = false;
    /**
     * The value "1" selects the GUID-based share page in showShare; any other value selects the
     * ID-based page.
     */
    private String shareFlag = "";
    private ViewTreeObserver observer;

    /**
     * A negative starting brightness means "no override", so the first brightness swipe starts
     * from half brightness.
     */
    public VideoPlay6() {
        mBrightness = -0.1f;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_dianbo_video_view);

        // Stops the screen from turning off while the video is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化视频显示界面
        mPreview = (SurfaceView) findViewById(R.id.surface);
        holder = mPreview.getHolder();
        // Surface callbacks arrive after layout, so path and the views are already set when
        // surfaceCreated starts playback.
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);
        initeTitle();
        initIntent();
        setTitle(name + "");
        initView();
        // The helper is created here; onStart starts it.
        instance = ScreenSwitchUtils.init(VideoPlay6.this);
        WindowsUtils.getWindowSize(this);
        // Copy the window size that WindowsUtils measured into screenHeight and screenWidth.
        screenHeight = WindowsUtils.height;
        screenWidth = WindowsUtils.width;

    }

    /**
     * 获取内容
     */
    private void initIntent() {
        Intent intent = getIntent();
        // Each string extra is null if the sender did not supply it; shareFlag alone keeps its
        // empty default through the hasExtra check.
        path = intent.getStringExtra("video_url");
        name = intent.getStringExtra("name");
        logo = intent.getStringExtra("logo");
        isNews = intent.getBooleanExtra("isNews", false);
        videoFlag = intent.getStringExtra("video_flag");
        if (intent.hasExtra("shareFlag")) {
            shareFlag = intent.getStringExtra("shareFlag");
        }
        // The short-video pages open this player by the VideoMainActivity action with the video's
        // ID, ID2 (its GUID), Title and url; it is shared and commented on by its GUID.
        if ((getPackageName() + ".VideoMainActivity").equals(intent.getAction())) {
            path = intent.getStringExtra("url");
            name = intent.getStringExtra("Title");
            shareFlag = "1";
            // getIntent() returns this same Intent, so showShare and the comment button later read
            // these added "id" and "type" extras.
            intent.putExtra("id", intent.getStringExtra("ID2"));
            intent.putExtra("type", "video");
        }
    }

    private void initView() {
        fl_frame = (FrameLayout) findViewById(R.id.fl_frame);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        l_yinliang = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        l_liangdu = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        img_yinliang = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        t_yinliang = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        t_liangdu = (TextView) findViewById(R.id.geture_tv_bright_percentage);

        aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume gestures work in the stream's own steps, from 0 to this maximum.
        maxVolume = aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        ll_mediacontroller = (LinearLayout) findViewById(R.id.ll_mediacontroller);
        start = (ImageButton) findViewById(R.id.ib_video_play);
        // Both buttons and the two icons below are routed to onClick, which branches on the view
        // id.
        start.setOnClickListener(this);
        fangda = (ImageButton) findViewById(R.id.ib_video_fullscreen);
        fangda.setOnClickListener(this);
        time_start = (TextView) findViewById(R.id.mediacontroller_time_current);
        time_length = (TextView) findViewById(R.id.mediacontroller_time_total);
        videoBar = (SeekBar) findViewById(R.id.fl_video_progress_bar);
        videoBar.setEnabled(true);
        videoBar.setOnSeekBarChangeListener(this);
        mLoadingView = this.findViewById(R.id.video_loading);
        tv_jiexi = (TextView) this.findViewById(R.id.tv_jiexi);
        findViewById(R.id.iv_Comment).setOnClickListener(this);
        findViewById(R.id.iv_Share).setOnClickListener(this);
        //顶部标题栏
        il_head = (LinearLayout) findViewById(R.id.il_head);
        //底部评论栏
        ll_body = (LinearLayout) findViewById(R.id.ll_body);
        //分割线
        line_2 = (LinearLayout) findViewById(R.id.line_2);
        //底部评论栏
        ll_foots = (LinearLayout) findViewById(R.id.ll_foots);
        // 观察者模式监听播放器大小尺寸
        fl_frame.setOnTouchListener(this);
        // The listener removes itself on the first layout pass, so playerWidth and playerHeight
        // keep that first size and are not updated after a rotation.
        observer = fl_frame.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                fl_frame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = fl_frame.getWidth();
                playerHeight = fl_frame.getHeight();
            }
        });

        //如果是新闻界面
        if (isNews) {
            il_head.setVisibility(View.GONE);
            ll_foots.setVisibility(View.GONE);
        }
    }

    private void playVideo() {
        // Releases a leftover player only if onPause had paused it; the video size fields are
        // cleared either way.
        doCleanUp();
        try {
            // Create a new media player and set the listeners
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setDataSource(path);
            // Binds output to the surface that surfaceCreated just painted black.
            mMediaPlayer.setDisplay(holder);
            //异步加载
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // Makes the hardware volume keys adjust the same music stream that the swipe gesture
            // changes.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // Any failure is only logged, and mMediaPlayer keeps whatever value it had reached.
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This static flag gates the rotation handling and the fullscreen button. It is set again
        // in onPrepared, onResume and surfaceCreated.
        ScreenSwitchUtils.isPlaying = false;

        // Nothing is paused or flagged before the first surfaceCreated, because no player exists
        // yet.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            // The progress tick stops while paused; onResume, surfaceCreated or a seek restarts it.
            mHandler.removeMessages(2);
            isPause = true;
        }
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        tv_jiexi.setVisibility(View.GONE);
    }

    public void fullScreenChange() {
        // Fullscreen adds FLAG_FULLSCREEN to hide the status bar and FLAG_LAYOUT_NO_LIMITS to let
        // the window extend past the screen decorations; leaving fullscreen clears both.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (!isFullScreen) {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        tv_jiexi.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is restarted only if onPause actually paused one and the user had not paused it.
        if (isPause) {
            try {
                if (mMediaPlayer != null) {
                    // The progress tick and the isPlaying flag are restored even when the user had
                    // paused, so the seek bar stays live.
                    if (!isOnPause) {
                        mMediaPlayer.start();
                    }
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    ScreenSwitchUtils.isPlaying = true;
                }
                isPause = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把视频时长转换成 分:秒
     * @param time
     * @return
     */
    public static String getTimeFromInt(long time) {
        String timeStr = null;
        // Zero or negative input gives "0:00".
        if (time <= 0) {
            timeStr = "0:00";
        } else {
            // Minutes are not split into hours; for example, 125000 ms gives 2 and 5, so "2:05",
            // and 3725000 ms gives "62:05".
            long minute = time / 1000 / 60;
            long second = ((time / 1000) % 60);
            String minuteStr = String.valueOf(minute);
            // Seconds below 10 get a leading zero, so there are always two digits.
            String secondStr = second >= 10 ? String.valueOf(second) : "0"
                    + String.valueOf(second);
            timeStr = minuteStr + ":" + secondStr;
        }
        return timeStr;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper was created in onCreate, which runs before onStart.
        if (instance != null) {
            instance.start(VideoPlay6.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();

        // Pending ticks are dropped because case 2 in mHandler calls mMediaPlayer, which is null
        // after releaseMediaPlayer.
        mHandler.removeMessages(2);
        if (instance != null) {
            instance.stop();
        }

    }

    @Override
    @SuppressLint("InlinedApi")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotations that happen before playback is live, or while paused in the background, leave
        // the layout untouched.
        if (ScreenSwitchUtils.isPlaying) {

            // 当前横屏
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 去除顶部和底部布局
                il_head.setVisibility(View.GONE);
                ll_foots.setVisibility(View.GONE);
                ll_body.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                isLandscape = true;
                fangda.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_bt_no_fullscreen));
                isFullScreen = true;
            } else
            // 当前为竖屏
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 显示顶部和底部布局
                mPreview.getHolder().setFixedSize(playerWidth, playerHeight);
                ll_body.setVisibility(View.VISIBLE);
                if (isNews) {
                    il_head.setVisibility(View.GONE);
                    ll_foots.setVisibility(View.GONE);
                } else {
                    il_head.setVisibility(View.VISIBLE);
                    ll_foots.setVisibility(View.VISIBLE);
                }
                line_2.setVisibility(View.VISIBLE);

                isLandscape = false;
                fangda.setImageDrawable(getResources()
                        .getDrawable(R.drawable.dt_standard_bt_fullscreen));
                isFullScreen = false;
            }

            // Applies the window flags that match the isFullScreen value just set.
            fullScreenChange();
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // Pauses before releasing; the null assignment lets later code and surfaceCreated see
            // that no player exists.
            mMediaPlayer.pause();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** 分享*/
    private void showShare() {
        String url = API.SHARE_URL_PR;
        // With shareFlag "1" and id "abc" the link is SHARE_URL_PR +
        // "share/MediaShares.aspx?GUID=abc"; otherwise the VodMediaShares page takes the id as ID.
        if (shareFlag != null && "1".equals(shareFlag)) {
            url += "share/MediaShares.aspx?GUID=" + getIntent().getStringExtra("id");

        } else {
            url += "share/VodMediaShares.aspx?ID=" + getIntent().getStringExtra("id");
        }

        // The share title is the video name, and the text is a fixed slogan ending in
        // API.ShareName.
        BaseShare share = new BaseShare(this, name, "看电视、听广播、读资讯，尽在"
                + API.ShareName + "!", url, logo, "99", null);
        share.oneShare();
    }

    //手势的监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时屏幕的亮度  屏幕的最大亮度为1.0f
                mBrightness = getWindow().getAttributes().screenBrightness;
                //获取点击屏幕时的坐标
                downX = event.getRawX();
                downY = event.getRawY();
                // Cleared so that the previous gesture's distance does not carry over.
                moveY = 0;
                //如果是右边则改变音量
                if (downX > v.getWidth() / 2) {
                    //获取当前系统音量
                    volume = aManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    isVol = true;
                } else {
                    isVol = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 切换控制条的显示
                if (!controllerIsShow) {
                    ll_mediacontroller.setVisibility(View.VISIBLE);
                } else {
                    ll_mediacontroller.setVisibility(View.GONE);
                }

                controllerIsShow = !controllerIsShow;
                video_back.setVisibility(View.VISIBLE);
                l_yinliang.setVisibility(View.GONE);
                l_liangdu.setVisibility(View.GONE);
                videoBar.requestFocus();
                // Restarts the three-second countdown to message 1, which hides the control bar
                // and back button.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 3000);
                if (isVol) {
                    l_yinliang.setVisibility(View.GONE);
                } else {
                    l_liangdu.setVisibility(View.GONE);
                }
                isVol = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 相对按下位置的滑动距离
                moveX = event.getRawX() - downX;
                moveY = event.getRawY() - downY;
                // Vertical swipes only: less than 50 px sideways and more than 10 px up or down;
                // other movements change nothing.
                if (isVol && Math.abs(moveX) < 50 && Math.abs(moveY) > 10) {
                    if (l_yinliang.getVisibility() == View.GONE) {
                        l_yinliang.setVisibility(View.VISIBLE);
                    }
                    //moveY小于0为向上滑动  否则为向下划动
                    int sound = 0;
                    if (moveY < 0) {
                        // Each qualifying move event changes the volume by exactly one step,
                        // whatever the distance moved.
                        volume = Math.min(volume + 1, maxVolume);
                        img_yinliang.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_palys_sound));
                    } else {
                        volume = Math.max(volume - 1, 0);
                    }
                    // Integer percentage; for example, with maxVolume 15 and volume 8 this gives
                    // 800 / 15 = 53, shown as "53%".
                    sound = volume * 100 / maxVolume;
                    // The volume is held to 0..max when it steps, and the displayed percentage to
                    // the range 0..100.
                    if (volume <= 0) {
                        sound = 0;
                        img_yinliang.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_palys_mute));
                    } else if (volume > maxVolume) {
                        sound = 100;
                    }
                    t_yinliang.setText(sound + "%");
                    // Flag 0 changes the volume without showing the system volume panel.
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                } else if (!isVol && Math.abs(moveX) < 50 && Math.abs(moveY) > 10) {
                    if (l_liangdu.getVisibility() == View.GONE) {
                        l_liangdu.setVisibility(View.VISIBLE);
                    }
                    if (mBrightness < 0) {
                        // 未设置窗口亮度时从一半亮度开始调节
                        if (mBrightness <= 0.00f) {
                            mBrightness = 0.50f;
                        }
                        if (mBrightness < 0.01f) {
                            mBrightness = 0.01f;
                        }
                    }

                    WindowManager.LayoutParams lpa = getWindow().getAttributes();
                    // Brightness tracks the total swipe measured against the frame height; for
                    // example, starting at 0.5 with playerHeight 600, a swipe up of 150 px gives
                    // 0.5 + 0.25 = 0.75, shown as "75%".
                    lpa.screenBrightness = mBrightness - (moveY / playerHeight);
                    // Clamped to the range 0.01 to 1.0, so a long swipe can never turn the screen
                    // fully dark.
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    getWindow().setAttributes(lpa);
                    t_liangdu.setText((int) (lpa.screenBrightness * 100) + "%");
                }
                moveY = event.getRawY();
                break;
        }

        // Consuming every event keeps the MOVE and UP events of the same gesture coming to this
        // listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the branches below handle this screen's own ids.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_Share) {
            showShare();
        } else if (id == R.id.iv_Comment) {
            // 获取栏目属性信息，有type时进入视频评论
            String type = getIntent().getStringExtra("type");
            // No "type" extra opens the general comment page; any type, such as the "video" added
            // in initIntent, opens the video comment page. Both receive the same "id".
            if (TextUtils.isEmpty(type)) {
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, VideoCommentActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        } else if (id == R.id.ib_video_play) {
            // Toggles play and pause, records a user pause in isOnPause for onResume, and swaps
            // the button icon.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                isOnPause = true;
                start.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_palys_zanting));
            } else {
                mMediaPlayer.start();
                isOnPause = false;
                start.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_palys_bofang));
            }
        } else if (id == R.id.startErr) {
        } else if (id == R.id.ib_video_fullscreen) {
            // The fullscreen button does nothing until playback is live.
            if (ScreenSwitchUtils.isPlaying) {

                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Requesting landscape also triggers onConfigurationChanged, which sets
                    // isFullScreen and the window flags; this branch hides the bars right away.
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // 去除顶部和底部布局
                    il_head.setVisibility(View.GONE);
                    ll_body.setVisibility(View.GONE);
                    line_2.setVisibility(View.GONE);
                    ll_foots.setVisibility(View.GONE);
                    isLandscape = true;
                    fangda.setImageDrawable(getResources().getDrawable(
                            R.drawable.dt_standard_bt_no_fullscreen));
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fangda.setImageDrawable(getResources().getDrawable(
                            R.drawable.dt_standard_bt_fullscreen));
                    il_head.setVisibility(View.VISIBLE);
                    ll_body.setVisibility(View.VISIBLE);
                    line_2.setVisibility(View.VISIBLE);
                    ll_foots.setVisibility(View.VISIBLE);
                    isLandscape = false;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back in landscape returns to portrait and consumes the key; otherwise the activity
            // closes.
            if (isLandscape) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fangda.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_bt_fullscreen));
                il_head.setVisibility(View.VISIBLE);
                ll_body.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                ll_foots.setVisibility(View.VISIBLE);
                isLandscape = false;
                return true;
            } else {
                isLandscape = true;
                finish();
            }
            // Returning false here leaves the key to other handlers, although finish has already
            // been called.
            return false;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, the tick stops updating the seek bar and does not reschedule itself, so
        // the user's thumb position is not overwritten.
        isDrag = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's max is the duration in milliseconds, so its progress is passed straight
        // to seekTo as a position in milliseconds.
        mHandler.removeMessages(2);
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(seekBar.getProgress());
            videoBar.setProgress(seekBar.getProgress());
        }
    }

    /**
     * Set when the user starts dragging the seek bar and cleared in onSeekComplete, which also
     * restarts the progress tick.
     */
    private boolean isDrag = false;

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Paints the new surface black so old or undefined content is not shown before the first
        // frame.
        Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.BLACK); //设置画布颜色
        holder.unlockCanvasAndPost(canvas);
        // The first surface starts playback; a later surface, recreated when the app returns to
        // the foreground, is re-attached to the existing player and the tick restarts.
        if (mMediaPlayer == null) {
            //初始化
            playVideo();
        } else {
            //判断手机是否锁屏后切回活动
            mMediaPlayer.setDisplay(surfaceholder);
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2, 1000);
            ScreenSwitchUtils.isPlaying = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d(TAG, "onPrepared called");
        hideLoading();
        ScreenSwitchUtils.isPlaying = true;
        // The duration is in milliseconds; using it as the seek bar max makes progress and seek
        // positions share one unit.
        time_length.setText(getTimeFromInt(mMediaPlayer.getDuration()));
        videoBar.setMax((int) mMediaPlayer.getDuration());
        // Any pending tick is removed before scheduling a new one, so only one once-a-second chain
        // runs at a time.
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d("xf", mp.getDataSource());
        Toast.makeText(getApplicationContext(), "视频已播放完毕！", Toast.LENGTH_SHORT)
                .show();
        // Closes the player as soon as the video ends, after a short notice.
        finish();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    /**
     * 视频播放的宽高
     **/
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {

        // Reports of zero width or height are ignored; otherwise the frame's measured size, not
        // the reported video size, is stored.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mVideoWidth = playerWidth;
        mVideoHeight = playerHeight;
    }

    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;
    private String videoFlag;

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        isDrag = false;
        // Resumes the progress tick that stopped while isDrag was true.
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e("setOnInfoListener", what + "");
        // The loading view appears when buffering starts and is hidden on the other three info
        // codes listed.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                hideLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                hideLoading();
                break;
            case 10002:
                hideLoading();
                break;
        }
        // Returning false lets the player's own handling of these info events continue.
        return false;
    }

    /**
     * Built without a Looper, so it runs on the thread that creates the activity and may update
     * views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Auto-hide step scheduled three seconds after a tap.
                case 1:
                    ll_mediacontroller.setVisibility(View.GONE);
                    video_back.setVisibility(View.GONE);
                    videoBar.clearFocus();
                    break;
                case 2:
                    // Each tick shows the current position and schedules the next one a second
                    // later; while dragging, the chain stops until onSeekComplete restarts it.
                    if (!isDrag) {
                        time_start.setText(getTimeFromInt(mMediaPlayer.getCurrentPosition()));
                        videoBar.setProgress((int) mMediaPlayer.getCurrentPosition());
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };
}

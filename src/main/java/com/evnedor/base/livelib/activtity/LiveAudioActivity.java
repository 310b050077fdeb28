/*
 * Plays a live or replayed audio stream with IjkMediaPlayer, draws a Visualizer of that audio in
 * the background area, and hosts four fragment pages under a row of tab labels. onCreate runs the
 * setup in a fixed order: intent extras first because the layout step writes channelName and name
 * into views, then views, listeners and pager, and the player last because it updates the volume
 * views. A tap on the background toggles a controller panel, and a Handler message hides it after
 * ten seconds, with isShow tracking which state is on screen. The field volume mirrors the music
 * stream level and is kept in step by the seek bar, the hardware volume keys and each player
 * rebuild done by playUrl or live.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.view.BaseVisualizerView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveAudioActivity extends BaseFragmentActivity implements
        View.OnTouchListener {
    private static final float VISUALIZER_HEIGHT_DIP = 100;
    private String channelName;
    private ArrayList<BaseFragment> fragments;
    private IjkMediaPlayer mMediaPlayer;
    private ViewPager mViewPager;
    private LinearLayout ll_background;
    /**
     * Stream address chosen by initeIntent; live() uses it again to return to the live stream
     * after a replay.
     */
    private String URL = "";
    private TextView tv_chat1, tv_live1, tv_game, tv_relative, tv_title, tv_playName;
    private View ll_NoLive;
    private ChatFragment chatFragment;
    private String liveStartTime;
    private String logo;
    /**
     * One underline drawable shared by all four tabs; selectPage resizes it and moves it to
     * whichever tab is selected.
     */
    private Drawable drawable_2;
    private String LChID;
    private View ll_bottom;
    private String relativeID;
    private View controller;
    private BaseVisualizerView mBaseVisualizerView;
    /**
     * Created once the player is prepared, and released in onDestroy, playUrl and live so that no
     * more than one capture is active.
     */
    private Visualizer mVisualizer;
    private ImageView iv_hide, iv_back;
    private View title_bar, title_bar2;
    private GameFragment gameFragment;
    private RelativeFragment relativeFragment;
    private String name;
    /**
     * Horizontal drag in raw screen pixels since the last ACTION_DOWN; onTouch uses it to tell a
     * tap from a swipe.
     */
    private float moveX;
    private float downX;
    /**
     * Tracked music stream level, kept between 0 and the seek bar maximum; the volume keys, the
     * seek bar and initeAudioPlayer all update it.
     */
    private int volume;
    private SeekBar sb;
    private AudioManager aManager;
    private int maxVolume;
    private ImageView iv_vol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_audio);

        // The order matters: initeLayout needs the intent values, initePager reads a tab label,
        // and initeAudioPlayer writes to sb and iv_vol.
        initeIntent();
        initeLayout();
        initeListener();
        initePager();
        initeAudioPlayer(URL);
        showShare();
    }


    /**
     * Wires the share button only when the layout contains it; the link is built from LChID at tap
     * time, and any exception raised while sharing is dropped, so the tap then does nothing.
     */
    private void showShare() {
        View view = findViewById(R.id.iv_share);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For example, LChID "12" gives a link ending in "/Share2/dtzb.aspx?id=12"; a
                    // null LChID becomes "id=null" through string concatenation.
                    String shareUrl = API.SHARE_URL_PR + "/Share2/dtzb.aspx?id=" + LChID;
                    try {
                        BaseShare bs = new BaseShare(LiveAudioActivity.this,
                                API.ShareName + "直播：" + channelName,
                                API.ShareName + ",无论身在何处，同样感受精彩", shareUrl,
                                API.ICON_URL + "Images/ic_launcher.png", "99", "");
                        bs.oneShare();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Runs from onPrepared, so the player already has an audio session to attach to. Any earlier
     * visualizer view is removed first, because playUrl and live rebuild the player and call this
     * again. A runtime failure is logged and leaves an empty view in place while playback
     * continues.
     */
    private void initeVisualizer() {
        try {
            ll_background.removeAllViews();
            mBaseVisualizerView = new BaseVisualizerView(this);
            mBaseVisualizerView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ll_background.addView(mBaseVisualizerView);
            int audioSessionId = mMediaPlayer.getAudioSessionId();
            mVisualizer = new Visualizer(audioSessionId);
            // getCaptureSizeRange returns a minimum and a maximum, and index 1 takes the largest
            // capture size.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            mBaseVisualizerView.setVisualizer(mVisualizer);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.d("xf", "visualizer", e);
        }
    }

    /**
     * Prefers VideoUrl and falls back to RTMPUrl when VideoUrl is missing or empty; for example,
     * VideoUrl "" with an RTMPUrl set plays the RTMP address. Any exception leaves the fields that
     * were not yet assigned at their defaults.
     */
    private void initeIntent() {
        try {
            Intent intent = getIntent();
            if (intent.getStringExtra("VideoUrl") != null
                    && !"".equals(intent.getStringExtra("VideoUrl"))) {
                URL = intent.getStringExtra("VideoUrl");
            } else {
                URL = intent.getStringExtra("RTMPUrl");
            }
            LChID = intent.getStringExtra("ID");
            name = intent.getStringExtra("name");
            channelName = intent.getStringExtra("channelName");
            liveStartTime = intent.getStringExtra("startTime");
            logo = intent.getStringExtra("logo");
            relativeID = intent.getStringExtra("newsID");
        } catch (Exception e) {
        }
    }

    /**
     * Creates a fresh player on every call and prepares it asynchronously, so playback begins in
     * onPrepared and not here. A player error or an exception during setup shows the no-live
     * panel. The volume part below sits outside the try, so it runs even when the player fails.
     */
    private void initeAudioPlayer(String url) {
        try {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            setVolumeControlStream(AudioManager.STREAM_SYSTEM);
            mMediaPlayer
                    .setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(IMediaPlayer player) {
                            // Playback starts, the controller is set to hide after 10 * 1000 ms,
                            // or ten seconds, and the visualizer attaches to the now-valid audio
                            // session.
                            mMediaPlayer.start();
                            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 10 * 1000);
                            initeVisualizer();
                        }
                    });
            mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer player, int what, int extra) {
                    ll_NoLive.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in setDataSource or prepareAsync lands here, and the no-live panel shows
            // without waiting for an error callback.
            ll_NoLive.setVisibility(View.VISIBLE);
        }
        // This later call overrides the STREAM_SYSTEM setting made inside the try, so the hardware
        // keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        aManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The seek bar range equals the device's music stream range; for example, a maximum of 15
        // gives a bar from 0 to 15 that starts at the current level, and a current level of 0 also
        // shows the mute icon.
        volume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            iv_vol.setImageDrawable(getResources().getDrawable(
                    R.drawable.vol_mute));
        }
        sb.setMax(maxVolume);
        sb.setProgress(volume);

    }

    /**
     * Caches the view references the other methods use and loads the tab underline once;
     * channelName and name must already be set by initeIntent.
     */
    private void initeLayout() {
        drawable_2 = getResources().getDrawable(
                R.drawable.dt_standard_shouye_xiahuaxian);
        sb = (SeekBar) findViewById(R.id.sb_vol);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        title_bar = findViewById(R.id.rl_title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        controller = findViewById(R.id.rl_controller);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        ll_NoLive = findViewById(R.id.ll_no_live);
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        iv_vol = (ImageView) findViewById(R.id.iv_vol);
        tv_live1 = (TextView) findViewById(R.id.tv_live1);
        tv_playName = (TextView) findViewById(R.id.tv_playName);
        tv_chat1 = (TextView) findViewById(R.id.tv_chat1);
        tv_game = (TextView) findViewById(R.id.tv_game);
        tv_relative = (TextView) findViewById(R.id.tv_relative);
        tv_title.setText(channelName);
        tv_playName.setText(name);
    }

    /**
     * Clicks go to onClick below. Swiping the pager calls selectPage, so a swipe and a tab tap
     * update the tab row the same way.
     */
    private void initeListener() {
        iv_hide.setOnClickListener(this);
        findViewById(R.id.iv_stop).setOnClickListener(this);
        findViewById(R.id.iv_start).setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_live1.setOnClickListener(this);
        tv_chat1.setOnClickListener(this);
        tv_relative.setOnClickListener(this);
        tv_game.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Programmatic setProgress calls from showController and dispatchKeyEvent also
                // reach this callback; this check keeps those calls from writing the stream volume
                // back.
                if (fromUser) {
                    volume = progress;
                    sb.setProgress(progress);
                    aManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);
                    // A level of 0 shows the mute icon, and any higher level switches to the
                    // speaker icon.
                    if (progress == 0) {
                        iv_vol.setImageDrawable(getResources().getDrawable(
                                R.drawable.vol_mute));
                    } else {
                        if (!iv_vol
                                .getDrawable()
                                .equals(getResources().getDrawable(
                                        R.drawable.vol_img))) {
                            iv_vol.setImageDrawable(getResources().getDrawable(
                                    R.drawable.vol_img));
                        }
                    }
                }
            }
        });
        // Touches on the visualizer area go to onTouch, which toggles the controller.
        ll_background.setOnTouchListener(this);
    }

    /**
     * Builds the page list in the order selectPage and onClick assume. If the chat tab label
     * contains "聊天", chat is page 0 and the live schedule page 1; otherwise the two swap. Game and
     * related are always pages 2 and 3.
     */
    private void initePager() {
        fragments = new ArrayList<BaseFragment>();
        chatFragment = new ChatFragment();
        chatFragment.setData(LChID, 2, logo, channelName);
        LiveShouBroadCastFragment liveFragment = new LiveShouBroadCastFragment();
        // A weekday value of "0" is passed on as "7"; any other value, such as "3", is passed
        // unchanged.
        if (DateTool.getWeekday().equals("0")) {
            liveFragment.setWeek("7");
        } else {
            liveFragment.setWeek("" + DateTool.getWeekday());
        }
        liveFragment.setLChID(LChID);
        liveFragment.setLiveName(name);
        if (tv_chat1.getText().toString().contains("聊天")) {
            fragments.add(chatFragment);
            fragments.add(liveFragment);
        } else {
            fragments.add(liveFragment);
            fragments.add(chatFragment);
        }
        gameFragment = new GameFragment();
        gameFragment.setLiveID(LChID, "1");
        fragments.add(gameFragment);

        relativeFragment = new RelativeFragment();
        relativeFragment.setID(LChID);
        fragments.add(relativeFragment);
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // The offscreen limit equals the page count, 4 here, so every page stays alive while
        // swiping and is not recreated.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Slides the title bar down from one bar height above into place over 500 ms and re-enables
     * the back button that hideAlphaTitle disabled. The seek bar is refreshed from the system,
     * since the level may have changed elsewhere. Any pending hide message is removed before a new
     * ten-second one is queued, so only one timer is pending.
     */
    private void showController() {
        iv_back.setEnabled(true);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        title_bar.startAnimation(animation);
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation1.setDuration(500);
        animation1.setFillAfter(true);
        sb.setProgress(aManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_start).setEnabled(true);
        findViewById(R.id.iv_stop).setEnabled(true);
        mHandler.removeMessages(HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 10 * 1000);
    }

    /**
     * The animation is cleared first so that GONE takes effect at once.
     */
    private void hideController() {
        controller.clearAnimation();
        controller.setVisibility(View.GONE);
    }

    /**
     * Slides the title bar up by its own height over 200 ms; fillAfter keeps it off screen, and
     * the back button is disabled at the end so the hidden button cannot be tapped.
     */
    private void hideAlphaTitle() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_back.setEnabled(false);
            }
        });
        title_bar.startAnimation(animation);
    }

    private static final int HIDE_CONTROLLER = 1;
    /**
     * Created on the main thread with the default constructor, so handleMessage runs there and may
     * touch views. The isShow check makes a second hide request, from the timer or a tap, do
     * nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_CONTROLLER:
                    if (isShow) {
                        hideAlphaTitle();
                        hideController();
                        isShow = false;
                    }
                    break;
            }
        }

    };

    /**
     * Releases the player and the visualizer, since each holds audio resources beyond the
     * activity's life.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mVisualizer != null) {
            mVisualizer.release();
        }
    }

    /**
     * Resets all four tabs to black with no underline, then highlights the selected one and gives
     * it the shared underline, sized to its text width plus 20 px. For example, a label measuring
     * 56 px gets a 76 px underline. Pages 0, 2 and 3 are told to initialise on selection, and page
     * 1 is not.
     */
    private void selectPage(int position) {
        tv_live1.setCompoundDrawables(null, null, null, null);
        tv_chat1.setCompoundDrawables(null, null, null, null);
        tv_game.setCompoundDrawables(null, null, null, null);
        tv_relative.setCompoundDrawables(null, null, null, null);
        tv_live1.setTextColor(0xff000000);
        tv_chat1.setTextColor(0xff000000);
        tv_game.setTextColor(0xff000000);
        tv_relative.setTextColor(0xff000000);
        switch (position) {
            case 0:
                fragments.get(0).inite();
                drawable_2.setBounds(
                        0,
                        0,
                        (int) tv_chat1.getPaint().measureText(
                                tv_chat1.getText().toString()) + 20,
                        drawable_2.getMinimumHeight());
                tv_chat1.setTextColor(getResources().getColor(
                        R.color.common_color));
                tv_chat1.setCompoundDrawables(null, null, null, drawable_2);
                break;
            case 1:
                drawable_2.setBounds(
                        0,
                        0,
                        (int) tv_live1.getPaint().measureText(
                                tv_live1.getText().toString()) + 20,
                        drawable_2.getMinimumHeight());
                tv_live1.setTextColor(getResources().getColor(
                        R.color.common_color));
                tv_live1.setCompoundDrawables(null, null, null, drawable_2);
                break;
            case 2:
                fragments.get(2).inite();
                drawable_2.setBounds(
                        0,
                        0,
                        (int) tv_game.getPaint().measureText(
                                tv_game.getText().toString()) + 20,
                        drawable_2.getMinimumHeight());
                tv_game.setTextColor(getResources()
                        .getColor(R.color.common_color));
                tv_game.setCompoundDrawables(null, null, null, drawable_2);
                break;
            case 3:
                fragments.get(3).inite();
                drawable_2.setBounds(0, 0, (int) tv_relative.getPaint()
                        .measureText(tv_relative.getText().toString()) + 20,
                        drawable_2.getMinimumHeight());
                tv_relative.setTextColor(getResources().getColor(
                        R.color.common_color));
                tv_relative.setCompoundDrawables(null, null, null, drawable_2);
                break;
            default:
                break;
        }

    }

    /**
     * Serves pages straight from the fragments list, so its order sets the tab positions.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * isShow starts true because the controller is visible at launch; isHide is true while the top
     * area is collapsed.
     */
    private boolean isShow = true;
    private boolean isHide = false;

    @Override
    public void onClick(View v) {
        // Resource ids are compared one by one below. The iv_stop button resumes playback and
        // iv_start pauses it.
        super.onClick(v);
        int id = v.getId();
        // Library resource ids are not constant, so this cannot be a switch
        if (id == R.id.iv_title_back || id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.iv_stop) {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } else if (id == R.id.iv_start) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } else if (id == R.id.tv_chat1) {
            mViewPager.setCurrentItem(0);
            selectPage(0);
        } else if (id == R.id.tv_live1) {
            mViewPager.setCurrentItem(1);
            selectPage(1);
        } else if (id == R.id.tv_game) {
            mViewPager.setCurrentItem(2);
            selectPage(2);
        } else if (id == R.id.tv_relative) {
            mViewPager.setCurrentItem(3);
            selectPage(3);
        } else if (id == R.id.iv_hide) {
            if (!isHide) {
                iv_hide.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_zhengwu_xiangxia));
                hideVideoView();
                showTitleBar();
                isHide = true;
            } else {
                iv_hide.setImageDrawable(getResources().getDrawable(
                        R.drawable.dt_standard_zhengwu_xiangshang));
                findViewById(R.id.fl_top).setVisibility(View.VISIBLE);
                hideTitleBar();
                showVideoView();
                isHide = false;
            }
        }
    }

    /**
     * Slides ll_bottom up by the background height minus 35 dp, leaving 35 dp of it showing; for
     * example, a 600 px background at density 2 moves up 600 - 70 = 530 px. When the slide ends,
     * fl_top is hidden and the animation cleared, so ll_bottom lays out in its new place without a
     * jump. title_bar2 is shown here, so showTitleBar, which runs right after, must have looked it
     * up before the 500 ms slide ends.
     */
    private void hideVideoView() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                -ll_background.getMeasuredHeight()
                        + DensityUtil.dip2px(getApplicationContext(), 35));
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.fl_top).setVisibility(View.GONE);
                title_bar2.setVisibility(View.VISIBLE);
                ll_bottom.clearAnimation();
            }
        });
        ll_bottom.startAnimation(animation);
    }

    /**
     * Turns the main title bar white with a dark back icon and slides it in. The second title bar
     * is looked up once, on first use, and then gets its back button listener and channel name.
     */
    private void showTitleBar() {
        title_bar.setBackgroundColor(0xffffffff);
        iv_back.setImageDrawable(getResources().getDrawable(
                R.drawable.dt_standard_index_nav_back));
        tv_title.setTextColor(0xffffffff);
        if (title_bar2 == null) {
            title_bar2 = findViewById(R.id.title_bar);
            findViewById(R.id.iv_title_back).setOnClickListener(this);
            TextView tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
            tv_title_bar.setText(channelName);
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        title_bar.startAnimation(animation);
    }

    /**
     * Hides the second title bar at once, then slides the main bar up and, at the end, restores
     * its original background and white back icon. The animation is cleared there so the bar
     * returns to its laid-out position.
     */
    private void hideTitleBar() {
        if (title_bar2 != null) {
            title_bar2.setVisibility(View.GONE);
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                title_bar.setBackgroundResource(R.drawable.live_title_bar_bg);
                iv_back.setImageDrawable(getResources().getDrawable(
                        R.drawable.iv_white_back));
                title_bar.clearAnimation();
            }
        });
        title_bar.startAnimation(animation);
    }

    private void showVideoView() {
        // fl_top is made visible before the animation starts, so the slide runs from the collapsed
        // offset down to 0 over space that already exists.
        findViewById(R.id.fl_top).setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                -ll_background.getMeasuredHeight()
                        + DensityUtil.dip2px(getApplicationContext(), 35), 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom.clearAnimation();
            }
        });
        ll_bottom.startAnimation(animation);
    }

    /**
     * Switches to a replay: releases the current player and visualizer, then builds a new player
     * for the given url. initeAudioPlayer also re-reads the music volume into the seek bar.
     */
    public void playUrl(String url, String name) {
        mMediaPlayer.release();
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        initeAudioPlayer(url);
        tv_playName.setText("回播:" + name);
    }

    /**
     * Returns to the live stream by rebuilding the player with the address from the intent.
     */
    public void live() {
        mMediaPlayer.release();
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        initeAudioPlayer(URL);
        tv_playName.setText("正在直播");
    }

    /**
     * Counts a gesture as a tap when the horizontal drag is under 10 px; for example, down at 300
     * and up at 305 gives moveX 5, a tap. Vertical movement is not measured. A tap shows a hidden
     * controller or hides a visible one at once. Returning true consumes the whole gesture, so the
     * MOVE and UP events keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = 0;
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeMessages(HIDE_CONTROLLER);
                if (Math.abs(moveX) < 10) {
                    if (!isShow) {
                        showController();
                        isShow = true;
                    } else {
                        // Hides through the same handler path as the ten-second timer, which has
                        // just been cancelled above.
                        mHandler.sendEmptyMessage(HIDE_CONTROLLER);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX() - downX;
                break;
        }
        return true;
    }

    /**
     * onKeyDown updates volume when a key is pressed, and on release this syncs the icon and the
     * seek bar to the new value. The event is still passed on afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (volume == 0) {
                iv_vol.setImageDrawable(getResources().getDrawable(
                        R.drawable.vol_mute));
            } else {
                if (!iv_vol.getDrawable().equals(
                        getResources().getDrawable(R.drawable.vol_img))) {
                    iv_vol.setImageDrawable(getResources().getDrawable(
                            R.drawable.vol_img));
                }
            }
            sb.setProgress(volume);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Steps the tracked level by one per volume key press, clamped to 0 through the seek bar
     * maximum; with a maximum of 15, pressing up at 15 gives 16, which is clamped back to 15.
     * Passing the event to super lets the system change the actual stream volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                volume++;
                if (volume > sb.getMax()) {
                    volume = sb.getMax();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volume--;
                if (volume <= 0) {
                    volume = 0;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

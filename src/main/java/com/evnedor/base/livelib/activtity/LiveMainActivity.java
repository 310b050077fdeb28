/*
 * Shows a video screen that plays a live or recorded stream with IjkMediaPlayer on a SurfaceView,
 * above a ViewPager of tab fragments. onCreate reads the launching Intent into fields such as
 * playUrl, livestatus, liveType and zhiboType, then builds the views and pages and requests the
 * line list; mHandler's case 200 later turns that list into the line grid's adapter. Every new
 * player comes from one of the two playVideo overloads, which release the old one first, and
 * playback is started by surfaceCreated, a poster tap, a grid pick, a fragment's call to play() or
 * an error fallback. mHandler also runs the timed controller hide, the one-second progress tick
 * (22), the barrage refresh and a five-second stall watchdog (100), while the lifecycle callbacks
 * and the isPaused and userPaused flags keep these in step with pausing. Vertical swipes on the
 * video change volume or window brightness, and rotation switches a full-screen layout.
 */
package com.evnedor.base.livelib.activtity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.PlayLineAdapter;
import com.evnedor.base.livelib.danmu.DanmuMannager;
import com.evnedor.base.livelib.dianzan.ZanBean;
import com.evnedor.base.livelib.dianzan.ZanView;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.model.LiveLineModel;
import com.evnedor.base.livelib.model.MediaList;
import com.evnedor.base.livelib.model.TabList;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.DensityUtil;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.ScreenSwitchUtils;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.base.view.VideoPlayView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the listener for player, surface, seek bar, touch and popup-dismiss events, so one
 * object receives every IjkMediaPlayer callback; view clicks arrive through the overridden
 * base-class onClick.
 */
public class LiveMainActivity extends BaseFragmentActivity implements
		OnTouchListener, Callback, OnCompletionListener, OnPreparedListener,
		OnErrorListener, OnVideoSizeChangedListener, OnSeekBarChangeListener,
		OnDismissListener, OnSeekCompleteListener {

	/**
	 * Once posted, this message asks chatFragment to start its barrage and then re-posts itself
	 * every 60 seconds until onDestroy removes it.
	 */
	private static final int UPDATA_BARRYGE = 1000;
	/**
	 * Handled only while isShow is true; it is posted VISIABLE_TIME after the controller appears
	 * or the player is prepared, and at once when a tap arrives while the controls are shown.
	 */
	private static final int HIDE_CONTROLLER = 1;
	private View title_bar;
	private TextView tv_title;
	private ImageView iv_back;
	private View ll_bottom;
	private View controller;
	private ImageView iv_start;
	private ImageView iv_fullscreen;
	/**
	 * True while the title bar, controller and line grid are on screen; a tap on the video reads
	 * it to choose between showing and hiding.
	 */
	private boolean isShow = true;
	/**
	 * Set to true by onConfigurationChanged on landscape; the back key and back buttons read it to
	 * rotate back to portrait instead of finishing.
	 */
	private boolean isFullScreen = false;
	private Drawable drawable_2;
	private TextView tv_barrage;
	/**
	 * Toggled by tv_barrage in onClick, and set to true when playback is prepared for liveType 2.
	 */
	private boolean isBarrageStart = true;
	private RelativeLayout l_liangdu;
	private TextView t_liangdu;
	private RelativeLayout l_yinliang;
	private TextView t_yinliang;
	private ImageView img_yinliang;
	private AudioManager aManager;
	/**
	 * Read once in initeLayout; it is both the upper clamp for volume and the divisor for the
	 * percentage shown while swiping.
	 */
	private int maxVolume;
	/**
	 * Tracks the music stream level during a swipe; it is reloaded from AudioManager at each
	 * ACTION_DOWN on the right half, so system volume changes between gestures are picked up.
	 */
	private int volume;
	/**
	 * Vertical distance in raw pixels from the ACTION_DOWN point, negative when the finger moves
	 * up; reset to 0 on each ACTION_DOWN so ACTION_UP can tell a tap from a swipe.
	 */
	private float moveY;
	private boolean isVol;
	private float downX;
	private float moveX;
	private float downY;
	/**
	 * URL used when a player is created without an explicit one, and again by the stall watchdog;
	 * initeIntent fills it from RTMPUrl, else VideoUrl, and later rules may replace it with
	 * livelink, LiveBeginMedia, LiveEndMedia or a picked line.
	 */
	private String playUrl = "";
	private String RTMPUrl = "";
	private GridView mGridView;
	private String liveID = "";
	public String livename = "";
	private SurfaceHolder holder;
	private SurfaceView mSurfaceView;
	/**
	 * Becomes true at the first successful prepare; onCompletion reads it to decide between
	 * starting the stall watchdog and just hiding the loading view.
	 */
	private boolean isPlaying = false;
	/**
	 * Window brightness captured at ACTION_DOWN; a negative screenBrightness means the window
	 * follows the system setting, which the swipe code replaces with 0.5 before adjusting.
	 */
	private float mBrightness = -0.1f;
	public ViewPager mViewPager;
	private TextView tv_live;
	private TextView tv_anthology;
	private TextView tv_chat;
	private TextView tv_game;
	private TextView tv_relative;
	/**
	 * Pager pages in display order; MyFragmentAdapter reads this list directly, so a list index is
	 * a page index and must line up with tabViews for selectPage to highlight the right tab.
	 */
	private List<BaseFragment> fragments;
	private LiveFragment liveFragment;
	private ChatFragment chatFragment;
	private GameFragment gameFragment;
	private FragmentAnthology fragmentAnthology;
	private RelativeFragment relativeFragment;
	private PlayLineAdapter playLineAdapter;
	private String relativeID;
	private String liveStartTime;
	private String logo;
	private String liveEvent;
	private ImageView iv_noStart;
	private View ll_NoLive;
	public TextView tv_live_state;
	private TextView tv_live_time;
	private FrameLayout fl_video;
	private ImageView iv_hongbao;
	private ImageView iv_dianzan;
	private String livelink;
	private String PicPath;
	/**
	 * Status string from the intent that picks the screen mode: "0" shows the waiting poster and
	 * start time, "1" plays without the seek bar, "2" plays with the seek bar and progress tick;
	 * null or empty is treated as live in initeIntent.
	 */
	public String livestatus;
	private ImageView iv_hongbaoquxiao;
	private ZanView zanview;
	public String jianjie;
	private TextView tv_jianjie;
	private ImageView iv_hongbanShare;
	public SeekBar videoBar;
	public String readNum;
	public TextView time_start;
	public TextView time_length;
	/**
	 * When 1, the pager holds only the chat page and ll_read stays hidden in showJianjie.
	 */
	public int zhiboType;
	private TextView tv_title_bar;
	private DanmuMannager danmuMannager;
	private View title_bar2;
	private FrameLayout fl_video_tab;
	/**
	 * Set to true by the full-screen button; while it is true, rotation no longer moves the
	 * picture-text fragment's video view into fl_video_tab.
	 */
	public boolean isMain = false;
	private LinearLayout ll_tabs;
	private List<TabList> tabList;
	private List<LiveLineModel> lineModels;
	private List<TextView> tabViews = new ArrayList<TextView>();
	private View ll_read;
	/**
	 * Counts restarts made by the stall watchdog; once it passes 5 the watchdog stops re-posting
	 * and plays livelink instead.
	 */
	private int retryTime = 0;
	public boolean isShowJianjie = false;
	/**
	 * Largest vertical movement, in pixels, that ACTION_UP still treats as a tap that toggles the
	 * controller.
	 */
	private float moveX_Y = 20f;
	/**
	 * Smallest vertical movement, in pixels, that ACTION_MOVE treats as a volume or brightness
	 * swipe.
	 */
	private float moveX_Y_Donw = 10f;
	private String liveVideoLogo;
	/**
	 * Defaults to 1 from the intent; 1 builds the chat plus programme pages, any other value
	 * builds chat plus picture-text, and 2 also starts the barrage.
	 */
	private int liveType = 1;
	private int validHeightSpace;
	/********************************************* IJK ********************/

	private IjkMediaPlayer mMediaPlayer;

	private ScreenSwitchUtils instance;

	/**
	 * Position in milliseconds that onPrepared seeks to when livestatus is "2".
	 */
	long currentPosition = 0;

	private PopupWindow popupWindow;

	private boolean isOpen = false;
	private String LiveEndType;
	private String LiveEndMedia;
	private String LiveEndLogo;
	private ImageView iv_image_logo;
	private String ImageLogo;
	private AlphaAnimation animation;
	private String IsTopAD;
	private WebView mWebview;
	/**
	 * Player position seen at the previous watchdog run; an unchanged value five seconds later
	 * counts as a stall.
	 */
	private long tempPosition;
	/**
	 * Set by onVideoSizeChanged when the video is taller than wide; the controller then stays
	 * hidden and onConfigurationChanged ignores rotation.
	 */
	private boolean isPorFull = false;
	/**
	 * Set while the end poster waits for a tap before playback starts.
	 */
	private boolean isWaitingPosterTap = false;
	/**
	 * Set while the player is paused on purpose, so the stall watchdog leaves it alone.
	 */
	private boolean isPaused = false;
	/**
	 * Set while the user has paused playback with the play/pause button.
	 */
	private boolean userPaused = false;

	@Override
	@TargetApi(21)
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before initeIntent because initeIntent sets up iv_image_logo, ll_NoLive,
		// tv_live_state and mSurfaceView found there; inteDanmmu runs before initePager so chat
		// pages can receive danmuMannager.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_live);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		inteDanmmu();
		init();
		initeIntent();
		initeLayout();
		initeVideo();
		initePager();
		initeListener();
		getLineData();
		showShare();
		zanview.start();

		// LiveVersion 1 skips the jianjie text, the corner logo and the top web view.
		if (MyApplication.LiveVersion != 1) {
			showJianjie();
			disPlayLogo();
			initeAd();
		}
		if (liveType == 2) {
			danmuMannager.start();
		}
	}

	/**
	 * Creates the DanmuMannager bound to the tanmu_container view; chat fragments get this same
	 * manager in initePager and addFragment.
	 */
	private void inteDanmmu() {
		DanmakuView danmuView = (DanmakuView) findViewById(R.id.tanmu_container);
		danmuMannager = new DanmuMannager();
		danmuMannager.initeDanmu(getApplicationContext(), danmuView);
	}

	/**
	 * The web view is sized to one eighth of screenWidth, so a 1080 px wide screen gives a 135 px
	 * tall strip, and it starts hidden whatever IsTopAD holds; hideVideoView, showVideoView and
	 * onConfigurationChanged show it later only when IsTopAD is "True".
	 */
	private void initeAd() {
		mWebview = (WebView) findViewById(R.id.ad_webview);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		int height = screenWidth / 8;
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, height);
		mWebview.setLayoutParams(params);

		if (IsTopAD != null && "True".equals(IsTopAD)) {
			mWebview.setVisibility(View.GONE);
		} else {
			mWebview.setVisibility(View.GONE);
		}

		mWebview.loadUrl(API.ICON_URL + "/Barrage/ReceivedMessage.htm");
	}

	/**
	 * Finds the surface, poster, status, time and seek bar views and wires the seek bar to this
	 * activity, which initeIntent and the player callbacks rely on.
	 */
	private void init() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surface);
		fl_video_tab = (FrameLayout) findViewById(R.id.fl_video_tab);
		iv_noStart = (ImageView) findViewById(R.id.iv_noStart);
		ll_NoLive = findViewById(R.id.ll_no_live);
		tv_live_state = (TextView) findViewById(R.id.tv_live_state);
		tv_live_time = (TextView) findViewById(R.id.tv_live_time);
		time_start = (TextView) findViewById(R.id.mediacontroller_time_current);
		time_length = (TextView) findViewById(R.id.mediacontroller_time_total);
		videoBar = (SeekBar) findViewById(R.id.fl_video_progress_bar);
		videoBar.setEnabled(true);
		videoBar.setOnSeekBarChangeListener(this);

		animation = new AlphaAnimation(1.0f, 0.0f);
		iv_image_logo = (ImageView) findViewById(R.id.iv_image_logo);

		ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
	}

	/**
	 * The intent's position extra picks the corner for liveVideoLogo: "2" and "4" use the
	 * bottom-right and bottom-left views, "3" the left view, and any other value the default view;
	 * nothing is shown when the logo or the position is missing.
	 */
	private void disPlayLogo() {
		ImageView imageView = (ImageView) findViewById(R.id.iv_livelog);
		ImageView leftImageView = (ImageView) findViewById(R.id.iv_left_livelog);
		ImageView iv_leftbottom_livelog = (ImageView) findViewById(R.id.iv_leftbottom_livelog);
		ImageView iv_rightbottom_livelog = (ImageView) findViewById(R.id.iv_rightbottom_livelog);

		final String position = getIntent().getStringExtra("position");
		if (imageView != null && liveVideoLogo != null
				&& !"".equals(liveVideoLogo) && position != null) {
			if (position.equals("2")) {
				iv_rightbottom_livelog.setVisibility(View.VISIBLE);
				LoadImageTool.loadimage(liveVideoLogo, iv_rightbottom_livelog);
			} else if (position.equals("3")) {
				leftImageView.setVisibility(View.VISIBLE);
				LoadImageTool.loadimage(liveVideoLogo, leftImageView);
			} else if (position.equals("4")) {
				iv_leftbottom_livelog.setVisibility(View.VISIBLE);
				LoadImageTool.loadimage(liveVideoLogo, iv_leftbottom_livelog);
			} else {
				imageView.setVisibility(View.VISIBLE);
				LoadImageTool.loadimage(liveVideoLogo, imageView);
			}
		}
	}

	/**
	 * Works only when the IsIntroduce extra is "True"; it then sets isShowJianjie, which
	 * showVideoView and onConfigurationChanged later check before hiding ll_read.
	 */
	private void showJianjie() {
		final String isIntroduce = getIntent().getStringExtra("IsIntroduce");
		if (isIntroduce != null && isIntroduce.equals("True")) {
			isShowJianjie = true;
			tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);

			TextView tv_titleName = (TextView) findViewById(R.id.tv_titleName);
			tv_titleName.setText(livename);

			ll_read = findViewById(R.id.ll_read);
			if (zhiboType != 1) {
				ll_read.setVisibility(View.VISIBLE);
			} else {
				ll_read.setVisibility(View.GONE);
			}
			 if (jianjie != null && !jianjie.equals("") && ll_read != null) {
			 // Tapping the cut text reaches onClick, which widens tv_jianjie and opens the full
			 // jianjie in a popup.
			 tv_jianjie.setOnClickListener(this);
			 tv_jianjie.setVisibility(View.VISIBLE);

			 int textSize = DisplayMetricsTool.sp2px(getApplicationContext(),
			 16);
			 // maxEms estimates how many 16 sp characters fit across the screen; for example, if
			 // sp2px gives 48 px on a 1080 px screen, maxEms is 22, and a 50-character jianjie
			 // gives ems 2, so it is cut to 30 characters plus "...", while anything under 44
			 // characters is shown whole.
			 int maxEms = screenWidth / textSize;
			 int ems = jianjie.length() / maxEms;
			 // long introductions are cut and get an underlined "expand" hint
			 if (ems >= 2) {
			 String text =StringOper.CutStringToLength(maxEms +8,jianjie)+"...";
			 tv_jianjie.setText(Html.fromHtml(text+"<u>\u70b9\u51fb\u5c55\u5f00\u5168\u6587</u>"));
			 } else {
			 tv_jianjie.setText(jianjie);
			 }
			 }
		}
	}

	/**
	 * Pauses playback from outside the activity; it sets isPaused but not userPaused, so onResume
	 * restarts the player and the watchdog treats the pause as temporary.
	 */
	public void stop() {
		if (mMediaPlayer != null) {

			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				isPaused = true;
				iv_start.setImageDrawable(getResources().getDrawable(
						R.drawable.live_new_pause));
			} else {
				iv_start.setImageDrawable(getResources().getDrawable(
						R.drawable.live_new_pause));
			}
		}
	}

	/**
	 * liveType 1 builds the share link on /Share2/dszb.aspx and any other value on
	 * /Share2/hdzb.aspx, each with liveID as id; for liveType 2 outside LiveVersion 1 the button
	 * is hidden but still gets its listener.
	 */
	private void showShare() {
		View view = findViewById(R.id.iv_share);
		if (liveType == 2) {
			if (MyApplication.LiveVersion != 1) {
				view.setVisibility(View.GONE);
			}
		}
		if (view != null) {
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String shareUrl = "";
					int type = 0;
					if (liveType == 1) {
						type = 1;
					} else {
						type = 4;
					}
					if (type == 1) {
						shareUrl = API.SHARE_URL_PR + "/Share2/dszb.aspx?id="
								+ liveID;
					} else if (type == 2) {
						shareUrl = API.SHARE_URL_PR + "/Share2/dtzb.aspx?id="
								+ liveID;
					} else if (type == 3) {
						shareUrl = API.SHARE_URL_PR + "/Share2/twzb.aspx?id="
								+ liveID;
					} else if (type == 4) {
						shareUrl = API.SHARE_URL_PR + "/Share2/hdzb.aspx?id="
								+ liveID;
					}
					try {
						new BaseShare(LiveMainActivity.this, API.ShareName
								+ "\u76f4\u64ad\uff1a" + livename, API.ShareName
								+ ",\u65e0\u8bba\u8eab\u5728\u4f55\u5904\uff0c\u540c\u6837\u611f\u53d7\u7cbe\u5f69", shareUrl,
								PicPath, "99", "").oneShare();
					} catch (Exception e) {
						// Any failure while building or sending the share is logged and dropped,
						// so a share error does not end the activity.
						Log.d("xf", "share", e);
					}
				}
			});
		}
	}

	/**
	 * Binds the title, controller, tab and gesture-overlay views; the underline drawable_2 is
	 * sized to the measured tab text plus 20 px, so text measuring 64 px gets an 84 px underline.
	 */
	private void initeLayout() {
		drawable_2 = getResources().getDrawable(
				R.drawable.dt_standard_shouye_xiahuaxian);

		fl_video = (FrameLayout) findViewById(R.id.fl_video);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_bottom = findViewById(R.id.ll_bottom);
		title_bar = findViewById(R.id.rl_title_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);

		controller = findViewById(R.id.rl_controller);
		iv_start = (ImageView) findViewById(R.id.iv_start);
		tv_barrage = (TextView) findViewById(R.id.tv_barrage);

		iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mGridView = (GridView) findViewById(R.id.gv_play_line);

		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		tv_game = (TextView) findViewById(R.id.tv_game);
		tv_anthology = (TextView) findViewById(R.id.tv_anthology);
		tv_relative = (TextView) findViewById(R.id.tv_relative);
		iv_hongbao = (ImageView) findViewById(R.id.iv_hongbao);
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		iv_hongbaoquxiao = (ImageView) findViewById(R.id.iv_hongbaoquxiao);

		iv_hongbanShare = (ImageView) findViewById(R.id.iv_hongbanShare);

		zanview = (ZanView) findViewById(R.id.zan_view);

		iv_hongbao.setVisibility(View.GONE);
		iv_dianzan.setVisibility(View.GONE);

		// Under LiveVersion 1 both branches underline tv_chat and rename the tabs; only tv_live's
		// label depends on liveType.
		if (MyApplication.LiveVersion == 1) {
			if (liveType == 1) {
				drawable_2.setBounds(
						0,
						0,
						(int) tv_chat.getPaint().measureText(
								tv_chat.getText().toString()) + 20,
						drawable_2.getMinimumHeight());
				tv_chat.setCompoundDrawables(null, null, null, drawable_2);
				tv_chat.setText("\u804a\u5929");
				tv_live.setText("\u8282\u76ee\u5355");
			} else {
				drawable_2.setBounds(
						0,
						0,
						(int) tv_chat.getPaint().measureText(
								tv_chat.getText().toString()) + 20,
						drawable_2.getMinimumHeight());
				tv_chat.setCompoundDrawables(null, null, null, drawable_2);
				tv_live.setText("\u76f4\u64ad");
				tv_chat.setText("\u804a\u5929");
			}

		}

		tv_title.setText(livename);

		l_yinliang = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		l_liangdu = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
		img_yinliang = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		t_yinliang = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		t_liangdu = (TextView) findViewById(R.id.geture_tv_bright_percentage);
		aManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		// STREAM_MUSIC is the stream the player uses. The maximum is read
		// once and later serves as the divisor for the volume percentage.
		maxVolume = aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Line grid visibility at start: hidden for a null, empty or "0" status and for "2" under
		// LiveVersion 1, shown otherwise.
		if ("".equals(livestatus) || livestatus == null) {
			mGridView.setVisibility(View.GONE);
		} else {
			if ("0".equals(livestatus)) {
				mGridView.setVisibility(View.GONE);
			} else if ("2".equals(livestatus)
					&& MyApplication.LiveVersion == 1) {
				if (MyApplication.LiveVersion == 1) {
					mGridView.setVisibility(View.GONE);
				} else {
					mGridView.setVisibility(View.VISIBLE);
				}
			} else {
				mGridView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Pushes a newly chosen channel into the existing pages without rebuilding the pager; page i
	 * takes the tab code at index i, and the loop stops when the model has fewer tabs than there
	 * are pages.
	 */
	public void reIniteData(LiveChannelModel model) {
		if (model != null) {
			for (int i = 0; i < fragments.size(); i++) {

				if (i >= model.getTabList().size()) {
					return;
				}

				BaseFragment baseFragment = fragments.get(i);
				String tabCode = model.getTabList().get(i).getTabCode();
				String id = model.getID();
				String name = model.getLiveChannelName();
				String picUrl = model.getPicPath();
				// Each page is matched by its class, but the update goes to the field holding the
				// last-created fragment of that class; a LiveFragment made by addFragment is kept
				// only in a local, so this branch needs the liveFragment field set by initePager.
				if (baseFragment instanceof ChatFragment && chatFragment != null) {
					chatFragment.setTabCode(tabCode);
					chatFragment.setData(id, 1, picUrl, name);
					chatFragment.refresh();
				} else if (baseFragment instanceof LiveFragment
						&& liveFragment != null) {
					liveFragment.setTabCode(tabCode);
					liveFragment.setData(model.getWeek(), id);
					liveFragment.refresh();
				} else if (baseFragment instanceof RelativeFragment
						&& relativeFragment != null) {
					relativeFragment.setTabCode(tabCode);
					relativeFragment.setID(id);
					relativeFragment.refresh();
				} else if (baseFragment instanceof FragmentPictureText
						&& fragmentPictureText != null) {
					fragmentPictureText.setTabCode(tabCode);
					fragmentPictureText.setData(id, 4, picUrl, name);
					fragmentPictureText.refresh();
				} else if (baseFragment instanceof FragmentAnthology
						&& fragmentAnthology != null) {
					fragmentAnthology.setID(id);
					fragmentAnthology.setTabCode(tabCode);
					fragmentAnthology.refresh();
				}
			}

			// liveID changes only after the pages are updated, and the line list is requested
			// again for the new channel.
			liveID = model.getID();
			getLineData();
		}
	}

	/**
	 * Builds the page list and the matching tabViews list; tabViews gets tv_chat, tv_live,
	 * tv_game, tv_relative and, when it exists, tv_anthology, in that order, and zhiboType 1
	 * instead gives a single chat page.
	 */
	private void initePager() {
		fragments = new ArrayList<BaseFragment>();
		chatFragment = new ChatFragment();

		if (zhiboType == 1) {
			fragments.add(chatFragment);
			tabViews.add(tv_chat);
			tv_live.setVisibility(View.GONE);
			chatFragment.setData(liveID, 4, PicPath, livename);
			tv_relative.setVisibility(View.GONE);
			tv_game.setVisibility(View.GONE);
		} else {
			if (tabList == null) {
				tv_relative.setVisibility(View.GONE);
				tv_game.setVisibility(View.GONE);
				gameFragment = new GameFragment();
				tabViews.add(tv_chat);
				tabViews.add(tv_live);
			} else {
				tabViews.add(tv_chat);
				tabViews.add(tv_live);
				tv_relative.setVisibility(View.GONE);
				tv_game.setVisibility(View.GONE);
			}
			tabViews.add(tv_game);
			tabViews.add(tv_relative);

			if (tv_anthology != null) {
				tabViews.add(tv_anthology);
				tv_anthology.setOnClickListener(this);
				tv_relative.setVisibility(View.GONE);
				tv_game.setVisibility(View.GONE);
			}

			if (tabList != null) {

				tv_relative.setVisibility(View.GONE);
				tv_game.setVisibility(View.GONE);

				tv_chat.setVisibility(View.GONE);
				tv_live.setVisibility(View.GONE);

				// Server tab i is named on tabViews[i], so tabList may hold at most as many
				// entries as tabViews; page i lines up with tab i only while every tab code is one
				// that addFragment handles.
				for (int i = 0; i < tabList.size(); i++) {
					TabList tab = tabList.get(i);
					String tabName = tab.getTabName();
					String tabCode = tab.getTabCode();

					tabViews.get(i).setText(tabName);
					tabViews.get(i).setVisibility(View.VISIBLE);
					tv_relative.setVisibility(View.GONE);
					tv_game.setVisibility(View.GONE);
					addFragment(tabCode);
				}
			} else {
				// Without a server tab list, the page order depends on liveType. liveType 1 gives
				// chat then programme. Any other value gives chat then picture-text.
				chatFragment = new ChatFragment();
				gameFragment = new GameFragment();
				chatFragment.setDanmuManneger(danmuMannager);
				if (liveType == 1) {
					liveFragment = new LiveFragment();
					String Week = getIntent().getStringExtra("Week");
					liveFragment.setData(Week, liveID);
					fragments.add(chatFragment);
					fragments.add(liveFragment);
					chatFragment.setData(liveID, 1, PicPath, livename);
					gameFragment.setLiveID(liveID, "1");
					tv_relative.setVisibility(View.GONE);
					tv_game.setVisibility(View.GONE);
				} else {
					fragmentPictureText = new FragmentPictureText();
					fragmentPictureText.setData(liveID, 4, PicPath, livename);
					fragments.add(chatFragment);
					fragments.add(fragmentPictureText);
					chatFragment.setData(liveID, 4, PicPath, livename);
					gameFragment.setLiveID(liveID, "2");
					tv_relative.setVisibility(View.GONE);
					tv_game.setVisibility(View.GONE);
				}

				relativeFragment = new RelativeFragment();
				relativeFragment.setID(liveID);
				tv_relative.setVisibility(View.GONE);
				tv_game.setVisibility(View.GONE);
			}
		}

		// The offscreen limit equals the page count, so no page is destroyed while the user
		// switches tabs.
		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		mViewPager.setOffscreenPageLimit(fragments.size());

	}

	/**
	 * Creates the page for one server tab code and adds it to the pager, so page i is the tab at
	 * tabViews[i]. liveType 1 uses type 1 and chat type 1; any other value uses type 2 and chat
	 * type 4.
	 */
	private void addFragment(String tabCode) {
		int type = 1;
		int chatType = 1;
		if (liveType == 1) {
			type = 1;
			chatType = 1;
		} else {
			type = 2;
			chatType = 4;
		}
		// Tab codes map to pages: "zhibo" or "jiemudan" to a LiveFragment or FragmentPictureText
		// by liveType, "liaotian" to chat, "hudongyouxi" to game, "xiangguan" to related and
		// "xuanji" to anthology; any other code adds no page.
		if ("zhibo".equals(tabCode) || "jiemudan".equals(tabCode)) {
			if (liveType == 1) {
				LiveFragment liveFragment = new LiveFragment();
				String Week = getIntent().getStringExtra("Week");
				liveFragment.setData(Week, liveID);
				fragments.add(liveFragment);
			} else {
				fragmentPictureText = new FragmentPictureText();
				fragmentPictureText.setData(liveID, 4, PicPath, livename);
				fragments.add(fragmentPictureText);
			}
		} else if ("liaotian".equals(tabCode)) {
			chatFragment = new ChatFragment();
			chatFragment.setData(liveID, chatType, PicPath, livename);
			chatFragment.setDanmuManneger(danmuMannager);
			chatFragment.setTabCode(tabCode);
			fragments.add(chatFragment);
		} else if ("hudongyouxi".equals(tabCode)) {
			gameFragment = new GameFragment();
			gameFragment.setLiveID(liveID, "" + type);
			gameFragment.setTabCode(tabCode);
			fragments.add(gameFragment);
		} else if ("xiangguan".equals(tabCode)) {
			relativeFragment = new RelativeFragment();
			relativeFragment.setID(liveID);
			relativeFragment.setTabCode(tabCode);
			fragments.add(relativeFragment);
		} else if ("xuanji".equals(tabCode)) {
			fragmentAnthology = new FragmentAnthology();
			fragmentAnthology.setID(liveID);
			fragmentAnthology.setTabCode(tabCode);
			fragments.add(fragmentAnthology);
		}
	}

	/**
	 * Serves pages straight from fragments, so getItem and getCount follow whatever initePager put
	 * in that list.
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
	 * Set when a picture-text page is built; onClick pauses its video before the main player
	 * resumes, and rotation moves that video view into or out of fl_video_tab.
	 */
	private FragmentPictureText fragmentPictureText;

	/**
	 * Wires clicks, touches and page changes; ScreenSwitchUtils.init gives the instance that
	 * showVideoView, hideVideoView, onPause and onVideoSizeChanged start and stop.
	 */
	private void initeListener() {
		instance = ScreenSwitchUtils.init(this);
		iv_back.setOnClickListener(this);
		iv_start.setOnClickListener(this);
		iv_fullscreen.setOnClickListener(this);
		tv_barrage.setOnClickListener(this);
		mSurfaceView.setOnTouchListener(this);
		tv_live.setOnClickListener(this);
		tv_chat.setOnClickListener(this);
		iv_hongbao.setOnClickListener(this);
		iv_dianzan.setOnClickListener(this);
		iv_hongbaoquxiao.setOnClickListener(this);

		mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);

				View ll_read = findViewById(R.id.ll_read);
				// Page 0 hides the hongbao and dianzan buttons and shows ll_read, page 1 does the
				// reverse, and other pages leave them as they were.
				switch (position) {
				case 0:
					iv_hongbao.setVisibility(View.GONE);
					iv_dianzan.setVisibility(View.GONE);
					ll_read.setVisibility(View.VISIBLE);
					break;
				case 1:
					iv_hongbao.setVisibility(View.VISIBLE);
					iv_dianzan.setVisibility(View.VISIBLE);
					ll_read.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a line always replays from scratch: the URL comes from lineModels at the
				// picked index, and one containing "m3u8" or "rtmp" switches livestatus to "1",
				// while any other URL keeps the previous status.
				mSurfaceView.setVisibility(View.VISIBLE);
				mGridView.setSelection(position);
				relese();
				playUrl = lineModels.get(position).getLinkURL();
				if (!TextUtils.isEmpty(playUrl)) {
					if (playUrl.contains("m3u8") || playUrl.contains("rtmp")) {
						livestatus = "1";
					}
				}

				playVideo(playUrl);

				showLoading();

				// The adapter records the picked index and is refreshed so the grid redraws its
				// selected row.
				playLineAdapter.selectItem(position);
				playLineAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Entry point for pages that start playback: the loading view is shown first, the old player
	 * is released, the status and labels are switched by isLive, and only then is a new player
	 * created for url.
	 */
	public void play(String url, boolean isLive,
			LiveChannelModel channelModel, MediaList media) {
		showLoading();

		relese();

		if (isLive) {
			livestatus = "1";
			live(channelModel);
		} else {
			replay(media);
		}

		playVideo(url);
	}

	/**
	 * Switches the screen to recorded mode with the seek bar and times visible, and makes sure the
	 * surface can be seen.
	 */
	private void rePlayVideo() {
		livestatus = "2";
		tv_live_state.setText("\u89c6\u9891");

		mSurfaceView.setVisibility(View.VISIBLE);
		time_start.setVisibility(View.VISIBLE);
		time_length.setVisibility(View.VISIBLE);
		videoBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Like replay(MediaList) but with its own status label, and it starts the progress tick
	 * (message 22) at once instead of waiting for onPrepared.
	 */
	public void rePlay() {
		livestatus = "2";
		tv_live_state.setText("\u56de\u770b");

		time_start.setVisibility(View.VISIBLE);
		time_length.setVisibility(View.VISIBLE);
		videoBar.setVisibility(View.VISIBLE);

		mHandler.sendEmptyMessage(22);
	}

	/**
	 * Sets status "2" so onPrepared reads the duration and the tick keeps running; the title takes
	 * the media name only when a media is given.
	 */
	private void replay(MediaList media) {
		livestatus = "2";
		tv_live_state.setText("\u6b63\u5728\u56de\u770b");

		time_start.setVisibility(View.VISIBLE);
		time_length.setVisibility(View.VISIBLE);
		videoBar.setVisibility(View.VISIBLE);

		if (media != null) {
			tv_title.setText(media.getMediaName() + "");
		}
	}

	/**
	 * Keeps the old livelink unless the channel has a non-empty one, hides the seek controls and
	 * stops the progress tick, since a live stream has no position to show.
	 */
	private void live(LiveChannelModel channelModel) {
		if (channelModel != null && channelModel.getLiveLink() != null
				&& !"".equals(channelModel.getLiveLink())) {
			livelink = channelModel.getLiveLink();
		}

		time_start.setVisibility(View.GONE);
		time_length.setVisibility(View.GONE);
		videoBar.setVisibility(View.GONE);

		mHandler.removeMessages(22);
		if (channelModel != null) {
			tv_title.setText(channelModel.getLiveChannelName());
		}
	}

	public void live() {
		mSurfaceView.setVisibility(View.VISIBLE);
		ll_NoLive.setVisibility(View.GONE);

		live(null);
	}

	private void replay() {
		mSurfaceView.setVisibility(View.VISIBLE);
		replay(null);
	}

	/**
	 * Copies the launch extras into fields and picks the start mode from livestatus; a non-empty
	 * RTMPUrl wins over VideoUrl, and a livelink under status "2" replaces both.
	 */
	private void initeIntent() {
		Intent intent = getIntent();
		if (intent.getStringExtra("RTMPUrl") != null
				&& !"".equals(intent.getStringExtra("RTMPUrl"))) {
			playUrl = intent.getStringExtra("RTMPUrl");
		} else {
			playUrl = intent.getStringExtra("VideoUrl");
		}

		liveID = intent.getStringExtra("ID");
		livename = intent.getStringExtra("livename");
		PicPath = intent.getStringExtra("PicPath");
		liveStartTime = intent.getStringExtra("startTime");
		logo = intent.getStringExtra("logo");
		liveEvent = intent.getStringExtra("liveEvent");
		relativeID = intent.getStringExtra("newsID");
		livestatus = intent.getStringExtra("status");
		livelink = intent.getStringExtra("livelink");
		jianjie = intent.getStringExtra("jianjie");
		readNum = intent.getStringExtra("readNum");

		liveVideoLogo = intent.getStringExtra("liveVideoLogo");

		liveType = intent.getIntExtra("liveType", 1);
		LiveEndType = intent.getStringExtra("LiveEndType");
		LiveEndMedia = intent.getStringExtra("LiveEndMedia");
		LiveEndLogo = intent.getStringExtra("LiveEndLogo");

		IsTopAD = intent.getStringExtra("IsTopAD");
		ImageLogo = intent.getStringExtra("ImageLogo");

		zhiboType = getIntent().getIntExtra("zhiboType", 0);

		if (!"".equals(ImageLogo) && ImageLogo != null) {
			LoadImageTool.loadimage(ImageLogo, iv_image_logo);
			iv_image_logo.setVisibility(View.VISIBLE);
		} else {
			iv_image_logo.setVisibility(View.GONE);
		}

		// tapping the overlay logo fades it out once
		iv_image_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animation.setDuration(2000);
				iv_image_logo.startAnimation(animation);
				iv_image_logo.setOnClickListener(null);
			}
		});

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_image_logo.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		tabList = (List<TabList>) intent.getSerializableExtra("tabList");

		// For status "2", a non-empty livelink replaces the URL picked above before the status
		// branches run.
		if (livelink != null && !"".equals(livelink) && "2".equals(livestatus)) {
			playUrl = livelink;
		}

		if ("".equals(livestatus) || livestatus == null) {
			mSurfaceView.setVisibility(View.VISIBLE);
			tv_live_state.setText("\u6b63\u5728\u76f4\u64ad");
		} else if ("0".equals(livestatus)) {
			// For liveType 2, LiveBeginType "1" shows only the poster with no playback, while a
			// LiveBeginMedia extra replaces the URL that plays while waiting.
			if (liveType == 2) {
				if (intent.hasExtra("LiveBeginType")
						&& intent.getStringExtra("LiveBeginType").equals("1")) {
					LoadImageTool.loadimage(logo, iv_noStart);
					ll_NoLive.setVisibility(View.VISIBLE);
				} else if (intent.hasExtra("LiveBeginMedia")) {
					String liveBeginMedia = intent
							.getStringExtra("LiveBeginMedia");
					if (liveBeginMedia != null) {
						playUrl = liveBeginMedia;
					}
				}
			}
			LoadImageTool.loadimage(logo, iv_noStart);
			ll_NoLive.setVisibility(View.VISIBLE);
			hideLoading();
			tv_live_time.setText("\u672c\u6b21\u76f4\u64ad\u5c06\u4e8e" + liveStartTime + "\u5f00\u59cb");
			tv_live_state.setText("\u5373\u5c06\u5f00\u59cb");

			// Playback starts now for status "0" unless liveType 2 asked for the poster alone.
			if (!(liveType == 2 && "1".equals(intent.getStringExtra("LiveBeginType")))) {
				playVideo(playUrl);
			}
		} else if ("1".equals(livestatus)) {
			tv_live_state.setText("\u6b63\u5728\u76f4\u64ad");
			live();
		} else if ("2".equals(livestatus)) {
			// LiveEndType picks how a finished stream is presented: "1" waits on a poster tap, "2"
			// plays LiveEndMedia as a video, "3" replays livelink, and an empty or absent type
			// replays the current URL.
			if (LiveEndType != null && !LiveEndType.equals("")) {
				if (LiveEndType.equals("1")) {
					hideLoading();
					logo = LiveEndLogo;
					// A non-null livelink wins over LiveEndMedia, even when it is an empty string.
					if (livelink != null) {
						playUrl = livelink;
					} else {
						playUrl = LiveEndMedia;
					}
					LoadImageTool.loadimage(logo, iv_noStart);
					ll_NoLive.setVisibility(View.VISIBLE);
					if (playUrl != null) {
						// The flag stops surfaceCreated from starting playback on its own; the tap
						// clears it and starts the chosen URL.
						isWaitingPosterTap = true;
						ll_NoLive.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ll_NoLive.setVisibility(View.GONE);
								showLoading();
								isWaitingPosterTap = false;
								replay();
								playVideo(playUrl);
							}
						});
					}
				} else if (LiveEndType.equals("2")) {
					if (LiveEndMedia != null) {
						playUrl = LiveEndMedia;
					}
					rePlayVideo();
				} else if (LiveEndType.equals("3")) {
					if (livelink != null) {
						playUrl = livelink;
					}
					replay();
				}
			} else {
				replay();
			}
		}
	}

	/**
	 * Registers this activity for surface events; players are attached to the surface through
	 * holder in playVideo and surfaceCreated.
	 */
	private void initeVideo() {
		holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Requests the line list for liveID, handing over a Messenger on mHandler together with the
	 * GET_LIVE_LINE codes; mHandler's case 200 reads the list from a message bundle.
	 */
	private void getLineData() {
		String url = API.COMMON_URL + "Interface/LiveLinkAPI.ashx?action=GetLine&LiveID="
				+ liveID + "&StID=" + API.STID;
		requestData(getApplicationContext(), url, new Messenger(mHandler), API.GET_LIVE_LINE,
				API.GET_LIVE_LINE_MESSENGER, LivesService.class);
	}

	/**
	 * Milliseconds the controller stays visible before HIDE_CONTROLLER hides it.
	 */
	private static final int VISIABLE_TIME = 10000;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTROLLER:
				if (isShow) {
					hideAlphaTitle();
					hideController();
					hideLineChange();
					isShow = false;
				}
				break;
			case UPDATA_BARRYGE:
				if (chatFragment != null) {
					chatFragment.startBarrage();
				}
				mHandler.sendEmptyMessageDelayed(UPDATA_BARRYGE, 60 * 1000);
				break;
			case 11:
				videoBar.clearFocus();
				break;
			// The tick runs only in status "2" with a live player; each run updates the time label
			// and seek bar and re-posts itself one second later, so 125000 ms shows as "2:05".
			case 22:
				if (livestatus != null && mMediaPlayer != null
						&& !"".equals(livestatus) && "2".equals(livestatus)) {
					long position = mMediaPlayer.getCurrentPosition();
					time_start.setText(getTimeFromInt(position));
					videoBar.setProgress((int) mMediaPlayer.getCurrentPosition());
					mHandler.sendEmptyMessageDelayed(22, 1000);
				}
				break;
			case 100:
				// restart playback when the position has not moved since the last check
				if (mMediaPlayer != null) {
					// A stall is an unchanged position with the player not paused on purpose; the
					// player is then rebuilt from playUrl.
					if (!isPaused && tempPosition == mMediaPlayer.getCurrentPosition()) {
						Log.d("xf", "surfaceholder" + mMediaPlayer.getCurrentPosition());
						relese();
						playVideo(playUrl);
						showLoading();
						retryTime++;
					}

					// Read after any rebuild, so a restart compares against the new player's
					// position at the next run.
					tempPosition = mMediaPlayer.getCurrentPosition();
				}

				// Runs every five seconds; after the sixth restart retryTime is 6, so the watchdog
				// stops re-posting and plays livelink instead.
				if (retryTime <= 5) {
					sendEmptyMessageDelayed(100, 5 * 1000);
				}else{
                    removeMessages(100);
					playVideo(livelink);
				}
				break;

			case 200:
				// The bundle's "list" entry is a parcelable array list whose first element is the
				// list of lines; it replaces lineModels, which the grid click handler indexes.
				lineModels = (List<LiveLineModel>) msg.getData()
						.getParcelableArrayList("list").get(0);
				playLineAdapter = new PlayLineAdapter(lineModels, getLayoutInflater());
				mGridView.setAdapter(playLineAdapter);
				
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Slides the title bar down and the line grid in from the right, shows the controller,
	 * re-enables its buttons and schedules the next automatic hide.
	 */
	private void showController() {
		iv_back.setEnabled(true);
		TranslateAnimation titleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		titleAnimation.setDuration(500);
		titleAnimation.setFillAfter(true);
		title_bar.startAnimation(titleAnimation);

		// Unlike initeLayout, a null or empty status shows the grid here; status "2" under
		// LiveVersion 1 is the one case that keeps it hidden.
		if (livestatus == null || "".equals(livestatus)) {
			mGridView.setVisibility(View.VISIBLE);
		} else {
			if ("2".equals(livestatus)) {
				if (MyApplication.LiveVersion == 1) {
					mGridView.setVisibility(View.GONE);
				} else {
					mGridView.setVisibility(View.VISIBLE);
				}
			} else {
				mGridView.setVisibility(View.VISIBLE);
			}
		}

		TranslateAnimation rightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		rightAnimation.setDuration(500);
		rightAnimation.setFillAfter(true);
		mGridView.startAnimation(rightAnimation);

		// In full screen the controller slides up from below; in portrait it just appears, except
		// for a portrait-shaped video, where it stays hidden.
		if (isFullScreen) {
			controller.setVisibility(View.VISIBLE);
			iv_fullscreen.setEnabled(true);
			iv_start.setEnabled(true);
			tv_barrage.setEnabled(true);

			TranslateAnimation controllerAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			controllerAnimation.setDuration(200);
			controllerAnimation.setFillAfter(true);
			controller.startAnimation(controllerAnimation);
		} else {
			if (!isPorFull) {
				controller.setVisibility(View.VISIBLE);
			}
		}

		tv_barrage.setEnabled(true);
		iv_start.setEnabled(true);
		iv_fullscreen.setEnabled(true);
		mGridView.setEnabled(true);

		isShow = true;
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, VISIABLE_TIME);
	}

	public void showLoading() {
		findViewById(R.id.video_loading).setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		findViewById(R.id.video_loading).setVisibility(View.GONE);
	}

	/**
	 * In full screen the controller slides down and stays off screen through fill-after, and its
	 * buttons are disabled at the end so hidden controls cannot be tapped; in portrait it is
	 * removed at once.
	 */
	private void hideController() {
		if (isFullScreen) {
			TranslateAnimation controllerAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1);
			controllerAnimation.setDuration(500);
			controllerAnimation.setFillAfter(true);
			controllerAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					iv_fullscreen.setEnabled(false);
					iv_start.setEnabled(false);
					tv_barrage.setEnabled(false);
				}
			});

			controller.startAnimation(controllerAnimation);
		} else {
			if (!isPorFull) {
				// The leftover fill-after transform is cleared first so the next showController
				// starts from a plain state.
				controller.clearAnimation();
				controller.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Slides the title bar up out of view and disables the back button once the slide ends.
	 */
	private void hideAlphaTitle() {
		TranslateAnimation titleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		titleAnimation.setDuration(200);
		titleAnimation.setFillAfter(true);
		titleAnimation.setAnimationListener(new AnimationListener() {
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
		title_bar.startAnimation(titleAnimation);
	}

	/**
	 * Slides the grid off to the right, then clears the animation and hides it so showController
	 * can slide it in again.
	 */
	private void hideLineChange() {
		TranslateAnimation rightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		rightAnimation.setDuration(500);
		rightAnimation.setFillAfter(true);
		rightAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mGridView.clearAnimation();
				mGridView.setVisibility(View.GONE);
			}
		});
		mGridView.startAnimation(rightAnimation);
	}

	/**
	 * Greys every tab and removes its underline, then colours and underlines the tab at pageIndex;
	 * pageIndex must be valid in tabViews and, when non-zero, in fragments, whose page is told to
	 * inite.
	 */
	private void selectPage(int pageIndex) {

		for (int j = 0; j < tabViews.size(); j++) {
			tabViews.get(j).setTextColor(
					getResources().getColor(R.color.Text4CGreyColor));
			tabViews.get(j).setCompoundDrawables(null, null, null, null);
		}

		TextView textView = tabViews.get(pageIndex);

		if (pageIndex != 0) {
			fragments.get(pageIndex).inite();
		}

		drawable_2.setBounds(
				0,
				0,
				(int) textView.getPaint().measureText(
						textView.getText().toString()) + 20,
				drawable_2.getMinimumHeight());
		textView.setTextColor(getResources().getColor(R.color.common_color));
		textView.setCompoundDrawables(null, null, null, drawable_2);
	}

	/**
	 * Formats a time in milliseconds as minutes:seconds.
	 * 
	 * @param time
	 * @return the formatted time, "0:00" for non-positive values
	 */
	public static String getTimeFromInt(long time) {
		String s = null;
		if (time <= 0) {
			s = "0:00";
		} else {
			// For example, 65000 ms gives min 1 and second 5, shown as "1:05"; there is no hour
			// field, so 3725000 ms shows as "62:05".
			long min = time / 1000 / 60;
			long second = time / 1000 % 60;
			s = String.valueOf(min) + ":";
			if (second >= 10) {
				s += String.valueOf(second);
			} else {
				s += "0" + String.valueOf(second);
			}
		}
		return s;
	}

	/**
	 * Reads isFullScreen, which onConfigurationChanged sets just before calling this, and adds or
	 * clears the full-screen and no-limits window flags to match.
	 */
	public void fullScreenChange() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (!isFullScreen) {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * A null URL only hides the loading view and leaves any current player running; otherwise the
	 * old player is released and a new one prepares asynchronously, with onPrepared starting it.
	 */
	public void playVideo(String playUrl) {
		if (playUrl == null) {
			hideLoading();
		} else {
			relese();

			mMediaPlayer = new IjkMediaPlayer();

			try {
				// A failed setDataSource is only logged, and preparation still goes ahead, so a
				// bad URL surfaces later through onError.
				mMediaPlayer.setDataSource(playUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			// Routes the hardware volume keys to the music stream, the same stream the swipe
			// gesture changes.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

		}
	}

	/**
	 * Same steps as playVideo(String) but with the playUrl field; a null playUrl does nothing, so
	 * the loading view stays as it is.
	 */
	public void playVideo() {
		if (playUrl != null) {
			relese();

			mMediaPlayer = new IjkMediaPlayer();

			try {
				mMediaPlayer.setDataSource(playUrl);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();

		// Every click in this activity first gives fenxiangbuju a black background at alpha 100 of
		// 255, before the view id is checked.
		final View fenxiangbuju = findViewById(R.id.fenxiangbuju);
		fenxiangbuju.setBackgroundColor(Color.BLACK);
		fenxiangbuju.getBackground().setAlpha(100);
		if (viewId == R.id.iv_title_back || viewId == R.id.iv_back) {
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
		} else if (viewId == R.id.tv_barrage) {
			if (!isBarrageStart) {
				if (chatFragment != null) {
					chatFragment.startBarrage();
				}
				danmuMannager.start();
				isBarrageStart = true;
			} else {
				danmuMannager.stop();
				isBarrageStart = false;
			}
		} else if (viewId == R.id.iv_fullscreen) {
			isMain = true;
			// The button rotates to landscape unless landscape was already requested;
			// onConfigurationChanged then applies the layout.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (viewId == R.id.iv_start) {
			if (mMediaPlayer != null) {
				// A user pause sets userPaused so onResume will not restart the player; resuming
				// first pauses the picture-text page's video so only one video plays at a time.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					isPaused = true;
					userPaused = true;
					iv_start.setImageDrawable(getResources().getDrawable(
							R.drawable.live_new_pause));
				} else {
					if (fragmentPictureText != null) {
						if (fragmentPictureText.getVideoView() != null
								&& fragmentPictureText.getVideoView().isPlay()) {
							fragmentPictureText.getVideoView().pause();
						}
					}

					mMediaPlayer.start();
					isPaused = false;
					userPaused = false;
					iv_start.setImageDrawable(getResources().getDrawable(
							R.drawable.live_play_btn));
				}
			}
		} else if (viewId == R.id.tv_live) {
			// Tab clicks map to fixed pager indices: tv_live to 1, tv_chat to 0 and tv_anthology to 4.
			mViewPager.setCurrentItem(1);
			selectPage(1);
		} else if (viewId == R.id.tv_chat) {
			mViewPager.setCurrentItem(0);
			selectPage(0);
		}else if (viewId == R.id.tv_anthology) {
			mViewPager.setCurrentItem(4);
			selectPage(4);
		}else if(viewId ==R.id.iv_hongbao){
			fenxiangbuju.setVisibility(View.VISIBLE);
		}else if(viewId ==R.id.iv_hongbaoquxiao){
			fenxiangbuju.setVisibility(View.GONE);
		}else if(viewId ==R.id.iv_dianzan){
			// Each tap decodes the heart image again and adds a new ZanBean to zanview.
			Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart3);
			ZanBean zanBean = new ZanBean(b1, zanview);
			zanview.addZanXin(zanBean);
		}else if(viewId ==R.id.tv_jianjie){
			tv_jianjie.setLayoutParams(new
			LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			openpop(jianjie);
		}
	}

	/**
	 * Opens only when no popup is showing, so repeated taps do not stack popups; the window is
	 * dimmed to 0.1 alpha, and onDismiss restores it to 1.
	 */
	public void openpop(String text) {
		if (popupWindow == null || !popupWindow.isShowing()) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.live_text_pop, null);
			popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// An empty BitmapDrawable gives the popup a background, which outside-touch dismissal
			// needs on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.register_anim_style);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			popupWindow.setOnDismissListener(this);
			setOnPopupViewClick(v,text);
			setBackgroundAlpha(0.1f);
		}
	}

	/**
	 * The tv_text1 view is the close control; closing dismisses the popup, which calls onDismiss
	 * and restores the window alpha.
	 */
	private void setOnPopupViewClick(View view, String text) {
		ImageView iv_close = (ImageView) view.findViewById(R.id.tv_text1);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setText(text);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow.setFocusable(false);
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window, not just the popup's backdrop.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}

	/**
	 * Stops the orientation helper and slides ll_bottom up by the surface height plus ll_read and
	 * any visible web view, less 45 dp; with a 608 px surface, a 100 px ll_read and 45 dp equal to
	 * 135 px, the shift is -573 px.
	 */
	private void hideVideoView() {
		instance.stop();
		int height_other = 0;
		if (ll_read != null) {
			height_other = ll_read.getMeasuredHeight();
		}

		if (mWebview != null) {
			if (mWebview.getVisibility() == View.VISIBLE) {
				height_other += mWebview.getMeasuredHeight();
			}
		}

		TranslateAnimation videoAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				-mSurfaceView.getMeasuredHeight() - height_other
						+ DensityUtil.dip2px(getApplicationContext(), 45));
		videoAnimation.setDuration(500);
		videoAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// title_bar2 is set only by showTitleBar, so showTitleBar must have run before
				// this slide ends.
				findViewById(R.id.fl_video).setVisibility(View.GONE);
				title_bar2.setVisibility(View.VISIBLE);
				if (ll_read != null) {
					ll_read.setVisibility(View.GONE);
				}
				if (mWebview != null) {
					if (IsTopAD != null && "True".equals(IsTopAD)) {

						mWebview.setVisibility(View.VISIBLE);
					} else {
						mWebview.setVisibility(View.GONE);
					}
				}

				ll_bottom.clearAnimation();
			}
		});

		ll_bottom.startAnimation(videoAnimation);
	}

	/**
	 * Gives the title bar a white background and looks up title_bar2 and its back button on first
	 * use, binding the click once.
	 */
	private void showTitleBar() {
		title_bar.setBackgroundColor(Color.WHITE);
		iv_back.setImageDrawable(getResources().getDrawable(
				R.drawable.dt_standard_index_nav_back));
		tv_title.setTextColor(Color.WHITE);
		if (title_bar2 == null) {
			title_bar2 = findViewById(R.id.title_bar);

			findViewById(R.id.iv_title_back).setOnClickListener(this);
			tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
			tv_title_bar.setText(livename);
		}

		TranslateAnimation titleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		titleAnimation.setDuration(200);
		titleAnimation.setFillAfter(true);

		title_bar.startAnimation(titleAnimation);

	}

	/**
	 * Hides the second title bar, slides the main one up, and restores its background and white
	 * back icon once the slide ends.
	 */
	private void hideTitleBar() {
		if (title_bar2 != null) {
			title_bar2.setVisibility(View.GONE);
		}

		TranslateAnimation titleAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		titleAnimation.setDuration(200);
		titleAnimation.setFillAfter(true);
		titleAnimation.setAnimationListener(new AnimationListener() {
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
			}
		});
		title_bar.startAnimation(titleAnimation);
	}

	/**
	 * Reverses hideVideoView: fl_video is made visible first so the slide starts from the same
	 * offset hideVideoView ended at.
	 */
	private void showVideoView() {
		instance.start(this);

		int height_other = 0;

		if (ll_read != null) {
			height_other = ll_read.getMeasuredHeight();
		}

		if (mWebview != null) {
			if (mWebview.getVisibility() == View.VISIBLE) {
				height_other += mWebview.getMeasuredHeight();
			}
		}

		findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
		TranslateAnimation videoAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE,
				-mSurfaceView.getMeasuredHeight() - height_other
						+ DensityUtil.dip2px(getApplicationContext(), 45),
				Animation.ABSOLUTE, 0);
		videoAnimation.setDuration(500);
		videoAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.clearAnimation();
				if (isShowJianjie) {
					if (zhiboType != 1) {
						ll_read.setVisibility(View.GONE);
					}
				}
				if (mWebview != null) {
					if (IsTopAD != null && "True".equals(IsTopAD)) {
						mWebview.setVisibility(View.VISIBLE);
					} else {
						mWebview.setVisibility(View.GONE);
					}
				}
			}
		});
		ll_bottom.startAnimation(videoAnimation);
	}

	/**
	 * In full screen the back key only rotates to portrait and is consumed; otherwise the activity
	 * finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isFullScreen) {
				isFullScreen = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// For portrait-shaped videos (isPorFull) rotation is ignored, apart from the call to super.
		if (!isPorFull) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (ll_read != null && isShowJianjie) {
					ll_read.setVisibility(View.GONE);
				}
				if (mWebview != null) {
					if (IsTopAD != null && "True".equals(IsTopAD)) {
						mWebview.setVisibility(View.VISIBLE);
					} else {
						mWebview.setVisibility(View.GONE);
					}
				}

				// Landscape hides the bottom area and tabs, so the video frame gets the whole
				// screen.
				ll_bottom.setVisibility(View.GONE);
				iv_fullscreen.setImageDrawable(getResources().getDrawable(
						R.drawable.live_new_scale_screen));
				findViewById(R.id.ll_tabs).setVisibility(View.GONE);
				isFullScreen = true;
				if (!isMain) {
					if (fragmentPictureText != null) {
						VideoPlayView videoView = fragmentPictureText
								.getVideoView();
						if (videoView != null && videoView.isPlay()) {
							mSurfaceView.setVisibility(View.GONE);
							fl_video_tab.setVisibility(View.VISIBLE);
							// If the picture-text page is playing and the full-screen button has
							// not been used, its video view moves into fl_video_tab and the main
							// surface is hidden.
							fl_video_tab.removeAllViews();
							// detach the fragment's video view before moving it into the full-screen container
							ViewGroup parent = (ViewGroup) videoView
									.getParent();
							if (parent != null) {
								parent.removeAllViews();
							}
							fl_video_tab.addView(fragmentPictureText
									.getVideoView());
						}
					}
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				ll_bottom.setVisibility(View.VISIBLE);

				if (ll_read != null && isShowJianjie && zhiboType != 1) {
					ll_read.setVisibility(View.GONE);
				}
				if (mWebview != null) {
					if (IsTopAD != null && "True".equals(IsTopAD)) {
						mWebview.setVisibility(View.VISIBLE);
					} else {
						mWebview.setVisibility(View.GONE);
					}
				}
				findViewById(R.id.ll_tabs).setVisibility(View.VISIBLE);
				iv_fullscreen.setImageDrawable(getResources().getDrawable(
						R.drawable.live_full_screen));

				isFullScreen = false;
				if (!isMain) {
					if (fragmentPictureText != null) {
						if (fragmentPictureText.getVideoView() != null
								&& fragmentPictureText.getVideoView().isPlay()) {
							mSurfaceView.setVisibility(View.VISIBLE);
							fl_video_tab.removeAllViews();
							fl_video_tab.setVisibility(View.GONE);
							// Back in portrait the main surface returns and the picture-text page
							// is told to play its video again.
							fragmentPictureText.play();
						}
					}
				}

			}
			// Runs after isFullScreen has been updated above, so the window flags match the new
			// orientation.
			fullScreenChange();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// WindowsUtils.getWindowSize refreshes WindowsUtils.width, which the half-screen test
			// below uses.
			WindowsUtils.getWindowSize(this);
			mBrightness = this.getWindow().getAttributes().screenBrightness;
			downX = event.getRawX();
			downY = event.getRawY();
			moveY = 0;
			// right half of the screen controls volume, left half brightness
			if (downX > WindowsUtils.width / 2) {
				volume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				isVol = true;
			} else {
				isVol = false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX() - downX;
			moveY = event.getRawY() - downY;
			// A swipe counts only when it is mostly vertical: less than 50 px sideways and more
			// than 10 px up or down. Each move event changes the volume by one step, held to
			// 0..maxVolume.
			if (isVol && Math.abs(moveX) < 50 && Math.abs(moveY) > moveX_Y_Donw) {
				if (l_yinliang.getVisibility() == View.GONE) {
					l_yinliang.setVisibility(View.VISIBLE);
				}
				if (moveY < 0) {
					volume = Math.min(volume + 1, maxVolume);
					img_yinliang.setImageDrawable(getResources().getDrawable(
							R.drawable.dt_standard_palys_sound));

				} else {
					volume = Math.max(volume - 1, 0);
				}
				// For example, volume 7 of maxVolume 15 gives 100 * 7 / 15 = 46 in integer maths,
				// shown as "46%".
				int per = 100 * volume / maxVolume;
				if (volume <= 0) {
					per = 0;
					img_yinliang.setImageDrawable(getResources().getDrawable(
							R.drawable.dt_standard_palys_mute));
				} else if (volume > maxVolume) {
					per = 100;
				}
				t_yinliang.setText(per + "%");
				aManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			} else if (!isVol && Math.abs(moveX) < 50 && Math.abs(moveY) > moveX_Y_Donw) {
				if (l_liangdu.getVisibility() == View.GONE) {
					l_liangdu.setVisibility(View.VISIBLE);
				}
				if (mBrightness < 0) {
					if (mBrightness <= 0.00f) {
						mBrightness = 0.50f;
					}
					if (mBrightness < 0.01f) {
						mBrightness = 0.01f;
					}
				}
				WindowManager.LayoutParams lpa = getWindow().getAttributes();
				// Brightness follows the total drag from ACTION_DOWN, scaled so a full screen
				// height is 0.6: from 0.5, a 400 px upward drag on a 2000 px screen gives 0.5 +
				// 0.12 = 0.62, and the result is held to 0.01..1.0.
				lpa.screenBrightness = (float) (mBrightness - moveY
						/ screenHeight * 0.6);
				if (lpa.screenBrightness > 1.0f) {
					lpa.screenBrightness = 1.0f;
				} else if (lpa.screenBrightness < 0.01f) {
					lpa.screenBrightness = 0.01f;
				}
				this.getWindow().setAttributes(lpa);
				t_liangdu.setText((int) (lpa.screenBrightness * 100) + "%");
			}
			break;
		case MotionEvent.ACTION_UP:
			// a short tap toggles the controller
			if (Math.abs(moveY) < moveX_Y) {
				mHandler.removeMessages(HIDE_CONTROLLER);
				if (!isShow) {
					showController();
				} else {
					mHandler.sendEmptyMessage(HIDE_CONTROLLER);
				}
			}
			l_yinliang.setVisibility(View.GONE);
			l_liangdu.setVisibility(View.GONE);
			// Both overlays are hidden on release; returning true below means the surface keeps
			// every event of the gesture.
			videoBar.requestFocus();
			if (isVol) {
				l_yinliang.setVisibility(View.GONE);
			} else {
				l_liangdu.setVisibility(View.GONE);
			}
			isVol = false;
			break;

		}
		return true;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Carries a user pause across the background stay, so the watchdog still skips a paused
		// player after return.
		isPaused = userPaused;
		if (mMediaPlayer != null) {
			// Resumes the player on return unless the user had paused it, and restarts the
			// progress tick that onPause removed.
			if (!userPaused) {
				mMediaPlayer.start();
			}
			mHandler.removeMessages(22);
			mHandler.sendEmptyMessageDelayed(22, 1000);
		}

		if (danmuMannager != null) {
			danmuMannager.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks the player as paused on purpose so a pending watchdog run does not rebuild it
		// while the activity is hidden.
		isPaused = true;
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
		if (instance != null) {
			instance.stop();
		}
		mHandler.removeMessages(22);

		if (danmuMannager != null) {
			danmuMannager.onPause();
		}
	}

	/**
	 * Releases the player and removes the pending handler messages so no tick, refresh, watchdog
	 * or hide touches views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		relese();
		if (mHandler != null) {
			mHandler.removeMessages(UPDATA_BARRYGE);
			mHandler.removeMessages(100);
			mHandler.removeMessages(HIDE_CONTROLLER);
		}

		mHandler.removeMessages(22);

		if (danmuMannager != null) {
			danmuMannager.onDestroy();
		}
	}

	/**
	 * Clearing mMediaPlayer after release is what the null checks in the tick, watchdog,
	 * onPrepared and surface callbacks depend on.
	 */
	private void relese() {
		mSurfaceView.setVisibility(View.VISIBLE);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Restarts the progress tick that onStopTrackingTouch stopped during the seek.
	 */
	@Override
	public void onSeekComplete(IMediaPlayer iMediaPlayer) {
		mHandler.sendEmptyMessageDelayed(22, 1000);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints the new surface black so no stale frame shows before video arrives.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			holder.unlockCanvasAndPost(canvas);
		}
		if (mMediaPlayer == null) {
			// && binds tighter than ||. Unless the end poster waits for a tap, playback starts when
			// the status is set and not "0", or whenever liveType is 1.
			if (!isWaitingPosterTap && (livestatus != null && !livestatus.equals("0") || liveType == 1)) {
				playVideo(playUrl);
			}
		} else {
			// An existing player is moved onto the new surface, as happens when the surface is
			// recreated after the activity returns, and the progress tick restarts.
			mMediaPlayer.setDisplay(holder);
			mHandler.removeMessages(22);
			mHandler.sendEmptyMessageDelayed(22, 1000);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Re-attaches the player to the holder after a size or format change.
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Once any stream has prepared, an end of stream shows the loading view and starts the
		// stall watchdog, which rebuilds the player.
		if (isPlaying) {
			showLoading();
			mHandler.sendEmptyMessage(100);
		} else {
			hideLoading();
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Does nothing once relese has cleared mMediaPlayer; otherwise it hides the poster and
		// loading views, starts playback, schedules the controller hide and clears both pause
		// flags.
		if (mMediaPlayer != null) {
			ll_NoLive.setVisibility(View.GONE);
			mMediaPlayer.start();
			hideLoading();
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, VISIABLE_TIME);
			isPlaying = true;
			isPaused = false;
			userPaused = false;
			ScreenSwitchUtils.isPlaying = true;

			// liveType 2 starts the barrage now and schedules its 60-second refresh.
			if (liveType == 2) {
				if (chatFragment != null) {
					chatFragment.startBarrage();
					isBarrageStart = true;
				}
				mHandler.sendEmptyMessageDelayed(UPDATA_BARRYGE, 60 * 1000);
			}
			// In status "2" the seek bar maximum is the duration in milliseconds, so seek bar
			// progress and player positions share units.
			if (livestatus != null && "2".equals(livestatus)) {
				time_length.setText(getTimeFromInt(mMediaPlayer.getDuration()));
				videoBar.setMax((int) mMediaPlayer.getDuration());
				mHandler.removeMessages(22);
				mHandler.sendEmptyMessageDelayed(22, 1000);
				mMediaPlayer.seekTo(currentPosition);
				tv_live_state.setText("\u6b63\u5728\u56de\u770b");
			} else if (livestatus != null && "1".equals(livestatus)) {
				time_start.setVisibility(View.GONE);
				time_length.setVisibility(View.GONE);
				videoBar.setVisibility(View.GONE);
				tv_live_state.setText("\u6b63\u5728\u76f4\u64ad");
			}
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Falls back in stages: without a livelink the poster and a status text are shown;
		// otherwise LiveEndType or the livelink is tried, and livelink is cleared so that the next
		// error lands here.
		if (livelink == null || livelink.equals("")) {
			hideLoading();
			relese();
			ll_NoLive.setBackgroundColor(Color.WHITE);
			ll_NoLive.setVisibility(View.VISIBLE);
			if (!"".equals(logo) && logo != null) {
				LoadImageTool.loadimage(logo, iv_noStart);
			}
			if (livestatus != null && "0".equals(livestatus)) {
				tv_live_time.setText("\u672c\u6b21\u76f4\u64ad\u5c06\u4e8e" + liveStartTime + "\u5f00\u59cb");
				tv_live_state.setText("\u672a\u5f00\u59cb\u76f4\u64ad");
			} else if (livestatus != null && "2".equals(livestatus)) {
				tv_live_state.setText("\u76f4\u64ad\u7ed3\u675f");
			}
		} else if (LiveEndType != null && !LiveEndType.equals("")) {
			if (LiveEndType.equals("1")) {
				logo = LiveEndLogo;
				LoadImageTool.loadimage(logo, iv_noStart);
				ll_NoLive.setVisibility(View.VISIBLE);
			} else if (LiveEndType.equals("2")) {
				// LiveEndMedia is played as a video and, as with "3", tried once.
				livelink = null;
				playUrl = LiveEndMedia;
				rePlayVideo();
				playVideo();
			} else if (LiveEndType.equals("3")) {
				// LiveEndMedia is tried once; if it fails too, the next error shows the poster.
				livelink = null;
				playVideo(LiveEndMedia);
				replay();
			}
		} else {
			// livelink is cleared before the retry, so a second failure shows the poster instead
			// of retrying again.
			String link = livelink;
			livelink = null;
			playVideo(link);
			replay();
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			int sar_num, int sar_den) {

		Log.d("xf", "width" + width + "----" + "height" + height);
		// A taller-than-wide video fills the parent and keeps the controller hidden; a wider one
		// sets fl_video's layout weight to height / width, so 1280 x 720 gives 0.5625.
		if (height > width) {
			isPorFull = true;
			fl_video.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			controller.setVisibility(View.GONE);
		} else {
			float HW = (float) height / width;
			// The cast needs fl_video's parent to be a LinearLayout.
			LayoutParams param = (LayoutParams) fl_video
					.getLayoutParams();
			param.weight = HW;
			fl_video.setLayoutParams(param);
			Log.d("xf", HW + "----" + height);

			if (instance != null) {
				instance.start(this);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Stops the tick so it cannot move the bar during the seek; onSeekComplete starts it again,
	 * and the progress value is a position in milliseconds.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeMessages(22);
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(seekBar.getProgress());
			videoBar.setProgress(seekBar.getProgress());
		}
	}
}

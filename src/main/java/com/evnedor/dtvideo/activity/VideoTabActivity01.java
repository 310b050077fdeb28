/*
 * Shows a horizontal strip of video channel tabs above a ViewPager that holds one VideoFragment
 * per channel. The channel list (channelBeans) comes from the local ORMLite table of user channels
 * when that table has rows, and otherwise from a request to VideoService whose reply arrives as a
 * Message on handler. Every rebuild calls initTabValue and then initviewpage, and both read
 * channelBeans in the same order, so tab index and page index always match. inite must run before
 * either of them because it looks up the views and creates the lists. Page swipes, tab clicks and
 * radio-group changes all set the static lanmuname/lanmuID to the current channel and restyle the
 * tabs.
 */
package com.evnedor.dtvideo.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.NewsTitleTextView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.News_Lanmu_Adapter;
import com.evnedor.dtvideo.fragment.VideoFragment;
import com.evnedor.dtvideo.model.MediaChanne;
import com.evnedor.dtvideo.model.VideoUserChannelModel;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoTabActivity01 extends BaseFragmentActivity implements
		OnCheckedChangeListener {

	/**
	 * Ordered channel list that tabs and pages are built from; it is refilled in place by
	 * onCreate, addSub and handler, never replaced after inite creates it.
	 */
	public List<MediaChanne> channelBeans;
	// 新闻区域----------------------------------------------------------------------------
	public static String lanmuname = "新闻";
	/**
	 * Static, so every instance shares it; set from channelBeans with getID() + "", which turns a
	 * null id into the text "null".
	 */
	public static String lanmuID;
	/**
	 * One map per page with keys "name" and "id"; this same instance is passed to the adapter in
	 * onCreate and is then only cleared and refilled, never reassigned.
	 */
	private List<Map<String, String>> fragmentnames;
	// 主界面上方栏目----------------------------------------------------------
	private View[] menu;
	private View sub_view;

	private ImageView title_bar_right_img;

	// scrollerView标签
	private SyncHorizontalScrollView mhsv;
	// 整个scrollview加一个标签数量超过手机屏幕，标签显示不完整处理的viewGroup

	private ViewGroup rl_scroll;

	private ViewPager viewpager;
	/**
	 * Passed to the adapter in onCreate like fragmentnames, so it must be refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<Fragment> fragmentList;

	private VideoFragment videoFragment;
	// 维护内容的viewpager
	private News_Lanmu_Adapter myViewPagerAdapter;
	private int selectedTitleColor;
	// decorator
	private Drawable drawable_2;

	// 未选择的颜色
	private int backColor = Color.parseColor("#00000000");
	private int color_2 = Color.parseColor("#00000000");
	private DataBaseHelper databaseHelper;
	// ________________________popupwindow_______________
	private ImageView video_photo;

	private TextView net_net;

	private RelativeLayout rel_popu;

	private ImageView video_popu;
	// 定义一个popuwindow;
	private PopupWindow mPopupWindow;
	/**
	 * DAO for the user channel table, keyed by a String id; whether it is empty decides the
	 * startup path in onCreate and which list handler shows.
	 */
	RuntimeExceptionDao<VideoUserChannelModel, String> user_channe;
	private NetstateReceiver netReceiver;

	private RelativeLayout rela_anren;
	private View item;

	// 记录上一次选择的item

	private int mPreSelectItem;
	/**
	 * Reassigned each time reload is set back to progress_round, because getDrawable then returns
	 * a new animation that must be started.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView reload;

	private Thread myThread;
	private RelativeLayout rela_more_menu;

	/**
	 * Optional channel id from the launching intent; only used to pick the first page when cached
	 * channels exist.
	 */
	private String videoChID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Android requires requestWindowFeature before setContentView; called later, it
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.video_video_tab);
			selectedTitleColor = getResources().getColor(R.color.common_color);

			if (getIntent().hasExtra("videoChID")) {
				videoChID = getIntent().getStringExtra("videoChID");
			}
			// Must come before the adapter is built, since it creates fragmentList and
			// fragmentnames that the adapter receives.
			inite();

			myViewPagerAdapter = new News_Lanmu_Adapter(getSupportFragmentManager(),
					fragmentList, fragmentnames);
			databaseHelper = getHelper();
			// The reply to this request goes to handler2, which only calls the base handleMessage,
			// so it does not change channelBeans or the tabs.
			if (Assistant.IsContectInterNet2(this)) {
				getlanmu2();
			}
			user_channe = databaseHelper.getMode(VideoUserChannelModel.class);
			// With no cached channels, a request is sent and a spinning reload view fills
			// rela_anren until handler gets a reply; otherwise tabs are built right away from the
			// table.
			if (user_channe.queryForAll().size() == 0) {
				getlanmu();
				item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
				reload = (ImageView) item.findViewById(R.id.reload_btn);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, 17);
				item.setLayoutParams(params);
				reload.setImageResource(R.drawable.progress_round);
				animationDrawable = (AnimationDrawable) reload.getDrawable();
				animationDrawable.start();
				// 把刷新的按钮添加到rela_anren布局中

				rela_anren.addView(item);
			} else {
				rela_anren.setVisibility(View.GONE);
				List<VideoUserChannelModel> list = user_channe.queryForAll();
				if (list != null && list.size() > 0) {
					for (VideoUserChannelModel u : list) {
						MediaChanne n = new MediaChanne();
						n.setID(u.getID());
						n.setName(u.getName());
						n.setImageUrl(u.getImageUrl());
						n.setAdID(u.getAdID());
						n.setNewCount(u.getNewCount());
						channelBeans.add(n);
					}
				}
				initTabValue();
				initviewpage();
				// serachItem returns 0 for an unknown id, so a missing channel falls back to the
				// first page.
				if (videoChID != null && !"".equals(videoChID)) {
					int x = serachItem(videoChID);
					viewpager.setCurrentItem(x);
					int offset = 0 - getWindowManager().getDefaultDisplay()
							.getWidth() / 2;
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll
								.getChildAt(i);
						if (x != i) // 如果不是选中的控件，
						{
							itemView.setTextColor(Color.GRAY);
							itemView.setIsHorizontaline(false);
							itemView.setBackgroundColor(color_2);
						} else // 选中的控件
						{
							itemView.setTextColor(selectedTitleColor);
							itemView.setIsHorizontaline(false);

						}
					}
				}
			}
			// 检测网络的接受者；
			net_net = (TextView) findViewById(R.id.net_net);
			// Registered for CONNECTIVITY_ACTION so it is called on each connectivity change;
			// onDestroy unregisters it.
			netReceiver = new NetstateReceiver(this, net_net, handler);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netReceiver, intentFilter);
			// 给网络状态的TestView定义点击事件。
			net_net.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system settings screen through its action string.
					Intent wifiSettingsIntent = new Intent(
							"android.settings.SETTINGS");
					startActivity(wifiSettingsIntent);
				}
			});
		} catch (Exception e) {
		}

	}

	// 根据ID查找对应栏目的位置，找不到时返回0
	public int serachItem(String str) {
		// The first match wins: for ids [a, b, b] and "b" the result is 1. A channel whose getID()
		// returns null makes equals throw.
		int index = 0;
		for (int i = 0; i < channelBeans.size(); i++) {

			if (channelBeans.get(i).getID().equals(str)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// netReceiver stays null if onCreate stopped before creating it, and then unregistering is
		// skipped.
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
	}

	/**
	 * Looks up the views and creates the three lists; it must run once before initTabValue,
	 * initviewpage or any handler message touches them.
	 */
	public void inite() {

		initeTitle();
		setTitle("视频");
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (ViewGroup) findViewById(R.id.tab_content);

		title_bar_right_img = (ImageView) findViewById(R.id.title_bar_right_img);
		title_bar_right_img.setVisibility(View.VISIBLE);
		title_bar_right_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent is empty here; startIntent picks its action from the login state.
				Intent intent = new Intent();
				startIntent(VideoTabActivity01.this, intent);
			}
		});
		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
		// Opens VideoPinDaoActivity with request code 100; onActivityResult rebuilds the tabs when
		// it returns result code 20.
		findViewById(R.id.main_iv_right).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(),
								VideoPinDaoActivity.class);
						startActivityForResult(intent, 100);
					}
				});
		// Gives the scroll view rl_scroll as its content, with no arrow views.
		mhsv.setContentAndArrows(rl_scroll, null,
				null, this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		fragmentnames = new ArrayList<Map<String, String>>();
		// 装载频道模型数据；
		channelBeans = new ArrayList<MediaChanne>();

	}

	// 获取频道管理的数据；
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code; the rebuild reads the channel
		// table again through addSub.
		if (20 == resultCode) {
			fragmentnames.clear();
			addSub();
			initTabValue();
			initviewpage();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces channelBeans with the table rows in queryForAll order, copying id, name, image URL,
	 * ad id and new count.
	 */
	private void addSub() {
		channelBeans.clear();
		List<VideoUserChannelModel> list = user_channe.queryForAll();
		if (list != null && list.size() > 0) {
			for (VideoUserChannelModel u : list) {
				MediaChanne n = new MediaChanne();
				n.setID(u.getID());
				n.setName(u.getName());
				n.setImageUrl(u.getImageUrl());
				n.setAdID(u.getAdID());
				n.setNewCount(u.getNewCount());
				channelBeans.add(n);
			}
		}
	}

	/**
	 * Clears and refills fragmentList and fragmentnames. Each page index matches its tab in
	 * rl_scroll because both are built from channelBeans in the same order.
	 */
	public void initviewpage() {
		fragmentList.clear();
		fragmentnames.clear();
		// Makes the first channel current, matching the tab that initTabValue highlights at index
		// 0; with an empty list the previous values stay.
		if (channelBeans.size() > 0) {
			lanmuname = channelBeans.get(0).getName();
			lanmuID = channelBeans.get(0).getID() + "";

		}
		for (int i = 0; i < channelBeans.size(); i++) {
			videoFragment = new VideoFragment();
			Log.i("TAH", channelBeans.get(i).getID() + "");
			videoFragment.setLanmuID(channelBeans.get(i).getID() + "");
			fragmentList.add(videoFragment);
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", channelBeans.get(i).getName());
			map.put("id", channelBeans.get(i).getID());
			fragmentnames.add(map);
		}

		// 加载内容viewpager数据
		viewpager.setOffscreenPageLimit(0);
		viewpager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();

		// viewpager选择事件
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onPageSelected(int position) {
				lanmuname = channelBeans.get(position).getName();
				lanmuID = channelBeans.get(position).getID() + "";
				int visiableWidth = 0;
				int scrollViewWidth = 0;
				int nextTitleWidth = 0;
				// Sums the widths of the tabs before position into visiableWidth and the width of
				// all tabs into scrollViewWidth, and marks only the selected tab with the
				// underline drawable.
				for (int i = 0; i < rl_scroll.getChildCount(); i++) {
					NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll
							.getChildAt(i);
					int width = itemView.getMeasuredWidth();
					if (i < position) // 计算当前点击view之前view的总宽度
					{
						visiableWidth += width;
					}
					scrollViewWidth += width;
					if (position == i) {
						itemView.setTextColor(selectedTitleColor);
						itemView.setIsHorizontaline(false);
						itemView.setCompoundDrawables(null, null, null,
								drawable_2);

					} else {
						itemView.setTextColor(Color.GRAY);
						itemView.setIsHorizontaline(false);

						itemView.setCompoundDrawables(null, null, null, null);
					}
				}
				int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				int titleWidth = rl_scroll.getChildAt(position)
						.getMeasuredWidth();
				// Scroll that centres the selected tab: with a 720px screen, three 200px tabs and
				// position 2, visiableWidth is 400 and offset is 400 - (720 - 200) / 2 = 140.
				int offset = visiableWidth - (screenWidth - titleWidth) / 2;
				// Moving forward scrolls once the selected tab's right edge reaches half the
				// screen (400 + 200 >= 360 in the example); moving back scrolls while the tabs
				// from the selected one to the end span at least half the screen.
				if (mPreSelectItem < position) {
					if ((visiableWidth + titleWidth + nextTitleWidth) >= (screenWidth / 2)) {
						mhsv.setScrollX(offset);
					}
				} else {
					if (scrollViewWidth - visiableWidth >= (screenWidth / 2)) {
						mhsv.setScrollX(offset);
					}
				}
				// Remembered so the next selection knows which way the user moved.
				mPreSelectItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	// 动态获取主页上方栏目的值
	private void initTabValue() {
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set to
		// its minimum size first or the underline is not visible.
		drawable_2 = getResources().getDrawable(
				R.drawable.dt_standard_shouye_xiahuaxian);
		drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(),
				drawable_2.getMinimumHeight());
		// Removing the old tabs keeps a rebuild from adding a second set.
		rl_scroll.removeAllViews();
		for (int i = 0; i < channelBeans.size(); i++) {
			NewsTitleTextView tv = new NewsTitleTextView(this);
			// Measured with the default paint before setTextSize(16f); the tab gets twice that
			// width plus weight 1, so text measuring 40px gives an 80px tab.
			int itemWidth = (int) tv.getPaint().measureText(
					channelBeans.get(i).getName());
			tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * 2,
					LayoutParams.WRAP_CONTENT, 1));
			tv.setTextSize(16f);
			tv.setText(channelBeans.get(i).getName());
			tv.setGravity(Gravity.CENTER);

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked tab's index; the inner i hides the outer one. Because tab
					// index equals page index, setCurrentItem(i) selects the page, and
					// onPageSelected then sets text colors and scroll.
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						NewsTitleTextView child = (NewsTitleTextView) rl_scroll
								.getChildAt(i);
						if (child != v) // 如果不是点击的控件，
						{
							child.setBackgroundColor(color_2);
							child.setCompoundDrawables(null, null, null, null);
						}
						else
						// 点击的控件：记录栏目并切换到对应页面
						{
							lanmuname = channelBeans.get(i).getName();
							lanmuID = channelBeans.get(i).getID() + "";
							Log.i("lanmu", "ID:" + lanmuID + "name:" + lanmuname);
							child.setCompoundDrawables(null, null, null,
									drawable_2);
							viewpager.setCurrentItem(i);
							break;
						}

					}
				}
			});
			// Only the first tab starts highlighted, matching the channel initviewpage makes
			// current.
			if (i == 0) {
				tv.setTextColor(selectedTitleColor);
				tv.setCompoundDrawables(null, null, null, drawable_2);
			} else {
				tv.setIsHorizontaline(false);
				tv.setTextColor(Color.GRAY);
				tv.setCompoundDrawables(null, null, null, null);
			}
			rl_scroll.addView(tv);
		}
	}

	// 网络访问
	public void getlanmu() {
		// The request goes out through get_video_channe, and its reply is delivered to handler.
		String url = VideoAPI.VIDEO_CHANNE_URL;
		String stID = VideoAPI.STID;
		String parentID = "00000000-0000-0000-0000-000000000000";
		get_video_channe(VideoTabActivity01.this, url, stID, parentID,
				new Messenger(handler));
	}

	public void getlanmu2() {
		String url = VideoAPI.VIDEO_CHANNE_URL;
		String stID = VideoAPI.STID;
		String parentID = "00000000-0000-0000-0000-000000000000";
		get_video_channe(VideoTabActivity01.this, url, stID, parentID,
				new Messenger(handler2));
	}

	// 菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A menu item is added so the menu key opens it; onMenuOpened returns false, so no system
		// menu is shown.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单显示前触发
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
		}
		return false;// 返回为true则显示系统menu
	}

	public void startIntent(Context context, Intent intent) {
		// Both branches start an activity whose action is basePackage plus a suffix; the user info
		// lookup decides which one.
		if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
			intent.putExtra("name", "我的");
			intent.setAction(basePackage + "common");
			startActivity(intent);
		} else {
			// 没有登录请登录
			Toast.makeText(getApplicationContext(), "请先登录！",
					1000).show();
			intent.setAction(basePackage + "login");
			startActivity(intent);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group_1, int checkedId) {
		if(Assistant.IsContectInterNet(VideoTabActivity01.this, false)){
			// checkedId is used as the page index, and only when the tab count equals the channel
			// count, so both come from the same list.
			if (channelBeans.size() == rl_scroll.getChildCount())
				viewpager.setCurrentItem(checkedId);
		}


	}
	/**
	 * Sends the request parameters and the Messenger to VideoService; the reply goes to whichever
	 * handler the Messenger wraps, so the caller chooses who reacts.
	 */
	public void get_video_channe(Context context, String url, String StID,
			String ParentID, Messenger messenger) {
		Intent localIntent = new Intent(context, VideoService.class);
		localIntent.putExtra("api", VideoAPI.VIDEO_CHANNE_API);
		localIntent.putExtra(VideoAPI.VIDEO_CHANNE_MESSAGE, messenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("ParentID", ParentID);
		context.startService(localIntent);
	}

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Codes 0 and 10000 load a channel list, 2222 reports a failure, 222 turns the spinner into a
	 * tap-to-retry button, and 1111 rebuilds from the current channelBeans.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// reload is set only on the empty-table startup path, the same path that added
				// item to rela_anren.
				if (!(reload == null)) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				channelBeans.clear();
				// The bundle's "list" holds a list whose first element is itself the channel list.
				ArrayList<MediaChanne> arrs2 = (ArrayList<MediaChanne>) msg.getData()
						.getParcelableArrayList("list").get(0);
				List<VideoUserChannelModel> all1 = user_channe.queryForAll();

				// Table rows win over the server list whenever the table has any.
				if (all1.size() > 0) {
					for (VideoUserChannelModel u : all1) {
						MediaChanne n = new MediaChanne();
						n.setID(u.getID());
						n.setName(u.getName());
						n.setImageUrl(u.getImageUrl());
						n.setAdID(u.getAdID());
						n.setNewCount(u.getNewCount());
						channelBeans.add(n);
					}

				} else {
					channelBeans.addAll(arrs2);
				}
				initTabValue();
				initviewpage();
				// msg.obj carries the text shown in the toast.
				String str1 = (String) msg.obj;
				Toast.makeText(getApplication(), str1, Toast.LENGTH_SHORT)
						.show();
				break;
			case 10000:
				if (!(reload == null)) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				channelBeans.clear();
				ArrayList<MediaChanne> arrs = (ArrayList<MediaChanne>) msg.getData()
						.getParcelableArrayList("list").get(0);
				List<VideoUserChannelModel> all = user_channe.queryForAll();

				if (all != null && all.size() > 0) {
					for (VideoUserChannelModel u : all) {
						MediaChanne n = new MediaChanne();
						n.setID(u.getID());
						n.setName(u.getName());
						n.setImageUrl(u.getImageUrl());
						n.setAdID(u.getAdID());
						n.setNewCount(u.getNewCount());
						channelBeans.add(n);
					}
				} else {
					// The server list is written row by row, skipping ids already present, so a
					// second reply does not add duplicate rows.
					if (user_channe.isTableExists()) {
						for (MediaChanne m : arrs) {
							boolean flag = user_channe.idExists(m.getID());
							if (!flag) {
								VideoUserChannelModel u = new VideoUserChannelModel();
								u.setName(m.getName());
								u.setID(m.getID());
								u.setImageUrl(m.getImageUrl());
								u.setAdID(m.getAdID());
								u.setNewCount(m.getNewCount());
								user_channe.create(u);
							}

						}
					}
					channelBeans.addAll(arrs);
				}
				initTabValue();
				initviewpage();

				break;
			case 2222:
				Toast.makeText(getApplication(), "栏目获取失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 222:
				{
					// The spinner stops and a static image shows; the click listener restarts
					// loading only while that static image is shown, compared by constant state,
					// so taps during loading send no extra requests.
					animationDrawable.stop();
					reload.setImageResource(R.drawable.dt_standard_index_news_bg);
					item.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int integer=0;
							Object object = reload.getTag();
							if (object == null) {
								integer = 0;
							} else {
								integer = (Integer) object ;
							}
							if (reload.getDrawable().getConstantState().equals(
									getResources()
											.getDrawable(R.drawable.dt_standard_index_news_bg)
											.getConstantState())) {
								reload.setImageResource(R.drawable.progress_round);
								animationDrawable = (AnimationDrawable) reload
										.getDrawable();
								animationDrawable.start();
								getlanmu();
							}
						}
					});
					break;
				}
			case 1111:
				{
					if (!(reload == null)) {
						rela_anren.removeView(item);
						rela_anren.setVisibility(View.GONE);
					}
					// Rebuilds from whatever channelBeans already holds, without reading the
					// reply.
					initTabValue();
					initviewpage();
					break;
				}

			}
		}
	};

}

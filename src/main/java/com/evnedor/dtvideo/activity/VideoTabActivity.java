/*
 * Shows video channels as a horizontal strip of title tabs above a ViewPager that holds one
 * VideoFragment_V2 per channel. The channel list comes from the local ORM table of user channels
 * when it has rows; otherwise it is fetched by starting VideoService with a Messenger that wraps
 * `handler`. Each handler case, and each result from the channel editor, refills channelBeans and
 * then calls initTabValue to build the tabs and initviewpage to build the pages. channelBeans, the
 * children of rl_scroll and fragmentList are kept in the same order, so one index names the same
 * channel in all three. Rotating the screen moves the current page's player into the full_screen
 * container and back.
 */
package com.evnedor.dtvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.NewsTitleTextView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.base.view.VideoPlayView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.News_Lanmu_Adapter;
import com.evnedor.dtvideo.fragment.VideoFragment_V2;
import com.evnedor.dtvideo.model.MediaChanne;
import com.evnedor.dtvideo.model.VideoUserChannelModel;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab selection comes from tab clicks and ViewPager page changes; the RadioGroup callback below
 * only moves the pager.
 */
public class VideoTabActivity extends BaseFragmentActivity implements
		OnCheckedChangeListener {

	/**
	 * Ordered channel list. Index i is tab i in rl_scroll and fragment i in fragmentList. It is
	 * created in inite, so inite must run before anything adds to it.
	 */
	public List<MediaChanne> channelBeans;

	private SyncHorizontalScrollView mhsv;
	private ViewGroup rl_scroll;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	private List<Map<String, String>> fragmentnames;
	private News_Lanmu_Adapter myViewPagerAdapter;
	/**
	 * Index of the current page. onPageSelected sets it, a channel-editor result resets it to 0,
	 * and onConfigurationChanged reads it to find the player to move.
	 */
	private int pos = 0;

	private PopupWindow mPopupWindow;
	private RelativeLayout rel_popu;
	private View sub_view;
	private View[] menu;
	private ImageView video_popu;
	private FrameLayout full_screen;
	private RelativeLayout rela_more_menu;
	private DataBaseHelper databaseHelper;
	/**
	 * DAO over the stored user channels, keyed by String ID. onCreate assigns it only after
	 * getlanmu2 may already have started a request.
	 */
	RuntimeExceptionDao<VideoUserChannelModel, String> user_channe;
	private TextView net_net;
	private AnimationDrawable animationDrawable;
	private ImageView reload;
	private View item;
	private RelativeLayout rela_anren;
	private NetstateReceiver netReceiver;
	private ImageView video_photo;
	private VideoFragment_V2 videoFragment;
	/**
	 * Static name and ID of the selected channel. initviewpage resets them to the first channel,
	 * and page selection and tab clicks overwrite them.
	 */
	public static String lanmuname = "新闻";
	public static String lanmuID;
	/**
	 * Channel ID from the launching intent. It picks the first page only when stored channels
	 * exist at startup.
	 */
	private String videoChID;
	private Thread myThread;
	/**
	 * Page selected before the current one. It starts at 0, and onPageSelected compares it with
	 * the new position to choose which scroll test to apply.
	 */
	private int mPreSelectItem;
	/**
	 * Runs on the main thread and receives VideoService replies through the Messenger built in
	 * getlanmu. Codes 0 and 10000 carry a fetched list, 1111 rebuilds from the current list, 2222
	 * only shows a toast, and 222 turns the spinner into a tap-to-retry image.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The loading placeholder exists only when the stored table was empty at startup,
				// so it is removed only when reload was created.
				if (reload != null) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				channelBeans.clear();
				// the first element of the "list" extra holds the channel list
				ArrayList<MediaChanne> channels = (ArrayList<MediaChanne>) msg
						.getData().getParcelableArrayList("list").get(0);
				List<VideoUserChannelModel> userChannels = user_channe
						.queryForAll();
				// Stored rows win. When the table has any row, the fetched list is ignored, and
				// this case writes nothing to the table.
				if (userChannels.size() > 0) {
					for (VideoUserChannelModel u : userChannels) {
						MediaChanne channel = new MediaChanne();
						channel.setID(u.getID());
						channel.setName(u.getName());
						channel.setImageUrl(u.getImageUrl());
						channel.setAdID(u.getAdID());
						channel.setNewCount(u.getNewCount());
						channelBeans.add(channel);
					}
				} else {
					channelBeans.addAll(channels);
				}
				initTabValue();
				initviewpage();
				// msg.obj is cast to String and shown as the toast text.
				String text = (String) msg.obj;
				Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT)
						.show();
				break;
			// Rebuilds tabs and pages from channelBeans as it stands, without touching the list.
			case 1111:
				if (reload != null) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				initTabValue();
				initviewpage();
				break;
			case 2222:
				Toast.makeText(getApplication(), "栏目获取失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 222:
				// Stops the spinning drawable and swaps in a static image, which the click
				// listener below uses as its "retry allowed" marker.
				animationDrawable.stop();
				reload.setImageResource(R.drawable.dt_standard_index_news_bg);
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer tag = (Integer) reload.getTag();
						int anim_flag = tag == null ? 0 : tag;
						// Retries only while the static image is shown, compared by constant
						// state. Taps during a running spinner fall through and start no second
						// request.
						if (reload
								.getDrawable()
								.getConstantState()
								.equals(getResources()
										.getDrawable(
												R.drawable.dt_standard_index_news_bg)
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
			// Like case 0, but when the table is empty the fetched channels are also saved, and no
			// toast is shown.
			case 10000:
				if (reload != null) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				channelBeans.clear();
				ArrayList<MediaChanne> channels2 = (ArrayList<MediaChanne>) msg
						.getData().getParcelableArrayList("list").get(0);
				List<VideoUserChannelModel> userChannels2 = user_channe
						.queryForAll();
				if (userChannels2 != null && userChannels2.size() > 0) {
					for (VideoUserChannelModel u : userChannels2) {
						MediaChanne channel = new MediaChanne();
						channel.setID(u.getID());
						channel.setName(u.getName());
						channel.setImageUrl(u.getImageUrl());
						channel.setAdID(u.getAdID());
						channel.setNewCount(u.getNewCount());
						channelBeans.add(channel);
					}
				} else {
					// Rows are written only if the table exists. idExists skips IDs already
					// stored, so repeated replies create no duplicate rows.
					if (user_channe.isTableExists()) {
						for (MediaChanne mediaChannel : channels2) {
							if (!user_channe.idExists(mediaChannel.getID())) {
								VideoUserChannelModel u = new VideoUserChannelModel();
								u.setName(mediaChannel.getName());
								u.setID(mediaChannel.getID());
								u.setImageUrl(mediaChannel.getImageUrl());
								u.setAdID(mediaChannel.getAdID());
								u.setNewCount(mediaChannel.getNewCount());
								user_channe.create(u);
							}
						}
					}
					channelBeans.addAll(channels2);
				}
				initTabValue();
				initviewpage();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Target of getlanmu2's Messenger. It defers to Handler's own handleMessage, so its replies
	 * leave channelBeans, the tabs and the pages as they are.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * Order matters here. inite creates the lists before the adapter takes them, and the stored
	 * table decides between fetching behind a spinner and building tabs at once. Any exception
	 * thrown in this method is caught and discarded.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.video_video_tab1);

			if (getIntent().hasExtra("videoChID")) {
				videoChID = getIntent().getStringExtra("videoChID");

			}

			selectedTitleColor = getResources().getColor(R.color.common_color);

			inite();

			// The adapter holds the same fragmentList and fragmentnames objects that initviewpage
			// clears and refills in place, so those fields must not be reassigned.
			myViewPagerAdapter = new News_Lanmu_Adapter(
					getSupportFragmentManager(), fragmentList, fragmentnames);
			databaseHelper = getHelper();

			if (Assistant.IsContectInterNet2(VideoTabActivity.this)) {
				getlanmu2();
			}

			user_channe = databaseHelper.getMode(VideoUserChannelModel.class);

			// With an empty table, getlanmu fetches through `handler` and a spinner item is added
			// to rela_anren until a handler case removes it.
			if (user_channe.queryForAll().size() == 0) {
				getlanmu();
				item = getLayoutInflater().inflate(R.layout.onclick_reload,
						null);

				reload = (ImageView) item.findViewById(R.id.reload_btn);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						17f);
				item.setLayoutParams(params);
				reload.setImageResource(R.drawable.progress_round);
				animationDrawable = (AnimationDrawable) reload.getDrawable();
				animationDrawable.start();
				rela_anren.addView(item);
			} else {
				rela_anren.setVisibility(View.GONE);
				List<VideoUserChannelModel> list = user_channe.queryForAll();
				if (list != null && list.size() > 0) {
					for (VideoUserChannelModel u : list) {
						MediaChanne channel = new MediaChanne();
						channel.setID(u.getID());
						channel.setName(u.getName());
						channel.setImageUrl(u.getImageUrl());
						channel.setAdID(u.getAdID());
						channel.setNewCount(u.getNewCount());
						channelBeans.add(channel);
					}
				}
				initTabValue();
				initviewpage();

				if (videoChID != null && !"".equals(videoChID)) {

					// serachItem returns 0 when the ID is not found, so an unknown videoChID opens
					// the first page.
					int x = serachItem(videoChID);

					viewpager.setCurrentItem(x);

					int _Display_width = -getWindowManager()
							.getDefaultDisplay().getWidth() / 2;
					// The tab colors and underline are set by hand here, because initTabValue
					// marked tab 0 as selected.
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						NewsTitleTextView child = (NewsTitleTextView) rl_scroll
								.getChildAt(i);
						if (x != i) {
							child.setTextColor(Color.GRAY);
							child.setIsHorizontaline(false);
						} else {
							child.setTextColor(selectedTitleColor);
							child.setIsHorizontaline(true);
						}
					}

				}

			}

			// These lookups run after channel setup. On the empty-table path they run before any
			// handler reply arrives.
			full_screen = (FrameLayout) findViewById(R.id.full_screen);
			video_popu = (ImageView) findViewById(R.id.video_popu);
			rel_popu = (RelativeLayout) findViewById(R.id.rel_popu);
			rela_more_menu = (RelativeLayout) findViewById(R.id.rela_more_menu);
			rela_more_menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initPopuWindow(R.layout.video_first_popu);
					mPopupWindow.showAsDropDown(findViewById(R.id.rel_popu));
				}
			});
			net_net = (TextView) findViewById(R.id.net_net);
			// The receiver is given the same `handler`, so anything it posts goes through the same
			// switch. It is unregistered in onDestroy.
			netReceiver = new NetstateReceiver(VideoTabActivity.this, net_net,
					handler);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netReceiver, intentFilter);

			net_net.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent wifiSettingsIntent = new Intent(
							"android.settings.SETTINGS");
					startActivity(wifiSettingsIntent);
				}
			});

			video_photo = (ImageView) findViewById(R.id.my_upload_video);
			video_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-null stored user counts as logged in. Otherwise an implicit intent
					// with action basePackage + "login" is started.
					if (Assistant.getUserInfoByOrm(VideoTabActivity.this) != null) {
						Intent intent = new Intent(VideoTabActivity.this,
								UploadVideoFile.class);
						intent.putExtra("video_activity", "fgbdfb");
						startActivity(intent);
						overridePendingTransition(R.anim.push_bottom_in,
								R.anim.push_alpha_out);
					} else {
						Toast.makeText(VideoTabActivity.this, "请先登录！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setAction(basePackage + "login");
						startActivity(intent);
					}
				}
			});

		} catch (Exception e) {

		}

	}

	/**
	 * Linear search by ID that returns the first matching index, or 0 when nothing matches or the
	 * list is empty. For example, IDs [a, b, c] give 2 for "c" and 0 for "z".
	 */
	public int serachItem(String str) {

		int index = 0;
		for (int i = 0; i < channelBeans.size(); i++) {

			if (channelBeans.get(i).getID().equals(str)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * 销毁方法
	 */
	@Override
	protected void onDestroy() {
		// The field is nulled after unregistering, so a second call skips the unregister.
		super.onDestroy();
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}
	}

	/**
	 * 初始化控件，因为用的自定义标题，所以这里要查找自定义的组件并赋值
	 */
	public void inite() {
		// Binds the header views and their listeners, and creates the three lists that the adapter
		// and the handler cases depend on.
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);

		rl_scroll = (ViewGroup) findViewById(R.id.tab_content);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.rel_back);

		ImageView lanmu = (ImageView) findViewById(R.id.rel_lanmu);

		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list goes out as a Serializable extra with request code 100. onActivityResult checks
		// only the result code.
		lanmu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						VideoPinDaoActivity.class);
				intent.putExtra("channelBeans", (Serializable) channelBeans);
				startActivityForResult(intent, 100);
			}
		});

		mhsv.setContentAndArrows(rl_scroll, null, null, this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		fragmentList = new ArrayList<Fragment>();
		fragmentnames = new ArrayList<Map<String, String>>();

		channelBeans = new ArrayList<MediaChanne>();

	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Result code 20 reloads channelBeans from the table alone. If the table is empty, the
		// list stays empty and the tabs and pages are cleared.
		if (20 == resultCode) {
			pos = 0;
			channelBeans.clear();
			List<VideoUserChannelModel> userChannels = user_channe
					.queryForAll();
			if (userChannels != null && userChannels.size() > 0) {
				for (VideoUserChannelModel u : userChannels) {
					MediaChanne channel = new MediaChanne();
					channel.setID(u.getID());
					channel.setName(u.getName());
					channel.setImageUrl(u.getImageUrl());
					channel.setAdID(u.getAdID());
					channel.setNewCount(u.getNewCount());
					channelBeans.add(channel);
				}
			}
			initTabValue();
			initviewpage();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Rebuilds one fragment and one name/id map per channel, in channelBeans order. It then
	 * re-sets the adapter, notifies it, and installs a fresh page listener on each call.
	 */
	public void initviewpage() {

		fragmentList.clear();
		fragmentnames.clear();
		if (channelBeans.size() > 0) {
			lanmuname = channelBeans.get(0).getName();
			lanmuID = channelBeans.get(0).getID() + "";
		}

		for (int i = 0; i < channelBeans.size(); i++) {
			videoFragment = new VideoFragment_V2();
			Log.i("TAH", channelBeans.get(i).getID() + "");
			videoFragment.setLanmuID(channelBeans.get(i).getID() + "");
			fragmentList.add(videoFragment);
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", channelBeans.get(i).getName());
			map.put("id", channelBeans.get(i).getID());
			fragmentnames.add(map);
		}

		viewpager.setOffscreenPageLimit(0);
		viewpager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();

		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				pos = position;
				lanmuname = channelBeans.get(position).getName();
				lanmuID = channelBeans.get(position).getID() + "";

				// left sums the widths of the tabs before the selected one, and width2 sums the
				// widths of all tabs. Both use measured widths, so the tabs must already have been
				// laid out.
				int left = 0;
				int width2 = 0;
				int width3 = 0;
				;
				for (int i = 0; i < rl_scroll.getChildCount(); i++) {
					NewsTitleTextView child = (NewsTitleTextView) rl_scroll
							.getChildAt(i);
					int width = child.getMeasuredWidth();
					; // 视子View(页签)长度而定
					if (i < position) {
						left += width;
					}
					width2 += width;
					if (position != i) {
						child.setTextColor(Color.GRAY);
						child.setIsHorizontaline(false);
					} else {
						child.setTextColor(selectedTitleColor);
						child.setIsHorizontaline(true);
					}
				}
				int _Display_width = getWindowManager().getDefaultDisplay()
						.getWidth();
				int width = rl_scroll.getChildAt(position).getMeasuredWidth();
				// move is the scroll offset that centres the selected tab. For example, with a
				// 1080 px display, 120 px tabs and position 5: left = 600 and move = 600 - (1080 -
				// 120) / 2 = 120.
				int move = left - (_Display_width - width) / 2;

				// Moving forward, the strip scrolls once the tab's right edge reaches half the
				// screen (in the example, 720 >= 540). Moving back, it scrolls while the tabs from
				// this one to the end span at least half the screen (with 10 tabs, 1200 - 600 =
				// 600 >= 540).
				if (mPreSelectItem < position) {// 前一页面标签到后一页面标签
					if ((left + width + width3) >= (_Display_width / 2)) {
						mhsv.setScrollX(move);
					}
				} else {
					if ((width2 - left) >= (_Display_width / 2)) {
						mhsv.setScrollX(move);
					}
				}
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

	/**
	 * 表头标签值
	 * 
	 */
	private int selectedTitleColor;

	/**
	 * Clears and recreates one tab per channel, marking tab 0 as selected. Each tab's width is
	 * derived from its measured text width.
	 */
	private void initTabValue() {
		rl_scroll.removeAllViews();
		for (int i = 0; i < channelBeans.size(); i++) {
			NewsTitleTextView tab = new NewsTitleTextView(this);
			int textWidth = (int) tab.getPaint().measureText(
					channelBeans.get(i).getName());
			// The width works out to 1.5 times the text width under integer division. For example,
			// 100 gives 100 - 50 + 100 = 150, and 101 gives 101 - 50 + 101 = 152.
			tab.setLayoutParams(new LinearLayout.LayoutParams(textWidth
					- (textWidth / 2) + textWidth, LayoutParams.MATCH_PARENT));
			tab.setTextSize(18);
			tab.setText(channelBeans.get(i).getName());
			tab.setGravity(Gravity.CENTER);

			tab.setHorizontalineColor(selectedTitleColor);

			// Finds the clicked tab's index by walking the children. It clears every underline
			// before it, sets the clicked tab's channel globals, underlines that tab and switches
			// the pager to its index.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						NewsTitleTextView child = (NewsTitleTextView) rl_scroll
								.getChildAt(i);
						if (child != v) {
							child.setIsHorizontaline(false);
							child.setHorizontalineColor(getResources().getColor(
									R.color.common_color));
						} else {
							lanmuname = channelBeans.get(i).getName();
							lanmuID = channelBeans.get(i).getID() + "";
							child.setIsHorizontaline(true);
							Log.i("lanmu", "ID:" + lanmuID + "name:"
									+ lanmuname);
							viewpager.setCurrentItem(i);
							break;
						}
					}
				}
			});
			if (i == 0) {
				tab.setIsHorizontaline(true);
				tab.setTextColor(selectedTitleColor);
			} else {
				tab.setIsHorizontaline(false);
				tab.setTextColor(Color.GRAY);
			}
			rl_scroll.addView(tab);
		}
	}

	/**
	 * Asks VideoService for the channel list, with replies going to `handler`. The ParentID
	 * literal is passed on unchanged.
	 */
	public void getlanmu() {

		String url = VideoAPI.VIDEO_CHANNE_URL;
		String stID = VideoAPI.STID;
		String ParentID = "00000000-0000-0000-0000-000000000000";
		get_video_channe(this, url, stID, ParentID, new Messenger(handler));

	}

	/**
	 * Same request as getlanmu, but replies go to handler2.
	 */
	public void getlanmu2() {

		String url = VideoAPI.VIDEO_CHANNE_URL;
		String stID = VideoAPI.STID;
		String ParentID = "00000000-0000-0000-0000-000000000000";
		get_video_channe(this, url, stID, ParentID, new Messenger(handler2));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add("menu");// 必须创建一个否则不会响应onCreateOptionsMenu事件，这里随便添加一个“menu”
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows the popup only if the rela_more_menu click has already built it. Returning false keeps
	 * the system options menu from opening.
	 */
	public boolean onMenuOpened(int featureId, Menu menu) {
		// 判断PopupWindow是否已经open
		if (mPopupWindow != null) {
			if (!mPopupWindow.isShowing()) {
				mPopupWindow.showAsDropDown(findViewById(R.id.rel_popu));
			}
		}
		return false;
	}

	/**
	 * 按menu_按钮初始化PopupWindow
	 * 
	 * @param menuViewID
	 *            弹出的布局文件
	 */
	private void initPopuWindow(int menuViewID) {
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 这里引用自定义的弹出框布局文件
		sub_view = inflater.inflate(menuViewID, null);

		mPopupWindow = new PopupWindow(sub_view, 200, LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff")); // 背景颜色
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog); // 设置弹出窗体的动画效果

		// 调用update()才会使设置生效
		mPopupWindow.update();

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

		// 监听menu键
		sub_view.setFocusableInTouchMode(true);
		// While the popup has focus, the menu key dismisses it; other keys are left unhandled.
		sub_view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						handled = true;
					}
				}
				return handled;
			}
		});

		// The popup layout must contain these four IDs for the listeners below to attach.
		menu = new View[4];
		menu[0] = sub_view.findViewById(R.id.video_popu_1);
		menu[1] = sub_view.findViewById(R.id.video_popu_2);
		menu[2] = sub_view.findViewById(R.id.video_popu_3);
		menu[3] = sub_view.findViewById(R.id.video_popu_4);

		// The login state is read once when the popup is built, and the three login-gated entries
		// use that snapshot.
		final UserInfoModel user = Assistant.getUserInfoByOrm(this);
		menu[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				if (user != null) {

					Intent intent = new Intent(VideoTabActivity.this,
							UploadVideoFile.class);

					intent.putExtra("video_activity", "fgbdfb");
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in,
							R.anim.push_alpha_out);
				} else {
					Toast.makeText(VideoTabActivity.this, "请先登录",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction(basePackage + "login");
					startActivity(intent);
				}
			}
		});

		menu[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent;
				if (user != null) {
					intent = new Intent(VideoTabActivity.this,
							MyUploadVideo.class);
				} else {
					Toast.makeText(VideoTabActivity.this, "请先登录",
							Toast.LENGTH_SHORT).show();
					intent = new Intent();
					intent.setAction(basePackage + "login");
				}
				startActivity(intent);
			}
		});

		menu[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				Intent intent;
				if (user != null) {
					intent = new Intent(VideoTabActivity.this,
							UploadMain.class);
				} else {
					Toast.makeText(VideoTabActivity.this, "请先登录",
							Toast.LENGTH_SHORT).show();
					intent = new Intent();
					intent.setAction(basePackage + "login");
				}
				startActivity(intent);
			}
		});

		menu[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				Intent intent = new Intent(VideoTabActivity.this,
						VideoSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Nothing is done while pos is not a valid index into fragmentList. Landscape moves the current page's player
	 * into full_screen, and portrait empties full_screen and calls player() on that page.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (pos >= fragmentList.size()) {
			return;
		}
		// Passing true here clears the fullscreen flags. The player container is then emptied, and
		// player() is called on the current page.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullScreenChange(true);
			full_screen.setVisibility(View.GONE);
			full_screen.removeAllViews();
			((VideoFragment_V2) fragmentList.get(pos)).player();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreenChange(false);
			full_screen.setVisibility(View.VISIBLE);
			full_screen.removeAllViews();
			VideoPlayView videoPlayView = ((VideoFragment_V2) fragmentList
					.get(pos)).getVideoPlayView();
			// A view can have only one parent, so the player's current parent is emptied before
			// full_screen adds it. Otherwise addView would throw an IllegalStateException.
			ViewGroup parent = (ViewGroup) videoPlayView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			full_screen.addView(((VideoFragment_V2) fragmentList.get(pos))
					.getVideoPlayView());
		}

	}

	/**
	 * Back while the player is full screen asks for portrait instead of finishing the activity.
	 * The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (full_screen.getVisibility() == View.VISIBLE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Passing true removes FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and passing false sets both.
	 */
	public void fullScreenChange(boolean fullScreen) {

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullScreen) {

			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}


	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Moves the pager only when online and when the tab count equals the channel count.
			// checkedId is used directly as the page index.
			if (Assistant.IsContectInterNet(VideoTabActivity.this, false)) {
				if (channelBeans.size() == rl_scroll.getChildCount()) {
					viewpager.setCurrentItem(checkedId);
				}
			}
    }
	
    /**
     * Starts VideoService with the API selector, the reply Messenger stored under
     * VIDEO_CHANNE_MESSAGE, the URL, StID and ParentID. The reply reaches whichever Handler the
     * Messenger wraps.
     */
    public void get_video_channe(Context context, String url, String StID,
            String ParentID, Messenger msg) {
        Intent intent = new Intent(context, VideoService.class);
        intent.putExtra("api", VideoAPI.VIDEO_CHANNE_API);
        intent.putExtra(VideoAPI.VIDEO_CHANNE_MESSAGE, msg);
        intent.putExtra("url", url);
        intent.putExtra("StID", StID);
        intent.putExtra("ParentID", ParentID);
        context.startService(intent);
    }
}

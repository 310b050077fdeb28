/*
 * Shows a strip of channel titles above a ViewPager with one page per channel, filled from local
 * ORMLite tables or, when those are empty, from a network request. The network reply comes back as
 * a Message to the handler. Every path that fills channelBeans then calls initTabValue before
 * initViewPage, so index i names the same channel in channelBeans, the title strip, fragmentList
 * and fragmentnames. Tapping a title or swiping a page keeps the two in step, highlights the
 * selected title and scrolls the strip. A loading animation is placed in rela_anren at start and
 * hidden once channels are shown.
 */
package com.evnedor.newslib3.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UpdateVersionModel;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.base.utils.AppUploadUtil;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.UpdateManager;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.view.MyListView;
import com.evnedor.base.view.NewsTitleTextView;
import com.evnedor.base.view.SyncHorizontalScrollView;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.News_Lanmu_Adapter;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.model.ChannelModel;
import com.evnedor.newslib3.model.ParentChannelModel;
import com.evnedor.newslib3.service.ADHttpService;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.HttpRequest;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the header buttons and the channel bar, and as a
 * RadioGroup listener whose checked id is used as a page index.
 */
public class ActivityNewsFromIndex extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private MyListView lvChannel;
	/**
	 * Index of the page last reached through onPageSelected; it is static, so it holds across
	 * instances of this activity.
	 */
	public static int ChaItem = 0;
	private ViewGroup rela_anren;

	private AnimationDrawable animationDrawable;
	private ImageView reload;
	private View item;

	public static UpdateVersionModel versionModel;
	private boolean isUpload = false;
	private String id_2;
	private int selectedTitleColor;
	private int color_2 = Color.BLACK;
	private int mPreSelectItem;

	
	private ImageView main_iv_right;
	private SyncHorizontalScrollView mhsv;
	private ViewGroup rl_scroll;
	private Drawable drawable_2;
	private TextView net_net;
	private NetstateReceiver netReceiver;
	private ArrayList<Fragment> fragmentList;
	private ViewPager viewpager;
	private News_Lanmu_Adapter myViewPagerAdapter;
	private List<Map<String, String>> fragmentnames;
	/**
	 * Name and id of the channel last chosen by swipe or title tap; both are public static so
	 * other code can read them without a reference to this activity.
	 */
	public static String lanmuname = "新闻";
	public static String lanmuID;
	public static String TypeGo = "";
	
	
	/**
	 * Single ordered channel list that drives both titles and pages; it is set to null in
	 * onDestroy, which is what the handler's early return checks.
	 */
	public List<ParentChannelModel> channelBeans;
	RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
	RuntimeExceptionDao<ChannelModel, String> dao_channel;
	RuntimeExceptionDao<UserChannelModel, String> user_channe;
	private DataBaseHelper databaseHelper;
	ImageButton usericon;
	private ZDYProgressDialog dialog;
	private AppUploadUtil app;
	public static Float localVersion = 1.0F;
	public static Float serverVersion = 1.0F;
	private UpdateVersionModel model;
	private int fontType;
	private boolean isNoImg;
	private SharedPreferences sp;
	
	/**
	 * Receives replies through the Messenger wrappers passed in getSubject, getChannel and to
	 * NetstateReceiver. List replies carry their payload as element 0 of the "list" parcelable
	 * array in the message Bundle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after onDestroy finds the fields nulled and is dropped.
			if (channelBeans == null) {
				return;
			}
			switch (msg.what) {
			// Child channels for id_2: new ones are cached, and an empty or null reply falls back
			// to rows already cached under the same parent.
			case 200:
				List<ChannelModel> channels = (ArrayList<ChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
				channelBeans.clear();
				if (channels == null || channels.size() == 0) {
					List<ChannelModel> list = dao_channel.queryForEq("ParentID", id_2);
					try {
						for (ChannelModel u : list) {
							ParentChannelModel n = new ParentChannelModel();
							n.setID(u.getID());
							n.setChannelName(u.getChannelName());
							n.setImageUrl(u.getImageUrl());
							n.setIsAd(u.getIsAd());
							n.setShowOrder(u.getShowOrder());
							n.setChannelUrl(u.getChannelUrl());
							n.setIsDel(u.getIsDel());
							n.setIsHtml(u.getIsHtml());
							channelBeans.add(n);
						}
					} catch (Exception e) {
					}
					Log.i("test", "initTabValue:435");
				} else {
					try {
						for (ChannelModel u : channels) {
							// ParentID is set before caching so that the queryForEq("ParentID",
							// id_2) in onCreate finds these rows next time and skips the network.
							u.setParentID(id_2);
							// Rows whose id already exists are left as they are, not updated, so
							// repeated replies add no duplicates.
							if (!dao_channel.idExists(u.getID())) {
								dao_channel.create(u);
							}
							ParentChannelModel n = new ParentChannelModel();
							n.setID(u.getID());
							n.setChannelName(u.getChannelName());
							n.setImageUrl(u.getImageUrl());
							n.setIsAd(u.getIsAd());
							n.setShowOrder(u.getShowOrder());
							n.setChannelUrl(u.getChannelUrl());
							n.setIsDel(u.getIsDel());
							n.setIsHtml(u.getIsHtml());
							channelBeans.add(n);
						}
					} catch (Exception e) {
					}
				}
				if(rela_anren != null){
					rela_anren.setVisibility(View.GONE);
				}
				initTabValue();
				initViewPage();
				break;
			// The user's own channel selection in the UserChannelModel table wins over the
			// received list, which is used only when that table is empty; msg.obj is shown as a
			// toast, and any exception, such as a missing list, shows a fixed message instead.
			case 0:
				try {
					rela_anren.setVisibility(View.GONE);
					channelBeans.clear();
				
					ArrayList<ParentChannelModel> arrs2 = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
					List<UserChannelModel> all1 = user_channe.queryForAll();
					if (all1.size() > 0) {
						for (UserChannelModel u : all1) {
							ParentChannelModel n = new ParentChannelModel();
							n.setID(u.getID());
							n.setChannelName(u.getChannelName());
							n.setImageUrl(u.getImageUrl());
							n.setIsAd(u.getIsAd());
							n.setShowOrder(u.getShowOrder());
							n.setChannelUrl(u.getChannelUrl());
							n.setIsDel(u.getIsDel());
							n.setIsHtml(u.getIsHtml());
							channelBeans.add(n);
						}
					} else {
						channelBeans.clear();
						channelBeans.addAll(arrs2);
					}
					Log.i("test", "initTabValue:294");
					initTabValue();
					initViewPage();
					String str1 = (String) msg.obj;
					Toast.makeText(getApplication(), str1, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(getApplication(), "未返回栏目列表数据", Toast.LENGTH_SHORT).show();
				}

				break;
			// Received parent channels are added to whatever channelBeans already holds, and the
			// strip and pages are rebuilt.
			case 1:
				rela_anren.setVisibility(View.GONE);
				dao_partent_channel = databaseHelper.getMode(ParentChannelModel.class);
				ArrayList<ParentChannelModel> arrs = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);

				if (arrs.size() > 0) {
					channelBeans.addAll(arrs);
				}
				initTabValue();
				initViewPage();
				break;
			// Stops the loading animation started in startLoading.
			case 222:
				animationDrawable.stop();
				break;
			case 10:
				Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
				break;
			case 1111:
				rela_anren.setVisibility(View.GONE);
				Log.i("test", "initTabValue:308");
				initTabValue();
				initViewPage();
				break;
			// Result of an update check as a Boolean: true starts a download through UpdateManager
			// and stores "Upload" under isUpload in the XGFLAG preferences; false stores
			// "notUpload" and shows a toast only when the isUpload field is set.
			case 100:
				if (dialog != null) {
					dialog.dismissDialog();
				}
				boolean f = (Boolean) msg.obj;
				if (f) {
					UpdateManager manager = new UpdateManager(ActivityNewsFromIndex.this, AppUploadUtil.getVersionModel());
					manager.Update(getString(R.string.app_name), AppUploadUtil.getVersionModel().getDownLoadUrl());
					sp.edit().putString("isUpload", "Upload").commit();
				} else {
					sp.edit().putString("isUpload", "notUpload").commit();
					if (isUpload) {
						Toast.makeText(getApplication(), "已经是最新的版本", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2222:
				Toast.makeText(getApplication(), "栏目获取失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};



	/**
	 * Drops queued messages for each of the eight codes the handler switches on, so replies
	 * already posted are not handled while the activity is stopped; replies posted later still
	 * arrive.
	 */
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(10);
		handler.removeMessages(100);
		handler.removeMessages(200);
		handler.removeMessages(222);
		handler.removeMessages(1111);
		handler.removeMessages(2222);
	}
	
	/**
	 * Order matters here: initChannel must run first, because it creates the lists the adapter is
	 * built over and finds rela_anren, which startLoading fills.
	 */
	@Override
	@TargetApi(21)
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.index_list_data_new);

		TextView title = (TextView) findViewById(R.id.command_title);
		findViewById(R.id.command_return).setOnClickListener(this);
		usericon = (ImageButton) findViewById(R.id.command_more);
		usericon.setVisibility(View.GONE);
		usericon.setOnClickListener(this);
		String name = "";
		isNoImg = WutuSetting.getIsImg();
		sp = getSharedPreferences("XGFLAG", Context.MODE_PRIVATE);
		selectedTitleColor = getResources().getColor(R.color.common_color);
		fontType = MyApplication.FONTTYPE;
		initChannel();
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		try {
			main_iv_right.setOnClickListener(this);
		} catch (Exception e) {
		}
		
		// The adapter keeps the list objects passed here, and initViewPage clears and refills
		// those same lists instead of creating new ones.
		myViewPagerAdapter = new News_Lanmu_Adapter(getSupportFragmentManager(), fragmentList, fragmentnames);
		databaseHelper = getHelper();

		user_channe = databaseHelper.getMode(UserChannelModel.class);
		dao_partent_channel = databaseHelper.getMode(ParentChannelModel.class);
		dao_channel = databaseHelper.getMode(ChannelModel.class);
		Intent intent = this.getIntent();
		// Without an id extra, id_2 stays empty, and the request builders turn an empty id into
		// "0".
		id_2 = "";
		if (intent.hasExtra("id")) {
			id_2 = intent.getStringExtra("id");
		}
		if (intent.hasExtra("name")) {
			name = intent.getStringExtra("name");
			title.setText(name);
		} else {
			title.setText("新闻资讯");
		}

		startLoading();
		// One title string selects the parent-channel path; any other name lists the child
		// channels stored under id_2.
		if ("资讯".equals(name)) {
			List<ParentChannelModel> list = dao_partent_channel.queryForAll();
			// An empty parent table triggers a request. Otherwise channels come from the user
			// table; when that is also empty, only addSub entries are shown and the loading view
			// stays visible.
			if (list != null && list.size() == 0) {
				getSubject(id_2);
			} else {

				try {
					List<UserChannelModel> sublist = user_channe.queryForAll();
					if (sublist != null && sublist.size() > 0) {
						for (UserChannelModel u : sublist) {
							ParentChannelModel n = new ParentChannelModel();
							n.setID(u.getID());
							n.setChannelName(u.getChannelName());
							n.setImageUrl(u.getImageUrl());
							n.setIsAd(u.getIsAd());
							n.setShowOrder(u.getShowOrder());
							n.setChannelUrl(u.getChannelUrl());
							n.setIsDel(u.getIsDel());
							n.setIsHtml(u.getIsHtml());
							channelBeans.add(n);
						}
						rela_anren.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				Log.i("test", "initTabValue:435");
				initTabValue();
				initViewPage();
			}
		} else {
			// Hides the icon that opens PinDaoActivity, which is only offered on the
			// parent-channel path.
			main_iv_right.setVisibility(View.GONE);
			List<ChannelModel> channelModels = dao_channel.queryForEq("ParentID", id_2);
			// No cached children for this parent, so they are requested and the reply is handled
			// by the handler.
			if (channelModels != null && channelModels.size() == 0) {
				getChannel(id_2);
			} else if (channelModels != null && channelModels.size() > 0) {
				try {
					for (ChannelModel u : channelModels) {
						ParentChannelModel n = new ParentChannelModel();
						n.setID(u.getID());
						n.setChannelName(u.getChannelName());
						n.setImageUrl(u.getImageUrl());
						n.setIsAd(u.getIsAd());
						n.setShowOrder(u.getShowOrder());
						n.setChannelUrl(u.getChannelUrl());
						n.setIsDel(u.getIsDel());
						n.setIsHtml(u.getIsHtml());
						channelBeans.add(n);
					}
					rela_anren.setVisibility(View.GONE);
				} catch (Exception e) {
				}
				Log.i("test", "initTabValue:435");
				initTabValue();
				initViewPage();
			}
		}
		
		// A non-empty "parterid" stored in XGFLAG overrides the shared Assistant.NEWS_PARENTER
		// value.
		String parterid = sp.getString("parterid", "");
		if (parterid != null && !"".equals(parterid)) {
			Assistant.NEWS_PARENTER = parterid;
		}
		
		net_net = (TextView) findViewById(R.id.net_net);
		// The receiver gets the banner view and the handler, listens for connectivity changes, and
		// is unregistered in onDestroy.
		netReceiver = new NetstateReceiver(ActivityNewsFromIndex.this, net_net, handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, intentFilter);
		try {
			// Tapping the network banner opens the system settings screen.
			net_net.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					 Intent wifiSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
	                 startActivity(wifiSettingsIntent);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Set by onActivityResult when resultCode is 20 and cleared in onPause. Android delivers the
	 * result before onResume, so onResume sees the flag and reloads from the user table once.
	 */
	private boolean isAdd = false;

	@Override
	public void onPause() {
		super.onPause();
		isAdd = false;
	}

	/**
	 * Unregisters the receiver, releases the lists and DAOs, and stops ADHttpService. Setting
	 * channelBeans to null makes any late handler message return early; pending messages are then
	 * removed as well.
	 */
	@Override
	protected void onDestroy() {
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}

		myViewPagerAdapter = null;
		fragmentList.clear();
		fragmentList = null;
		fragmentnames.clear();
		fragmentnames = null;
		channelBeans.clear();
		channelBeans = null;
		dao_partent_channel = null;
		dao_channel = null;
		databaseHelper = null;
		Intent service = new Intent(getApplicationContext(), ADHttpService.class);
		this.stopService(service);
		System.gc();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Finds the strip, pager and loading container and creates the three shared lists. An
	 * exception inside the try leaves any list not yet assigned as null.
	 */
	public void initChannel() {
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (ViewGroup) findViewById(R.id.tab_content);
		RelativeLayout lanmu = (RelativeLayout) findViewById(R.id.rel_lanmu);
		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
		try {
			lanmu.setOnClickListener(this);
			mhsv.setContentAndArrows(rl_scroll, null, null, this);
			viewpager = (ViewPager) findViewById(R.id.viewpager);
			fragmentList = new ArrayList<Fragment>();
			fragmentnames = new ArrayList<Map<String, String>>();
			channelBeans = new ArrayList<ParentChannelModel>();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any child activity that returns 20 causes the reload in
		// onResume.
		if (20 == resultCode) {
			isAdd = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	public void initViewPage() {
		try {
			fragmentList.clear();
			fragmentnames.clear();
			for (int i = 0; i < channelBeans.size(); i++) {
				if ("True".equals(channelBeans.get(i).getIsHtml())) {
					NewsChannelWebView fragment = new NewsChannelWebView();
					fragment.setUrl(channelBeans.get(i).getChannelUrl());
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", channelBeans.get(i).getChannelName());
					map.put("id", channelBeans.get(i).getID());
					fragmentnames.add(map);
					fragmentList.add(fragment);
				} else {
					NewsActivity newsActivity = new NewsActivity();
					newsActivity.setLanmuID("" + channelBeans.get(i).getID());
					fragmentList.add(newsActivity);
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", channelBeans.get(i).getChannelName());
					map.put("id", channelBeans.get(i).getID());
					fragmentnames.add(map);
				}
			}

			viewpager.setAdapter(myViewPagerAdapter);
			// The offscreen limit equals the page count, so every page is kept alive once created.
			viewpager.setOffscreenPageLimit(fragmentnames.size());
			myViewPagerAdapter.notifyDataSetChanged();
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Screen width is read once, when the listener is created, and reused for every
				// page change.
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

				@SuppressLint("NewApi")
				public void onPageSelected(int arg0) {
					ChaItem = arg0;
					int index = arg0;
					lanmuname = channelBeans.get(index).getChannelName();
					lanmuID = "" + channelBeans.get(index).getID();
					// A swipe calls refresh(1) and then initData on news pages, while a title tap
					// calls refresh(0).
					if (fragmentList.get(arg0) instanceof NewsActivity) {
						((NewsActivity) fragmentList.get(arg0)).refresh(1);
						((NewsActivity) fragmentList.get(arg0)).initData();
					}

					// nextTitleWidth is never changed, so it adds nothing to the forward test
					// below.
					int nextTitleWidth = 0, visiableWidth = 0, scrollViewWidth = 0, width;
					NewsTitleTextView itemView;
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						itemView = (NewsTitleTextView) rl_scroll.getChildAt(i);
						width = itemView.getMeasuredWidth();
						// visiableWidth sums the widths of titles to the left of the selected one,
						// and scrollViewWidth sums all title widths.
						if (i < arg0) {
							visiableWidth += width;
						}
						scrollViewWidth += width;
						if (arg0 != i) {
							itemView.setTextColor(color_2);
							itemView.setIsHorizontaline(false);
							itemView.setCompoundDrawables(null, null, null, null);
						} else {
							itemView.setTextColor(selectedTitleColor);
							itemView.setIsHorizontaline(false);
							drawable_2.setBounds(0, 0,itemView.getWidth(), drawable_2.getMinimumHeight());
							itemView.setCompoundDrawables(null, null, null, drawable_2);
						}
					}

					width = rl_scroll.getChildAt(arg0).getMeasuredWidth();
					// Scroll offset that centres the selected title. For example, with a 1080 px
					// screen, 600 px of titles to the left and a 120 px title, move = 600 - (1080
					// - 120) / 2 = 120.
					int move = visiableWidth - (screenWidth - width) / 2;

					// Moving forward, it scrolls only once the selected title's right edge reaches
					// half the screen (600 + 120 = 720 ≥ 540 above). Moving back, it scrolls only
					// while the titles from the selected one to the end span at least half the
					// screen.
					if (mPreSelectItem < arg0) {
						if (visiableWidth + width + nextTitleWidth >= screenWidth / 2) {
							mhsv.setScrollX(move);
						}
					} else {
						if (scrollViewWidth - visiableWidth >= screenWidth / 2) {
							mhsv.setScrollX(move);
						}
					}
					mPreSelectItem = arg0;
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}catch (Exception e) {
		}
	}


	@SuppressLint("NewApi")
	private void initTabValue() {
		drawable_2 = getResources().getDrawable(R.drawable.dt_standard_shouye_xiahuaxian);
		drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
		try {
				rl_scroll.removeAllViews();
			
			addSub();
			for (int i = 0; i < channelBeans.size() + 0; i++) {
				
				NewsTitleTextView tv = new NewsTitleTextView(ActivityNewsFromIndex.this);
				int itemWidth = (int) tv.getPaint().measureText(channelBeans.get(i).getChannelName());
				// The width is about 1.5 times the measured text width: text of 64 px gives 64 -
				// 32 + 64 = 96, and 65 px gives 65 - 32 + 65 = 98.
				tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - itemWidth / 2 + itemWidth, LinearLayout.LayoutParams.FILL_PARENT, -1.0F));
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				tv.setText(channelBeans.get(i).getChannelName());
				tv.setTextColor(color_2);
				tv.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						rl_scroll.setFocusable(true);

						// The tapped view's position among the strip children is its channel and
						// page index.
						for (int i = 0; i < rl_scroll.getChildCount(); i++) {
							NewsTitleTextView child = (NewsTitleTextView) rl_scroll.getChildAt(i);

							if (child != v) {
								child.setTextColor(color_2);
								child.setCompoundDrawables(null, null, null, null);
							} else {
								lanmuname = channelBeans.get(i).getChannelName();
								lanmuID = "" + channelBeans.get(i).getID();
								if (fragmentList.get(i) instanceof NewsActivity) {
									((NewsActivity) fragmentList.get(i)).refresh(0);
									((NewsActivity) fragmentList.get(i)).initData();
								}
								// One drawable is shared by all titles, so its bounds are reset to
								// the selected title's current width before it is attached.
								drawable_2.setBounds(0, 0, child.getWidth(),drawable_2.getMinimumHeight());

								child.setCompoundDrawables(null, null, null, drawable_2);
								child.setTextColor(selectedTitleColor);
								// When this changes the page, ViewPager also calls onPageSelected,
								// which recolours the titles, refreshes the page with refresh(1)
								// and scrolls the strip.
								viewpager.setCurrentItem(i);
								break;
							}
						}
					}
				});
				
					if (i == 0) {
						tv.setIsHorizontaline(false);
						tv.setTextColor(selectedTitleColor);
						tv.setCompoundDrawables(null, null, null, drawable_2);
					} else {
						tv.setIsHorizontaline(false);
						tv.setTextColor(color_2);
					}
					tv.setIsHorizontaline(false);
				rl_scroll.addView(tv);
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Inflates the reload view and starts its frame animation; rela_anren must already be set by
	 * initChannel. Message 222 stops the animation.
	 */
	private void startLoading() {
		item = getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.FILL_PARENT, android.widget.RadioGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}
	
	/**
	 * id_2 is set to "0" when empty, but the request sends the subID argument as given; the reply
	 * is posted to the handler through the Messenger.
	 */
	public void getSubject(String subID) {
		if (TextUtils.isEmpty(id_2)) {
			id_2 = "0";
		}
		String url = API.COMMON_URL + "interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
		String stID = API.STID;
			HttpRequest.get_channel_list(this, url, subID, stID, new Messenger(handler));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Acts only when a network is available and only when there are as many titles as
		// channels, using checkedId directly as the page index.
		if (Assistant.IsContectInterNet(this, false)) {
			if (channelBeans.size() == rl_scroll.getChildCount()) {
				viewpager.setCurrentItem(checkedId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.command_return) {
			finish();
		} else if (id == R.id.command_more) {
			Intent intent = new Intent();
			intent.putExtra("name", "我的");
			startIntent(this, intent);
		} else if (id == R.id.main_iv_right) {
			Intent i = new Intent(this, PinDaoActivity.class);
			i.putExtra("other", "other");
			startActivityForResult(i, 100);
		}

	}

	public void startIntent(Context context, Intent intent) {
		// A logged-in user goes to CommonActivity. Otherwise a toast is shown and the intent is
		// sent with the action basePackage + "login".
		if (Assistant.getUserInfoByOrm(context) != null) {
			intent.setClass(context, CommonActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
			intent.setAction(basePackage + "login");
			startActivity(intent);
		}
	}

	private void getChannel(String id) {
		// An empty id becomes "0" in the parentID parameter. The request runs through requestData
		// with the NewListAPI channel constants and NewsHttpService, and replies to the handler.
		id = TextUtils.isEmpty(id) ? "0" : id;
		String url = API.COMMON_URL + "interface/NewsChannelAPI.ashx?action=GetNewsChannelList&StID=" 
				+ API.STID + "&parentID=" + id;
		requestData(getApplicationContext(), url, new Messenger(handler), NewListAPI.GET_CHANNEL, NewListAPI.GET_CHANNEL_MESSENGER, NewsHttpService.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replaces channelBeans with the user table's channels, then rebuilds titles and pages;
		// when the table is empty, only addSub entries remain.
		if (isAdd) {
			channelBeans.clear();
			List<UserChannelModel> all = user_channe.queryForAll();
			for (UserChannelModel u : all) {
				ParentChannelModel n = new ParentChannelModel();
				n.setID(u.getID());
				n.setChannelName(u.getChannelName());
				n.setImageUrl(u.getImageUrl());
				n.setIsAd(u.getIsAd());
				n.setShowOrder(u.getShowOrder());
				n.setChannelUrl(u.getChannelUrl());
				n.setIsDel(u.getIsDel());
				n.setIsHtml(u.getIsHtml());
				channelBeans.add(n);
			}
			initTabValue();
			initViewPage();
		}
	}

	// Appends the logged-in user's subscribed channels stored as "@,@"-separated lists
	private void addSub() {
		// Runs only for a logged-in user. "1@,@2" with "A@,@B" adds two channels, while an empty
		// string splits to [""] and adds none. The loop follows the id count, so fewer names than
		// ids throws, which is caught after the earlier entries were added. These beans have only
		// an id and name, so they become NewsActivity pages.
		if (Assistant.getUserInfoByOrm(this) != null) {
			SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			try {
				String namestr = sp.getString("lanmuName", "");
				String IDstr = sp.getString("lanmuID", "");
				String[] namestrs = namestr.split("@,@");
				String[] IDstrs = IDstr.split("@,@");
				if (!"".equals(namestrs[0]) && !"".equals(IDstrs[0])) {
					int len = IDstrs.length;
					for (int i = 0; i < len; i++) {
						ParentChannelModel bean = new ParentChannelModel();
						bean.setID(IDstrs[i]);
						bean.setChannelName(namestrs[i]);
						channelBeans.add(bean);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	
	public String getNetType() {
		// Returns "0" when there is no active network (a null info throws and is caught), "1" for
		// TYPE_WIFI, and "2" for any other type.
		String netType = "0";
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "1";
			} else {
				netType = "2";
			}
		} catch (Exception e) {
		}
		return netType;
	}
	
}

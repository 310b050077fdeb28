/*
 * Shows a live-broadcast list screen. A ViewPager is filled from fragmentList, which holds a
 * single LiveVideoListActivityOld fragment here, and sits under two tab labels. The page listener
 * restyles those labels when the selected page changes. A NetstateReceiver is registered for
 * connectivity changes in initView and unregistered in onDestroy. Tapping the network notice view
 * opens the system settings screen.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.livelib.R;
import com.evnedor.base.receiver.NetstateReceiver;

import java.util.ArrayList;

public class LiveViewPagerActivity1 extends BaseFragmentActivity implements OnClickListener {
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	private LiveVideoListActivityOld videoList;
	private TextView mTvZhibo, mTvHudong;
	private int color1, color2;
	/**
	 * True while the first tab label is highlighted. onPageSelected checks it so labels are
	 * restyled only when the highlight actually changes.
	 */
	private boolean isZhibo;
	private ImageView title_bar_back, title_bar_right_img;
	private int fontType;// 字体
	private boolean isNoImg;// 是否为无图模式
	private boolean isToNight;// 是否为夜间模式

	private TextView net_net;
	private NetstateReceiver netReceiver;

	/**
	 * Passed to NetstateReceiver. Its handleMessage is empty, so any message sent to it has no
	 * effect here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_pager);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Read once at creation. Nothing else in this class uses it.
		fontType = MyApplication.FONTTYPE;
		initView();
	}

	public void initView() {
		isZhibo = true;
		TextView tv_title = (TextView) findViewById(R.id.title_bar_center);
		tv_title.setText("直播");
		mViewPager = (ViewPager) findViewById(R.id.viewpagerzhibo);
		title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
		title_bar_right_img = (ImageView) findViewById(R.id.title_bar_right_img);

		videoList = new LiveVideoListActivityOld();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(videoList);
		mTvZhibo = (TextView) findViewById(R.id.tvzhibo);
		mTvHudong = (TextView) findViewById(R.id.tvhudong);

		net_net = (TextView) findViewById(R.id.net_net);
		// 注册网络广播
		netReceiver = new NetstateReceiver(LiveViewPagerActivity1.this,
				net_net, handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, intentFilter);

		try {
			net_net.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// This action opens the general system settings screen, not a Wi-Fi page in
					// particular.
					Intent wifiSettingsIntent = new Intent(
							"android.settings.SETTINGS");
					startActivity(wifiSettingsIntent);
				}

			});
		} catch (Exception e) {
		}

		title_bar_back.setOnClickListener(this);
		title_bar_right_img.setOnClickListener(this);
		mTvZhibo.setOnClickListener(this);
		mTvHudong.setOnClickListener(this);

		title_bar_back.setOnClickListener(this);
		// color1 marks the highlighted label and color2 the normal one. The initial colors match
		// isZhibo being true.
		color1 = Color.parseColor("#1a95d4");
		color2 = Color.parseColor("#333333");

		mTvZhibo.setTextColor(color1);
		mTvHudong.setTextColor(color2);

		mViewPager.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Example: when page 1 is selected while isZhibo is true, the colors swap, the
				// sizes become 16sp and 20sp, and isZhibo turns false. Selecting page 1 again
				// changes nothing.
				if (arg0 == 0 && !isZhibo) {
					mTvZhibo.setTextColor(color1);
					mTvHudong.setTextColor(color2);
					mTvZhibo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					mTvHudong.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					isZhibo = true;
				} else if (arg0 == 1 && isZhibo) {
					mTvZhibo.setTextColor(color2);
					mTvHudong.setTextColor(color1);
					mTvZhibo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					mTvHudong.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					isZhibo = false;
				}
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
	 * Serves pages straight from fragmentList by position, so the page count always equals that
	 * list's size.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters when initView has created the receiver.
		if (netReceiver != null)
			unregisterReceiver(netReceiver);

	}
}

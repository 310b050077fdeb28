/*
 * Shows the 点播 screen as a two-page ViewPager, with a TuiJianActivity fragment on page 0 and an
 * AllChannelActivity fragment on page 1. Two text tabs above the pager are recoloured to match the
 * current page. onCreate must run initView before initData and initListener, because those two
 * read the tab views and colours that initView sets. Tab clicks and page swipes both end in the
 * same colour swap and call refresh or init on the fragment being shown. A NetstateReceiver
 * registered for connectivity changes is given the net_net view, and tapping that view opens the
 * system Settings screen.
 */
package com.evnedor.dtvoc.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.dtvoc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点播
 * 
 */
public class DianBoActivity extends BaseFragmentActivity implements OnClickListener {

	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	private List<Map<String, String>> fragmentnames;
	private ImageView btn;
	private TuiJianActivity tuiJianActivity;
	private AllChannelActivity allChannel;
	private NetstateReceiver netReceiver;
	private TextView tv_tuijian, tv_all, net_net;

	/**
	 * The selected tab uses color1 text on backColor1, and the unselected tab uses color2 text on
	 * backColor2; every selection change swaps these pairs between the two tabs.
	 */
	private int backColor1;
	private int backColor2;
	private int color1;
	private int color2;

	/**
	 * No messages are handled here; the handler only exists to be passed to NetstateReceiver.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianbo);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		((TextView) findViewById(R.id.title_bar_center)).setText("点播");
		btn = (ImageView) findViewById(R.id.title_bar_back);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		tv_all = (TextView) findViewById(R.id.tv_allchannel);

		color1 = Color.parseColor("#FFFFFF");
		backColor1 = this.getResources().getColor(R.color.common_color);
		color2 = Color.parseColor("#333333");
		backColor2 = Color.parseColor("#FFFFFF");

		net_net = (TextView) findViewById(R.id.net_net);
		netReceiver = new NetstateReceiver(this, net_net, handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, intentFilter);
		try {
			net_net.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent wifiSettingsIntent = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(wifiSettingsIntent);
				}
			});
		} catch (Exception e) {
		}

		// Page 0 is shown first, so the recommendation tab starts out selected.
		tv_tuijian.setTextColor(color1);
		tv_tuijian
				.setBackgroundColor(backColor1);
		tv_all.setTextColor(color2);
		tv_all.setBackgroundColor(backColor2);

	}

	private void initListener() {
		btn.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_tuijian.setOnClickListener(this);
		findViewById(R.id.title_bar_right_img).setOnClickListener(this);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipes arrive here, and page 0 refreshes with argument 1, whereas a tab click
				// passes 0 before changing the page.
				if (position == 0) {
					tuiJianActivity.refresh(1);
					tv_all.setTextColor(color2);
					tv_all.setBackgroundColor(backColor2);
					tv_tuijian.setTextColor(color1);
					tv_tuijian
							.setBackgroundColor(backColor1);
				} else {
					tv_all.setTextColor(color1);
					tv_all.setBackgroundColor(backColor1);
					tv_tuijian.setTextColor(color2);
					tv_tuijian
							.setBackgroundColor(backColor2);
					allChannel.init();
				}
			}
		});
	}

	private void initData() {
		fragmentList = new ArrayList<Fragment>();
		fragmentnames = new ArrayList<Map<String, String>>();
		tuiJianActivity = new TuiJianActivity();
		allChannel = new AllChannelActivity();
		// setType is called only when the tab label from the layout differs from this text, so
		// with these exact labels neither fragment gets a type.
		if (!"节目推荐".equals(tv_tuijian.getText().toString())) {
			tuiJianActivity.setType("1");
		}
		if (!"所有频道".equals(tv_all.getText().toString())) {
			allChannel.setType("2");
		}

		// The order of adding fixes the page indices: 0 is recommendations and 1 is all channels,
		// as assumed by onPageSelected and onClick.
		fragmentList.add(tuiJianActivity);
		fragmentList.add(allChannel);
		viewpager
				.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		viewpager.setOffscreenPageLimit(fragmentnames.size());
	}

	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.title_bar_back) {
			finish();
		} else if (id == R.id.tv_allchannel) {
			allChannel.refresh(0);
			tv_all.setTextColor(color1);
			tv_all.setBackgroundColor(backColor1);
			tv_tuijian.setTextColor(color2);
			tv_tuijian
					.setBackgroundColor(backColor2);
			// setCurrentItem fires onPageSelected only when the page actually changes, so coming
			// from page 0, init() runs there and again on the next line.
			viewpager.setCurrentItem(1);
			allChannel.init();
		} else if (id == R.id.tv_tuijian) {
			tuiJianActivity.refresh(0);
			tv_all.setTextColor(color2);
			tv_all.setBackgroundColor(backColor2);
			tv_tuijian.setTextColor(color1);
			tv_tuijian
					.setBackgroundColor(backColor1);
			viewpager.setCurrentItem(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

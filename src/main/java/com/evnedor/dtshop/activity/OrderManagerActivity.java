/*
 * Hosts four OrderManagerFragment pages in a ViewPager, created with status codes "0" to "3" and
 * the same UserGUID extra, with one tab label per page. Tab taps move the pager and page changes
 * recolor the labels, so the highlighted tab follows both taps and swipes. A connectivity receiver
 * given the static vwNetMessage view is registered while the pager is set up and unregistered in
 * onDestroy.
 */
package com.evnedor.dtshop.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.OrderManager_PagerAdapter;

import java.util.ArrayList;

public class OrderManagerActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private TextView ordermanager_tv1, ordermanager_tv2, ordermanager_tv3,ordermanager_tv4;
	private ImageButton ordermanager_return;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Starting page from the "index" extra, 0 when absent; pages run from 0 to 3.
	 */
	private int index;
	/**
	 * Created and registered together in InitViewPager, so a non-null value means it is
	 * registered.
	 */
	private NetstateReceiver netReceiver;
	/**
	 * This is static and reassigned by each new instance, so it points at the most recently
	 * created screen's message view until that screen is destroyed.
	 */
	public static TextView vwNetMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordermanager);
		// InitView must run first: setCurrentItem in InitViewPager can fire onPageSelected, which
		// colors the tab labels that InitView looks up.
		InitView();
		InitViewPager();
	}

	private void InitViewPager() {
	    index = this.getIntent().getIntExtra("index", 0);
		mPager = (ViewPager) findViewById(R.id.ordermanager_viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment firstFragment = OrderManagerFragment.newInstance("0", this.getIntent().getStringExtra("UserGUID"));
		Fragment secondFragment = OrderManagerFragment.newInstance("1", this.getIntent().getStringExtra("UserGUID"));
		Fragment thirdFragment = OrderManagerFragment.newInstance("2", this.getIntent().getStringExtra("UserGUID"));
		Fragment fourFragment = OrderManagerFragment.newInstance("3", this.getIntent().getStringExtra("UserGUID"));
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourFragment);
		// With four pages, a limit of 4 covers all three neighbours of any page, so every page
		// stays alive off screen instead of being rebuilt on swipes.
		mPager.setOffscreenPageLimit(fragmentList.size());
		mPager.setAdapter(new OrderManager_PagerAdapter(this.getSupportFragmentManager(), fragmentList));
		// The listener is attached before setCurrentItem so that a non-zero starting index also
		// recolors the tabs.
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(index);
		vwNetMessage = (TextView) findViewById(R.id.txtMessage);
        // The receiver listens for connectivity changes only and is handed this screen's message
        // view.
        netReceiver = new NetstateReceiver(this, vwNetMessage);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);//设置广播接收优先级
        registerReceiver(netReceiver, filter);
	}

	private void InitView() {
		ordermanager_tv1 = (TextView) findViewById(R.id.ordermanager_tv1);
		ordermanager_tv2 = (TextView) findViewById(R.id.ordermanager_tv2);
		ordermanager_tv3 = (TextView) findViewById(R.id.ordermanager_tv3);
		ordermanager_tv4 = (TextView) findViewById(R.id.ordermanager_tv4);
		ordermanager_return = (ImageButton) findViewById(R.id.ordermanager_return);
		ordermanager_tv1.setOnClickListener(this);
		ordermanager_tv2.setOnClickListener(this);
		ordermanager_tv3.setOnClickListener(this);
		ordermanager_tv4.setOnClickListener(this);
		ordermanager_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each tab highlights itself with common_color, sets the other three to opaque gray
		// 0xff7a7a7a and switches to its page; when the page changes, onPageSelected applies the
		// same colors again.
		if (id == R.id.ordermanager_tv1) {
			ordermanager_tv1.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
			mPager.setCurrentItem(0);
		} else if (id == R.id.ordermanager_tv2) {
			ordermanager_tv2.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
			mPager.setCurrentItem(1);
		} else if (id == R.id.ordermanager_tv3) {
			ordermanager_tv3.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
			mPager.setCurrentItem(2);
		} else if (id == R.id.ordermanager_tv4) {
			ordermanager_tv4.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
			mPager.setCurrentItem(3);
		} else if (id == R.id.ordermanager_return) {
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Positions 0 to 2 map to the first three tabs; every other position, with four pages only
		// 3, highlights the fourth.
		if(arg0==0){
			ordermanager_tv1.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
		}else if(arg0==1){
			ordermanager_tv2.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
		}else if(arg0==2){
			ordermanager_tv3.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv4.setTextColor(0xff7a7a7a);
		}else{
			ordermanager_tv4.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xff7a7a7a);
			ordermanager_tv2.setTextColor(0xff7a7a7a);
			ordermanager_tv3.setTextColor(0xff7a7a7a);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so the check skips it when
		// creation stopped before InitViewPager.
		if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
		// Compares against this screen's own view so that a newer screen's assignment of the
		// shared static is left in place.
		if (vwNetMessage == findViewById(R.id.txtMessage)) {
			vwNetMessage = null;
		}
	}
}

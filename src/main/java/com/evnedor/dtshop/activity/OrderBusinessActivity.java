/*
 * Shows four pages of OrderBusinessFragment, created with the arguments "0" to "3", in a ViewPager
 * with four tab labels. onClick moves the pager and recolours the labels, and onPageSelected
 * recolours them after a swipe, so the highlighted label follows the current page. InitViewPager
 * also registers a NetstateReceiver for connectivity-change broadcasts, given the static
 * vwNetMessage view. onDestroy unregisters the receiver and clears the static view if it still
 * belongs to this instance.
 */
package com.evnedor.dtshop.activity;

import android.content.IntentFilter;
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

/**
 * 业务受理列表
 *
 */
public class OrderBusinessActivity  extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{	
    private ViewPager mPager; //页卡内容
    private ArrayList<Fragment> fragmentList;
    /**
     * 四个标签，顺序对应页卡0，1，2，3
     */
    private TextView ordermanager_tv1,ordermanager_tv2, ordermanager_tv3, ordermanager_tv4;
    private ImageButton ordermanager_return;
    /**
     * Registered in InitViewPager and unregistered in onDestroy; the two must stay paired.
     */
    private NetstateReceiver netReceiver;
	/**
	 * Static, so it holds the message view of the most recently created instance until that instance is destroyed.
	 */
	public static TextView vwNetMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_business);
		// The labels are looked up first because onPageSelected, attached in InitViewPager,
		// recolours them.
		InitView();//初始化控件
		InitViewPager(); // 初始化页卡
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.ordermanager_viewpager);
		fragmentList = new ArrayList<Fragment>();
		// Each page's fragment gets its page index as a string argument.
		Fragment firstFragment = OrderBusinessFragment.newInstance("0");
		Fragment secondFragment = OrderBusinessFragment.newInstance("1");
		Fragment thirdFragment = OrderBusinessFragment.newInstance("2");
		Fragment fourFragment = OrderBusinessFragment.newInstance("3");
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourFragment);		
		// A limit equal to the page count (4) keeps every page's fragment alive instead of letting
		// the pager rebuild pages away from the current one.
		mPager.setOffscreenPageLimit(fragmentList.size());
		mPager.setAdapter(new OrderManager_PagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The page listener is attached after this call, so this initial selection does not run
		// onPageSelected.
		mPager.setCurrentItem(0);//设置默认为第一页
		mPager.setOnPageChangeListener(this);//设置viewpager的切换监听
		vwNetMessage = (TextView) findViewById(R.id.txtMessage);
		netReceiver = new NetstateReceiver(OrderBusinessActivity.this,
				vwNetMessage);
		// 注册网络变化广播接收器
		IntentFilter filter = new IntentFilter();
		// This is the platform's connectivity-change broadcast action.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.setPriority(Integer.MAX_VALUE);
		// A dynamic registration, valid only until the unregisterReceiver call in onDestroy.
		registerReceiver(netReceiver, filter);

	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		ordermanager_tv1 = (TextView) findViewById(R.id.ordermanager_tv1);
		ordermanager_tv2 = (TextView) findViewById(R.id.ordermanager_tv2);
		ordermanager_tv3 = (TextView) findViewById(R.id.ordermanager_tv3);
		ordermanager_tv4 = (TextView) findViewById(R.id.ordermanager_tv4);
		ordermanager_return=(ImageButton) findViewById(R.id.ordermanager_return);
		ordermanager_tv1.setOnClickListener(this);
		ordermanager_tv2.setOnClickListener(this);
		ordermanager_tv3.setOnClickListener(this);
		ordermanager_tv4.setOnClickListener(this);
		ordermanager_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ordermanager_tv1) {
			// The tapped tab gets common_color and the other three get the fixed colour value;
			// onPageSelected applies the same scheme.
			ordermanager_tv1.setTextColor(getResources().getColor(R.color.common_color));//tab颜色需要变化
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
			// Moving to a different page also fires onPageSelected, which sets the same colours
			// again.
			mPager.setCurrentItem(0);//让viewpaer滑动指定页
		} else if (id == R.id.ordermanager_tv2) {
			ordermanager_tv2.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
			mPager.setCurrentItem(1);
		} else if (id == R.id.ordermanager_tv3) {
			ordermanager_tv3.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
			mPager.setCurrentItem(2);
		} else if (id == R.id.ordermanager_tv4) {
			ordermanager_tv4.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
			mPager.setCurrentItem(3);
		} else if (id == R.id.ordermanager_return) {
			finish();
		}
	}

	/**
	 * Required by the interface; scroll state changes need no handling.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	/**
	 * Required by the interface; scroll progress needs no handling.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 to 2 pick their own label; the else branch takes every other index, which with
		// four pages is only page 3.
		if(arg0==0){
			ordermanager_tv1.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
		}else if(arg0==1){
			ordermanager_tv2.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
		}else if(arg0==2){
			ordermanager_tv3.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv4.setTextColor(0xFF7A7A7A);
		}else{
			ordermanager_tv4.setTextColor(getResources().getColor(R.color.common_color));
			ordermanager_tv1.setTextColor(0xFF7A7A7A);
			ordermanager_tv2.setTextColor(0xFF7A7A7A);
			ordermanager_tv3.setTextColor(0xFF7A7A7A);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if InitViewPager got as far as creating the receiver.
		if (netReceiver != null)
			unregisterReceiver(netReceiver);
		// Clears the static only if it still points at this instance's view, so a newer instance's
		// message view is left in place.
		if (vwNetMessage == findViewById(R.id.txtMessage))
			vwNetMessage = null;
	}
}

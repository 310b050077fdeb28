/*
 * Hosts three list fragments in a ViewPager with three text tabs above it. Tapping a tab moves the
 * pager to that tab's index, and each page change recolours the tabs so only the current one uses
 * the highlight colour. onCreate must run iniView before iniFragment, because the page listener
 * reads the tab views and colours that iniView sets. An overlay covers the screen while no user is
 * stored, and its login button starts an implicit intent.
 */
package com.evnedor.dtmutual.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtmutual.R;

import java.util.ArrayList;

public class MyMutualFragmentActivity extends BaseFragmentActivity {

	private ViewPager viewpager;
	/**
	 * Holds the pager pages in order: index 0 is the concern fragment, 1 the reply fragment and 2
	 * the appeal fragment. The tab indices in listener and onPageSelected rely on this order.
	 */
	private ArrayList<Fragment> ArrayFragment;
	private TextView tv_guanzhu, tv_huida, tv_qiuzhu;
	private MyConcernFragment concern;
	private MyReplyFragment reply;
	private MyAppealFragment appeal;
	/**
	 * color1 is the plain tab text colour and color2 the colour of the selected tab; both are set
	 * in iniView.
	 */
	private int color1, color2;
	private LinearLayout ll_NoLogin;
	private TextView login_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymutual);
		initeTitle();
		setTitle("我的互助");
		iniView();
		iniFragment();
	}

	private void iniView() {
		color1 = Color.parseColor("#333333");
		color2 = getResources().getColor(R.color.common_color);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		tv_huida = (TextView) findViewById(R.id.tv_huida);
		tv_qiuzhu = (TextView) findViewById(R.id.tv_qiuzhu);
		tv_guanzhu.setOnClickListener(listener);
		tv_huida.setOnClickListener(listener);
		tv_qiuzhu.setOnClickListener(listener);

		ll_NoLogin = (LinearLayout) findViewById(R.id.ll_NoLogin);
		login_login = (TextView) findViewById(R.id.login_login);
		login_login.setOnClickListener(listener);

	}

	/**
	 * One listener serves the three tabs and the login button. viewpager is only assigned later,
	 * in iniFragment, but clicks can only arrive after onCreate has finished.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_guanzhu) {
				viewpager.setCurrentItem(0);
			} else if (id == R.id.tv_huida) {
				viewpager.setCurrentItem(1);
			} else if (id == R.id.tv_qiuzhu) {
				viewpager.setCurrentItem(2);
			} else if (id == R.id.login_login) {
				Intent intent = new Intent();
				// The action is basePackage followed by "login", so the login screen is resolved
				// by intent filter, not by class.
				intent.setAction(basePackage + "login");
				startActivity(intent);
			}

		}
	};

	private void iniFragment() {
		ArrayFragment = new ArrayList<Fragment>();
		concern = new MyConcernFragment();
		ArrayFragment.add(concern);
		reply = new MyReplyFragment();
		ArrayFragment.add(reply);
		appeal = new MyAppealFragment();
		ArrayFragment.add(appeal);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 3 keeps every fragment alive while swiping, so none is torn
		// down when the user moves between tabs.
		viewpager.setOffscreenPageLimit(ArrayFragment.size());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

				// Any index outside 0 to 2 leaves the tab colours unchanged.
				switch (arg0) {
				case 0:
					tv_guanzhu.setTextColor(color2);
					tv_huida.setTextColor(color1);
					tv_qiuzhu.setTextColor(color1);
					break;
				case 1:
					tv_guanzhu.setTextColor(color1);
					tv_huida.setTextColor(color2);
					tv_qiuzhu.setTextColor(color1);
					break;
				case 2:
					tv_guanzhu.setTextColor(color1);
					tv_huida.setTextColor(color1);
					tv_qiuzhu.setTextColor(color2);
					break;
				default:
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

	}

	@Override
	public void onResume() {
		// As in MyMutual: the login overlay shows while no user is stored, re-checked on every
		// resume so it goes after returning from login.
		if (Assistant.getUserInfoByOrm(this) == null) {
			ll_NoLogin.setVisibility(View.VISIBLE);
		} else {
			ll_NoLogin.setVisibility(View.GONE);
		}
		super.onResume();
	}

	class MyFragmentAdapter extends FragmentPagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances built in iniFragment, so the position order matches
			// ArrayFragment.
			return ArrayFragment.get(arg0);
		}

		@Override
		public int getCount() {
			return ArrayFragment.size();
		}
	}

}

/*
 * The "my invitees" screen: two pages, the first listing invited people and the second listing
 * gifts. Tapping a tab header or swiping selects a page. Both paths colour the chosen header with
 * common_color and the other one grey. The title bar's right button opens MyExchangeCodeActivity.
 */
package com.evnedor.myinvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.fragment.FragmentGift;
import com.evnedor.myinvite.fragment.FragmentMyInvite;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的人
 *
 */
public class MyInvitePeople extends BaseFragmentActivity{
	private TextView tv_left;
	private TextView tv_right;
	private ViewPager mViewpager;

	private List<BaseFragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvite);
		initeTitle();
		setTitle("我邀请的人");
		inite();
	}
	private void inite() {
		TextView tv_count = (TextView)findViewById(R.id.tv_count);

		// The title bar's right button is reused as the entry to the exchanged-prizes screen;
		// onClick handles its id.
		Button btn = (Button)findViewById(R.id.title_bar_right_text);
		btn.setText("已兑奖品");
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);

		// The two tab headers route clicks to onClick, which pages the ViewPager and recolours the
		// labels.
		findViewById(R.id.ll_gift).setOnClickListener(this);
		findViewById(R.id.ll_myinvitepeople).setOnClickListener(this);

		tv_left = (TextView)findViewById(R.id.tv_left);
		tv_right = (TextView)findViewById(R.id.tv_right);

		mViewpager = (ViewPager)findViewById(R.id.viewpager);
		fragmentList = new ArrayList<>();

		FragmentMyInvite myInviteFragment = new FragmentMyInvite();
		// The first fragment receives the tv_count view so it can write into the activity's
		// layout.
		myInviteFragment.setView(tv_count);
		fragmentList.add(myInviteFragment);
		fragmentList.add(new FragmentGift());

		mViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		// Setting the limit to the page count keeps both fragments loaded, so neither is rebuilt
		// when the user switches tabs.
		mViewpager.setOffscreenPageLimit(fragmentList.size());
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Page 1 is the gift page, so tv_right is highlighted; page 0 highlights tv_left.
				// Other positions leave the colours unchanged.
				if (i == 1){
					tv_right.setTextColor(getResources().getColor(R.color.common_color));
					tv_left.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
				}else if(i == 0){
					tv_left.setTextColor(getResources().getColor(R.color.common_color));
					tv_right.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The colours are also set here because ViewPager reports onPageSelected only when the
		// page changes. Tapping the header of the page already shown would otherwise skip the
		// recolour.
		if(R.id.ll_gift == v.getId()) {
			mViewpager.setCurrentItem(1);
			tv_right.setTextColor(getResources().getColor(R.color.common_color));
			tv_left.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
		}else if(R.id.ll_myinvitepeople == v.getId()) {
			mViewpager.setCurrentItem(0);
			tv_left.setTextColor(getResources().getColor(R.color.common_color));
			tv_right.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
		}else if(R.id.title_bar_right_text == v.getId()) {
			startActivity(new Intent(getApplicationContext(),MyExchangeCodeActivity.class));
		}
	}

	/**
	 * Serves the pages straight from fragmentList, so the page order is the order of the adds in
	 * inite.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter{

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
}

/*
 * Shows the points store as a ViewPager whose pages come from fragmentList. intieFragment builds
 * that list with a single fragment, which it creates by reflection from its class name. It then
 * attaches MyFragmentAdapter, which serves pages straight from the same list.
 */
package com.evnedor.dtusercenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.dtusercenter.R;

import java.util.ArrayList;

public class StoreActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	private BaseFragment fragmentPrize;
	private boolean isToNight;
	private int fontType;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_store);
		initeTitle();
		setTitle("积分商城");
	 	inite();
		intieFragment();
	}

	private void inite() {
		mViewPager=(ViewPager) findViewById(R.id.viewpager);
		fontType = MyApplication.FONTTYPE;
	}
	
	private void intieFragment() {
		fragmentList=new ArrayList<Fragment>();
		try {
			// newInstance needs a public no-argument constructor; if loading fails the stack trace
			// is printed and fragmentPrize stays null.
			fragmentPrize=(BaseFragment) Class.forName("com.evnedor.dtshake.activity.FragmentPrize").newInstance(); //积分商城(跟摇一摇模块商城公用)
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		fragmentList.add(fragmentPrize);
		
		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		// Setting the limit to the list size keeps every page alive off screen.
		mViewPager.setOffscreenPageLimit(fragmentList.size());//缓存全部页面
		
		mViewPager.setCurrentItem(1);
	
	}

	class MyFragmentAdapter extends FragmentPagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			// Returns the same fragment instances held in fragmentList instead of creating new
			// ones.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	public void onClick(View v) {
	}

}

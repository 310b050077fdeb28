/*
 * Pages the order tabs. Each page is the fragment at the same index of the list given at
 * construction, and the page count is that list's size, so the list must not change while the
 * pager shows it.
 */
package com.evnedor.dtshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The order tabs' pages: one fragment of the given list per page.
 */
public class OrderManager_PagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments;

	public OrderManager_PagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

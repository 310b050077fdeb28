/*
 * Pages a fixed list of fragments by position, with the list held as passed.
 */
package com.evnedor.dtmutual.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the mutual-help hub: the fragments given, in their order.
 */
public class MutualFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MutualFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance rather than a new fragment; FragmentPagerAdapter asks for it
		// only when that page's fragment is not already in the manager.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

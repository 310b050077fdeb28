/*
 * Feeds a pager from two parallel lists: entry i of the fragment list is page i, and entry i of
 * the name maps supplies that page's "lanmuid" argument (from its "id") and its tab title (from
 * its "name").
 */
package com.evnedor.dtbaoliao.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaoLiaoClassAdapter extends FragmentStatePagerAdapter {

	List<Fragment> fragmentList = new ArrayList<Fragment>();

	List<Map<String, String>> fragmentnames = new ArrayList<Map<String, String>>();

	public BaoLiaoClassAdapter(FragmentManager fm, List<Fragment> fragmentList,
			List<Map<String, String>> fragmentnames) {
		super(fm);
		this.fragmentList = fragmentList;
		this.fragmentnames = fragmentnames;
	}

	@Override
	public Fragment getItem(int arg0) {
		Bundle b = new Bundle();
		b.putString("lanmuid", fragmentnames.get(arg0).get("id"));
		fragmentList.get(arg0).setArguments(b);
		return fragmentList.get(arg0);
	}

	@Override
	public int getCount() {
		// Page count follows fragmentList alone, so fragmentnames must have at least as many
		// entries or getItem and getPageTitle go out of range.
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentnames.get(position).get("name");
	}
}

/*
 * Pager adapter that serves prebuilt fragments, one per column, pairing fragmentList and
 * fragmentnames by index. Each getItem call hands the column's "id" and optional "ChannelLogo" to
 * its fragment as arguments, and page titles come from the "name" key.
 */
package com.evnedor.dtvideo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class News_Lanmu_Adapter extends FragmentStatePagerAdapter {

	// 数据
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<Map<String, String>> fragmentnames = new ArrayList<Map<String, String>>();

	/**
	 * 
	 * @param fm
	 * @param fragmentList使用的fragment
	 * @param fragmentnames
	 *            fragment的名字
	 */
	public News_Lanmu_Adapter(FragmentManager fm, List<Fragment> fragmentList,
			List<Map<String, String>> fragmentnames) {
		super(fm);
		this.fragmentList = fragmentList;
		this.fragmentnames = fragmentnames;
	}

	@Override
	public Fragment getItem(int position) {
		// 每个fragment中展示不同的栏目内容，所以需要传参
		Bundle bundle = new Bundle();
		// String concatenation turns a missing "id" into the text "null" rather than a null
		// argument.
		bundle.putString("lanmuid", "" + fragmentnames.get(position).get("id"));
		if (fragmentnames.get(position).containsKey("ChannelLogo")) {
			bundle.putString("ChannelLogo", ""
					+ fragmentnames.get(position).get("ChannelLogo"));
		}

		// Arguments are set on the same stored fragment instance each time, replacing any earlier
		// bundle.
		fragmentList.get(position).setArguments(bundle);
		return fragmentList.get(position);

	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentnames.get(position).get("name");
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
		return POSITION_NONE;

	};
}

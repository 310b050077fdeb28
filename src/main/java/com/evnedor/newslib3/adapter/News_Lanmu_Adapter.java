/*
 * Backs a ViewPager of column fragments, pairing each fragment with a map that gives its id, its
 * name and an optional logo. Before a page is handed out, its fragment receives those values as
 * arguments, and the map's name becomes the tab title.
 */
package com.evnedor.newslib3.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class News_Lanmu_Adapter extends  FragmentStatePagerAdapter {
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    List<Map<String, String>> fragmentnames = new ArrayList<Map<String, String>>();
    public News_Lanmu_Adapter(FragmentManager fm,List<Fragment> fragmentList,List<Map<String, String>> fragmentnames) {
        super(fm);
        this.fragmentList = fragmentList;
        this.fragmentnames = fragmentnames;
    }

    @Override
    public Fragment getItem(int i) {
        Bundle b = new Bundle();
        // Concatenating with "" turns a missing id into the string "null" rather than null.
        b.putString("lanmuid", "" + fragmentnames.get(i).get("id"));
        if (fragmentnames.get(i).containsKey("ChannelLogo")) {
            b.putString("ChannelLogo", "" + fragmentnames.get(i).get("ChannelLogo"));
        }
        // Only the first page is flagged with isInite.
        if(i==0)
            b.putBoolean("isInite",true);
        fragmentList.get(i).setArguments(b);
        return fragmentList.get(i);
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
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and request each
        // one again through getItem.
        return PagerAdapter.POSITION_NONE;
    }
}

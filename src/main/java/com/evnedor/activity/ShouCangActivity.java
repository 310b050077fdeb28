/*
 * A fragment with three tabs, xianlu, zhandian and huancheng, each showing a child fragment in a
 * ViewPager. Each tab is styled through a label TextView and a container LinearLayout. Tapping a
 * label restyles the labels and moves the pager. Swiping fires onPageSelected, which restyles both
 * the labels and the containers. The adapter's instantiateItem writes the fragment the pager
 * actually uses back into fragmentList and the typed fields, so refresh() reaches the child
 * fragments that are on screen.
 */
package com.evnedor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.dtbus.R;

import java.util.ArrayList;

public class ShouCangActivity extends BaseFragment implements View.OnClickListener {

    private View mMainView;
    private LinearLayout ll_xianlu, ll_zhandian, ll_huancheng;
    private TextView tv_xianlu, tv_zhandian, tv_huancheng;
    private ViewPager mViewPager;
    /**
     * color1 (#FFFFFF) is the selected label's text colour and the selected container's
     * background. color2 (#333333) is the text colour of unselected labels.
     */
    private int color1;
    private int color2;
    /**
     * bacColor1 (common_color) is the selected label's background, and bacColor2 (#FFFFFF) is the
     * background of unselected labels.
     */
    private int bacColor1;
    private int bacColor2;
    private ArrayList<Fragment> fragmentList;
    /**
     * Set in initeFragment, then replaced in instantiateItem by the instances the pager holds.
     * refresh() calls these.
     */
    private FragmentXianLu xianLu;
    private FragmentZhanDianCollect zhandian;
    private FragmentHuanChengCollect huanChengCollect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_shoucang, container, false);
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        // Must exist before initeFragment fills it, because the adapter's getCount and getItem
        // read it.
        fragmentList = new ArrayList<Fragment>();
        mViewPager = (ViewPager) mMainView.findViewById(R.id.viewpager);
        tv_xianlu = (TextView) mMainView.findViewById(R.id.tv_xianlu);
        tv_zhandian = (TextView) mMainView.findViewById(R.id.tv_zhandian);
        tv_huancheng = (TextView) mMainView.findViewById(R.id.tv_huancheng);
        ll_xianlu = (LinearLayout) mMainView.findViewById(R.id.ll_xianlu);
        ll_zhandian = (LinearLayout) mMainView.findViewById(R.id.ll_zhandian);
        ll_huancheng = (LinearLayout) mMainView.findViewById(R.id.ll_huancheng);
        tv_xianlu.setOnClickListener(this);
        tv_huancheng.setOnClickListener(this);
        tv_zhandian.setOnClickListener(this);
        color1 = Color.parseColor("#FFFFFF");
        bacColor1 = getResources().getColor(R.color.common_color);
        bacColor2 = Color.parseColor("#FFFFFF");
        color2 = Color.parseColor("#333333");
        // The starting styles match page 0 being selected, the same as case 0 of onPageSelected.
        ll_xianlu.setBackgroundColor(color1);
        ll_zhandian.setBackgroundResource(R.drawable.search_item_shape);
        ll_huancheng.setBackgroundResource(R.drawable.search_item_shape);
        tv_xianlu.setTextColor(color1);
        tv_zhandian.setTextColor(color2);
        tv_huancheng.setTextColor(color2);
        tv_xianlu.setBackgroundColor(bacColor1);
        tv_zhandian.setBackgroundColor(bacColor2);
        tv_huancheng.setBackgroundColor(bacColor2);
        initeFragment();
    }

    private void initeFragment() {
        xianLu = new FragmentXianLu();
        fragmentList.add(xianLu);
        zhandian = new FragmentZhanDianCollect();
        fragmentList.add(zhandian);
        huanChengCollect = new FragmentHuanChengCollect();
        fragmentList.add(huanChengCollect);
        // The child fragment manager is used because these pages live inside this fragment.
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
        // The limit is 3 for three pages, so no page is destroyed while swiping between them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ll_xianlu.setBackgroundColor(color1);
                        ll_zhandian.setBackgroundResource(R.drawable.search_item_shape);
                        ll_huancheng.setBackgroundResource(R.drawable.search_item_shape);
                        tv_xianlu.setTextColor(color1);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color2);
                        tv_xianlu.setBackgroundColor(bacColor1);
                        tv_zhandian.setBackgroundColor(bacColor2);
                        tv_huancheng.setBackgroundColor(bacColor2);
                        break;
                    case 1:
                        ll_zhandian.setBackgroundColor(color1);
                        ll_xianlu.setBackgroundResource(R.drawable.search_item_shape);
                        ll_huancheng.setBackgroundResource(R.drawable.search_item_shape);
                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color1);
                        tv_huancheng.setTextColor(color2);
                        tv_xianlu.setBackgroundColor(bacColor2);
                        tv_zhandian.setBackgroundColor(bacColor1);
                        tv_huancheng.setBackgroundColor(bacColor2);
                        break;
                    case 2:
                        ll_huancheng.setBackgroundColor(color1);
                        ll_xianlu.setBackgroundResource(R.drawable.search_item_shape);
                        ll_zhandian.setBackgroundResource(R.drawable.search_item_shape);
                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color1);
                        tv_xianlu.setBackgroundColor(bacColor2);
                        tv_zhandian.setBackgroundColor(bacColor2);
                        tv_huancheng.setBackgroundColor(bacColor1);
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

    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the instances built in initeFragment. instantiateItem below keeps the
            // fields on the objects the pager shows, so refresh() calls those.
            return fragmentList.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment it finds already in the fragment manager,
            // for example after recreation, and only otherwise uses getItem. Storing the returned
            // one keeps the list and the fields pointing at what is shown.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, f);
            // The casts follow the order of initeFragment: 0 FragmentXianLu, 1
            // FragmentZhanDianCollect, 2 FragmentHuanChengCollect.
            switch (position) {
                case 0:
                    xianLu = (FragmentXianLu) f;
                    break;
                case 1:
                    zhandian = (FragmentZhanDianCollect) f;
                    break;
                case 2:
                    huanChengCollect = (FragmentHuanChengCollect) f;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // Always 3 after initeFragment.
            return fragmentList.size();
        }

    }

    @Override
    public void onClick(View arg0) {
        // Only the labels are restyled here. When the page actually changes, the pager calls
        // onPageSelected, which also updates the container backgrounds.
        int id = arg0.getId();
        if (id == R.id.tv_xianlu) {
            tv_xianlu.setTextColor(color1);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color2);
            tv_xianlu.setBackgroundColor(bacColor1);
            tv_zhandian.setBackgroundColor(bacColor2);
            tv_huancheng.setBackgroundColor(bacColor2);
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_zhandian) {
            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color1);
            tv_huancheng.setTextColor(color2);
            tv_xianlu.setBackgroundColor(bacColor2);
            tv_zhandian.setBackgroundColor(bacColor1);
            tv_huancheng.setBackgroundColor(bacColor2);
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.tv_huancheng) {
            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color1);
            tv_xianlu.setBackgroundColor(bacColor2);
            tv_zhandian.setBackgroundColor(bacColor2);
            tv_huancheng.setBackgroundColor(bacColor1);
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Needs onCreateView to have run first, since these fields are null until initeFragment sets
     * them.
     */
    public void refresh() {
        xianLu.refresh();
        zhandian.refresh();
        huanChengCollect.refresh();
    }
}

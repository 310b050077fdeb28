/*
 * Hosts five bus-related pages in a ViewPager under a row of five tab labels. One label is
 * highlighted with the accent color and an underline drawable, and the others use dark gray with
 * no drawable. Tab clicks and page swipes drive the same highlight pattern: onClick restyles the
 * labels and moves the pager, and onPageSelected restyles them on any page change, so either path
 * keeps the tabs in step with the pager. The fifth page is refreshed whenever it is selected. A
 * connectivity receiver tied to a network notice view is registered during creation and removed in
 * onDestroy.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.receiver.NetstateReceiver;
import com.evnedor.dtbus.R;

import java.util.ArrayList;

public class BusActivity extends BaseFragmentActivity {
    private TextView tv_xianlu,tv_zhandian,tv_huancheng,tv_shoucang,tv_fujin,net_net;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentList;
    private ShouCangActivity shouCang;
    private int color1,color2;
    private Drawable drawable_2;
    //夜间模式
    private boolean isToNight;
    private int fontType;
    /**
     * Handler passed to the network receiver; its handleMessage is empty, so any message sent to
     * it is dropped.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
        }

    };
    private NetstateReceiver netReceiver;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_bus);
        initeTitle();
        setTitle("公交");
        inite();
        initListener();
        initFragment();
    }

    private void inite() {
        drawable_2 = getResources().getDrawable(R.drawable.dt_standard_shouye_xiahuaxian);
        // setCompoundDrawables draws a drawable only within its bounds, so the underline is given
        // its minimum intrinsic size here. With empty bounds it would not appear under the
        // selected tab.
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());

        fontType = MyApplication.FONTTYPE;
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_fujin = (TextView) findViewById(R.id.tv_fujin);
        tv_xianlu = (TextView) findViewById(R.id.tv_xianlu);
        tv_zhandian = (TextView) findViewById(R.id.tv_zhandian);
        tv_huancheng = (TextView) findViewById(R.id.tv_huancheng);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);

        net_net=(TextView) findViewById(R.id.net_net);

        // Registered here and unregistered in onDestroy, so the two calls must move together if
        // either is placed in another lifecycle method.
        netReceiver = new NetstateReceiver(BusActivity.this, net_net,handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);

        try
        {
            net_net.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0) {
                    // This action string opens the system settings screen when the network notice
                    // is tapped.
                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                    startActivity(wifiSettingsIntent);
                }
            });
        } catch(Exception e) {}

        color1 = getResources().getColor(R.color.common_color);
        color2 = Color.parseColor("#333333");
        // The first tab is highlighted up front because the ViewPager starts at item 0 and does
        // not call onPageSelected for that initial page.
        tv_fujin.setTextColor(color1);
        tv_fujin.setCompoundDrawables(null, null, null, drawable_2);

        tv_xianlu.setTextColor(color2);
        tv_zhandian.setTextColor(color2);
        tv_huancheng.setTextColor(color2);
        tv_shoucang.setTextColor(color2);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in inite. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(netReceiver);
    }

    private void initListener(){
        // The activity itself handles all five tab clicks in onClick, which matches them by view
        // id.
        tv_fujin.setOnClickListener(this);
        tv_xianlu.setOnClickListener(this);
        tv_zhandian.setOnClickListener(this);
        tv_huancheng.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Page index maps to tabs in the order of fragmentList: 0 tv_fujin, 1 tv_xianlu, 2
                // tv_zhandian, 3 tv_huancheng, 4 tv_shoucang. Each case underlines its own tab,
                // clears the drawable from the other four and recolors all five.
                switch (arg0) {
                    case 0:
                        tv_fujin.setTextColor(color1);
                        tv_fujin.setCompoundDrawables(null, null, null, drawable_2);

                        tv_huancheng.setCompoundDrawables(null, null, null, null);
                        tv_zhandian.setCompoundDrawables(null, null, null, null);
                        tv_shoucang.setCompoundDrawables(null, null, null, null);
                        tv_xianlu.setCompoundDrawables(null, null, null, null);

                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color2);
                        tv_shoucang.setTextColor(color2);
                        break;
                    case 1:
                        tv_fujin.setCompoundDrawables(null, null, null, null);
                        tv_xianlu.setCompoundDrawables(null, null, null, drawable_2);

                        tv_zhandian.setCompoundDrawables(null, null, null, null);
                        tv_shoucang.setCompoundDrawables(null, null, null, null);
                        tv_huancheng.setCompoundDrawables(null, null, null, null);

                        tv_fujin.setTextColor(color2);
                        tv_xianlu.setTextColor(color1);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color2);
                        tv_shoucang.setTextColor(color2);
                        break;
                    case 2:
                        tv_fujin.setCompoundDrawables(null, null, null, null);
                        tv_xianlu.setCompoundDrawables(null, null, null, null);
                        tv_zhandian.setCompoundDrawables(null, null, null, drawable_2);

                        tv_shoucang.setCompoundDrawables(null, null, null, null);
                        tv_huancheng.setCompoundDrawables(null, null, null, null);

                        tv_fujin.setTextColor(color2);
                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color1);
                        tv_huancheng.setTextColor(color2);
                        tv_shoucang.setTextColor(color2);
                        break;

                    case 3:
                        tv_fujin.setCompoundDrawables(null, null, null, null);
                        tv_xianlu.setCompoundDrawables(null, null, null, null);
                        tv_zhandian.setCompoundDrawables(null, null, null, null);
                        tv_shoucang.setCompoundDrawables(null, null, null, null);
                        tv_huancheng.setCompoundDrawables(null, null, null, drawable_2);

                        tv_fujin.setTextColor(color2);
                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color1);
                        tv_shoucang.setTextColor(color2);
                        break;

                    case 4:
                        tv_fujin.setCompoundDrawables(null, null, null, null);
                        tv_xianlu.setCompoundDrawables(null, null, null, null);
                        tv_zhandian.setCompoundDrawables(null, null, null, null);
                        tv_shoucang.setCompoundDrawables(null, null, null, drawable_2);
                        tv_huancheng.setCompoundDrawables(null, null, null, null);

                        tv_fujin.setTextColor(color2);
                        tv_xianlu.setTextColor(color2);
                        tv_zhandian.setTextColor(color2);
                        tv_huancheng.setTextColor(color2);
                        tv_shoucang.setTextColor(color1);
                        // This refresh covers swipes to the last page. Tab clicks also call
                        // refresh in onClick, so a click that moves the pager to page 4 refreshes
                        // it twice.
                        shouCang.refresh();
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

    private void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        // List order fixes each page's index and must match the tab cases in onPageSelected and
        // onClick.
        fragmentList.add(new FuJinActivity1());
        fragmentList.add(new XianLuActivity());
        fragmentList.add(new ZhanDianActivity());
        fragmentList.add(new HuanChengActivity());
        shouCang = new ShouCangActivity();
        fragmentList.add(shouCang);
        MyFragmentAdapter adapter = new MyFragmentAdapter(
                getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // A limit of 5, the list size, keeps every page's fragment attached when the user moves
        // away, so switching tabs does not rebuild the page views.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first. Only the five tab ids are handled below, and other
        // ids fall through untouched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_fujin) {
            tv_fujin.setTextColor(color1);
            tv_fujin.setCompoundDrawables(null, null, null, drawable_2);

            tv_huancheng.setCompoundDrawables(null, null, null, null);
            tv_zhandian.setCompoundDrawables(null, null, null, null);
            tv_shoucang.setCompoundDrawables(null, null, null, null);
            tv_xianlu.setCompoundDrawables(null, null, null, null);

            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color2);
            tv_shoucang.setTextColor(color2);

            // setCurrentItem fires onPageSelected only when the page actually changes, so the
            // styling above is what keeps the tabs correct when the current tab is tapped again.
            viewpager.setCurrentItem(0);
        } else if (id == R.id.tv_xianlu) {
            tv_fujin.setCompoundDrawables(null, null, null, null);
            tv_xianlu.setCompoundDrawables(null, null, null, drawable_2);

            tv_zhandian.setCompoundDrawables(null, null, null, null);
            tv_shoucang.setCompoundDrawables(null, null, null, null);
            tv_huancheng.setCompoundDrawables(null, null, null, null);

            tv_fujin.setTextColor(color2);
            tv_xianlu.setTextColor(color1);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color2);
            tv_shoucang.setTextColor(color2);

            viewpager.setCurrentItem(1);
        } else if (id == R.id.tv_zhandian) {
            tv_fujin.setCompoundDrawables(null, null, null, null);
            tv_xianlu.setCompoundDrawables(null, null, null, null);
            tv_zhandian.setCompoundDrawables(null, null, null, drawable_2);

            tv_shoucang.setCompoundDrawables(null, null, null, null);
            tv_huancheng.setCompoundDrawables(null, null, null, null);

            tv_fujin.setTextColor(color2);
            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color1);
            tv_huancheng.setTextColor(color2);
            tv_shoucang.setTextColor(color2);

            viewpager.setCurrentItem(2);
        } else if (id == R.id.tv_huancheng) {
            tv_fujin.setCompoundDrawables(null, null, null, null);
            tv_xianlu.setCompoundDrawables(null, null, null, null);
            tv_zhandian.setCompoundDrawables(null, null, null, null);
            tv_shoucang.setCompoundDrawables(null, null, null, null);
            tv_huancheng.setCompoundDrawables(null, null, null, drawable_2);

            tv_fujin.setTextColor(color2);
            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color1);
            tv_shoucang.setTextColor(color2);

            viewpager.setCurrentItem(3);
        } else if (id == R.id.tv_shoucang) {
            tv_fujin.setCompoundDrawables(null, null, null, null);
            tv_xianlu.setCompoundDrawables(null, null, null, null);
            tv_zhandian.setCompoundDrawables(null, null, null, null);
            tv_shoucang.setCompoundDrawables(null, null, null, drawable_2);
            tv_huancheng.setCompoundDrawables(null, null, null, null);

            tv_fujin.setTextColor(color2);
            tv_xianlu.setTextColor(color2);
            tv_zhandian.setTextColor(color2);
            tv_huancheng.setTextColor(color2);
            tv_shoucang.setTextColor(color1);
            // refresh runs before the page change. If the pager was on another page,
            // setCurrentItem(4) then triggers onPageSelected case 4, which refreshes again.
            shouCang.refresh();
            viewpager.setCurrentItem(4);
        }

    }

    // Fragment适配器
    class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem
         * is only asked for a page that has no stored fragment yet.
         */
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager reuses the restored fragment, so keep shouCang pointing at it.
            Object item = super.instantiateItem(container, position);
            // The cast relies on position 4 holding a ShouCangActivity, which the order in
            // initFragment guarantees.
            if (position == 4) {
                shouCang = (ShouCangActivity) item;
            }
            return item;
        }
    }

}

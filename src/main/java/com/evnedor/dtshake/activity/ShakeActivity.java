/*
 * Hosts a tabbed screen of two or three pages: a shake page, a prize page and, when the tv_prize
 * tab is visible, a page for the user's prizes. onCreate looks up the views, attaches click
 * listeners, and then builds the fragment list that the inner FragmentPagerAdapter serves by
 * position. Tab clicks and page swipes both end in selectTab, which restyles the tabs. They also
 * call start or stop on FragmentShake, so shaking runs only while page 0 is shown. In the
 * basePackage branch a FragmentShakeList takes the place of FragmentShake and fragmentShake stays
 * null, which is why every use of it is null-checked.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.api.API;
import com.evnedor.dtshake.R;

import java.util.ArrayList;

public class ShakeActivity extends BaseFragmentActivity implements FragmentShake.ShakeFinish {
    private TextView tv_shake;
    private TextView tv_exchange;
    private TextView tv_prize;
    private ViewPager mViewPager;
    private FragmentShake fragmentShake;
    private FragmentPrize fragmentPrize;
    private ArrayList<Fragment> fragmentList;
    /**
     * Tab styling colours, filled in inite. color1 is white text for the selected tab. backColor1
     * is the common colour, used as the selected tab's background, or as its text colour in the
     * basePackage branch. backColor2 is white and color2 is the grey for unselected tabs.
     */
    private int color1;
    private int backColor1;
    private int backColor2;
    private int color2;
    /**
     * Underline drawn below the selected tab. It is created only in the basePackage branch and
     * stays null otherwise.
     */
    private Drawable drawable_2;
    private TextView pinglunshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before listeners are attached and before intieFragment runs, because
        // both use the tab views and mViewPager.
        setContentView( R.layout.activity_shake);
        //加载控件
        inite();
        //添加监听
        initListener();
        //加载fragment
        intieFragment();
    }

    /**
     * 加载控件
     */
    private void inite() {

        tv_shake = (TextView) findViewById(R.id.tv_shake);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_prize = (TextView) findViewById(R.id.tv_prize);

        if(basePackage.equals("com.drabetro.huaihua.")){
            drawable_2 = getResources().getDrawable(R.drawable.dt_standard_shouye_xiahuaxian);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size here; selectTab reuses this same bounded drawable.
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            tv_prize.setCompoundDrawables(null,null,null,drawable_2);
        }

        //设置内容
        TextView tv_title = (TextView) findViewById(R.id.title_bar_center);
        // The rule button appears only when the prize tab is visible in the layout; onClick opens
        // RuleActivity for it.
        if(tv_prize != null && tv_prize.getVisibility() == View.VISIBLE){
            Button btn = (Button) findViewById(R.id.title_bar_right_text);
            btn.setVisibility(View.VISIBLE);
            btn.setTextSize(14);
            btn.setText("摇摇乐规则");
            btn.setOnClickListener(this);
        }
        pinglunshu = (TextView) findViewById(R.id.pinglunshu);
        pinglunshu.setText("我的奖品");
        pinglunshu.setVisibility(View.GONE);
        // mViewPager is assigned a few lines below; this listener reads it only when clicked, by
        // which time it is set.
        pinglunshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyPrizeActivity is a Fragment: its page of the pager shows the prizes.
                mViewPager.setCurrentItem(2);
                selectTab(2);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_title.setText("TV摇摇乐");
        color1 = Color.parseColor("#FFFFFF");//白色
        backColor1 = getResources().getColor(R.color.common_color);
        backColor2 = Color.parseColor("#FFFFFF");
        color2 = getResources().getColor(R.color.Text4CGreyColor);

    }

    /**
     * 加载fragment
     */
    private void intieFragment() {
        fragmentList = new ArrayList<>();
        // In the basePackage branch page 0 is FragmentShakeList and fragmentShake stays null.
        // Otherwise FragmentShake reports wins back through setListener(this) to onSuccess.
        if(basePackage.equals("com.drabetro.huaihua.")){
            tv_shake.setText("摇奖品");
            fragmentList.add(new FragmentShakeList());
        }else{
            fragmentShake = new FragmentShake();
            fragmentShake.setListener(this);
            fragmentList.add(fragmentShake);
        }
        fragmentPrize = new FragmentPrize();
        fragmentList.add(fragmentPrize);
        // Page 2 exists only when the prize tab is visible, so the list holds two or three
        // fragments and index 2 is valid only in that case.
        if(tv_prize != null && tv_prize.getVisibility() == View.VISIBLE){
            fragmentList.add(new MyPrizeActivity());
        }
        // Only restyles the tabs; the pager opens on page 0 in any case.
        selectTab(0);
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every page's fragment in memory when it is off
        // screen, so the calls below act on fragments that are not torn down by swiping away.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs on swipes, and on setCurrentItem when the page changes. Page 0 restarts
            // shaking, page 1 refreshes the prize list and stops shaking, and page 2 stops
            // shaking.
            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
                if (arg0 == 0) {
                    if (fragmentShake != null) {
                        fragmentShake.start();
                    }
                } else if (arg0 == 1) {
                    fragmentPrize.refresh();
                    if (fragmentShake != null) {
                        fragmentShake.stop();
                    }
                } else if (fragmentShake != null) {
                    fragmentShake.stop();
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

    /**
     * 添加监听
     */
    private void initListener() {
        tv_shake.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        if(tv_prize != null && tv_prize.getVisibility() == View.VISIBLE){
            tv_prize.setOnClickListener(this);
        }
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        findViewById(R.id.title_bar_right_img).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts shaking only if page 0 is showing and stops it otherwise, so it does not run
        // behind another page.
        if (fragmentShake != null) {
            if (mViewPager.getCurrentItem() == 0) {
                fragmentShake.start();
            } else {
                fragmentShake.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this method then handles only the ids below.
        super.onClick(v);

        int i = v.getId();
        // setCurrentItem also fires onPageSelected when the page actually changes, so selectTab
        // and the start or stop calls there run again for the same index.
        if (i == R.id.tv_exchange) {// 兑奖
            if (fragmentShake != null) {
                fragmentShake.stop();
            }
            selectTab(1);
            mViewPager.setCurrentItem(1);
        } else if (i == R.id.tv_shake) {// 摇
            if (fragmentShake != null) {
                fragmentShake.start();
            }
            mViewPager.setCurrentItem(0);
            selectTab(0);
        }else if (i == R.id.tv_prize) {
            mViewPager.setCurrentItem(2);
            selectTab(2);
        } else if (i == R.id.title_bar_right_text) {
            Intent intent = new Intent(getApplicationContext(), RuleActivity.class);
            // The rule page address is API.COMMON_URL with TvRule.html appended, passed under the
            // key url.
            intent.putExtra("url", API.COMMON_URL+"TvRule.html");
            startActivity(intent);
        }
    }

    /**
     * 设置点击后的样式
     */
    private void selectTab(int index) {
        // Index 0 is the shake tab, 1 the exchange tab and 2 the prize tab; any other value
        // changes nothing. The basePackage branch marks the selected tab with backColor1 text and
        // the underline, while the other branch uses white text on a backColor1 fill.
        switch (index) {
            case 0:
                if(basePackage.equals("com.drabetro.huaihua.")){
                    tv_shake.setTextColor(backColor1);
                    tv_exchange.setTextColor(color2);
                    tv_prize.setTextColor(color2);
                    tv_shake.setCompoundDrawables(null,null,null,drawable_2);
                    tv_exchange.setCompoundDrawables(null,null,null,null);
                    tv_prize.setCompoundDrawables(null,null,null,null);
                }else{
                    tv_shake.setTextColor(color1);
                    tv_shake.setBackgroundColor(backColor1);

                    tv_exchange.setTextColor(color2);
                    tv_exchange.setBackgroundColor(backColor2);
                }
                break;
            case 1:
                if(basePackage.equals("com.drabetro.huaihua.")){
                    tv_shake.setTextColor(color2);
                    tv_exchange.setTextColor(backColor1);
                    tv_prize.setTextColor(color2);
                    tv_shake.setCompoundDrawables(null,null,null,null);
                    tv_exchange.setCompoundDrawables(null,null,null,drawable_2);
                    tv_prize.setCompoundDrawables(null,null,null,null);
                }else{
                    // In this branch, selecting tab 1 also makes the prize fragment start
                    // refreshing.
                    fragmentPrize.startRefresh();
                    tv_shake.setTextColor(color2);
                    tv_shake.setBackgroundColor(backColor2);

                    tv_exchange.setTextColor(color1);
                    tv_exchange.setBackgroundColor(backColor1);
                }
                break;
            case 2:
                if(basePackage.equals("com.drabetro.huaihua.")){
                    tv_shake.setTextColor(color2);
                    tv_exchange.setTextColor(color2);
                    tv_prize.setTextColor(backColor1);
                    tv_shake.setCompoundDrawables(null,null,null,null);
                    tv_exchange.setCompoundDrawables(null,null,null,null);
                    tv_prize.setCompoundDrawables(null,null,null,drawable_2);
                }else{
                    // In this branch tab 2 has no styling of its own; the other two tabs are
                    // simply shown unselected.
                    tv_shake.setTextColor(color2);
                    tv_shake.setBackgroundColor(backColor2);

                    tv_exchange.setTextColor(color2);
                    tv_exchange.setBackgroundColor(backColor2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stops a running shake animation, then the key is still passed to the base
        // class so normal back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentShake != null && fragmentShake.animationDrawable != null && fragmentShake.animationDrawable.isRunning()) {
            fragmentShake.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 摇到奖品回调
     */
    @Override
    public void onSuccess() {
        // Called by FragmentShake after a prize is won; asks the prize page to reload its data
        // through getJifenData.
        fragmentPrize.getJifenData();
    }

    /**
     * ViewPage适配器
     *
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in intieFragment rather than creating new ones, so the
            // order of fragmentList fixes the page order.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}

/*
 * Shows the user's invitees and gifts as two pager pages, with two tab labels above that mark the
 * current page in the highlight color. Tapping a tab area or swiping changes the page, and both
 * paths recolor the labels the same way. The title bar's right button opens the exchanged-prizes
 * screen. The invitee fragment is handed the count label so it can fill it in itself.
 */
package com.drabetro.huaihua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.fragment.FragmentMyInvite;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.myinvite.activity.MyExchangeCodeActivity;
import com.evnedor.myinvite.fragment.FragmentGift;

import java.util.ArrayList;
import java.util.List;

public class MyInvitePeople extends BaseFragmentActivity {
    /**
     * tv_left labels page 0 (invitees) and tv_right labels page 1 (gifts); exactly one of them
     * gets common_color at a time.
     */
    private TextView tv_left, tv_right;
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
        TextView tv_count = (TextView) findViewById(R.id.tv_count);
        Button button = (Button) findViewById(R.id.title_bar_right_text);
        button.setText("已兑奖品");
        button.setVisibility(View.VISIBLE);
        // The activity itself is the click listener for the right title button and both tab areas,
        // so onClick must handle each of these ids.
        button.setOnClickListener(this);
        findViewById(R.id.ll_gift).setOnClickListener(this);
        findViewById(R.id.ll_myinvitepeople).setOnClickListener(this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<BaseFragment>();
        FragmentMyInvite myInvite = new FragmentMyInvite();
        // The count TextView belongs to this layout, so FragmentMyInvite receives it through
        // setView before the fragment is added.
        myInvite.setView(tv_count);
        fragmentList.add(myInvite);
        fragmentList.add(new FragmentGift());
        mViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // With only two pages this limit keeps both fragments alive while switching.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here, keeping the label colors in step with the page even when no
                // tab was tapped.
                if (position == 1) {
                    tv_right.setTextColor(getResources().getColor(R.color.common_color));
                    tv_left.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
                } else if (position == 0) {
                    tv_left.setTextColor(getResources().getColor(R.color.common_color));
                    tv_right.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class MyFragmentAdapter extends FragmentPagerAdapter {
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
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles its own views, such as the
        // title bar's return button.
        super.onClick(v);
        if (R.id.ll_gift == v.getId()) {
            // Tab taps set the page and recolor at once; the recoloring matches what
            // onPageSelected does for the same page.
            mViewpager.setCurrentItem(1);
            tv_right.setTextColor(getResources().getColor(R.color.common_color));
            tv_left.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
        } else if (R.id.ll_myinvitepeople == v.getId()) {
            mViewpager.setCurrentItem(0);
            tv_left.setTextColor(getResources().getColor(R.color.common_color));
            tv_right.setTextColor(getResources().getColor(R.color.Text4CGreyColor));
        } else if (R.id.title_bar_right_text == v.getId()) {
            startActivity(new Intent(getApplicationContext(), MyExchangeCodeActivity.class));
        }
    }
}

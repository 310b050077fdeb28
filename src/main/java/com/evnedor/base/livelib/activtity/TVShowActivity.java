/*
 * Shows three live-list tabs in a ViewPager and keeps the pager in step with a RadioGroup of three
 * buttons. Selecting a page checks the matching button, and checking a button moves the pager.
 * When the second tab is chosen, both paths call inite on the audio list. All three fragments are
 * created up front, and the offscreen limit keeps them alive.
 */
package com.evnedor.base.livelib.activtity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.livelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视频道
 */
public class TVShowActivity extends BaseFragmentActivity {
    public ViewPager viewpager;
    private List<Fragment> fragments;
    private RadioGroup group;
    private ImageView title_bar_back;
    private LiveAudioListActivity liveAudioListActivity;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_tvshow);
        inite();
    }

    private void inite() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<Fragment>();
        viewpager = (ViewPager) findViewById(R.id.viewpager); // 定义viewpager
        // Kept in a field so both listeners can call inite on this exact instance. The pager shows
        // the same object, because getItem returns it from fragments.
        liveAudioListActivity = new LiveAudioListActivity();
        fragments.add(new PingDaoLiveActivity());
        fragments.add(liveAudioListActivity);
        fragments.add(new ActiveLiveAcitivty());
        viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // A limit equal to the page count, 3, keeps every page attached, so the other tabs are not
        // rebuilt when switching.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 checks the third button.
                if (position == 0) {
                    group.check(R.id.tv_channle_rgBtn1);
                } else if (position == 1) {
                    group.check(R.id.tv_channle_rgBtn2);
                    if (liveAudioListActivity != null) {
                        liveAudioListActivity.inite();
                    }
                } else {
                    group.check(R.id.tv_channle_rgBtn3);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Assigned after the page listener is added. That listener only reads group when a page
        // changes later, and by then group is set.
        group = (RadioGroup) findViewById(R.id.tv_channle_rgBtn);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup paramRadioGroup,
                                         int paramInt) {
                int i = paramRadioGroup.getCheckedRadioButtonId();
                if (i == R.id.tv_channle_rgBtn1) {
                    viewpager.setCurrentItem(0);

                } else if (i == R.id.tv_channle_rgBtn2) {
                    viewpager.setCurrentItem(1);
                    // Both ways of reaching the second tab call inite twice, here and again in
                    // onPageSelected, so inite must tolerate repeated calls.
                    if (liveAudioListActivity != null) {
                        liveAudioListActivity.inite();
                    }
                } else if (i == R.id.tv_channle_rgBtn3) {
                    viewpager.setCurrentItem(2);
                }
            }
        });

    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only for
     * positions it has not added yet.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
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


}

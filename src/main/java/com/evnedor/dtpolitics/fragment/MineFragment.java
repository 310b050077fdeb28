/*
 * Hosts two pages in a ViewPager: a ConcernFragment and a QuestionFragment with its title bar
 * hidden. The user switches pages by tapping the two header TextViews or by swiping. iniView wires
 * the taps and reads the two tab colours, then iniFragment builds the page list and the adapter.
 * onPageSelected recolours the headers so the current page's tab uses color2 and the other uses
 * color1.
 */
package com.evnedor.dtpolitics.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedor.dtpolitics.R;

import java.util.ArrayList;

public class MineFragment extends Fragment {

    private View mMineFragment;//视图

    private TextView tv_guanzhu;//我关注的问政

    private TextView tv_tiwen;//我的问政

    private int color1; // textview未被选中时的颜色

    private int color2;// textview选中时颜色

    private ViewPager viewpager;

    private ArrayList<Fragment> mFragment;

    private ConcernFragment concern;

    private QuestionFragment question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMineFragment = inflater.inflate(R.layout.fragment_mine, container, false);
        iniView();
        iniFragment();
        return mMineFragment;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_guanzhu) {
                // Taps only change the page; the header colours follow through onPageSelected, so
                // tapping and swiping share one colouring path.
                viewpager.setCurrentItem(0);
            } else if (id == R.id.tv_tiwen) {
                viewpager.setCurrentItem(1);
            }
        }
    };

    // 初始化视图
    private void iniView() {
        tv_guanzhu = (TextView) mMineFragment.findViewById(R.id.tv_guanzhu);
        tv_tiwen = (TextView) mMineFragment.findViewById(R.id.tv_tiwen);
        tv_guanzhu.setOnClickListener(listener);
        tv_tiwen.setOnClickListener(listener);
        color1 = Color.parseColor("#333333");
        // Both colours must be set here before any page change, since onPageSelected reads them.
        color2 = getResources().getColor(R.color.common_color);
    }

    private void iniFragment() {
        mFragment = new ArrayList<Fragment>();
        concern = new ConcernFragment();
        mFragment.add(concern);
        question = new QuestionFragment();
        // This must be called before the pager creates the page's view, because QuestionFragment
        // reads the flag in iniView during onCreateView.
        question.setTitlebarDisplay(false);
        mFragment.add(question);
        viewpager = (ViewPager) mMineFragment.findViewById(R.id.viewpager);
        // The child manager is used because these pages live inside this fragment rather than
        // directly in the activity.
        viewpager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
        // A limit equal to the page count, 2 here, keeps both pages alive, so switching tabs does
        // not destroy and rebuild either one.
        viewpager.setOffscreenPageLimit(mFragment.size());
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tv_guanzhu.setTextColor(color2);
                        tv_tiwen.setTextColor(color1);
                        break;
                    case 1:
                        tv_guanzhu.setTextColor(color1);
                        tv_tiwen.setTextColor(color2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /***
     * FragmentPagerAdapter适配器
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from mFragment in list order, so index 0 is the
            // concern page and 1 is the question page, matching the header click handling.
            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }
    }
}

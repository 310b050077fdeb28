/*
 * Hosts three list pages (followed posts, replies and own appeals) in a ViewPager driven by three
 * text tabs, and overlays a login prompt while Assistant.getUserInfoByOrm returns no user.
 * Clicking a tab moves the pager, and the page-change listener recolours the tabs, so taps and
 * swipes both keep the highlight in step. The fragment also registers itself with
 * MutualCallBackImp, through which onMutualCallBack jumps to the appeals page.
 */
package com.evnedor.dtmutual.activity;

import android.content.Intent;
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
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtmutual.R;

import java.util.ArrayList;

public class MyMutual extends BaseFragment implements MutualCallBack{
    private MyConcernFragment concern;
    private MyReplyFragment reply;
    private MyAppealFragment appeal;
    private ViewPager viewpager;
    private TextView tv_guanzhu;
    private TextView tv_huida;
    private TextView tv_qiuzhu;
    private ArrayList<Fragment> ArrayFragment;
    private LinearLayout ll_NoLogin;
    private TextView login_login;
    private View rootView;
    private int color1, color2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view, the pages and the login overlay state are built once and reused when the
        // view is recreated; onResume refreshes the overlay afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mymutual,
                    container, false);
            iniView();
            iniFragment();
            if(Assistant.getUserInfoByOrm(getActivity())==null){
                ll_NoLogin.setVisibility(View.VISIBLE);
            }else{
                ll_NoLogin.setVisibility(View.GONE);
            }
        }
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void iniView() {
        // color1 is the plain tab colour, and color2, the app's common colour, marks the selected
        // tab.
        color1 = Color.parseColor("#333333");
        color2 = getResources().getColor(R.color.common_color);
        tv_guanzhu = (TextView) rootView.findViewById(R.id.tv_guanzhu);
        tv_huida = (TextView) rootView.findViewById(R.id.tv_huida);
        tv_qiuzhu = (TextView) rootView.findViewById(R.id.tv_qiuzhu);
        tv_guanzhu.setOnClickListener(listener);
        tv_huida.setOnClickListener(listener);
        tv_qiuzhu.setOnClickListener(listener);
        ll_NoLogin = (LinearLayout) rootView.findViewById(R.id.ll_NoLogin);
        login_login = (TextView) rootView.findViewById(R.id.login_login);
        login_login.setOnClickListener(listener);
        // Registers this instance as the MutualCallBack so that onMutualCallBack can be triggered
        // from elsewhere. That method uses viewpager, which iniFragment assigns right after this
        // call.
        MutualCallBackImp.getInstance().setMutualCallBack(MyMutual.this);
    }

    private void iniFragment() {
        ArrayFragment = new ArrayList<Fragment>();
        concern = new MyConcernFragment();
        ArrayFragment.add(concern);
        reply = new MyReplyFragment();
        ArrayFragment.add(reply);
        appeal = new MyAppealFragment();
        ArrayFragment.add(appeal);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The pages are fragments nested inside this one, so the child fragment manager owns them,
        // and the adapter returns the pre-built instances by index.
        viewpager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
        // A limit equal to the page count (3) keeps every page alive, so their views and loaded
        // lists survive swipes between tabs.
        viewpager.setOffscreenPageLimit(ArrayFragment.size());
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Positions 0, 1 and 2 follow the order of ArrayFragment and the indices used by
                // the tab click listener.
                switch (arg0) {
                    case 0:
                        tv_guanzhu.setTextColor(color2);
                        tv_huida.setTextColor(color1);
                        tv_qiuzhu.setTextColor(color1);
                        break;
                    case 1:
                        tv_guanzhu.setTextColor(color1);
                        tv_huida.setTextColor(color2);
                        tv_qiuzhu.setTextColor(color1);
                        break;
                    case 2:
                        tv_guanzhu.setTextColor(color1);
                        tv_huida.setTextColor(color1);
                        tv_qiuzhu.setTextColor(color2);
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

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_guanzhu) {
                viewpager.setCurrentItem(0);
            } else if (id == R.id.tv_huida) {
                viewpager.setCurrentItem(1);
            } else if (id == R.id.tv_qiuzhu) {
                viewpager.setCurrentItem(2);
            } else if (id == R.id.login_login) {
                Intent intent = new Intent();
                // The login screen is opened through an implicit action made of basePackage,
                // inherited from BaseFragment, followed by "login".
                intent.setAction(basePackage + "login");
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        // The login state is rechecked on every resume so the prompt disappears after the user
        // returns from logging in.
        if(Assistant.getUserInfoByOrm(getActivity())==null){
            ll_NoLogin.setVisibility(View.VISIBLE);
        }else{
            ll_NoLogin.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onMutualCallBack() {
        // Index 2 is the appeals page added last in iniFragment.
        viewpager.setCurrentItem(2);
    }

    class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return ArrayFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return ArrayFragment.size();
        }
    }

}

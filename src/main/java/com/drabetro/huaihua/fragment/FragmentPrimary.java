/*
 * Builds the 问政 channel's view, then fills its pager once the host calls inite(), and routes each
 * click by view id. onCreateView must run first, because inite() and onClick use the pager and
 * tabs it finds. The pager's page listener and the tab clicks both lead to setSelectColor, so the
 * highlighted tab follows the visible page however the page was reached.
 */
package com.drabetro.huaihua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtpolitics.activity.AskQuestionActivity;
import com.evnedor.dtpolitics.activity.ProvinceAreaActivity;
import com.evnedor.dtpolitics.fragment.InstitutionFragment;
import com.evnedor.dtpolitics.fragment.LeadershipFragment;
import com.evnedor.dtpolitics.fragment.MineFragment;

import java.util.ArrayList;

/**
 * The 问政 channel of the news tab: three pages, the institutions and the leaders by area and the
 * user's own questions (followed and asked), switched by their tabs; and two buttons, the
 * questions of an area (the area picker, then that area's list) and asking a question (logged-in
 * users; others go to login). Like the mutual-help channel, the pages are built on the first
 * inite(), when the channel is shown.
 */
public class FragmentPrimary extends BaseFragment {
    private ViewPager viewpager;
    private View mainView;
    /**
     * Set once the pages exist. The host calls inite() on every visit to the channel, and this
     * flag makes those later calls do nothing.
     */
    private boolean isInite = false;
    private TextView[] tabs;
    /**
     * The page order here is 0 institutions, 1 leaders, 2 mine. It must match the order of tabs
     * and the indices in onClick.
     */
    private ArrayList<Fragment> fragmentList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_primary, container, false);
        viewpager = (ViewPager) mainView.findViewById(R.id.viewpager);
        // The array order is the page order, because setSelectColor colours tab i for page i.
        tabs = new TextView[]{(TextView) mainView.findViewById(R.id.tv_institution),
                (TextView) mainView.findViewById(R.id.tv_leader), (TextView) mainView.findViewById(R.id.tv_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        mainView.findViewById(R.id.tv_area).setOnClickListener(this);
        mainView.findViewById(R.id.tv_ask).setOnClickListener(this);
        return mainView;
    }

    @Override
    public void inite() {
        // The pager is found in onCreateView, so calling this before the view exists fails on a
        // null pager.
        if (!isInite) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new InstitutionFragment());
            fragmentList.add(new LeadershipFragment());
            fragmentList.add(new MineFragment());
            // The child fragment manager is used because these pages live inside this fragment,
            // not directly in the activity.
            viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }
            });
            // A limit of 3 keeps every page alive while swiping, so none is rebuilt when the user
            // switches back.
            viewpager.setOffscreenPageLimit(fragmentList.size());
            viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelectColor(position);
                }
            });
            // onPageSelected does not fire for the first page shown, so tab 0 is coloured here by
            // hand.
            setSelectColor(0);
            isInite = true;
        }
    }

    /**
     * Example: index 1 gives tab 1 common_color, and tabs 0 and 2 get the plain title-bar font
     * colour.
     */
    private void setSelectColor(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.common_color : R.color.common_list_titlebar_font));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_institution) {
            // The tab only moves the pager, and the page listener then recolours the tabs.
            viewpager.setCurrentItem(0);
        } else if (id == R.id.tv_leader) {
            viewpager.setCurrentItem(1);
        } else if (id == R.id.tv_mine) {
            viewpager.setCurrentItem(2);
        } else if (id == R.id.tv_area) {
            Intent intent = new Intent(getActivity(), ProvinceAreaActivity.class);
            intent.putExtra("localsearch", "1");
            startActivity(intent);
        } else if (id == R.id.tv_ask) {
            // A stored user record counts as logged in.
            if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                startActivity(new Intent(getActivity(), AskQuestionActivity.class));
            } else {
                Intent intent = new Intent();
                // Login opens through an implicit action built on basePackage rather than a named
                // class.
                intent.setAction(basePackage + "login");
                startActivity(intent);
            }
        }
    }
}

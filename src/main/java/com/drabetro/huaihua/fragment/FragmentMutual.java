/*
 * Hosts a tabbed area with four tab labels, a pager of four child fragments and an image button
 * that opens either a publishing screen or a login screen. onCreateView inflates the layout, looks
 * up the views and registers this fragment as their click listener. The pager and its pages are
 * built only on the first inite() call, and inite must follow onCreateView because it uses the
 * pager field. Tab clicks and a result code of 200 all go through setSelectColor. That method
 * keeps selectedIndex as the single record of which tab is highlighted and which page is shown.
 */
package com.drabetro.huaihua.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.huaihua.R;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.TextDrawableUtils;
import com.evnedor.base.view.CustomViewPager;
import com.evnedor.dtmutual.activity.CooperationFragment;
import com.evnedor.dtmutual.activity.HotspotFragment;
import com.evnedor.dtmutual.activity.MutualCallBackImp;
import com.evnedor.dtmutual.activity.MyMutual;
import com.evnedor.dtmutual.activity.ProfessionerFragment;
import com.evnedor.dtmutual.activity.PushMutual;

import java.util.ArrayList;

public class FragmentMutual extends BaseFragment {
    private CustomViewPager mCustomViewPager;
    private View mainView;
    /**
     * -1 means no tab is highlighted yet, so the first setSelectColor call has no previous tab to
     * reset.
     */
    private int selectedIndex = -1;
    /**
     * Makes inite() build the pager and its fragments once per fragment instance, however often it
     * is called.
     */
    private boolean isInite = false;
    private TextView tv_hot, tv_moving, tv_expert, tv_my;
    private ImageView iv_mokuai;

    /**
     * Page positions match the indices passed to setSelectColor: 0 is tv_moving, 1 tv_hot, 2
     * tv_expert and 3 tv_my.
     */
    private ArrayList<Fragment> fragmetList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_mutual_index, container, false);
        // Must run before initeListener, which dereferences the view fields this call fills.
        initeLayout();

        initeListener();
        return mainView;
    }

    @Override
    public void inite() {

        if (!isInite) {

            initePager();
            isInite = true;

        }
    }

    /**
     * 实例化viewpager
     */
    private void initePager() {

        mCustomViewPager.setNoScroll(true);
        fragmetList = new ArrayList<>();
        fragmetList.add(new CooperationFragment());
        fragmetList.add(new HotspotFragment());
        fragmetList.add(new ProfessionerFragment());
        fragmetList.add(new MyMutual());
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        mCustomViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
        // A limit equal to the page count (4) keeps every page's view alive while switching tabs
        // instead of destroying distant ones.
        mCustomViewPager.setOffscreenPageLimit(fragmetList.size());

        // Because selectedIndex starts at -1, this only highlights tab 0 and moves the pager to page
        // 0.
        setSelectColor(0);
    }


    /**
     * 初始化Listener
     */
    private void initeListener() {
        // Passing this works because onClick below overrides the base fragment's click handler, so
        // every view is routed through one switch on its id.
        tv_hot.setOnClickListener(this);
        tv_moving.setOnClickListener(this);
        tv_expert.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        iv_mokuai.setOnClickListener(this);

    }

    /**
     * 实例化控件
     */
    private void initeLayout() {

        mCustomViewPager = (CustomViewPager) mainView.findViewById(R.id.viewpager);
        tv_hot = (TextView) mainView.findViewById(R.id.tv_hot);
        tv_moving = (TextView) mainView.findViewById(R.id.tv_moving);
        tv_expert = (TextView) mainView.findViewById(R.id.tv_expert);
        tv_my = (TextView) mainView.findViewById(R.id.tv_my);
        iv_mokuai = (ImageView) mainView.findViewById(R.id.iv_mokuai);
    }

    /**
     * 根据当前位置设置选中的颜色
     */
    private void setSelectColor(int index) {

        // Clicking the tab that is already selected does nothing: no redraw and no page change.
        if (selectedIndex != index) {

            // The first switch highlights the new tab and moves the pager; the second restores the
            // old tab. For example, if tab 1 is current and tv_my is tapped, tv_my gets mine_click
            // and page 3 is shown, tv_hot goes back to hot in grey, and selectedIndex becomes 3.
            switch (index) {
                case 0:

                    Drawable drawableTrend = getResources().getDrawable(R.drawable.trend_click);
                    drawableTrend.setBounds(0, 0, drawableTrend.getMinimumWidth(), drawableTrend.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_moving, drawableTrend);
                    tv_moving.setTextColor(getResources().getColor(R.color.common_color));
                    mCustomViewPager.setCurrentItem(0);
                    break;
                case 1:
                    Drawable drawableHot = getResources().getDrawable(R.drawable.hot_click);
                    drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_hot, drawableHot);
                    tv_hot.setTextColor(getResources().getColor(R.color.common_color));
                    mCustomViewPager.setCurrentItem(1);
                    break;
                case 2:
                    Drawable drawableExpert = getResources().getDrawable(R.drawable.pro_click);
                    drawableExpert.setBounds(0, 0, drawableExpert.getMinimumWidth(), drawableExpert.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_expert, drawableExpert);
                    tv_expert.setTextColor(getResources().getColor(R.color.common_color));
                    mCustomViewPager.setCurrentItem(2);
                    break;
                case 3:
                    Drawable drawableUser = getResources().getDrawable(R.drawable.mine_click);
                    drawableUser.setBounds(0, 0, drawableUser.getMinimumWidth(), drawableUser.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_my, drawableUser);
                    tv_my.setTextColor(getResources().getColor(R.color.common_color));
                    mCustomViewPager.setCurrentItem(3);
                    break;
                // An index outside 0 to 3 highlights nothing but still reaches the reset switch
                // and is stored, leaving no tab highlighted.
                default:
                    break;
            }

            // On the first call selectedIndex is -1, so this falls to default and nothing is
            // reset.
            switch (selectedIndex) {
                case 0:
                    Drawable drawableTrend = getResources().getDrawable(R.drawable.trend);
                    drawableTrend.setBounds(0, 0, drawableTrend.getMinimumWidth(), drawableTrend.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_moving, drawableTrend);
                    tv_moving.setTextColor(getResources().getColor(R.color.Text40GreyColor));
                    break;
                case 1:
                    Drawable drawableHot = getResources().getDrawable(R.drawable.hot);
                    drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_hot, drawableHot);
                    tv_hot.setTextColor(getResources().getColor(R.color.Text40GreyColor));
                    break;
                case 2:
                    Drawable drawableExpert = getResources().getDrawable(R.drawable.pro);
                    drawableExpert.setBounds(0, 0, drawableExpert.getMinimumWidth(), drawableExpert.getMinimumHeight());
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_expert, drawableExpert);
                    tv_expert.setTextColor(getResources().getColor(R.color.Text40GreyColor));
                    break;
                case 3:
                    Drawable drawableUser = getResources().getDrawable(R.drawable.mine);
                    drawableUser.setBounds(0, 0, drawableUser.getMinimumWidth(), drawableUser.getMinimumHeight());
                    tv_my.setTextColor(getResources().getColor(R.color.Text40GreyColor));
                    TextDrawableUtils.setTextViewCompoundDrawables(tv_my, drawableUser);


                    break;
                default:
                    break;
            }
            // Assigned only after both switches, because the reset switch must read the previous
            // value.
            selectedIndex = index;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_moving:
                setSelectColor(0);
                break;
            case R.id.tv_hot:
                setSelectColor(1);
                break;
            // This button does not change the selected tab. It opens PushMutual for result with
            // request code 0 when a user record is found, and otherwise fires an implicit intent
            // whose action is basePackage plus "login".
            case R.id.iv_mokuai:
                UserInfoModel infoModel = Assistant.getUserInfoByOrm(getActivity());
                if (infoModel != null) {
                    Intent intentPush = new Intent(getActivity(), PushMutual.class);
                    // The type extra is passed as the string "1", not an int.
                    intentPush.putExtra("type", "1");
                    startActivityForResult(intentPush, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "login");
                    startActivity(intent);
                }
                break;
            case R.id.tv_expert:
                setSelectColor(2);
                break;
            case R.id.tv_my:
                setSelectColor(3);
                break;
            default:
                break;
        }
    }


    /**
     * The adapter is a non-static inner class that reads the enclosing fragment's fragmetList, so
     * the list must be filled before setAdapter, as initePager does.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new one. FragmentPagerAdapter
            // asks for it only when no fragment is held for that position.
            return fragmetList.get(position);
        }

        @Override
        public int getCount() {
            return fragmetList.size();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode is not checked, so any result 200 (PushMutual's) that reaches this fragment
        // selects tab 3.
        switch (resultCode) {
            // Any other result code is ignored.
            case 200:
                //发表合作 和 热点 跳到 我的互动界面
                setSelectColor(3);
                // Called after the switch to tab 3, so the callback runs with the "my" page
                // already showing.
                MutualCallBackImp.getInstance().goMutualCallBack();
                break;
        }
    }

}

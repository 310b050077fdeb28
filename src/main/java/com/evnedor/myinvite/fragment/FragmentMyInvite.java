/*
 * Lists the users the current user has invited and publishes how many there are. getData sends a
 * MyInvitation request through MyInviteService. mHandler then puts the returned list into the
 * adapter and writes its size into the optional TextView given through setView. It also saves that
 * size as "priceSize" in the "PriceSize" preferences, which FragmentGift reads as its invitation
 * count.
 */
package com.evnedor.myinvite.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyListView;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.adapter.MyInviteAdapter;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.evnedor.myinvite.model.RegisterUserBean;
import com.evnedor.myinvite.service.MyInviteService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 我的邀请界面
 */
public class FragmentMyInvite extends BaseFragment {
    private View mMainView;
    /**
     * Limits inite, including its first data request, to a single run.
     */
    private boolean isInite = false;
    private RefreshLayout mPullrefresh;
    private MyInviteAdapter mAdapter;
    private List<RegisterUserBean> registerUserBeanList;
    /**
     * Set from outside through setView; while it is null, the count is only stored, not shown.
     */
    private TextView tv_count;
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_myinvite, container, false);
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        if (!isInite) {
            sp = getActivity().getSharedPreferences("PriceSize", Context.MODE_PRIVATE);
            isInite = true;
            MyListView mListView = (MyListView) mMainView.findViewById(R.id.lv_myinvite);
            mPullrefresh = (SmartRefreshLayout) mMainView.findViewById(R.id.pull_refresh);
            mPullrefresh.setEnableRefresh(true);
            mPullrefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData();
                }
            });

            mAdapter = new MyInviteAdapter(registerUserBeanList, getActivity());
            mListView.setAdapter(mAdapter);
            // Unlike the gift screen, the first load happens here at setup; later loads come only
            // from pull-to-refresh.
            getData();
        }
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (mPullrefresh != null) {
                        mPullrefresh.finishRefresh();
                    }
                    // The service wraps the list as the first element of the "list" parcelable
                    // array.
                    registerUserBeanList = (List<RegisterUserBean>) msg.getData().getParcelableArrayList("list").get(0);
                    if (registerUserBeanList != null) {
                        mAdapter.setRegisterUser(registerUserBeanList);
                        mAdapter.notifyDataSetChanged();
                        if (tv_count != null) {
                            tv_count.setText(registerUserBeanList.size()+"");
                        }
                    }
                    if (registerUserBeanList != null) {
                        // commit writes synchronously, so the count is saved before this returns.
                        // An empty list stores 0, and a 404 leaves the previously stored value
                        // unchanged.
                        sp.edit().putInt("priceSize",registerUserBeanList.size()).commit();
                    }
                    break;
                case 404:
                    if (mPullrefresh != null) {
                        mPullrefresh.finishRefresh();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getData() {
        String url = API.COMMON_URL + "interface/RegisterAPI.ashx?action=MyInvitation&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID()
                + "&STid=" + API.STID;
        requestData(getActivity(), url, new Messenger(mHandler),
                MyInviteAPI.GET_MYINVITE, MyInviteAPI.GET_MYINVITE_MSG, MyInviteService.class);
    }

    /**
     * The count appears only when a successful response arrives after this call.
     */
    public void setView(TextView tv) {
        this.tv_count = tv;
    }

}

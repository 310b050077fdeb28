/*
 * Shows the list of shake activities. inite sets up a pull-to-refresh scroll view and list once
 * and sends the list request, and mHandler puts the reply into the adapter. Tapping an item that
 * has started opens ActivityShakeNew with the item's id, title, rule and background logo.
 * Pull-down sends the same request again, and pull-up does nothing.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.adapter.ShakeListAdapter;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.model.ShakeListModel;
import com.evnedor.dtshake.service.ShakeService;

import java.util.List;

/**
 * 摇一摇列表
 */
public class FragmentShakeList extends BaseFragment {

    private View mMainView;
    private PullToRefreshScrollView mPullrefresh;
    private ShakeListAdapter mAdapter;
    /**
     * Null until the first code 200 reply. The adapter is built with this value, and item clicks
     * index into it.
     */
    private List<ShakeListModel> shakeListModels;
    /**
     * Keeps inite from rebuilding listeners and resending the request when the view is created
     * again.
     */
    private boolean isInite = false;
    private int type = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. On later calls it is first detached from its old
        // parent, because Android refuses to add a view that already has one.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_shake_list, container, false);
        } else if (mMainView.getParent() != null) {
            ((ViewGroup) mMainView.getParent()).removeView(mMainView);
        }
        inite();
        return mMainView;
    }

    /**
     * 设置加载的类型
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void inite() {
        if (!isInite) {
            isInite = true;
            MyListView mListView = (MyListView) mMainView.findViewById(R.id.lv_shake);
            mPullrefresh = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh);
            mPullrefresh.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mPullrefresh.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
            mPullrefresh.setHasPullUpFriction(false);
            mPullrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                    getData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                }
            });
            mAdapter = new ShakeListAdapter(shakeListModels, getActivity());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ActivityShakeNew.class);
                    // StartStatus "0" only shows a toast. "2" still opens the screen but sets the
                    // notShake extra to true, and any other status opens it without that extra.
                    if (shakeListModels.get(position).getStartStatus().equals("0")) {
                        Toast.makeText(getActivity(), "活动未开始", Toast.LENGTH_SHORT).show();
                    } else {
                        if (shakeListModels.get(position).getStartStatus().equals("2")) {
                            intent.putExtra("notShake", true);
                        }
                        intent.putExtra("id", shakeListModels.get(position).getID());
                        intent.putExtra("name", shakeListModels.get(position).getTitle());
                        intent.putExtra("rule", shakeListModels.get(position).getRule());
                        intent.putExtra("url", shakeListModels.get(position).getBackLogo());
                        startActivity(intent);
                    }

                }
            });
            getData();
        }

    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Code 200 replaces the list with the first element of the bundle's "list" array and
            // refreshes the adapter. Code 404 only ends the refresh animation, keeping the old
            // items.
            switch (msg.what) {
                case 200:
                    if (null != mPullrefresh) {
                        mPullrefresh.onRefreshComplete();
                    }
                    // A reply holding a null list leaves the adapter on its previous data, while
                    // shakeListModels itself becomes null.
                    shakeListModels = (List) msg.getData().getParcelableArrayList("list").get(0);
                    if (null != shakeListModels) {
                        mAdapter.setShakeListModels(shakeListModels);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 404:
                    if (null != mPullrefresh) {
                        mPullrefresh.onRefreshComplete();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getData() {
        // One request fetches the whole list for API.STID, with no paging parameter.
        String url = API.COMMON_URL + "interface/TVYaoYaoLe.ashx?action=YYList&STid=" + API.STID;
        requestData(getActivity(), url, new Messenger(mHandler), ShakeAPI.GET_SHAKE_LIST, ShakeAPI.GET_SHAKE_LIST_MSG,
                ShakeService.class);
    }

}

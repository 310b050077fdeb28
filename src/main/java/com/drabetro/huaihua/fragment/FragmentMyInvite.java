/*
 * Shows a paged list of users invited by the current user, with pull-to-refresh and load-more, and
 * writes the total invite count into a TextView the host passes in through setView. inite, called
 * from onCreateView and guarded by isInite, wires the list, adapter and refresh layout and issues
 * the first request. getData builds a URL with an offset and a fixed page size of 10, then hands
 * it to requestData with a Messenger wrapping mHandler. The handler replaces or extends
 * registerUserBeanList depending on the state field, and saves the count to the "PriceSize"
 * preferences. setView must be called before a successful response arrives, because the handler
 * writes to tv_count.
 */
package com.drabetro.huaihua.fragment;

import android.annotation.SuppressLint;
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

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.adapter.MyInviteAdapter;
import com.drabetro.huaihua.model.RegisterUserModel;
import com.drabetro.huaihua.service.IndexHttpService;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyListView;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyInvite extends BaseFragment {



    private TextView tv_count;
    private RefreshLayout mPullrefresh;
    private View mMainView;
    private boolean isInite = false;
    private SharedPreferences sp;

    private MyInviteAdapter mAdapter;
    private List<RegisterUserModel.RegisterUser> registerUserBeanList;

    /**
     * "0" means replace the list and "1" means append to it. getData sets it and the handler reads
     * it, so it always reflects the latest getData call.
     */
    private String state = "0";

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
            registerUserBeanList = new ArrayList<>();
            MyListView mListView = (MyListView) mMainView.findViewById(R.id.lv_myinvite);
            mPullrefresh = (SmartRefreshLayout) mMainView.findViewById(R.id.pull_refresh);
            mPullrefresh.setEnableRefresh(true);
            mPullrefresh.setEnableLoadmore(true);

            mPullrefresh.setOnRefreshListener(
                    new OnRefreshListener() {
                        @Override
                        public void onRefresh(RefreshLayout refreshLayout) {
                            getData(0);
                        }
                    });
            mPullrefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {

                    // The current list size is the offset. With 20 rows loaded this sends
                    // dtop=20&top=10 and asks for the next ten.
                    getData(registerUserBeanList.size());
                }
            });
            mAdapter = new MyInviteAdapter(registerUserBeanList, getActivity());
            mListView.setAdapter(mAdapter);
            // The list was just created empty, so the first request uses offset 0 and state "0".
            getData(registerUserBeanList.size());
        }
    }


    /**
     * The parameter is a row offset, sent as dtop, not a page number.
     */
    private void getData(int page) {
        String url = API.COMMON_URL + "interface/RegisterAPI.ashx?action=MyInvitations&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID()+"&STid="+API.STID + "&dtop=" + page + "&top=" + 10;
        // Offset 0 (a refresh) replaces the list; a load-more offset appends.
        if (page > 0) {
            state = "1";
        } else {
            state = "0";
        }

        requestData(getActivity(), url, new Messenger(mHandler),
                MyInviteAPI.GET_MYINVITE, MyInviteAPI.GET_MYINVITE_MSG, IndexHttpService.class);

    }

    //用于接收handler传值
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200://成功
                    // Both spinners are stopped whichever gesture started the request.
                    if (mPullrefresh != null) {
                        mPullrefresh.finishRefresh();
                        mPullrefresh.finishLoadmore();
                    }
                    // The bundle's "list" holds, as its first element, a list of
                    // RegisterUserModel. The first model carries both the users and the count.
                    List<RegisterUserModel> tempList = (List<RegisterUserModel>) msg.getData()
                            .getParcelableArrayList("list").get(0);
                    if (state.equals("1")) {
                        if (registerUserBeanList != null)
                            registerUserBeanList.addAll(tempList.get(0).getRegisterUser());
                    } else {
                        registerUserBeanList.clear();
                        registerUserBeanList.addAll(tempList.get(0).getRegisterUser());
                    }
                    mAdapter.setData(registerUserBeanList);
                    mAdapter.notifyDataSetChanged();
                    // The count arrives as a string; it is parsed to an int for the "priceSize"
                    // key, and a non-numeric value throws NumberFormatException here. commit()
                    // writes synchronously.
                    sp.edit().putInt("priceSize", Integer.parseInt(tempList.get(0).getUserCount().get(0).getUserCount())).commit();
                    tv_count.setText(tempList.get(0).getUserCount().get(0).getUserCount());
                    break;
                // On failure only the spinners stop; the list and the count stay as they were.
                case 404://获取失败
                    if (mPullrefresh != null) {
                        mPullrefresh.finishRefresh();
                        mPullrefresh.finishLoadmore();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Supplies the view that each successful response fills with the total count.
     */
    public void setView(TextView tv_count) {
        this.tv_count = tv_count;
    }
}

/*
 * Shows the prizes that can be claimed with invitations in a grid and opens a detail screen for a
 * tapped prize. Data comes in through getData, which hands a GetPrice request to MyInviteService
 * with a Messenger wrapping mHandler. The handler puts the returned list into the adapter and ends
 * the pull-to-refresh. The invitation count that gates claims is read from the "PriceSize"
 * preferences, where FragmentMyInvite writes the size of its invite list.
 */
package com.evnedor.myinvite.fragment;

import android.content.Context;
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
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyGridView;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.adapter.GiftAdapter;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.evnedor.myinvite.model.GiftModel;
import com.evnedor.myinvite.service.MyInviteService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 礼品界面
 */
public class FragmentGift extends BaseFragment {
    private View mMainView;
    /**
     * Guards inite so the views, listeners and adapter are set up only once, even if onCreateView
     * runs again.
     */
    private boolean isInite = false;
    private RefreshLayout mPullrefresh;
    private GiftAdapter mAdapter;
    private List<GiftModel> giftModels;
    /**
     * Number of invited users compared against a prize's price; it defaults to 1 when nothing has
     * been stored yet.
     */
    private int inviteCount = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_gift, container, false);
        inite();
        return mMainView;
    }

    @Override
    public void inite() {
        if (!isInite) {
            isInite = true;
            MyGridView mListView = (MyGridView) mMainView.findViewById(R.id.lv_myinvite);
            mPullrefresh = (SmartRefreshLayout) mMainView.findViewById(R.id.pull_refresh);
            mPullrefresh.setEnableRefresh(true);
            mPullrefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData();
                }
            });
            // Read once here, during the first setup, from the value FragmentMyInvite stores after
            // each successful fetch.
            inviteCount = getActivity().getSharedPreferences("PriceSize", Context.MODE_PRIVATE).getInt("priceSize",1);
            // giftModels is still null at this point; the real list reaches the adapter later in
            // mHandler.
            mAdapter = new GiftAdapter(getActivity(), giftModels);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                    // A prizeIsChange of "1" marks a prize already exchanged, and such a prize is
                    // refused before the count check.
                    if (giftModels.get(position).getPrizeIsChange().equals("1")) {
                        Toast.makeText(getActivity(), "您已兑换该奖品!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The price is a string counted in invitations. For example, inviteCount 3
                    // with price "5" shows the not-enough toast, while price "3" opens the
                    // details. A non-numeric price throws and is caught below, so that tap does
                    // nothing.
                    if (inviteCount >=Integer.parseInt(  giftModels.get(position).getPrizePrice())) {
                        Intent intent = new Intent();
                        // The detail screen is reached by an implicit action built from
                        // basePackage, with the prize fields passed as extras.
                        intent.setAction(basePackage + "commodityDetails");
                        intent.putExtra("type", 1);
                        intent.putExtra("id", giftModels.get(position).getID());
                        intent.putExtra("url", giftModels.get(position).getPrizeLogo());
                        intent.putExtra("Score", giftModels.get(position).getPrizePrice());
                        intent.putExtra("people", giftModels.get(position).getRemark());
                        intent.putExtra("description", giftModels.get(position).getPrizeProduce());
                        intent.putExtra("surplus", giftModels.get(position).getPrizeNum());
                        intent.putExtra("rule", giftModels.get(position).getPrizeRule());
                        intent.putExtra("status", giftModels.get(position).getStatus());
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "邀请人数不够，不能兑换", Toast.LENGTH_SHORT).show();
                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // 200 delivers the prize list; 404 only stops the refresh animation so the spinner
            // does not stay on after a failure.
            switch (msg.what) {
                case 200:
                    if (mPullrefresh != null) {
                        mPullrefresh.finishRefresh();
                    }
                    // The list arrives wrapped as the first element of the "list" parcelable
                    // array, hence the get(0) and the unchecked cast.
                    giftModels = (List<GiftModel>) msg.getData().getParcelableArrayList("list").get(0);
                    if (giftModels != null) {
                        mAdapter.setGiftModels(giftModels);
                        mAdapter.notifyDataSetChanged();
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
        String url = API.COMMON_URL + "interface/RegisterAPI.ashx?action=GetPrice&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID()
                + "&STid=" + API.STID;
        requestData(getActivity(), url, new Messenger(mHandler),
                MyInviteAPI.GET_GIFT, MyInviteAPI.GET_GIFT_MSG, MyInviteService.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one, because inite itself never calls
        // getData.
        getData();
    }
}

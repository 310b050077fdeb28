/*
 * Lists the user's prize records from ShakeService in a pull-to-refresh ListView. onCreateView
 * inflates the layout, and inite builds the list, adapter and refresh listener, then sends the
 * first request. Each pull calls getData again. Replies arrive on the handler through a Messenger.
 * Code 100 refills listData in place and redraws; 404, 0 and any other code end the refresh and
 * show a toast.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.adapter.YYLAdapter;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.model.YYle;
import com.evnedor.dtshake.service.ShakeService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeActivity extends Fragment {
    private List<YYle> listData;
    private View mMainView;
    private YYLAdapter adapter;
    private RefreshLayout mRefreshLayout;

    /**
     * Every branch calls finishRefresh, so the pull indicator stops whatever the reply code is.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 100:
                    // listData is cleared and refilled rather than reassigned, so it stays the
                    // same object passed to YYLAdapter in inite.
                    if (listData.size() > 0) {
                        listData.clear();
                    }
                    // The service sends the whole list as element 0 of the parcelable array under
                    // "list".
                    ArrayList<YYle> acList = (ArrayList<YYle>) msg
                            .getData().getParcelableArrayList("list").get(0);
                    listData.addAll(acList);
                    adapter.notifyDataSetChanged();
                    if (mRefreshLayout != null){
                        mRefreshLayout.finishRefresh();
                    }
                    break;
                // 404 and 0 both mean nothing came back and show 暂无更多数据 (no more data).
                case 404:
                    if (mRefreshLayout != null){
                        mRefreshLayout.finishRefresh();
                    }
                    // The toast is skipped when the fragment is no longer attached, since it needs
                    // the activity as its context.
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    if (mRefreshLayout != null){
                        mRefreshLayout.finishRefresh();
                    }
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any unrecognised code shows 数据异常 (data error).
                    if (mRefreshLayout != null){
                        mRefreshLayout.finishRefresh();
                    }
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_my_prize, container, false);
        inite();
        return mMainView;
    }

    private void inite() {
        // Created before the adapter and before the first getData, so the handler always has a
        // list to fill.
        listData = new ArrayList<YYle>();
        mRefreshLayout = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        ListView listView = (ListView) mMainView.findViewById(R.id.lv_prize);
        adapter = new YYLAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
        // The first request is sent only after the adapter is set, so the first reply can be
        // shown.
        adapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        Intent localIntent = new Intent(getActivity(), ShakeService.class);
        // The reply comes back through the Messenger under
        // ShakeAPI.GET_MY_PRIZE_MESSAGE.
        localIntent.putExtra("api", ShakeAPI.GET_MY_PRIZE);
        localIntent.putExtra(ShakeAPI.GET_MY_PRIZE_MESSAGE, new Messenger(
                handler)); // 接收返回的信息
        localIntent.putExtra(
                "url",
                API.COMMON_URL
                        + "interface/TVYaoYaoLe.ashx?action=TvRecord");
        // The user GUID is added only when a stored user exists, and the request goes out without
        // it otherwise.
        if (Assistant.getUserInfoByOrm(getActivity()) != null) {
            localIntent.putExtra("UserGUID",
                    Assistant.getUserInfoByOrm(getActivity()).getUserGUID());
        }
        localIntent.putExtra("StID", API.STID);
        // Both callers run while the fragment's view exists, which means getActivity is available
        // here.
        getActivity().startService(localIntent);
    }

}

/*
 * Shows the recommended program list in a pull-to-refresh scroll view, with a spinning overlay
 * until the first result arrives. onCreateView inflates the layout and calls inite, which shows
 * the overlay and then reads rows from the local ORMLite table when offline, or requests the list
 * from the server through getData when online. Both paths end in handler, which stops the pull,
 * hides the overlay and, for code 100, swaps in the new list. Pull gestures and refresh() reuse
 * the same getData request, and the URL it sends depends on the value given to setType.
 */
package com.evnedor.dtvoc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.TuiJianProgramAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.TuiJianProgram;
import com.evnedor.dtvoc.service.DianBoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class TuiJianActivity extends BaseFragment {
    private View mMainView;
    private MyListView mListView;
    private List<TuiJianProgram> listdata;
    private TuiJianProgramAdapter adapter;
    private AnimationDrawable animationDrawable;
    private ImageView reload;
    private View item;
    private ViewGroup rela_anren;
    private SharedPreferences sp;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * "-1" means no RecType filter. Because inite issues the first request, setType must run
     * before onCreateView for that request to use the new value.
     */
    private String type = "-1";
    /**
     * Each case is wrapped in try/catch, so an exception while updating views or showing a toast
     * is printed instead of leaving handleMessage. Only 100 changes the list; 404, 555 and 333
     * also show a toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        // The list is the first element of the parcelable list under "list".
                        // Reassigning the field keeps the item click listener indexing the same
                        // list that is passed to the adapter on the next line.
                        listdata = (List) msg.getData().getParcelableArrayList("list").get(0);
                        // rela_anren holds the loading overlay added in startLoading. Every reply
                        // code hides it.
                        rela_anren.setVisibility(View.GONE);
                        adapter.setData(listdata);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT)
                                .show();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1111:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3333:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 555:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT)
                                .show();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 333:
                    try {
                        mPullRefreshScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT)
                                .show();
                        rela_anren.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_dianbo_tuijian, container, false);
        inite(inflater);
        return mMainView;
    }

    private void startLoading() {
        // The overlay reuses the reload layout with its image swapped for the progress_round
        // animation. It is added into rela_anren, and the handler later hides that container
        // rather than removing the child.
        item = getActivity().getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
        // The scroll view is looked up and given its listener here, so inite must call
        // startLoading before the RefreshVersion block uses mPullRefreshScrollView.
        mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.comment_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
    }

    private void inite(LayoutInflater inflater) {
        // These preferences store the minute of the last refresh under "tuijian", which refresh()
        // reads and writes.
        sp = getActivity().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
        rela_anren = (ViewGroup) mMainView.findViewById(R.id.rela_anren);
        listdata = new ArrayList<>();
        // The adapter holds the same list object that getCacheData appends to, so the cached rows
        // show once it is notified.
        adapter = new TuiJianProgramAdapter(inflater);
        adapter.setData(listdata);
        if (Assistant.IsContectInterNet2(getActivity()) == false) {
            // listdata was created empty just above, so this always takes the startLoading branch.
            // Both connection paths therefore show the overlay and set up the scroll view.
            if (listdata.size() == 0) {
                startLoading();
            } else {
                rela_anren.setVisibility(View.GONE);
            }
            getCacheData();
        } else {
            startLoading();
            getData();
        }
        // Any RefreshVersion other than 1 installs the custom pull header and loading footer and
        // turns off pull-up friction.
        if (MyApplication.RefreshVersion != 1) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(false);
        }
        mListView = (MyListView) mMainView.findViewById(R.id.tuijian_program_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A VODType of "1" opens VideoListActivity; any other value, null included, opens
                // BroadCastListActivity. Both receive the row's id, VODType and ProgramName.
                if("1".equals(listdata.get(arg2).getVODType())){
                    Intent intent = new Intent(getActivity(), VideoListActivity.class);
                    intent.putExtra("id", listdata.get(arg2).getID());
                    intent.putExtra("VODType", listdata.get(arg2).getVODType());
                    intent.putExtra("ProgramName", listdata.get(arg2).getProgramName());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), BroadCastListActivity.class);
                    intent.putExtra("id", listdata.get(arg2).getID());
                    intent.putExtra("VODType", listdata.get(arg2).getVODType());
                    intent.putExtra("ProgramName", listdata.get(arg2).getProgramName());
                    startActivity(intent);
                }
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getCacheData() {
        RuntimeExceptionDao<TuiJianProgram, String> tuijianDao = getHelper().getMode(TuiJianProgram.class);
        // When the table does not exist, no message is sent, so the overlay stays visible over an
        // empty list. An empty query result still sends 1111 and hides the overlay.
        if (tuijianDao.isTableExists() == true) {
            List<TuiJianProgram> temp_list = tuijianDao.queryForAll();
            if (temp_list != null) {
                listdata.addAll(temp_list);
                // Code 1111 ends any refresh and hides the overlay without a toast.
                handler.sendEmptyMessage(1111);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both directions stamp the header with the current time, set their own labels and request the
     * same full list. Because code 100 replaces listdata, pulling up reloads the list rather than
     * adding rows.
     */
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
            String str = DateTool.getCurrentTime();
            paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                    str);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                    "下拉刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始刷新");
            // With no connection, sending 404 closes the pull and shows the no-network toast
            // through the handler.
            if (Assistant.IsContectInterNet(getActivity(), false)) {
                getData();
            } else {
                handler.sendEmptyMessage(404);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
            String str = DateTool.getCurrentTime();
            paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                    str);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在加载");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                    "上拉加载更多");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
                    "释放开始加载");
            if (Assistant.IsContectInterNet(getActivity(), false)) {
                getData();
            } else {
                handler.sendEmptyMessage(404);
            }
        }
    };

    /**
     * The int parameter shadows the String field type and only chooses between a forced refresh
     * (0) and a throttled one. The throttled case runs when the stored value is 0 or more than 5
     * below DateTool.getMinute(). For example, a stored value of 10 with now 16 gives a difference
     * of 6 and refreshes, while now 15 gives 5 and does not.
     */
    public void refresh(int type) {
        int time = sp.getInt("tuijian", 0);
        int now = DateTool.getMinute();
        if (type == 0) {
            // Both branches wait 1 s, put the scroll view into its refreshing state and then store
            // the current minute, so the next throttled call measures from this refresh.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mPullRefreshScrollView.setRefreshing();
                    sp.edit().putInt("tuijian", DateTool.getMinute()).commit();
                }
            }, 1000);

        } else {
            if (now - time > 5 || time == 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPullRefreshScrollView.setRefreshing();
                        sp.edit().putInt("tuijian", DateTool.getMinute()).commit();
                    }
                }, 1000);
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    private void getData() {
        String url = API.COMMON_URL + "Interface/VodAPI.ashx?action=GetResByTrueProgram&STid=" + API.STID;
        // Any type other than "-1" inserts RecType before STid. For example, setType("3") yields
        // ...action=GetResByTrueProgram&RecType=3&STid=...
        if (!"-1".equals(type)) {
            url = API.COMMON_URL + "Interface/VodAPI.ashx?action=GetResByTrueProgram&RecType=" + type + "&STid=" + API.STID;
        }
        // The Messenger around handler is how the reply codes handled above reach this fragment.
        requestData(getActivity(), url, new Messenger(handler), DianBoAPI.GET_TUIJIAN_PROGRAM, DianBoAPI.TUIJIAN_PROGRAM_MESSENGER, DianBoService.class);
    }
}

/*
 * Lists news related to one live item in a pull-to-refresh RecyclerView and opens a tapped item
 * through ChooseLanmu. The owner calls setID and then inite, which sends the first request once
 * and shows a spinning overlay in rela_anren. Pull-to-refresh and refresh() send the same request
 * again. LivesService replies to mHandler, which removes the overlay, ends the refresh and, for
 * code 1111, replaces listdate. inite needs the view built by onCreateView, because startLoading
 * adds the overlay to rela_anren.
 */
package com.evnedor.base.livelib.activtity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.RelativeNewAdapter;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.ChooseLanmu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RelativeFragment extends BaseFragment {

    /**
     * Guards inite so the first load and the overlay happen only once. It is public, so other code
     * can read or change it.
     */
    public boolean isInite = false;

    /**
     * Live ID sent as liveid in every request. Set it through setID before calling inite or
     * refresh.
     */
    private String chid = "";
    private RecyclerView news_recyclerview;
    private RelativeNewAdapter mAdapter;
    private View mMainView;
    private List<NewsListModel> listdate;
    private RefreshLayout mPullRefreshScrollView;
    private ViewGroup rela_anren;

    private ImageView reload;
    private View item;
    private AnimationDrawable animationDrawable;
    private String tabCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_relative, container, false);
        initeLayout();
        return mMainView;
    }

    public void setID(String chid) {
        this.chid = chid;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    /**
     * Creates listdate before the adapter, which is given that same list. mHandler later fills the
     * list and notifies the adapter.
     */
    private void initeLayout() {
        listdate = new ArrayList<>();
        rela_anren = (ViewGroup) mMainView.findViewById(R.id.rela_anren);
        news_recyclerview = (RecyclerView) mMainView.findViewById(R.id.news_recyclerview);
        mPullRefreshScrollView = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        LinearLayoutManager newsLayoutManager = new LinearLayoutManager(getActivity());
        newsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        news_recyclerview.setLayoutManager(newsLayoutManager);
        mAdapter = new RelativeNewAdapter(getActivity(), listdate);
        mAdapter.addOnItemClickListener(new RelativeNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChooseLanmu.toLanmu(getContext(), listdate.get(position));
            }
        });
        news_recyclerview.setAdapter(mAdapter);
    }

    public void refresh() {
        getData();
    }

    @Override
    public void inite() {
        // After the first call this does nothing, so a repeated inite never stacks a second
        // overlay or sends a second request.
        if (!isInite) {
            getData();
            startLoading();
            isInite = true;
        }
    }

    private void getData() {
        String url = API.COMMON_URL + "/interface/NewsChildAPI.ashx?action=GetLiveNews&liveid="
                + chid + "&STid="
                + API.STID;
        requestData(getContext(), url, new Messenger(mHandler), API.GET_RELATIVE_NEWS,
                API.GET_RELATIVE_NEWS_MESSENGER, LivesService.class);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every reply removes the loading overlay and hides its container, whatever its code.
            if (rela_anren != null) {
                rela_anren.removeView(item);
                rela_anren.setVisibility(View.GONE);
            }
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.finishRefresh();
            }

            switch (msg.what) {
                case 1111:
                    ArrayList<NewsListModel> temp_list = (ArrayList<NewsListModel>) msg.getData().getParcelableArrayList("list")
                            .get(0);
                    // An empty result keeps the rows already shown instead of clearing them.
                    if (temp_list.size() > 0) {
                        listdate.clear();
                        listdate.addAll(temp_list);
                        mAdapter.setData(listdate);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Codes 0, 10 and 404 all count as no data. They show a toast only while the
                // fragment is attached to an activity.
                case 0:
                case 10:
                case 404: {
                    if (mPullRefreshScrollView != null) {
                        mPullRefreshScrollView.finishRefresh();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "暂无相关数据!", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                // Any other code only ends the refresh.
                default: {
                    mPullRefreshScrollView.finishRefresh();
                    break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Gives the adapter the current user from Assistant.getUserInfoByOrm on each resume. If
        // that throws, the stack trace is printed and setUser is skipped.
        try {
            if (mAdapter != null) {
                mAdapter.setUser(Assistant.getUserInfoByOrm(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the overlay: an inflated reload layout whose image shows progress_round, started as
     * an AnimationDrawable and added to rela_anren. mHandler later removes it through the item
     * field.
     */
    private void startLoading() {
        item = getActivity().getLayoutInflater().inflate(R.layout.onclick_reload, null);
        reload = (ImageView) item.findViewById(R.id.reload_btn);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT, 17f);
        item.setLayoutParams(params);
        reload.setImageResource(R.drawable.progress_round);
        animationDrawable = (AnimationDrawable) reload.getDrawable();
        animationDrawable.start();
        rela_anren.addView(item);
    }

}

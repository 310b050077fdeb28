/*
 * Shows the signed-in user's progress list inside a pull-to-refresh scroll view and opens the
 * detail screen for a tapped row. Loads start from onResume or a pull gesture: getData looks up
 * the stored user and asks WenZhengHttpService for that user's items, passing a Messenger for
 * mHandler. mHandler then fills the shared myWenzhengList and ends the refresh animation on every
 * message. The isLoading flag is set before a pull-triggered request and cleared by any handler
 * message, so pulls that overlap a pending request do not send another one.
 */
package com.evnedor.dtpolitics.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.adapter.WenZhengProgressAdapter;
import com.evnedor.dtpolitics.model.MyWenzhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我问政进度
 */
public class QuestionFragment extends BaseFragment {


    private View mMainView;

    private ListView mListView;

    private PullToRefreshScrollView mPullRefreshScrollView;


    /**
     * True from a pull-started request until the next message reaches mHandler; pulls made in
     * between only update the labels.
     */
    private boolean isLoading = false;

    private String state = "";

    private WenZhengProgressAdapter mAdapter;

    private List<MyWenzhengModel> myWenzhengList;

    private UserInfoModel user;

    /**
     * Read only in iniView, so a change after the view is built takes effect only when the view is
     * inflated again.
     */
    private boolean isDisplay=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_question, container, false);
        iniView();
        return mMainView;
    }


    /**
     * Must be called before onCreateView, as MineFragment does right after constructing this
     * fragment.
     */
    public void setTitlebarDisplay(boolean isDisplay){
        this.isDisplay=isDisplay;

    };



    private void iniView() {
        if(!isDisplay){
            mMainView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }else{
            mMainView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        }
        mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh_scrollview);
        // RefreshVersion 2 swaps in the alternative header and footer layouts; other values keep
        // the scroll view's defaults.
        if (MyApplication.RefreshVersion == 2) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(true);
        }
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
        // The mode restricts this view to pull-down refreshes.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView = (MyListView) mMainView.findViewById(R.id.lv_question);
        user = Assistant.getUserInfoByOrm(getActivity());
        myWenzhengList = new ArrayList<>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WenZhengDetailActivity.class);
                // position indexes myWenzhengList directly, which holds the same items the adapter
                // was built from; FLAG is passed to the detail screen as the string "1".
                intent.putExtra("ID", myWenzhengList.get(position).getID());
                intent.putExtra("FLAG", "1");
                startActivity(intent);
            }
        });

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the switch so every reply, including the offline or signed-out
            // message 0, lets the next pull send a request.
            isLoading = false;
            switch (msg.what) {
                case 303:
                    ArrayList<MyWenzhengModel> temp_list = (ArrayList<MyWenzhengModel>) msg.getData().getParcelableArrayList("list").get(0);
                    // An empty or null result leaves the previous rows on screen; a non-empty one
                    // replaces the list contents in place and binds a fresh adapter.
                    if (temp_list != null && temp_list.size() > 0) {
                        myWenzhengList.clear();
                        myWenzhengList.addAll(temp_list);
                        mAdapter = new WenZhengProgressAdapter(getActivity(), myWenzhengList);
                        mListView.setAdapter(mAdapter);
                    }
                    // Each branch calls onRefreshComplete, so any reply code, whether 303, 10, 0
                    // or another, ends the refresh animation.
                    mPullRefreshScrollView.onRefreshComplete();

                    break;
                case 10:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 0:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                default:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
            }

        }
    };

    private void getData() {
        UserInfoModel currentUser = Assistant.getUserInfoByOrm(getActivity());
        if (currentUser == null) {
            // 未登录时结束刷新状态
            mHandler.sendEmptyMessage(0);
            return;
        }
        // The user is looked up again here instead of using the user field, so a sign-in or
        // sign-out after the view was built is picked up.
        getWenZhengProgress(getActivity(), WenZhengAPI.WENZHENG_MY_API_URL, currentUser.getUserGUID(), new Messenger(mHandler));
    }

    /***
     * 获取问政进度数据
     *@param context
     * @param url
     * @param UserGUID
     * @param messenger
     */
    public void getWenZhengProgress(Context context, String url, String UserGUID,
                                     Messenger messenger) {
        Intent intent = new Intent(context, WenZhengHttpService.class);
        // The reply comes back to case 303 in mHandler.
        intent.putExtra("api", WenZhengAPI.WENZHENG_MY_API);
        intent.putExtra(WenZhengAPI.WENZHENG_MY_MESSAGE, messenger);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("url", url);
        // startService returns at once; the result arrives later as a message through the
        // messenger.
        context.startService(intent);
    }

    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Stamps the time of this pull as the last-updated label before the request is sent.
            String currentTime = DateTool.getCurrentTime();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
            // When a load is already running, the pull only refreshes the labels, and the
            // animation ends when that earlier reply arrives.
            if (!isLoading) {
                if (Assistant.IsContectInterNet(getActivity(), false)) {
                    state = "down";
                    isLoading = true;
                    getData();
                } else {
                    // Without a connection, message 0 is sent so the handler stops the pull
                    // animation instead of leaving it running.
                    mHandler.sendEmptyMessage(0);
                }
            }


        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            DateTool.getCurrentTime();
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
            if (!isLoading) {
                if (Assistant.IsContectInterNet(getActivity(), false)) {
                    isLoading = true;
                    // getData sends the same request for both directions, and the handler replaces
                    // rather than appends, so a pull-up reloads the full list.
                    state = "up";
                    getData();
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes with a stored user, such as on return from the
        // detail screen; this path neither checks nor sets isLoading.
        if(Assistant.getUserInfoByOrm(getActivity())!=null){
            getData();
        }
    }


}

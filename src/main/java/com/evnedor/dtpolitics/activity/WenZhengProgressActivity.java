/*
 * Shows the signed-in user's submitted questions and their handling progress in a pull-to-refresh
 * list. On creation it first fills the list from the local ORMLite table for the user's GUID. If a
 * GUID is present, it then asks WenZhengHttpService for fresh data and passes a Messenger that
 * wraps the handler. When the reply has rows, the handler refills the shared myWenzhengList and
 * rebuilds the adapter. Pull gestures reach the same getData call, and isLoading keeps one request
 * in flight at a time; without a usable user, the screen sends the login action and closes itself.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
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
import com.evnedor.dtpolitics.adapter.WenZhengProgressAdapter;
import com.evnedor.dtpolitics.model.MyWenzhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 意见进度排队页面
 *
 */
public class WenZhengProgressActivity extends BaseActivity {
    private PullToRefreshScrollView mPullRefreshScrollView;

    private MyListView lvWenProgress;
    /**
     * Backs both the adapter and the item click handler. The cache load and a successful reply
     * each clear and refill it in place, so positions in the list view map directly to indexes
     * here.
     */
    private List<MyWenzhengModel> myWenzhengList;
    /**
     * Loaded from the local store in initView and again in getCacheData; it may be null when
     * nobody is signed in.
     */
    private UserInfoModel user;

    private WenZhengProgressAdapter adapter;
    private boolean isLoading = false;
    private String state = "";
    private RuntimeExceptionDao<MyWenzhengModel, String> myWenzhengDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_progress);
        ImageButton imgBack = (ImageButton) findViewById(R.id.imgBack);
        // 返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhengProgressActivity.this.finish();
            }
        });
        // The DAO must exist before getCacheData runs. initView must also run first, because
        // getCacheData writes to the list and the list view created there.
        myWenzhengDao = getHelper().getMode(MyWenzhengModel.class);
        initView();
        getCacheData();
        try {
            // A GUID of length 0 or 1 counts as not signed in. A null user or null GUID throws
            // here and lands in the catch below, which takes the same login path.
            if (user.getUserGUID().length() > 1) {
                getData();
            } else {
                Toast.makeText(WenZhengProgressActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                // The login screen is reached by an implicit action built from basePackage, and
                // finish() removes this screen so it does not stay behind the login screen.
                i.setAction(basePackage + "login");
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(WenZhengProgressActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(basePackage + "login");
            startActivity(i);
            finish();
        }

    }

    /**
     * 初始化
     */
    private void initView() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Version 2 swaps in the custom header and footer layouts and turns on pull-up friction;
        // other values leave the layouts as they are.
        if (MyApplication.RefreshVersion == 2) {
            mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(this));
            mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
            mPullRefreshScrollView.setHasPullUpFriction(true);
        }
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        lvWenProgress = (MyListView) findViewById(R.id.wenzheng_progress_listview);
        user = Assistant.getUserInfoByOrm(this);
        myWenzhengList = new ArrayList<MyWenzhengModel>();

        lvWenProgress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WenZhengProgressActivity.this, WenZhengDetailActivity.class);
                // The position indexes myWenzhengList, which the adapter also shows, so the
                // clicked row's ID goes to the detail screen along with FLAG "0".
                intent.putExtra("ID", myWenzhengList.get(position).getID());
                intent.putExtra("FLAG", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The reply arrives later on the handler through the Messenger, not as a return value.
        getWenZhengProgress(WenZhengProgressActivity.this, WenZhengAPI.WENZHENG_MY_API_URL, user.getUserGUID(), new Messenger(handler));
    }

    /**
     * Every reply clears isLoading so the next pull can start a request, and every branch calls
     * onRefreshComplete() so the indicator always stops.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            isLoading = false;
            switch (msg.what) {
                case 10:// 请求返回
                    Toast.makeText(WenZhengProgressActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 0:// 网络错误
                    Toast.makeText(WenZhengProgressActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                case 303:// 返回成功
                    // The service packs the result as a parcelable array list under "list" whose
                    // first element is itself the ArrayList of models; this cast relies on that
                    // shape.
                    ArrayList<MyWenzhengModel> temp_list = (ArrayList<MyWenzhengModel>) msg.getData().getParcelableArrayList("list").get(0);

                    // A null or empty result leaves the current rows, such as the cached ones, on
                    // screen.
                    if (temp_list != null && temp_list.size() > 0) {
                        myWenzhengList.clear();
                        myWenzhengList.addAll(temp_list);
                        // A new adapter is built on each success instead of notifying the old one.
                        adapter = new WenZhengProgressAdapter(WenZhengProgressActivity.this, myWenzhengList);
                        lvWenProgress.setAdapter(adapter);
                    }

                    mPullRefreshScrollView.onRefreshComplete();
                    break;
                default:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
            }
        }
    };

    public void getWenZhengProgress(Context context, String Url, String userGuid, Messenger messenger) {
        // Every request parameter travels as an Intent extra, and the service needs the Messenger
        // extra to post its reply Message back to the handler.
        Intent intent = new Intent(context, WenZhengHttpService.class);
        // 1.设置你想要执行的网络请求接口
        intent.putExtra("api", WenZhengAPI.WENZHENG_MY_API);
        // 2.回传回去的Messenger 不可少的
        intent.putExtra(WenZhengAPI.WENZHENG_MY_MESSAGE, messenger);
        intent.putExtra("UserGUID", userGuid);
        intent.putExtra("url", Url);
        // 3.启动Service
        context.startService(intent);
    }

    public void getCacheData() {
        user = Assistant.getUserInfoByOrm(this);
        if (user != null) {
            if (myWenzhengDao != null && myWenzhengDao.isTableExists()) {
                // Rows are filtered on the UserGUID column so only the current user's cached
                // entries show, and sorting uses MyWenzhengModel's natural order.
                List<MyWenzhengModel> Ds = myWenzhengDao.queryForEq("UserGUID", user.getUserGUID());
                Collections.sort(Ds);
                // The list is cleared even when the query finds nothing, but an adapter is only
                // set when rows exist.
                myWenzhengList.clear();
                if (Ds != null && Ds.size() > 0) {
                    myWenzhengList.addAll(Ds);
                    adapter = new WenZhengProgressAdapter(this, myWenzhengList);
                    lvWenProgress.setAdapter(adapter);
                }
            }
        }

    }

    /**
     * 滑动改变监听
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {


            String str = DateTool.getCurrentTime();
            // The last-updated label gets the current time before the isLoading check, so it
            // changes even when the pull is ignored.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                    "下拉刷新");
            mPullRefreshScrollView.getLoadingLayoutProxy()
                    .setReleaseLabel("释放开始刷新");
            // isLoading blocks overlapping requests. It is set just before getData() and cleared when
            // the handler gets any message.
            if (isLoading)
                return;

            if (Assistant.IsContectInterNet(WenZhengProgressActivity.this, false)) {
                state = "down";
                isLoading = true;
                getData();


            } else {
                // Routes the offline case through the handler's what-0 branch, which shows this
                // text, clears isLoading and ends the refresh indicator.
                handler.sendMessage(handler.obtainMessage(0, "请检查网络连接！"));
            }


        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            DateTool.getCurrentTime();
            mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
                    "正在加载");
            mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                    "上拉加载更多");
            mPullRefreshScrollView.getLoadingLayoutProxy()
                    .setReleaseLabel("释放开始加载");
            // Same guard as the pull-down path: a pull during a request in flight only updates the
            // labels.
            if (isLoading)
                return;
            if (Assistant.IsContectInterNet(WenZhengProgressActivity.this, false)) {
                isLoading = true;
                state = "up";
                getData();

            } else {
                handler.sendMessage(handler.obtainMessage(0, "请检查网络连接！"));
            }


        }

    };


}

/*
 * Shows a list of activities that the user can pull to refresh and extend page by page. Rows
 * already stored in a local ORMLite table are shown first. The network request runs in
 * ActiveHttpService, which is started with an Intent and answers through a Messenger wrapped
 * around the handler below. The handler uses the shared state field to choose how to apply a
 * reply: a refresh re-reads the whole table, and a load-more appends the page sent in the reply.
 * initView must run first, because getCacheData, loadData and the handler all use the DAO, list,
 * adapter and refresh layout that it sets up. Tapping a row opens a live video, a sign-up page, a
 * web page or the login screen, depending on the row's flags.
 */
package com.evnedor.dtactivities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.ActiveModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.LazyLoadFragment;
import com.evnedor.dtactivities.R;
import com.evnedor.dtactivities.adapter.ActiveAdapter;
import com.evnedor.dtactivities.api.ActiveAPI;
import com.evnedor.dtactivities.service.ActiveHttpService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */

public class ActiveActivity extends LazyLoadFragment {
    /**
     * DAO over the cached ActiveModel table, keyed by String. It is taken from the helper in
     * initView and re-read by getCacheData and by the refresh reply.
     */
    private RuntimeExceptionDao<ActiveModel, String> active_list;
    private TextView command_title;
    private RefreshLayout mPullRefreshScrollView;
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled in
     * place. Assigning a new list would leave the adapter showing the old one.
     */
    private List<ActiveModel> listData;
    private ActiveAdapter adapter;
    /**
     * Starts empty and is set to "down" or "up" before each request. The handler reads its value
     * at the time a reply arrives, not the value sent with the request.
     */
    private String state = "";
    private ImageView title_bar_back;
    /**
     * Read once, in initView, to decide whether the back button is made visible.
     */
    private boolean isShow = false;

    @Override
    public int setContentView() {
        return R.layout.activity_active;
    }

    public void setShow() {
        isShow = true;
    }

    /**
     * Fills the list from the local table alone, with no network call.
     */
    @Override
    protected void loadCache() {
        getCacheData();
    }

    @Override
    protected void loadData() {
        // autoRefresh fires the OnRefreshListener set in initView, which waits another 1500 ms.
        // The first request therefore starts about 1000 + 1500 = 2500 ms after loadData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.autoRefresh();
            }
        }, 1000);
    }

    /**
     * Ends the refresh spinner and drops any queued replies with codes 100, 404 or 0, so no late
     * reply changes the list after loading stops.
     */
    @Override
    protected void stopLoad() {
        mPullRefreshScrollView.finishRefresh();
        handler.removeMessages(100);
        handler.removeMessages(404);
        handler.removeMessages(0);

    }

    @Override
    protected void initFragmentView() {
        initView();
    }

    /**
     * Leaves the list untouched if the table does not exist. Any exception, for example a failed
     * query, is swallowed, so callers see no error.
     */
    public void getCacheData() {
        try {
            if (active_list.isTableExists()) {
                List<ActiveModel> acCacheData = active_list
                        .queryForAll();
                // The list is cleared whenever the table exists, and the adapter is told each
                // time, whether or not rows were found.
                listData.clear();
                if (acCacheData != null && acCacheData.size() > 0) {
                    listData.addAll(acCacheData);
                }
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds the request from the current state. "up" asks for more rows, sending countGetDataNum
     * as dtop, so 14 rows on screen send "14". Any other value, including the initial "", is
     * treated as a refresh with fixed values.
     */
    private void getData() {
        String URL = "";
        if (state.equals("up")) {
            URL = API.COMMON_URL
                    + "interface/ActiveAPI.ashx?action=GetActiveListShangla";
            state = "up";
            String num = "0";
            String top = "10";
            String dtop = String.valueOf(countGetDataNum);
            String StID = API.STID;
            String sign = API.sign;
            get_active_list(getActivity(), URL, "up", num, top, dtop, StID,
                    sign, new Messenger(handler));
        } else {
            // Forces state to "down" so the handler takes the refresh path when the reply comes
            // back.
            state = "down";
            URL = API.COMMON_URL
                    + "interface/ActiveAPI.ashx?action=GetActiveList";
            String num = "10";
            String top = "0";
            String dtop = "0";
            String StID = API.STID;
            String sign = API.sign;
            get_active_list(getActivity(), URL, "down", num, top, dtop, StID,
                    sign, new Messenger(handler));
        }

    }

    /**
     * Packs the request into Intent extras and starts ActiveHttpService, then returns at once. The
     * extra names are what the service reads, so renaming one breaks the request. The result comes
     * back later as a Message to the handler through the Messenger.
     */
    public void get_active_list(Context context, String url, String state,
                                String num, String top, String dtop, String StID, String sign,
                                Messenger messenger) {
        Intent intent = new Intent(context, ActiveHttpService.class);
        intent.putExtra("api", ActiveAPI.ACTIVE_LIST_API);
        intent.putExtra(ActiveAPI.ACTIVE_LIST_MESSAGE, messenger);
        intent.putExtra("url", url);
        intent.putExtra("state", state);
        intent.putExtra("num", num);
        intent.putExtra("top", top);
        intent.putExtra("dtop", dtop);
        intent.putExtra("StID", StID);
        intent.putExtra("sign", sign);
        context.startService(intent);
    }

    private DataBaseHelper dbHelper;

    /**
     * Wires up every view and listener. It also sets active_list, listData and adapter, which
     * every other method relies on.
     */
    public void initView() {
        // The DAO must be obtained before any getCacheData call, because getCacheData uses
        // active_list without checking it for null.
        dbHelper = getHelper();
        active_list = dbHelper.getMode(ActiveModel.class);
        command_title = (TextView) findViewById(R.id.command_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // A host that hands the argument isShowTitle = "True" (CommonActivity) asks for the back
        // button, as setShow does.
        args = getArguments();
        if (args != null && "True".equals(args.getString("isShowTitle"))) {
            setShow();
        }
        // The back button is shown only when asked for before initView; it is not re-checked
        // later.
        if (isShow) {
            title_bar_back.setVisibility(View.VISIBLE);
        }
        // Hides the search field; the whole top area instead opens the search screen, passing type
        // "3".
        findViewById(R.id.et_search).setVisibility(View.GONE);
        findViewById(R.id.includetop).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 搜索
                        Intent i = new Intent();
                        i.setAction(basePackage + "newsSeach");
                        i.putExtra("type", "3");
                        startActivity(i);

                    }
                });
        command_title.setText("活动");
        // Created before the adapter on the line below, which holds this same list.
        listData = new ArrayList<ActiveModel>();
        mPullRefreshScrollView = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Waits 1500 ms, then checks connectivity. When offline, code 0 goes to the handler, which
        // shows a toast and ends the refresh without any request.
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant.IsContectInterNet(getActivity(), false)) {
                            state = "down";
                            getData();
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }, 1500);
            }
        });

        // Same flow as refresh, but sets state to "up" so the request carries the current row
        // count and the reply is appended.
        mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant.IsContectInterNet(getActivity(), false)) {
                            state = "up";
                            getData();
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }, 1500);
            }
        });
        final ListView lv_active = (ListView) findViewById(R.id.lv_active);
        adapter = new ActiveAdapter(getActivity(), listData);
        lv_active.setAdapter(adapter);
        // Runs while the list is still empty, so the view starts blank until cache or network data
        // arrives.
        adapter.notifyDataSetChanged();

        // Picks one of three branches. IsLive "True" opens the live screen. Otherwise IsSign
        // "True" opens the sign-up page. Otherwise the row's ActiveType decides. The flags are
        // compared with equals("True"), so the check is case-sensitive.
        lv_active.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listData.get(position).getIsLive()
                        .equals("True")) {
                    // Several values go out under more than one key. LiveUrl is sent as RTMPUrl
                    // and VideoUrl, ActiveLogo as PicPath, picUrl and logo, and LiveID as ID,
                    // liveEvent and newsID. liveType and CommentsNum are fixed values.
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "liveVideo");
                    intent.putExtra("RTMPUrl", listData.get(position).getLiveUrl());
                    intent.putExtra("VideoUrl", listData.get(position).getLiveUrl());

                    intent.putExtra("PicPath", listData
                            .get(position).getActiveLogo());
                    intent.putExtra("ID", listData.get(position)
                            .getLiveID());
                    intent.putExtra("Week", "");
                    intent.putExtra("CommentsNum", "99");

                    intent.putExtra("name", listData
                            .get(position).getActiveName());
                    intent.putExtra("livename",
                            listData.get(position).getActiveName());
                    intent.putExtra("nowtime", listData
                            .get(position).getBeginDate());
                    intent.putExtra("isLive", listData
                            .get(position).getIsLive());
                    intent.putExtra("picUrl", listData.get(position)
                            .getActiveLogo());
                    intent.putExtra("startTime", listData
                            .get(position).getBeginDate());
                    intent.putExtra("logo", listData.get(position)
                            .getActiveLogo());
                    intent.putExtra("liveEvent", listData.get(position)
                            .getLiveID());
                    intent.putExtra("newsID", listData.get(position)
                            .getLiveID());
                    intent.putExtra("status", listData.get(position)
                            .getActiveStatus());
                    intent.putExtra("liveType", 2);
                    intent.putExtra("LiveBeginType", listData
                            .get(position).getLiveBeginType());
                    intent.putExtra("LiveBeginMedia", listData
                            .get(position).getLiveBeginMedia());
                    startActivity(intent);
                } else if (listData.get(position).getIsSign()
                        .equals("True")) {
                    // The sign-up page needs a stored user, because the user GUID is put into the
                    // URL; with no user stored, the login screen opens instead.
                    if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                        String strConvenienceName = listData.get(position)
                                .getActiveName().toString();
                        // Inserts the user GUID right after every "EvneDorUserGuid=" in the sign
                        // URL. For example, "a?EvneDorUserGuid=&b=1" becomes
                        // "a?EvneDorUserGuid=<guid>&b=1".
                        String strConvenienceUrl = listData.get(position)
                                .getActiveSignUrl()
                                .replace("EvneDorUserGuid=",
                                        "EvneDorUserGuid="
                                                + Assistant.getUserInfoByOrm(
                                                getActivity()).getUserGUID());
                        String strLogoUrl = listData.get(position)
                                .getActiveLogo().toString();
                        String status = listData.get(position)
                                .getActiveStatus();
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "NewsWeb");
                        intent.putExtra("PageUrl", strConvenienceUrl);
                        intent.putExtra("LogoUrl", strLogoUrl);
                        intent.putExtra("Title", strConvenienceName);
                        intent.putExtra("id", listData.get(position).getID());
                        intent.putExtra("shareUrl", listData.get(position)
                                .getActiveSharesUrl());
                        intent.putExtra("Type", " ");
                        intent.putExtra("Status", status);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "login");
                        startActivity(intent);
                    }
                } else {
                    // Anything thrown in this branch, such as a null field on the row, falls
                    // through to the catch below.
                    try {
                        String strType = listData.get(position)
                                .getActiveType();
                        if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                            // Type "0" opens ActiveUrl in the web screen. Any other type only
                            // shows the row's ActiveContent as a toast, and only for a logged-in
                            // user.
                            if (strType.equals("0")) {
                                String strConvenienceName = listData
                                        .get(position).getActiveName()
                                        .toString();
                                String strConvenienceUrl = listData
                                        .get(position).getActiveUrl()
                                        .toString();
                                String strLogoUrl = listData.get(position)
                                        .getActiveLogo().toString();
                                String status = listData.get(position)
                                        .getActiveStatus();
                                Intent intent = new Intent();
                                intent.setAction(basePackage + "NewsWeb");
                                intent.putExtra("PageUrl", strConvenienceUrl);
                                intent.putExtra("LogoUrl", strLogoUrl);
                                intent.putExtra("Title", strConvenienceName);
                                intent.putExtra("id", listData.get(position)
                                        .getID());
                                intent.putExtra("Type", " ");

                                intent.putExtra("shareUrl", listData
                                        .get(position).getActiveSharesUrl());

                                intent.putExtra("Status", status);
                                startActivity(intent);
                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        listData.get(position).getActiveContent()
                                                .toString(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(basePackage + "login");
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        // Fallback when this branch throws: opens a fixed page titled 活动 with no
                        // id, share URL or status extras.
                        Intent intent = new Intent();
                        intent.setAction(basePackage + "NewsWeb");
                        intent.putExtra("PageUrl", "http://www.baidu.com");
                        intent.putExtra("LogoUrl",
                                "http://www.baidu.com/img/bd_logo1.png");
                        intent.putExtra("Title", "活动");
                        intent.putExtra("Type", " ");
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Held per instance of this fragment.
     */
    private int countGetDataNum = 0;
    /**
     * Filled from getArguments in initView; it carries the isShowTitle flag.
     */
    Bundle args;
    /**
     * Receives service replies and offline signals on the looper of the thread that builds the
     * fragment. msg.what selects the case: 404 is an error, 100 is data, 0 means no network, and
     * anything else shows the same no-more-data toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPullRefreshScrollView != null) {
                // Every reply also ends a load-more (finishRefresh below ends only a refresh).
                mPullRefreshScrollView.finishLoadmore();
            }
            switch (msg.what) {
                case 404:// 出错
                    // On error, falls back to the cached rows so the list still shows the last
                    // stored data.
                    getCacheData();
                    if (mPullRefreshScrollView != null) {
                        mPullRefreshScrollView.finishRefresh();
                    }
                    break;
                case 100:
                    try {
                        // The reply's obj text is compared with the no-more-data message. When it
                        // matches, only a toast is shown and the list stays unchanged.
                        if (!msg.obj.toString().equals("暂无更多数据")) {
                            if (state.equals("down")) {// 下拉
                                // A refresh does not read rows from the message. It re-reads the
                                // whole table, so the list shows exactly what is stored there. An
                                // empty table keeps the current list.
                                List<ActiveModel> acCacheData = active_list
                                        .queryForAll();
                                if (acCacheData.size() > 0) {
                                    listData.clear();
                                    // The counter is the number of rows shown: after a refresh the
                                    // cached rows, after a load-more those plus the new page. For
                                    // example, 10 cached rows give 10; a later page of 4 gives 14.
                                    countGetDataNum = acCacheData.size();
                                    listData.addAll(acCacheData);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {// 上拉
                                // The bundle's "list" holds a single element, and that element is
                                // itself the page of rows, so element 0 is cast to ArrayList and
                                // appended.
                                ArrayList<ActiveModel> acList = (ArrayList<ActiveModel>) msg.getData()
                                        .getParcelableArrayList("list").get(0);
                                if (acList.size() > 0) {
                                    countGetDataNum += acList.size();
                                    listData.addAll(acList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {

                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "暂无更多数据",
                                        Toast.LENGTH_SHORT).show();
                        }
                        if (mPullRefreshScrollView != null) {
                            // 下拉、上拉刷新完成
                            mPullRefreshScrollView.finishRefresh();
                        }
                    } catch (Exception e) {
                        if (mPullRefreshScrollView != null) {
                            // 下拉、上拉刷新完成
                            mPullRefreshScrollView.finishRefresh();
                        }
                    }
                    break;
                case 0:// 无网络连接
                    try {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "暂无更多数据",
                                    Toast.LENGTH_SHORT).show();
                        if (mPullRefreshScrollView != null) {
                            // 下拉、上拉刷新完成
                            mPullRefreshScrollView.finishRefresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    try {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "暂无更多数据",
                                    Toast.LENGTH_SHORT).show();
                        if (mPullRefreshScrollView != null) {
                            // 下拉、上拉刷新完成
                            mPullRefreshScrollView.finishRefresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Creates the helper on first call and then returns the same one from dataHelper on every
     * later call.
     */
    @Override
    public DataBaseHelper getHelper() {
        if (dataHelper == null) {
            dataHelper = OpenHelperManager.getHelper(getActivity(),
                    DataBaseHelper.class);
        }
        return dataHelper;

    }

}

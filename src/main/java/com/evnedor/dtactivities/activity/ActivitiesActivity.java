/*
 * Shows a pull-to-refresh list of activity records inside a fragment. On view creation it first
 * fills the list from the local ORMLite cache, then puts the list into its refreshing state one
 * second later. Each pull waits 1.5 s, checks connectivity, sets the shared `state` flag and calls
 * requestJson, which starts ActiveHttpService with a Messenger wrapping `handler`. Replies come
 * back to `handler`, which either replaces (`down`) or appends to (`up`) `list` and ends the
 * refresh animation. Tapping a row opens a video list, a web page or a toast, depending on the
 * tapped record's fields.
 */
package com.evnedor.dtactivities.activity;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.ActiveModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.dtactivities.R;
import com.evnedor.dtactivities.adapter.ActivitiesAdapter;
import com.evnedor.dtactivities.api.ActiveAPI;
import com.evnedor.dtactivities.service.ActiveHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动类
 */
public class ActivitiesActivity extends BaseFragment {

    private View mMainView;
    private TextView command_title;
    private ImageButton command_return;
    private PullToRefreshListView listView;
    private ActivitiesAdapter adapter;
    /**
     * Shared by the adapter, the reply handler and the click listener; getCache swaps in a new
     * instance, so the adapter must be given it again through setList.
     */
    private List<ActiveModel> list = new ArrayList<>();
    /**
     * Either "down" (replace the list) or "up" (append to it); set just before requestJson and
     * read later when the reply arrives in the handler.
     */
    private String state = "down";
    /**
     * Runs on the thread that created the fragment and receives replies sent through the Messenger
     * built in requestJson; `what` selects the case: 100 carries data, 404 only stops the refresh,
     * and 0 or any other value shows a no-more-data toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        // The bundle's "list" entry is expected to hold the model list as its
                        // first element; any other shape throws, and the catch below only stops
                        // the refresh.
                        ArrayList<ActiveModel> acList = (ArrayList<ActiveModel>) msg.getData().getParcelableArrayList("list").get(0);

                        // An empty result leaves the shown rows unchanged, even on a pull-down.
                        if (acList.size() > 0) {
                            if (state.equals("up")) {
                                list.addAll(acList);
                            } else {
                                list.clear();
                                list.addAll(acList);
                            }
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull animation whether or not rows were added.
                        listView.onRefreshComplete();
                    } catch (Exception e) {
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                    break;
                case 404:
                    listView.onRefreshComplete();
                    break;
                // Also sent by the refresh listeners below when there is no network connection.
                case 0:
                    try {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    try {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * OnRefreshListener2 gives separate callbacks for pulling down (reload) and pulling up (load
     * more).
     */
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateTool.getCurrentTime());
            listView.getLoadingLayoutProxy()
                    .setRefreshingLabel("正在刷新");

            listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            listView.getLoadingLayoutProxy()
                    .setReleaseLabel("释放开始刷新");
            // After 1.5 s, `state` is set only when connected; offline, the old value stays and
            // message 0 stops the refresh.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Assistant.IsContectInterNet(getActivity(), false)) {
                        state = "down";
                        requestJson();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 1500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            listView.getLoadingLayoutProxy()
                    .setRefreshingLabel("正在加载");
            listView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
            listView.getLoadingLayoutProxy()
                    .setReleaseLabel("释放开始加载");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Assistant.IsContectInterNet(getActivity(), false)) {
                        state = "up";
                        requestJson();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 1500);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; initView must run before getCache, because getCache uses the
        // adapter that initView creates.
        mMainView = inflater.inflate(R.layout.activity_activities, container,
                false);
        initView();
        getCache();
        requestData();

        return mMainView;
    }

    private void getCache() {
        RuntimeExceptionDao<ActiveModel, String> dao = this.getHelper().getMode(ActiveModel.class);
        // Replaces the field with the cached rows, so the offset in requestJson starts from the
        // cached count.
        list = dao.queryForAll();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }


    private void requestData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed one second so the view is laid out before the list enters its refreshing
                // state.
                listView.setRefreshing();
            }
        }, 1000);

    }

    private void initView() {
        command_title = (TextView) mMainView.findViewById(R.id.command_title);
        command_return = (ImageButton) mMainView.findViewById(R.id.command_return);
        listView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_refresh_listview);
        // The back button appears only when the fragment was given arguments.
        if (getArguments() != null) {
            command_return.setVisibility(View.VISIBLE);
        } else {
            command_return.setVisibility(View.GONE);
        }
        command_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        command_title.setText("活动");
        listView.setOnRefreshListener(mOnRefreshListener);

        adapter = new ActivitiesAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Rows are offset by one from `list`, so position 0 maps to no record; an
                    // out-of-range index throws into the fallback catch below.
                    String strType = list.get(position - 1).getActiveType();

                    // items whose VodID is "-1" are not clickable
                    if (list.get(position - 1).getVodID() == null || "".equals(list.get(position - 1).getVodID()) || !list.get(position - 1).getVodID().equals("-1")) {
                        // Only the exact string "True" opens the video list, keyed by VodID.
                        if (list.get(position - 1).getIsVod() != null && !"".equals(list.get(position - 1).getIsVod()) && list.get(position - 1).getIsVod().equals("True")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", list.get(position - 1).getVodID());
                            intent.putExtra("ProgramName", list.get(position - 1).getActiveName());
                            intent.setAction(basePackage + "videoList");
                            startActivity(intent);
                        } else if (strType.equals("0")) {//转存为新闻详细格式

                            // Type "0" opens the web page; calling toString on a null name, URL or
                            // logo throws and falls into the catch.
                            String strConvenienceName = list.get(position - 1).getActiveName().toString();
                            String strConvenienceUrl = list.get(position - 1).getActiveUrl().toString();
                            String strLogoUrl = list.get(position - 1).getActiveLogo().toString();
                            String status = list.get(position - 1).getActiveStatus();
                            Intent intent = new Intent();
                            intent.setAction(basePackage + "NewsWeb");
                            intent.putExtra("PageUrl", strConvenienceUrl);
                            intent.putExtra("LogoUrl", strLogoUrl);
                            intent.putExtra("Title", strConvenienceName);
                            intent.putExtra("id", list.get(position - 1).getID());
                            intent.putExtra("Type", "1");
                            intent.putExtra("Status", status);
                            startActivity(intent);
                        } else {
                            // Records that are neither video nor type "0" just show their content
                            // as a toast.
                            Toast.makeText(getActivity(), list.get(position - 1).getActiveContent().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the click path opens a fixed fallback web page titled "活动"
                    // with no id or status.
                    Intent intent = new Intent();
                    intent.setAction(basePackage + "NewsWeb");
                    intent.putExtra("PageUrl", "http://www.baidu.com");
                    intent.putExtra("LogoUrl", "http://www.baidu.com/img/bd_logo1.png");
                    intent.putExtra("Title", "活动");
                    intent.putExtra("Type", "1");
                    startActivity(intent);
                }


            }
        });

    }


    /**
     * 服务拉取数据
     * @param context
     */
    public void get_active_list(Context context, String url, String flag,String num,String top,String dtop,String StID,String sign,Messenger messenger) {
        // All parameters travel as intent extras; the Messenger lets the service post its reply
        // back to `handler`.
        Intent intent = new Intent(context, ActiveHttpService.class);
        intent.putExtra("api", ActiveAPI.ACTIVE_LIST_API);
        intent.putExtra(ActiveAPI.ACTIVE_LIST_MESSAGE, messenger);
        intent.putExtra("url",url);
        intent.putExtra("state",flag);
        intent.putExtra("num",num);
        intent.putExtra("top",top);
        intent.putExtra("dtop",dtop);
        intent.putExtra("StID",StID);
        intent.putExtra("sign",sign);
        context.startService(intent);
    }
    private void requestJson() {
        // Pull-up calls the load-more action with top "10" and dtop set to the rows already shown
        // (for example, 20 loaded rows send dtop "20"); pull-down calls the list action with num
        // "10" and top and dtop "0".
        String URL = "";
        if (state.equals("up")) {
            URL = API.COMMON_URL + "interface/ActiveAPI.ashx?action=GetActiveListShangla";
            state = "up";
            String num ="0";
            String top ="10";
            String dtop =String.valueOf(list.size());
            String StID =API.STID;
            String sign= API.sign;
            get_active_list(getContext(),URL,"up",num,top,dtop,StID,sign,new Messenger(handler));
        } else {
            state = "down";
            URL = API.COMMON_URL + "interface/ActiveAPI.ashx?action=GetActiveList";
            String num ="10";
            String top ="0";
            String dtop ="0";
            String StID =API.STID;
            String sign= API.sign;
            get_active_list(getContext(),URL,"down",num,top,dtop,StID,sign,new Messenger(handler));
        }

    }
}

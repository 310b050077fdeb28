/*
 * Shows a refreshable list of recommended programs in a lazily loaded fragment, with a search
 * header and links from each row to a detail screen. The first load runs this path: loadData, a 1
 * s delay, the refresh layout's autoRefresh, the onRefresh listener, a further 1.5 s delay, a
 * connectivity check, and then getData, which passes the request URL and a Messenger around
 * handler to requestData. Replies arrive in handler, which ends the refresh spinner and then
 * either swaps in the new list or shows a toast. stopLoad discards queued replies so that a
 * stopped fragment does not act on them.
 */
package com.evnedor.dtvoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.LazyLoadFragment;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.JieMuDianBoAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.TuiJianProgram;
import com.evnedor.dtvoc.service.DianBoService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class JieMuDianBoActivity extends LazyLoadFragment {
    private JieMuDianBoAdapter adapter;
    private List<TuiJianProgram> listdata;
    private RefreshLayout mPullRefreshScrollView;
    /**
     * Every case finishes the refresh first, so the header never stays spinning whatever the code.
     * Only 100 changes the list, 1111 finishes silently, and the other codes also show a toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    mPullRefreshScrollView.finishRefresh();
                    // The program list arrives as the first element of the parcelable list stored
                    // under "list". The field is reassigned rather than filled, so the item click
                    // listener indexes the same list the adapter is given next.
                    listdata = (List) msg.getData().getParcelableArrayList("list").get(0);
                    adapter.setList(listdata);
                    adapter.notifyDataSetChanged();
                    break;
                case 404:
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 333:
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 555:
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1111:
                    mPullRefreshScrollView.finishRefresh();
                    break;
                case 3333:
                    mPullRefreshScrollView.finishRefresh();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }

        ;
    };

    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.finishRefresh();
                }
            },1500);
        }
    };

    private void getData() {
        // No RecType filter is added here, so each refresh requests the whole recommended list for
        // API.STID.
        String url = API.COMMON_URL + "Interface/VodAPI.ashx?action=GetResByTrueProgram&STid=" + API.STID;
        // Wrapping handler in the Messenger is how the reply codes above get back to this
        // fragment.
        requestData(getActivity(), url, new Messenger(handler), DianBoAPI.GET_TUIJIAN_PROGRAM, DianBoAPI.TUIJIAN_PROGRAM_MESSENGER, DianBoService.class);
    }


    private void initView() {
        listdata = new ArrayList<>();
        mPullRefreshScrollView = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down is enabled, and each refresh replaces the whole list, so there is no
        // paging.
        mPullRefreshScrollView.setEnableLoadmore(false);
        findViewById(R.id.seach_head).setVisibility(View.VISIBLE);
        findViewById(R.id.et_search).setVisibility(View.GONE);
        // The header is shown but its edit box is hidden, so a tap on the header is the way into
        // search: an implicit intent with action basePackage + "newsSeach" and type "2".
        findViewById(R.id.seach_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(basePackage + "newsSeach");
                i.putExtra("type", "2");
                startActivity(i);
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A VODType of "1" opens VideoListActivity. Any other value, null included since
                // equals is called on the literal, opens BroadCastListActivity. Both receive the
                // row's id, VODType and ProgramName.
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
        adapter = new JieMuDianBoAdapter(getActivity(), listdata);
        listView.setAdapter(adapter);
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After 1.5 s this fetches only when connected. Otherwise it sends 404, which
                // reuses the handler's path to stop the spinner and show the no-network toast.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant.IsContectInterNet(getActivity(), false)) {
                            getData();
                        } else {
                            handler.sendEmptyMessage(404);
                        }
                    }
                },1500);
            }
        });



    }


    @Override
    protected int setContentView() {
        return R.layout.activity_jiemu_dianbo;
    }

    @Override
    protected void initFragmentView() {
        initView();
    }

    @Override
    protected void loadData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires the onRefresh listener set in initView, so the first load
                // takes the same delayed, connectivity-checked path as a manual pull.
                mPullRefreshScrollView.autoRefresh();
            }
        },1000);
    }

    @Override
    protected void loadCache() {

    }

    @Override
    protected void stopLoad() {
        // Every reply code that the handler reacts to is removed, so a queued result cannot
        // replace the list or show a toast after loading stops.
        mPullRefreshScrollView.finishRefresh();
        handler.removeMessages(100);
        handler.removeMessages(404);
        handler.removeMessages(1111);
        handler.removeMessages(333);
        handler.removeMessages(3333);
        handler.removeMessages(555);
    }
}

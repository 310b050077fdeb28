/*
 * Lists professionals in a pull-to-refresh list loaded through MutualService. The first view
 * creation calls requestData at once, and each pull-down calls it again after 500 ms. The service
 * replies through a Messenger that wraps handler, using code 1 for data, -1 for no data and 0 for
 * an error. The first time the fragment becomes visible, it schedules code 999 after 1500 ms,
 * which puts the list into its refreshing state. onStop ends any refresh and drops results still
 * queued, and tapping a row opens ProfessionerInfoActivity with that item.
 */
package com.evnedor.dtmutual.activity;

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
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.adapter.ProfessionerAdapter;
import com.evnedor.dtmutual.model.Professioner;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

public class ProfessionerFragment extends BaseFragment {

	private View mainView = null;
	private PullToRefreshListView listView;
	private List<Professioner> list;
	private ProfessionerAdapter adapter;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					list.clear();
					// Clearing and refilling the same list object the adapter holds lets
					// notifyDataSetChanged alone redraw the rows.
					list.addAll((List<Professioner>) msg.getData().getParcelableArrayList("list").get(0));
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -1:
				try {
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				try {
					Toast.makeText(getActivity(), "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 999:
				listView.setRefreshing();
				break;
			// Any other code only ends the refresh.
			default:
				listView.onRefreshComplete();
				break;
			}
		};
	};
	/**
	 * Stays true until the first visible hint, so the delayed 999 message is scheduled only once
	 * per fragment instance.
	 */
	private boolean isRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.fragment_mutual, container, false);
			// initView must come first because initDate uses listView. list and adapter exist
			// before requestData, so an incoming result has a list to fill.
			initView();
			initDate();
			requestData();

		}
		// A view can have only one parent, so the cached view is detached before it is returned
		// again.
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}
		return mainView;
	}

	private void requestData() {
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=GetProfessioner&StID="+API.STID;
		get_Professioner(getActivity(), url, new Messenger(handler));
	}

	private void initDate() {
		list = new ArrayList<Professioner>();
		adapter = new ProfessionerAdapter(getActivity(), list);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestData();
					}
				}, 500);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		ListView mListView = listView.getRefreshableView();
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole item is passed as a Serializable under "Professioner", with "type" set
				// to "0".
				Intent i = new Intent(getActivity(), ProfessionerInfoActivity.class);
				Bundle bundle  = new Bundle();  
				bundle.putString("type", "0");
				// position counts the pull-to-refresh header row
				bundle.putSerializable("Professioner", list.get(position - 1));  
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}

	private void initView() {
		listView = (PullToRefreshListView) mainView.findViewById(R.id.mutual_listview);
		if (MyApplication.RefreshVersion == 2) {
			listView.setHeaderLayout(new PullHeaderLayout(getActivity()));
			listView.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
			listView.setHasPullUpFriction(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isRefresh) {
			// The refreshing state is shown 1.5 s after the user first sees this page.
			handler.sendEmptyMessageDelayed(999, 1500);
			isRefresh = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		listView.onRefreshComplete();
		// Only result codes 1, -1 and 0 are removed; a pending 999 still fires after the fragment
		// stops.
		handler.removeMessages(1);
		handler.removeMessages(-1);
		handler.removeMessages(0);
		super.onStop();
	}

	public void get_Professioner(Context context, String url, Messenger messenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		// MutualService reads the number under "api" and the Messenger under
		// MutualAPI.MUTUAL_PROFESSIONER_MESSAGE, through which it answers handler.
		localIntent.putExtra("api", 105);
		localIntent.putExtra(MutualAPI.MUTUAL_PROFESSIONER_MESSAGE, messenger);
		localIntent.putExtra("url", url);
		context.startService(localIntent);
	}

}

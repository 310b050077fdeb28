/*
 * Shows a pull-to-refresh list of Hotspot items loaded in pages of 10 through MutualService.
 * Pulling down, or the first time the page becomes visible, requests the first page with api 101
 * and replaces the list. Pulling up requests the next page with api 102, sending the current item
 * count as dtop, and appends. Replies come back on handler through a Messenger: 1 carries data, -1
 * means no more data, 0 means an error. The shared isUp flag decides whether case 1 clears the
 * list first.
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
import com.evnedor.dtmutual.adapter.MutualAdapter;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：热点fragment
 */
public class HotspotFragment extends BaseFragment{
	private PullToRefreshListView listView;
	private MutualAdapter adapter;
	private List<Hotspot> list;
	/**
	 * Cached so that recreating the view reuses the same list, adapter and loaded data instead of
	 * refetching.
	 */
	private View mainView = null;
	
	/**
	 * Offset for the next page, set to list.size() just before a pull-up request.
	 */
	protected int dtop = 0;
	/**
	 * false = replace the list on the next data reply (pull down), true = append (pull up).
	 */
	private boolean isUp = false;
	/**
	 * Makes the automatic refresh on first visibility happen only once.
	 */
	private boolean isRefersh = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initDate, because initDate attaches listeners and the adapter
		// to listView.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.fragment_mutual, container, false);
			initView();
			initDate();
			requestData();
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先移除
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}
		return mainView;
	}
	
	/**
	 * 请求服务器数据
	 */
	protected void requestData(){
		// "10" is the page size sent as "top".
		String url = API.COMMON_URL_JS+"interface/Cooperation.ashx?action=GetHotDownList"; 
		get_HotSpot_Down(getActivity(), url, "10", API.STID, new Messenger(handler));
		
	}
	
	/**
	 * 请求服务器数据
	 */
	protected void requestUpData(){
		String url = API.COMMON_URL_JS+"interface/Cooperation.ashx?action=GetHotUpList"; 
		// dtop carries the number of items already shown; for example after one full page it is
		// "10".
		get_HotSpot_Up(getActivity(), url, "10", String.valueOf(dtop), API.STID, new Messenger(handler));
		
	}
	protected Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// For example, with 10 items loaded, a pull-down reply of 10 leaves 10 items,
					// while a pull-up reply of 10 leaves 20.
					if(!isUp){
						list.clear();
					}
					Bundle localBundle = msg
							.getData();
					// The bundle's "list" holds a list whose first element is the actual ArrayList
					// of Hotspot items.
					ArrayList<Hotspot> temp_list = (ArrayList<Hotspot>) localBundle
							.getParcelableArrayList("list").get(0);
					list.addAll(temp_list);
					adapter.notifyDataSetChanged();
					// If anything above throws, the exception is only printed and the refresh
					// indicator is not stopped here.
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -1:
				try {
					Toast.makeText(getActivity(), "暂无更多数据",Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				try {
					Toast.makeText(getActivity(), "获取数据异常，请重试",Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 999 is posted by setUserVisibleHint to put the list into its refreshing state
			// automatically.
			case 999:
				listView.setRefreshing();
				break;
			// Any other reply code just ends the refresh indicator.
			default:
				listView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initDate() {
		
		list = new ArrayList<Hotspot>();
		adapter = new MutualAdapter(getActivity(), getActivity()
				.getWindowManager(),list);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The request runs 500 ms after the pull, and isUp is set inside the runnable so
				// that it matches the request actually sent.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isUp = false;
						
						requestData();
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isUp = true;
						// Taken at run time, so items added during the 500 ms delay are counted.
						dtop = list.size();
						requestUpData();
					}
				}, 500);
			}
		});
		ListView mListView = listView.getRefreshableView();
		mListView.setAdapter(adapter);
		// BOTH enables both pull-down and pull-up gestures.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Subtracts one, so ListView position 1 maps to list.get(0).
				Hotspot hotspot = list.get(position - 1);
				Intent i = new Intent();
				i.putExtra("id", hotspot.getID());
				i.setClass(getActivity(), MutualDetailActivity.class);
				startActivity(i);
				
			}
			
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView() {

		listView = (PullToRefreshListView) mainView.findViewById(R.id.mutual_listview);
		
		// RefreshVersion 2 swaps in the custom header and footer layouts and pull-up friction;
		// other values keep the list view's defaults.
		if(MyApplication.RefreshVersion == 2){
			listView.setHeaderLayout(new PullHeaderLayout(getActivity()));
			listView.setFooterLayout(new LoadingFooterLayout(getActivity(),PullToRefreshBase.Mode.PULL_FROM_END));
			listView.setHasPullUpFriction(true);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The first time the page becomes visible, a 999 message is queued 1500 ms later, and
		// isRefersh is cleared so this never repeats.
		if (isVisibleToUser && isRefersh) {
			handler.sendEmptyMessageDelayed(999, 1500);
			isRefersh = false;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onStop() {
		// Pending 999, 1, -1 and 0 messages are dropped, so a queued reply or auto-refresh is not
		// handled after the fragment stops.
		listView.onRefreshComplete();
		handler.removeMessages(999);
		handler.removeMessages(1);
		handler.removeMessages(-1);
		handler.removeMessages(0);
		super.onStop();
	}
	
	/**
	 * Starts MutualService with api 101; the Messenger travels under MUTUAL_HOTSPOT_DOWN_MESSAGE,
	 * which is the key the service must read to reply.
	 */
	public void get_HotSpot_Down(Context context, String url,
			String top, String StID,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 101);
		localIntent
				.putExtra(MutualAPI.MUTUAL_HOTSPOT_DOWN_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("StID", StID);
		context.startService(localIntent);
	}
	
	/**
	 * Same as get_HotSpot_Down but uses api 102, the MUTUAL_HOTSPOT_UP_MESSAGE key, and an extra
	 * "dtop" offset.
	 */
	public void get_HotSpot_Up(Context context, String url,
			String top, String dtop, String StID,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 102);
		localIntent
				.putExtra(MutualAPI.MUTUAL_HOTSPOT_UP_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("dtop", dtop);
		localIntent.putExtra("StID", StID);
		context.startService(localIntent);
	}
}

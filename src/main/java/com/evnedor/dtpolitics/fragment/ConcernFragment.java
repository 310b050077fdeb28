/*
 * Shows the signed-in user's followed questions in a list inside a pull-to-refresh scroll view,
 * loading them through WenZhengHttpService rather than on this thread. Each request puts its
 * parameters and a Messenger wrapping mHandler into an Intent and starts the service. The
 * service's reply reaches handleMessage, which replaces or clears the list, hands it to the
 * adapter and ends the refresh animation. Loads run on resume, on pull down and on pull up, and
 * tapping a row opens WenZhengDetailActivity with that item's ID.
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
import android.widget.ScrollView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.activity.WenZhengDetailActivity;
import com.evnedor.dtpolitics.adapter.WenZhengAdapter;
import com.evnedor.dtpolitics.model.WenZhengModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

public class ConcernFragment extends BaseFragment {

	private View mMainView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private boolean isLoading = false;
	private ListView mListView;
	private List<WenZhengModel> list;
	private WenZhengAdapter mAdapter;
	private String state = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_concern, container, false); 
		// The adapter is built while list is still null, which its getCount treats as empty until
		// the first reply arrives.
		mAdapter = new WenZhengAdapter(getActivity(),list);
		iniView();
		return mMainView;
	}
	
	private void iniView(){

		mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.pull_refresh_scrollview);
		if (MyApplication.RefreshVersion == 2) {
			mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(getActivity()));
			mPullRefreshScrollView.setFooterLayout(new LoadingFooterLayout(getActivity(),
					PullToRefreshBase.Mode.PULL_FROM_END));
			mPullRefreshScrollView.setHasPullUpFriction(true);
		}
		mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		// Replaced by a new empty list each time the view is created, so the adapter keeps its old
		// reference until a reply calls setList.
		list = new ArrayList<WenZhengModel>();
		mListView = (ListView) mMainView.findViewById(R.id.lv_concern);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WenZhengDetailActivity.class);
				// Reads the fragment's list, which cases 100 and 404 keep as the same object the
				// adapter holds, so the tapped position matches the row shown.
				intent.putExtra("ID", list.get(position).getID());
				intent.putExtra("FLAG", "0");
				startActivity(intent);
			}
		});
		// This listener sends every refresh gesture to refresh, which only reloads the first page.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refresh();
			}
		});
	}
	
	public void refresh() {
		getData();
	}
	
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			case 100:
				// The result list is element 0 of the parcelable list under "list", and it
				// replaces the current list, so a load-more reply replaces the rows too.
				list = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
				mPullRefreshScrollView.onRefreshComplete();
				break;
	        case 404:
	        	// Clearing in place also empties the adapter's list, because both refer to the
	        	// same object.
	        	if(list!=null){
	        		list.clear();
	        	}
	        	mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
				mPullRefreshScrollView.onRefreshComplete();
				break;
			default:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			String currentTime = DateTool.getCurrentTime();
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
			// With no stored user record nothing is requested, and onRefreshComplete is not called
			// on this path.
			if (Assistant.getUserInfoByOrm(getActivity()) != null) {
				if (Assistant.IsContectInterNet(getActivity(), false)) {
					isLoading = true;
					getData();
				} else {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			DateTool.getCurrentTime();
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
			if (Assistant.getUserInfoByOrm(getActivity()) != null) {
				if (Assistant.IsContectInterNet(getActivity(), false)) {
					isLoading = false;
					getMoreData();
				} else {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		}
	};
	
	private void getData() {
		String url = WenZhengAPI.POLITICS_FOLLOW_URL;
		String UserGUID = "00000000-0000-0000-0000-000000000000";
		try {
			UserGUID = Assistant.getUserInfoByOrm(getActivity()).getUserGUID();
		} catch (Exception e) {

		}
		// Falls back to the fixed placeholder GUID when the lookup throws or returns an empty
		// string.
		if (UserGUID.length() < 1) {
			UserGUID = "00000000-0000-0000-0000-000000000000";
		}
		// StID "0" with top "10" asks for the first page of at most ten items.
		String StID = "0";
		String top = "10";
		// A new Messenger around the same mHandler is made per call, so every reply lands in
		// handleMessage.
		get_politicsFollow_info(getActivity(), url, StID, UserGUID, top, new Messenger(mHandler));
	}
	
	public void get_politicsFollow_info(Context context, String url, String StID, String UserGUID, String top,
			Messenger messenger) {
		// The request goes to the service purely as Intent extras, and the reply comes back
		// through the Messenger stored under POLITICS_FOLLOW_MESSAGE.
		Intent intent = new Intent(context, WenZhengHttpService.class);
		intent.putExtra("api", WenZhengAPI.POLITICS_FOLLOW_API);
		intent.putExtra(WenZhengAPI.POLITICS_FOLLOW_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("top", top);
		context.startService(intent);
	}
	
	private void getMoreData() {
		String url = WenZhengAPI.POLITICS_FOLLOWUP_URL;
		String UserGUID = "00000000-0000-0000-0000-000000000000";
		try {
			UserGUID = Assistant.getUserInfoByOrm(getActivity()).getUserGUID();
		} catch (Exception e) {

		}
		if (UserGUID.length() < 1) {
			UserGUID = "00000000-0000-0000-0000-000000000000";
		}
		// The load-more request differs from getData only in its URL, StID "1" and the extra dtop
		// "1".
		String StID = "1";
		String top = "10";
		String dtop = "1";
		get_politicsFollowUp_info(getActivity(), url, StID, UserGUID, top, dtop, new Messenger(mHandler));
	}
	
	public void get_politicsFollowUp_info(Context context, String url, String StID, String UserGUID, String top,
			String dtop, Messenger messenger) {
		Intent intent = new Intent(context, WenZhengHttpService.class);
		// Uses the same api and message keys as get_politicsFollow_info, so only the url, StID and
		// dtop extras set the two requests apart.
		intent.putExtra("api", WenZhengAPI.POLITICS_FOLLOW_API);
		intent.putExtra(WenZhengAPI.POLITICS_FOLLOW_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		context.startService(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on every resume, including the return from the detail screen, but
		// only when a user record is stored.
		if (Assistant.getUserInfoByOrm(getActivity()) != null) {
			getData();
		}
	}
}

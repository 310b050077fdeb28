/*
 * Shows a paged, pull-to-refresh list of activity live channels, and opens the matching player
 * screen when an entry is tapped. Each fetch goes through requestData with a Messenger that wraps
 * mHandler, so LivesService replies reach mHandler. The handler stops the refresh animation, then
 * either appends to the list or replaces it, depending on isUp, which the last pull direction set.
 * On a non-Wi-Fi connection, opening an entry waits until the user agrees in a dialog, whose
 * positive button sets the IS_NET_TYPE preference through onClick.
 */
package com.evnedor.base.livelib.activtity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.ActivityAdapter;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动直播列表
 */
public class ActivityLiveList extends BaseActivity implements android.content.DialogInterface.OnClickListener{

	private ActivityAdapter mAdapter;
	/**
	 * True after a pull-up (load more), so the handler appends the reply; false after a pull-down
	 * or the first load, so the handler replaces the list.
	 */
	private boolean isUp = false;
	private MyListView mListView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Backing data shared by the handler, the adapter and the item click listener; tapped
	 * positions index straight into it.
	 */
	private List<LiveChannelModel> list;
	private SharedPreferences mSp;
	
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Runs before the switch, so the refresh indicator stops for any message code,
			// including 404.
			if (mPullToRefreshScrollView != null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			switch (msg.what) {
			case 200:
				// The reply carries the page as the first element of the "list" parcelable array;
				// the cast to List is unchecked.
				List<LiveChannelModel> tempList = (List<LiveChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
				// A null or empty page changes nothing, so a pull-down that returns no rows keeps
				// the entries already shown.
				if ((tempList != null) && (tempList.size() > 0)) {
					// For example, with 10 rows shown, a pull-up asks for dtop=10 and a 10-row
					// reply makes 20; a pull-down asks for dtop=0 and its reply replaces all rows.
					if (isUp) {
						list.addAll(tempList);
					} else {
						list.clear();
						list.addAll(tempList);
					}
					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 404:
				Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		initeTitle();
		setTitle("活动直播");
		inite();

	}

	private void inite() {
		mSp = getSharedPreferences("SETTING", MODE_PRIVATE);
		list = new ArrayList<LiveChannelModel>();
		mAdapter = new ActivityAdapter(getLayoutInflater(), this);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mListView = (MyListView) findViewById(R.id.lv_activity);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isUp = false;
				getData(0, 10);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isUp = true;
				// The offset is the count already held, so the next page starts right after the
				// last row shown.
				getData(list.size(), 10);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without Wi-Fi and without the saved permission, the tap only shows the
				// VideoPlaySwitch dialog, with this activity as its listener; the entry is not
				// opened, and the user must tap again after agreeing.
				if (!Assistant.isWifi(ActivityLiveList.this) && !mSp.getBoolean("IS_NET_TYPE", false)) {
					VideoPlaySwitch.swich(ActivityLiveList.this, ActivityLiveList.this);
				} else {
					// Sends the read-count request for the tapped entry before navigating; its
					// reply is also sent to mHandler.
					String url = API.COMMON_URL + "interface/LiveAPI.ashx?action=AddReadNum&ID="
							+ list.get(position).getID() + "&STid=" + API.STID;
					requestData(getApplicationContext(), url, new Messenger(mHandler), API.GET_REDNUM, API.GET_REDNUM_MESSENGER,
							LivesService.class);
					String type = list.get(position).getLiveType();
					// A null or empty type, or any value other than "3" or "4", opens no screen,
					// though the read-count request has already gone out.
					if (!"".equals(type) && (type != null)) {
						if ("3".equals(type)) {
							Intent intent = new Intent(getApplicationContext(), LiveMainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("tabList", (Serializable) list.get(position).getTabList());
							intent.putExtras(bundle);
							intent.putExtra("VideoUrl", list.get(position).getVideoUrl());
							intent.putExtra("RTMPUrl", list.get(position).getLiveRTMPUrl());
							intent.putExtra("PicPath", list.get(position).getBannerImgUrl());
							intent.putExtra("ID", list.get(position).getID());
							intent.putExtra("Week", list.get(position).getWeek());
							intent.putExtra("CommentsNum", list.get(position).getCommentsNum());
							intent.putExtra("name", list.get(position).getLiveProgramName());
							intent.putExtra("livename", list.get(position).getLiveChannelName());
							intent.putExtra("nowtime", list.get(position).getLiveProgramDate());
							intent.putExtra("isLive", list.get(position).getIsLive());
							intent.putExtra("picUrl", list.get(position).getPicPath());
							intent.putExtra("startTime", list.get(position).getLiveBeginDate());
							intent.putExtra("logo", list.get(position).getLiveBeginLogo());// logo地址
							intent.putExtra("liveEvent", list.get(position).getLiveEventID());
							intent.putExtra("newsID", list.get(position).getLiveNewChID());
							intent.putExtra("status", list.get(position).getLiveBeginStatus());
							intent.putExtra("livelink", list.get(position).getLiveLink());
							// Fixed at 2 for every entry from this list, whatever the entry's own
							// type string is.
							intent.putExtra("liveType", 2);
							intent.putExtra("readNum", list.get(position).getReadNo());
							intent.putExtra("jianjie", list.get(position).getLiveIntroduce());
							intent.putExtra("position", list.get(position).getLiveVideoLogoPosition());
							intent.putExtra("IsIntroduce", list.get(position).getIsIntroduce());
							intent.putExtra("LiveEndType", list.get(position).getLiveEndType());
							intent.putExtra("LiveEndMedia", list.get(position).getLiveEndMedia());// 获取结束图片
							intent.putExtra("LiveEndLogo", list.get(position).getLiveEndLogo());// 获取默认结束图片
							intent.putExtra("IsTopAD", list.get(position).getIsTopAD());
							startActivity(intent);
						} else if ("4".equals(type)) {
							Intent intent = new Intent(getApplicationContext(), PictureAndTextLive.class);
							intent.putExtra("zhiboid", list.get(position).getID());
							intent.putExtra("imglogin", list.get(position).getBannerImgUrl());
							intent.putExtra("EventName", list.get(position).getLiveChannelName());
							startActivity(intent);
						}
					}
				}
			}
		});
		mListView.setAdapter(mAdapter);
		// Loads the first page while isUp is still false, so the reply fills the empty list.
		getData(0, 10);
	}

	/**
	 * 分页获取活动直播列表
	 * 
	 * @param dtop 起始位置
	 * @param top 获取条数
	 */
	private void getData(int dtop, int top) {
		// Always asks for type=3 entries; dtop is the starting offset and top is the page size.
		String url = API.COMMON_URL + "/Interface/LiveAPI.ashx?action=GetLiveByType&type=3&top=" + top + "&dtop=" + dtop
				+ "&StID=" + API.STID;
		requestData(getApplicationContext(), url, new Messenger(mHandler), API.GET_ACTIVITY_LIST, API.GET_ACTIVITY_LIST_MESSENGER,
				LivesService.class);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// commit() writes the preference synchronously, so the next tap passes the network
			// check.
			mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
			Toast.makeText(getApplicationContext(), "成功开启!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}

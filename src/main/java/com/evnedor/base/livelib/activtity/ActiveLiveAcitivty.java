/*
 * Shows a paged list of live broadcasts of one type in a lazily loaded fragment. Pull-to-refresh
 * and load-more each wait 1.5 s and check the network, then call getData. getData sends the
 * request through requestData with a Messenger that replies to handler. handler ends the
 * indicators and replaces or extends listdata. isRefresh and dtop are set before each request and
 * read when the reply comes back. Tapping an item opens a live screen chosen by its LiveType. This
 * happens on Wi-Fi, or on any network once the user has allowed it.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.ActiveLiveAdapter;
import com.evnedor.base.livelib.model.LiveChannelModel;
import com.evnedor.base.livelib.service.LivesAPI;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.VideoPlaySwitch;
import com.evnedor.base.view.LazyLoadFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveLiveAcitivty extends LazyLoadFragment implements
		DialogInterface.OnClickListener {
	private RefreshLayout mPullRefreshScrollView;
	private List<LiveChannelModel> listdata;
	private ActiveLiveAdapter adapter;
	/**
	 * Row offset sent as dtop. It is 0 on refresh and the current list size on load-more.
	 */
	private int dtop = 0;
	private boolean isRefresh = true;//是否刷新数据,加载隐藏标志
	private SharedPreferences mSp;
	/**
	 * Live type sent with each request. It defaults to "3" and initView replaces it with the
	 * "type" argument when one is passed.
	 */
	private String type = "3";

	/**
	 * Receives result codes from the service through the Messenger built in getData. It also
	 * receives the 404 posted locally when there is no connection.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Load-more is ended for every message, even before the detach check, so its spinner
			// stops even when a late reply is dropped.
			mPullRefreshScrollView.finishLoadmore();
			// After the fragment is detached, a toast would get a null context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 100:
					mPullRefreshScrollView.finishRefresh();
					// On a refresh the old rows are cleared first, so the reply replaces the list.
					// On load-more the reply is appended.
					if (isRefresh) {
						listdata.clear();
					}
					// The rows arrive as the first element of the parcelable list "list" in the
					// message data.
					listdata.addAll((List<LiveChannelModel>) msg.getData()
							.getParcelableArrayList("list").get(0));
					adapter.setList(listdata);
					adapter.notifyDataSetChanged();
					break;
				case 3333:
					mPullRefreshScrollView.finishRefresh();
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
					break;
				case 555:
					mPullRefreshScrollView.finishRefresh();
					Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
					break;
				case 333:
					mPullRefreshScrollView.finishRefresh();
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
					break;
				// 404 and 1111 only end the refresh indicator and show no toast.
				case 404:
					mPullRefreshScrollView.finishRefresh();
					break;
				case 1111:
					mPullRefreshScrollView.finishRefresh();
					break;
			}
		}
	};


	private void getData() {
		// top=10 is the page size and dtop the number of rows already held, so with 10 rows shown,
		// load-more asks for the next block after them.
		String url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetLiveByType&type=" + type + "&top=10&dtop=" + dtop + "&StID=" + API.STID;
		requestData(getActivity(), url, new Messenger(handler), LivesAPI.GET_LIVE_ACTIVE,
				LivesAPI.GET_LIVE_ACTIVE_MESSAGE, LivesService.class);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				mSp.edit().putBoolean("IS_NET_TYPE", true).commit();
				Toast.makeText(getActivity(), "成功开启!", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	/**
	 * Assigns listdata, adapter, mSp and mPullRefreshScrollView. handler and the refresh callbacks
	 * use these fields, so this must run before any load starts.
	 */
	private void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type", "3");
		}
		mSp = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);

		listdata = new ArrayList<LiveChannelModel>();
		mPullRefreshScrollView = (RefreshLayout) findViewById(R.id.refreshLayout);
		ListView lv_active = (ListView) findViewById(R.id.lv_active);
		lv_active.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// Goes ahead on Wi-Fi, or on any network once IS_NET_TYPE is stored. Otherwise it
				// shows the network prompt instead of opening the item.
				if (Assistant.isWifi(getActivity()) || mSp.getBoolean("IS_NET_TYPE", false)) {
					// Records a read for the tapped item before opening it. The reply goes to the
					// same handler.
					String url = API.COMMON_URL + "interface/LiveAPI.ashx?action=AddReadNum&ID=" + listdata.get(arg2).getID() + "&STid=" + API.STID;
					requestData(getActivity(), url, new Messenger(handler), API.GET_REDNUM, API.GET_REDNUM_MESSENGER, LivesService.class);

					// This local type is the item's LiveType and shadows the type field. "3" opens
					// LiveMainActivity, "4" opens PictureAndTextLive, and any other value, empty
					// or null opens nothing.
					String type = listdata.get(arg2).getLiveType();
					if (!"".equals(type) && type != null) {
						if ("3".equals(type)) {
							Intent intent = new Intent(getActivity(), LiveMainActivity.class);
							// getStatus returns 0 before the start and 1 during the broadcast, and
							// both play LiveRTMPUrl. It returns 2 after the end, which plays
							// LiveLink. It returns -1 if a date fails to parse, and then RTMPUrl
							// is not set.
							switch (getStatus(listdata.get(arg2))) {
								case 0:
									intent.putExtra("RTMPUrl", listdata.get(arg2).getLiveRTMPUrl());
									break;
								case 1:
									intent.putExtra("RTMPUrl", listdata.get(arg2).getLiveRTMPUrl());
									break;
								case 2:
									intent.putExtra("RTMPUrl", listdata.get(arg2).getLiveLink());
									break;
							}
							Bundle bundle = new Bundle();
							// The tab list is cast to Serializable, so getTabList must return a
							// serializable list or the cast throws ClassCastException.
							bundle.putSerializable("tabList", (Serializable) listdata.get(arg2).getTabList());
							intent.putExtras(bundle);
							intent.putExtra("VideoUrl", listdata.get(arg2).getVideoUrl());
							intent.putExtra("PicPath", listdata.get(arg2).getLiveImageUrl());
							intent.putExtra("ID", listdata.get(arg2).getID());// 直播间的ID
							intent.putExtra("Week", listdata.get(arg2).getWeek());
							intent.putExtra("CommentsNum", listdata.get(arg2).getCommentsNum());
							intent.putExtra("name", listdata.get(arg2).getLiveProgramName());
							intent.putExtra("livename", listdata.get(arg2).getLiveChannelName());
							intent.putExtra("nowtime", listdata.get(arg2).getLiveProgramDate());
							intent.putExtra("isLive", listdata.get(arg2).getIsLive());
							intent.putExtra("livelink", listdata.get(arg2).getLiveLink());
							intent.putExtra("picUrl", listdata.get(arg2).getPicPath());
							// 添加开始动画的字段
							intent.putExtra("startTime", listdata.get(arg2).getLiveBeginDate());
							intent.putExtra("logo", listdata.get(arg2).getLiveBeginLogo());
							intent.putExtra("liveEvent", listdata.get(arg2).getLiveEventID());
							intent.putExtra("newsID", listdata.get(arg2).getLiveNewChID());
							intent.putExtra("status", listdata.get(arg2).getLiveBeginStatus());
							intent.putExtra("liveType", 2);// 区别两个活动页面跳转的类
							intent.putExtra("LiveLink", listdata.get(arg2).getLiveLink());
							intent.putExtra("LiveBeginType", listdata.get(arg2).getLiveBeginType());
							intent.putExtra("LiveBeginMedia", listdata.get(arg2).getLiveBeginMedia());
							intent.putExtra("readNum", listdata.get(arg2).getReadNo());
							intent.putExtra("jianjie", listdata.get(arg2).getLiveIntroduce());
							intent.putExtra("liveVideoLogo", listdata.get(arg2).getLiveVideoLogo());
							intent.putExtra("position", listdata.get(arg2).getLiveVideoLogoPosition());
							intent.putExtra("IsIntroduce", listdata.get(arg2).getIsIntroduce());
							intent.putExtra("LiveEndType", listdata.get(arg2).getLiveEndType());
							intent.putExtra("LiveEndMedia", listdata.get(arg2).getLiveEndMedia());
							intent.putExtra("LiveEndLogo", listdata.get(arg2).getLiveEndLogo());
							intent.putExtra("IsTopAD", listdata.get(arg2).getIsTopAD());//是否置顶广告
							intent.putExtra("ImageLogo", listdata.get(arg2).getImageLogo());
							startActivity(intent);
						} else if ("4".equals(type)) {
							Intent intent = new Intent(getActivity(), PictureAndTextLive.class);
							intent.putExtra("zhiboid", listdata.get(arg2).getID());// 直播间的ID
							intent.putExtra("imglogin", listdata.get(arg2).getLiveBeginLogo());
							intent.putExtra("EventName", listdata.get(arg2).getLiveChannelName());

							startActivity(intent);
						}
					}
				} else {
					// Passes this fragment to VideoPlaySwitch.swich as the dialog listener, so a
					// positive answer reaches onClick above and stores the consent.
					VideoPlaySwitch.swich(getActivity(), ActiveLiveAcitivty.this);

				}

			}
		});
		adapter = new ActiveLiveAdapter(getActivity(), listdata);
		lv_active.setAdapter(adapter);

		mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Assistant.IsContectInterNet(getActivity(), false)) {
							isRefresh = false;
							// Uses the number of rows already held as the offset, e.g. 20 after
							// two pages. isRefresh=false makes handler append the reply.
							dtop = listdata.size();
							getData();
						} else {
							handler.sendEmptyMessage(404);
						}

					}
				}, 1500);
			}
		});
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Assistant.IsContectInterNet(getActivity(), false)) {
							isRefresh = true;// 如果是刷新,隐藏的标志设为true
							// Restarts at offset 0. handler clears the list only when the reply
							// arrives, so the old rows stay visible until then.
							dtop = 0;
							getData();
						} else {
							// With no connection, posts 404, which only ends the indicators.
							handler.sendEmptyMessage(404);
						}
					}
				}, 1500);
			}
		});
		findViewById(R.id.et_search).setVisibility(View.GONE);
		findViewById(R.id.includetop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// basePackage comes from the superclass. If no activity declares this action,
				// startActivity throws ActivityNotFoundException.
				i.setAction(basePackage
						+ "newsSeach");
				startActivity(i);

			}
		});

	}

	/**
	 * Compares now with the item's begin and end times. It returns 2 once now is past the end and
	 * 1 from begin through end inclusive. It returns 0 before the begin. For example, with begin
	 * 10:00:00, end 11:00:00 and now 11:00:01, End is positive, giving 2. A parse error or a null
	 * date string is caught and leaves -1.
	 */
	private int getStatus(LiveChannelModel live) {

		int strState = -1;

		// Both stored dates must match this pattern exactly or parsing fails.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		try {
			Date strBegin = formatter.parse(live.getLiveBeginDate());
			Date strEnd = formatter.parse(live.getLiveEndDate());
			// Formatting now with the same pattern drops its milliseconds before
			// DateTool.convertStrToDate2 turns it back into a Date.
			Date strNow = DateTool.convertStrToDate2(formatter
					.format(curDate));

			int Begin = strNow.compareTo(strBegin);
			int End = strNow.compareTo(strEnd);
			if (End > 0) {
				strState = 2;
			} else if (Begin >= 0 && End <= 0) {
				strState = 1;
			} else {
				strState = 0;
			}
		} catch (ParseException e) {
		} catch (Exception e) {
		}
		return strState;
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_active_live;
	}

	@Override
	protected void initFragmentView() {
		initView();
	}

	@Override
	protected void loadData() {
		// Waits 1 s, then calls autoRefresh, which fires the refresh listener above. That listener
		// adds its own 1.5 s delay before getData runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshScrollView.autoRefresh();
			}
		}, 1000);
	}

	@Override
	protected void loadCache() {

	}

	@Override
	protected void stopLoad() {
		// Drops queued result messages so late replies do not update the list after loading stops.
		// Both indicators are ended here, as those messages would have ended them.
		mPullRefreshScrollView.finishRefresh();
		mPullRefreshScrollView.finishLoadmore();
		handler.removeMessages(100);
		handler.removeMessages(404);
		handler.removeMessages(1111);
		handler.removeMessages(333);
		handler.removeMessages(3333);
		handler.removeMessages(555);
	}

}

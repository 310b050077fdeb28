/*
 * Shows one live channel's program schedule in a list and lets the user play a listed program
 * through the hosting LiveAudioActivity. onCreateView inflates the layout, and initView wires up
 * the list, the return-to-live button and a spinner overlay. When online, initView also asks
 * LivesService for the schedule, passing a Messenger that wraps handler. The handler hides the
 * overlay and, on code 1000, refills showList, which the adapter shares, then scrolls toward the
 * program set by setLiveName. setWeek and setLChID must be called before onCreateView, because the
 * request is sent from there.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.adapter.LiveShowAdapter;
import com.evnedor.base.livelib.model.LiveProgramListModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.utils.Assistant;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播节目单
 */
public class LiveShouBroadCastFragment extends BaseFragment {

	private ListView lv_live_list;
	private View mMainView;

	private LiveShowAdapter mAdapter;

	/**
	 * Sent as the "week" extra of the schedule request.
	 */
	private String week = "";

	private String playName = "";

	/**
	 * Sent as the "LChID" extra, so it selects which channel's schedule is fetched.
	 */
	private String LChID = "";

	/**
	 * The adapter holds this same list instance, so it must be cleared and refilled in place,
	 * never reassigned.
	 */
	private List<LiveProgramListModel> showList = new ArrayList<LiveProgramListModel>();

	/**
	 * Staging copy of the latest reply, filled before showList.
	 */
	private List<LiveProgramListModel> tempList = new ArrayList<LiveProgramListModel>();

	private ViewGroup rela_anren;
	private View item;
	private ImageView reload;
	private AnimationDrawable animationDrawable;

	private View returnLive;

	public void setWeek(String week) {
		this.week = week;
	}

	public void setLChID(String lChID) {
		LChID = lChID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_show, container, false);
		initView();
		return mMainView;
	}

	private void initView() {
		lv_live_list = (ListView) mMainView.findViewById(R.id.lv_live_list);

		rela_anren = (RelativeLayout) mMainView.findViewById(R.id.rela_anren);

		mAdapter = new LiveShowAdapter(showList, getActivity());

		lv_live_list.setAdapter(mAdapter);

		returnLive = mMainView.findViewById(R.id.rl_return);

		returnLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays hidden until the user picks a playable program, and the
				// activity goes back to the live stream.
				returnLive.setVisibility(View.GONE);
				((LiveAudioActivity) getActivity()).live();
			}
		});

		// When offline, no request is sent, the overlay ends up hidden on both paths, and a toast
		// is shown.
		if (!Assistant.IsContectInterNet2(getActivity())) {
			if (showList.size() == 0) {
				startLoading();
			} else {
				this.rela_anren.setVisibility(View.GONE);
			}
			this.rela_anren.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "未开启数据流量", Toast.LENGTH_SHORT).show();
		} else {
			startLoading();
			getData();
		}

		lv_live_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes showList, the same list the adapter displays.
				String url = showList.get(position).getUrl();

				// Entries without a URL are not playable, so tapping them does nothing.
				if (!TextUtils.isEmpty(url)) {
					((LiveAudioActivity) getActivity()).playUrl(url, showList.get(position).getProgramName());
					returnLive.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Inflates a fresh spinner view on each call and adds it to rela_anren, so the overlay shows
	 * an animated progress image.
	 */
	private void startLoading() {
		item = getActivity().getLayoutInflater().inflate(
				R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		// The cast only works if progress_round is an animation-list drawable.
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}

	private void getData() {
		String dtop = "";

		String url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetProgramList";

		get_today_list(getActivity(), url, week, LChID, dtop, new Messenger(handler));

	}

	public void get_today_list(Context context, String url, String week, String LChID, String dtop,
							   Messenger messenger) {
		// LivesService runs the request and reports back through the Messenger, so results arrive
		// on handler.
		Intent intent = new Intent(context, LivesService.class);
		intent.putExtra("api", NewsAPI.LIVE_TODAY_LIST_API);
		intent.putExtra(NewsAPI.LIVE_TODAY_LIST_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("dtop", dtop);
		intent.putExtra("week", week);
		intent.putExtra("LChID", LChID);
		context.startService(intent);
	}


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has been detached; touching views or showing
			// toasts then would fail.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				// Codes 404 and 505 each hide the overlay with their own toast, and code 0 only
				// hides it.
				case 404:
					rela_anren.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT)
							.show();
					break;
				case 505:
					rela_anren.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "暂无节目单数据", Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					rela_anren.setVisibility(View.GONE);
					break;
				case 1000:
					Bundle data = msg.getData();
					// the list is wrapped as the first element of the parcelable list
					ArrayList<LiveProgramListModel> temp_list = (ArrayList) data
							.getParcelableArrayList("list").get(0);

					rela_anren.setVisibility(View.GONE);

					// Both lists are cleared first, so an empty reply leaves the list empty
					// instead of showing the old schedule.
					tempList.clear();

					showList.clear();

					tempList.addAll(temp_list);

					if (tempList.size() > 0) {
						showList.addAll(tempList);

						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetChanged();
						rela_anren.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT)
								.show();
					}

					// Scrolls toward each entry named playName. For example, with 10 entries and a
					// match at i=2, 10−2=8 is more than 6, so it scrolls to 6 and shows the rows
					// after the match. A match at i=5 leaves 5, which is not more than 6, so it
					// scrolls to 5.
					for (int i = 0; i < showList.size(); i++) {
						if (showList.get(i).getProgramName().equals(playName)) {
							if ((showList.size() - i) > 6) {
								lv_live_list.smoothScrollToPosition(i + 4);
							} else {
								lv_live_list.smoothScrollToPosition(i);
							}
						}
					}
					break;
			}
		}
	};

	public void setLiveName(String playName) {
		this.playName = playName;
	}
}

/*
 * Shows a seven-tab day strip above a list of one channel's programmes, and lets the user replay
 * past programmes or return to the live stream. Selecting a tab turns a day offset into a day code
 * ("1" Monday to "7" Sunday), highlights the tab through checkItem and calls getDate. getDate
 * starts LivesService with a Messenger that wraps mHandler, and the handler puts the returned
 * programmes into tempList and the ChannelAdapter. The adapter marks each row as live, replayable,
 * being replayed or unavailable by comparing its times with the clock. The click handlers and the
 * adapter share the position, clickTemp and playTemp fields, which decide which row shows the
 * replay marker and drive the hosting LiveMainActivity.
 */
package com.evnedor.base.livelib.activtity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveProgramListModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.utils.DateTool;
import com.evnedor.resource.api.API;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private ListView mListView;
	private View mMainView;

	private ChannelAdapter mAdapter;
	/**
	 * Channel id forwarded to LivesService with every list request.
	 */
	private String LChID;
	/**
	 * Accent colour from common_color, used for the live row's name and time and for the replay
	 * badge text.
	 */
	private int color_2;
	private RelativeLayout rl_return;

	private RelativeLayout rl_one;
	private RelativeLayout rl_two;
	private RelativeLayout rl_three;
	private RelativeLayout rl_four;
	private RelativeLayout rl_five;

	private RelativeLayout rl_six;
	private RelativeLayout rl_seven;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;

	private TextView tv_six;
	private TextView tv_seven;

	/**
	 * Badge background for the row that is currently on air.
	 */
	private Drawable livebg;
	/**
	 * Programmes of the day being shown. The row click listener reads rows from here, by the same
	 * index the list view reports.
	 */
	private ArrayList<LiveProgramListModel> tempList;
	/**
	 * Day code given through setData. The first request in inite and every refresh use it.
	 */
	private String Week;
	private int textColor = Color.parseColor("#444444");
	/**
	 * Index of the row being replayed, or -1 while playback is live. It is set through the
	 * adapter's upadateData and reset when returning to live.
	 */
	private int position = -1;

	/**
	 * Day code of the tab whose list is on screen; empty after returning to live.
	 */
	private String clickTemp = "";

	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;
	private View line7;

	/**
	 * Shared by the adapter. Programme times are HH:mm, so ":00" is appended before parsing. All
	 * parsed values fall on the same base day, which makes them comparable with the current time
	 * of day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(("HH:mm:ss"));
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Badge background for replay rows. It is reloaded from the resource each time a plain replay
	 * row is bound.
	 */
	private Drawable livebg0;

	/**
	 * Value of clickTemp when the current replay started. A row shows the being-replayed marker
	 * only while the visible tab's day matches this value.
	 */
	private String playTemp = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_live, container, false);
		inite();
		return mMainView;
	}

	/**
	 * Makes the setup in inite run once per fragment instance.
	 */
	private boolean isInite = false;

	/**
	 * Sent to LivesService as the TabCode extra; stays empty unless setTabCode is called before a
	 * request.
	 */
	private String tabCode = "";

	public void setTabCode(String TabCode) {
		this.tabCode = TabCode;
	}

	@Override
	public void inite() {
		if (!isInite) {
			color_2 = getActivity().getResources()
					.getColor(R.color.common_color);
			livebg = getActivity().getResources().getDrawable(
					R.drawable.live_bg);
			livebg0 = getActivity().getResources().getDrawable(
					R.drawable.shake_item_shape);

			mListView = (ListView) mMainView.findViewById(R.id.lv_channel);

			rl_return = (RelativeLayout) mMainView
					.findViewById(R.id.rl_return);

			tv_one = (TextView) mMainView.findViewById(R.id.tv_one);
			tv_two = (TextView) mMainView.findViewById(R.id.tv_two);
			tv_three = (TextView) mMainView.findViewById(R.id.tv_three);
			tv_four = (TextView) mMainView.findViewById(R.id.tv_four);
			tv_five = (TextView) mMainView.findViewById(R.id.tv_five);
			tv_six = (TextView) mMainView.findViewById(R.id.tv_six);
			tv_seven = (TextView) mMainView.findViewById(R.id.tv_seven);
			rl_one = (RelativeLayout) mMainView.findViewById(R.id.rl_one);
			rl_two = (RelativeLayout) mMainView.findViewById(R.id.rl_two);
			rl_three = (RelativeLayout) mMainView.findViewById(R.id.rl_three);
			rl_four = (RelativeLayout) mMainView.findViewById(R.id.rl_four);
			rl_five = (RelativeLayout) mMainView.findViewById(R.id.rl_five);
			rl_six = (RelativeLayout) mMainView.findViewById(R.id.rl_six);
			rl_seven = (RelativeLayout) mMainView.findViewById(R.id.rl_seven);

			line1 = mMainView.findViewById(R.id.line1);
			line2 = mMainView.findViewById(R.id.line2);
			line3 = mMainView.findViewById(R.id.line3);
			line4 = mMainView.findViewById(R.id.line4);
			line5 = mMainView.findViewById(R.id.line5);
			line6 = mMainView.findViewById(R.id.line6);
			line7 = mMainView.findViewById(R.id.line7);
			rl_one.setOnClickListener(this);
			rl_two.setOnClickListener(this);
			rl_three.setOnClickListener(this);
			rl_four.setOnClickListener(this);
			rl_five.setOnClickListener(this);
			rl_six.setOnClickListener(this);
			rl_seven.setOnClickListener(this);
			rl_return.setOnClickListener(this);

			// The adapter starts with the same list instance that the handler's case 0 fills.
			tempList = new ArrayList<LiveProgramListModel>();
			mAdapter = new ChannelAdapter(tempList);
			mListView.setAdapter(mAdapter);

			// Version 1 labels only tabs three to seven, with the days two to six days back. The
			// other version runs the strip from three days back to three days ahead, with today in
			// the middle and selected at start. Example: on a Wednesday, getWeek1(3) gives
			// Sunday's label for tab one and getWeek2(3) gives Saturday's for tab seven.
			if (MyApplication.LiveVersion == 1) {
				tv_three.setText(getWeek(2));
				tv_four.setText(getWeek(3));
				tv_five.setText(getWeek(4));
				tv_six.setText(getWeek(5));
				tv_seven.setText(getWeek(6));
			} else {
				tv_one.setText(getWeek1(3));
				tv_two.setText(getWeek1(2));
				tv_three.setText(getWeek1(1));
				tv_four.setText("今天");
				tv_five.setText(getWeek2(1));
				tv_six.setText(getWeek2(2));
				tv_seven.setText(getWeek2(3));
				checkItem(4);

			}

			// A tap either starts a replay of the row's URL or, on today's live row during a
			// replay, goes back to live.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 回看
					String url = "";
					// A programme from another day is replayed whenever it has a URL. Only today's
					// rows need the clock check below.
					if (!DateTool.getWeekday().equals(
							tempList.get(position).getWeek())) {
						// 不等于当前星期
						url = tempList.get(position).getUrl();
					} else {
						// 等于当前星期
						SimpleDateFormat sdf = new SimpleDateFormat(
								"HH:mm:ss");
						try {
							// Times are parsed against the same base day as nowTime, so only the
							// time of day is compared. Example: at 10:15, a 08:00–09:00 programme
							// is over, so its URL is replayed.
							long endTime = sdf.parse(
									tempList.get(position).getEndTime() + ":00")
									.getTime();
							long startTime = sdf.parse(
									tempList.get(position).getPlayTime()
											+ ":00").getTime();
							long nowTime = sdf.parse(sdf.format(new Date()))
									.getTime();
							if (nowTime > endTime) {
								url = tempList.get(position).getUrl();
							} else if ((nowTime <= endTime)
									&& (nowTime >= startTime)) {
								// Tapping the programme now on air while a replay runs returns to
								// live, like the return button, and stops here. If nothing is
								// being replayed, or the programme is still ahead, url stays empty
								// and the tap does nothing.
								if (LiveFragment.this.position != -1) {
									if (rl_return.getVisibility() == View.VISIBLE) {
										((LiveMainActivity) getActivity())
												.showLoading();
										((LiveMainActivity) getActivity())
												.playVideo();
										rl_return.setVisibility(View.GONE);
										clickTemp = "";
										LiveFragment.this.position = -1;
										playTemp = "";
										((LiveMainActivity) getActivity()).livestatus = "1";
										((LiveMainActivity) getActivity()).live();
										mAdapter.notifyDataSetChanged();
										return;
									}
								}

							}

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					FragmentActivity fragmentactivity = getActivity();

					// playTemp takes the current tab's day before upadateData stores the row
					// index. This lets the adapter tell the replayed row apart from the same index
					// in other days' lists.
					if (fragmentactivity instanceof LiveMainActivity
							&& !TextUtils.isEmpty(url)) {
						// 回看
						playTemp = clickTemp;
						((LiveMainActivity) fragmentactivity).rePlay();
						((LiveMainActivity) fragmentactivity).showLoading();
						((LiveMainActivity) fragmentactivity).playVideo(url);
						mAdapter.upadateData(position);
						rl_return.setVisibility(View.VISIBLE);

					}

				}
			});
			// Requests the list for the day given to setData, so setData must have run before the
			// view is created.
			clickTemp = Week;
			getDate(Week);
			isInite = true;
		}

	}

	/**
	 * Re-requests the day given to setData, not the tab the user selected (clickTemp).
	 */
	public void refresh() {

		getDate(Week);

	}

	/**
	 * Returns the label for the day `week` days before today. Formatting and reparsing with
	 * yyyy-MM-dd cuts the date to midnight, then DAY_OF_WEEK (1 Sunday to 7 Saturday) picks the
	 * suffix. If parsing fails, the Calendar keeps the current time and today's label comes back.
	 */
	private String getWeek1(int week) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() - week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "天";
			break;
		case 2:
			Week += "一";
			break;
		case 3:
			Week += "二";
			break;
		case 4:
			Week += "三";
			break;
		case 5:
			Week += "四";
			break;
		case 6:
			Week += "五";
			break;
		case 7:
			Week += "六";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Same as getWeek1 but counts forward, for the tabs after today.
	 */
	private String getWeek2(int week) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() + week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "天";
			break;
		case 2:
			Week += "一";
			break;
		case 3:
			Week += "二";
			break;
		case 4:
			Week += "三";
			break;
		case 5:
			Week += "四";
			break;
		case 6:
			Week += "五";
			break;
		case 7:
			Week += "六";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Must run before the view is created, since inite uses both values for the first request.
	 */
	public void setData(String Week, String LChID) {
		this.LChID = LChID;
		this.Week = Week;

	}

	/**
	 * dtop is always sent empty from here. The reply arrives in mHandler through the Messenger.
	 */
	private void getDate(String week) {
		String dtop = "";
		String url = API.COMMON_URL + "Interface/LiveAPI.ashx?action=GetProgramList";
		get_today_list(getActivity(), url, week, LChID, dtop, new Messenger(
				mHandler));
	}

	/**
	 * Passes the request to LivesService as intent extras. The service is started again for each
	 * tab change or refresh.
	 */
	public void get_today_list(Context context, String url, String Week,
			String LChID, String dtop, Messenger messenger) {
		Intent intent = new Intent(context, LivesService.class);
		intent.putExtra("api", NewsAPI.LIVE_TODAY_LIST_API);
		intent.putExtra(NewsAPI.LIVE_TODAY_LIST_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("dtop", dtop);
		intent.putExtra("week", Week);
		intent.putExtra("LChID", LChID);
		intent.putExtra("TabCode", this.tabCode);
		context.startService(intent);
	}

	/**
	 * Each day tab highlights itself, records its day code in clickTemp and requests that day's
	 * list, while the return button goes back to live. Version 1 maps tabs one to seven onto
	 * setData's day and then one to six days back. The other version maps them onto three days
	 * back through three days ahead.
	 */
	@Override
	public void onClick(View v) {
		String Week = "";
		int viewID = v.getId();
		if (MyApplication.LiveVersion == 1) {
			if (viewID == R.id.rl_one) {
				Week = this.Week;
				clickTemp = Week;
				checkItem(1);
				getDate(Week);
			} else if (viewID == R.id.rl_two) {
				checkItem(2);
				Week = getWeekDay(1);
				clickTemp = Week;
				getDate(Week);
			} else if (viewID == R.id.rl_three) {
				checkItem(3);
				Week = getWeekDay(2);
				clickTemp = Week;
				getDate(getWeekDay(2));
			} else if (viewID == R.id.rl_four) {
				checkItem(4);
				Week = getWeekDay(3);
				clickTemp = Week;
				getDate(Week);
			} else if (viewID == R.id.rl_five) {
				checkItem(5);
				Week = getWeekDay(4);
				clickTemp = Week;
				getDate(Week);
			} else if (viewID == R.id.rl_six) {
				checkItem(6);
				Week = getWeekDay(5);
				clickTemp = Week;
				getDate(Week);
			} else if (viewID == R.id.rl_seven) {
				checkItem(7);
				Week = getWeekDay(6);
				clickTemp = Week;
				getDate(Week);
			} else if (viewID == R.id.rl_return) {
				((LiveMainActivity) getActivity()).showLoading();
				((LiveMainActivity) getActivity()).playVideo();
				// Returning to live clears the replay markers and rebinds the rows, so no row shows
				// "正在回看" any more.
				clickTemp = "";
				position = -1;
				playTemp = "";
				mAdapter.notifyDataSetChanged();
				rl_return.setVisibility(View.GONE);
				((LiveMainActivity) getActivity()).livestatus = "1";
				((LiveMainActivity) getActivity()).live();
			}
		} else {
			// Example: on a Wednesday, tab one sends getWeekDay1(3) = "7" (Sunday) and tab seven
			// sends getWeekDay2(3) = "6" (Saturday).
			int clickedID = v.getId();
			if (clickedID == R.id.rl_one) {
				checkItem(1);
				Week = getWeekDay1(3);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_two) {
				checkItem(2);
				Week = getWeekDay1(2);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_three) {
				checkItem(3);
				Week = getWeekDay1(1);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_four) {
				checkItem(4);
				Week = getWeekDay1(0);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_five) {
				checkItem(5);
				Week = getWeekDay2(1);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_six) {
				checkItem(6);
				Week = getWeekDay2(2);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_seven) {
				checkItem(7);
				Week = getWeekDay2(3);
				clickTemp = Week;
				getDate(Week);
			} else if (clickedID == R.id.rl_return) {
				((LiveMainActivity) getActivity()).showLoading();
				((LiveMainActivity) getActivity()).playVideo();
				// Clearing the markers before notifyDataSetChanged makes every replayable row show
				// the plain replay badge again.
				clickTemp = "";
				position = -1;
				playTemp = "";
				mAdapter.notifyDataSetChanged();
				rl_return.setVisibility(View.GONE);
				((LiveMainActivity) getActivity()).livestatus = "1";
				((LiveMainActivity) getActivity()).live();
			}

		}

	}

	/**
	 * Day code for `week` days back, "1" Monday to "7" Sunday; it is sent with the list request
	 * and kept in clickTemp. getWeekDay1(0) is today. The int millisecond product fits for the
	 * offsets of up to 6 days used in this class.
	 */
	private String getWeekDay1(int week) {
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() - week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "7";
			break;
		case 2:
			Week += "1";
			break;
		case 3:
			Week += "2";
			break;
		case 4:
			Week += "3";
			break;
		case 5:
			Week += "4";
			break;
		case 6:
			Week += "5";
			break;
		case 7:
			Week += "6";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Forward counterpart of getWeekDay1. Example: on a Friday, getWeekDay2(2) lands on Sunday,
	 * whose DAY_OF_WEEK is 1, and returns "7".
	 */
	private String getWeekDay2(int week) {
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() + week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "7";
			break;
		case 2:
			Week += "1";
			break;
		case 3:
			Week += "2";
			break;
		case 4:
			Week += "3";
			break;
		case 5:
			Week += "4";
			break;
		case 6:
			Week += "5";
			break;
		case 7:
			Week += "6";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Resets all seven tabs to the unselected look (black text, hidden arrow, white underline,
	 * grey background). It then gives only tab `checked` the accent text and underline, a white
	 * background and its arrow. Any value outside 1 to 7 leaves every tab unselected.
	 */
	private void checkItem(int checked) {
		tv_one.setTextColor(Color.BLACK);
		tv_three.setTextColor(Color.BLACK);
		tv_two.setTextColor(Color.BLACK);

		tv_four.setTextColor(Color.BLACK);
		tv_five.setTextColor(Color.BLACK);
		tv_six.setTextColor(Color.BLACK);
		tv_seven.setTextColor(Color.BLACK);

		mMainView.findViewById(R.id.iv_arrow1).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow2).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow3).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow4).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow5).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow6).setVisibility(View.INVISIBLE);
		mMainView.findViewById(R.id.iv_arrow7).setVisibility(View.INVISIBLE);

		line1.setBackgroundColor(Color.WHITE);
		line2.setBackgroundColor(Color.WHITE);
		line3.setBackgroundColor(Color.WHITE);
		line4.setBackgroundColor(Color.WHITE);
		line5.setBackgroundColor(Color.WHITE);
		line6.setBackgroundColor(Color.WHITE);
		line7.setBackgroundColor(Color.WHITE);

		rl_one.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_two.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_three.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_four.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_five.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_six.setBackgroundColor(Color.parseColor("#ebebeb"));
		rl_seven.setBackgroundColor(Color.parseColor("#ebebeb"));

		switch (checked) {
		case 1:
			tv_one.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));
			rl_one.setBackgroundColor(Color.WHITE);
			line1.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			mMainView.findViewById(R.id.iv_arrow1)
					.setVisibility(View.VISIBLE);
			break;
		case 2:
			mMainView.findViewById(R.id.iv_arrow2)
					.setVisibility(View.VISIBLE);
			tv_two.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));
			rl_two.setBackgroundColor(Color.WHITE);
			line2.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			break;
		case 3:
			mMainView.findViewById(R.id.iv_arrow3)
					.setVisibility(View.VISIBLE);
			tv_three.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));

			rl_three.setBackgroundColor(Color.WHITE);
			line3.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			break;
		case 4:
			mMainView.findViewById(R.id.iv_arrow4)
					.setVisibility(View.VISIBLE);
			tv_four.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));

			line4.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));
			rl_four.setBackgroundColor(Color.WHITE);
			break;
		case 5:
			mMainView.findViewById(R.id.iv_arrow5)
					.setVisibility(View.VISIBLE);
			tv_five.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));

			rl_five.setBackgroundColor(Color.WHITE);
			line5.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			break;
		case 6:
			mMainView.findViewById(R.id.iv_arrow6)
					.setVisibility(View.VISIBLE);
			tv_six.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));

			rl_six.setBackgroundColor(Color.WHITE);
			line6.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			break;
		case 7:
			mMainView.findViewById(R.id.iv_arrow7)
					.setVisibility(View.VISIBLE);
			tv_seven.setTextColor(getActivity().getResources().getColor(
					R.color.common_color));

			rl_seven.setBackgroundColor(Color.WHITE);
			line7.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.common_color));

			break;
		default:
			break;
		}
	}

	/**
	 * Same as getWeek1. Version 1 calls it with offsets up to six days, where the int millisecond
	 * product is at most 518,400,000 and still fits.
	 */
	private String getWeek(int week) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() - week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "天";
			break;
		case 2:
			Week += "一";
			break;
		case 3:
			Week += "二";
			break;
		case 4:
			Week += "三";
			break;
		case 5:
			Week += "四";
			break;
		case 6:
			Week += "五";
			break;
		case 7:
			Week += "六";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Version 1 counterpart of getWeekDay1, with the same Monday-to-Sunday mapping.
	 */
	private String getWeekDay(int week) {
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis() - week * 24 * 60
				* 60 * 1000);
		String pTime = format.format(curDate);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "7";
			break;
		case 2:
			Week += "1";
			break;
		case 3:
			Week += "2";
			break;
		case 4:
			Week += "3";
			break;
		case 5:
			Week += "4";
			break;
		case 6:
			Week += "5";
			break;
		case 7:
			Week += "6";
			break;
		default:
			break;
		}
		return Week;
	}

	/**
	 * Binds programme rows. After a reply its list is a different instance from the fragment's
	 * tempList but holds the same entries.
	 */
	class ChannelAdapter extends BaseAdapter {

		class ViewHolder {
			TextView tv_name;
			TextView tv_time;
			TextView tv_state;
		}

		/**
		 * Replaced by setData on every reply; getCount treats null as empty.
		 */
		List<LiveProgramListModel> tempList;

		public ChannelAdapter(List<LiveProgramListModel> tempList) {
			this.tempList = tempList;
		}

		public void setData(List<LiveProgramListModel> tempList) {
			this.tempList = tempList;
		}

		@Override
		public int getCount() {
			return tempList == null ? 0 : tempList.size();
		}

		@Override
		public Object getItem(int position) {
			return tempList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag. The branches below set colours and
			// badge visibility each time, so a recycled row does not keep its earlier look.
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_live_channel, parent, false);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LiveProgramListModel model = tempList.get(position);
			try {

				// If either time fails to parse, the catch skips the rest of the binding,
				// including the name.
				long playTime = sdf.parse(model.getPlayTime() + ":00").getTime();
				long endTime = sdf.parse(model.getEndTime() + ":00").getTime();
				long nowTime = sdf.parse(sdf.format(new Date())).getTime();

				String modelWeek = model.getWeek();
				String weekday = DateTool.getWeekday();
				// Only today's rows can be live. On any day, a row without a URL is greyed with no
				// badge. A row with a URL shows the replay badge, or the being-replayed badge when
				// it is the row being replayed.
				if (weekday.equals(modelWeek)) {
					// 当前星期
					if ((nowTime >= playTime) && (nowTime <= endTime)) {
						holder.tv_state.setVisibility(View.VISIBLE);
						holder.tv_time.setTextColor(color_2);
						holder.tv_state.setTextColor(Color.WHITE);
						holder.tv_state.setBackground(livebg);
						holder.tv_time.setText(model.getPlayTime());
						holder.tv_state.setText("直播中");
						holder.tv_name.setTextColor(color_2);
					} else if (TextUtils.isEmpty(model.getUrl())) {
						// 没有回看，灰色

						holder.tv_time.setTextColor(textColor);
						holder.tv_name.setTextColor(textColor);
						holder.tv_state.setVisibility(View.GONE);
						// When the time holds a space after its first character, only the text
						// from that space on is shown.
						if (model.getPlayTime().indexOf(" ") > 0) {
							holder.tv_time.setText(model.getPlayTime()
									.substring(
											model.getPlayTime().indexOf(" ")));
						} else {
							holder.tv_time.setText(model.getPlayTime());
						}

					} else {

						// This branch sets the replay marker's visibility and style along with
						// its text, and the row's time and colours.
						if (LiveFragment.this.position == position
								&& clickTemp.equals(playTemp)) {
							holder.tv_state.setVisibility(View.VISIBLE);
							holder.tv_state.setTextColor(color_2);
							holder.tv_state.setBackground(livebg0);
							holder.tv_state.setText("正在回看");
							holder.tv_time.setTextColor(textColor);
							holder.tv_name.setTextColor(textColor);
							if (model.getPlayTime().indexOf(" ") > 0) {
								holder.tv_time.setText(model.getPlayTime()
										.substring(
												model.getPlayTime().indexOf(" ")));
							} else {
								holder.tv_time.setText(model.getPlayTime());
							}
						} else {
							holder.tv_state.setVisibility(View.VISIBLE);
							holder.tv_time.setTextColor(textColor);
							holder.tv_state.setTextColor(color_2);
							holder.tv_state.setBackground(livebg0);
							holder.tv_name.setTextColor(textColor);

							livebg0 = getActivity()
									.getResources()
									.getDrawable(
											R.drawable.shake_item_shape);
					        holder.tv_state
					                .setBackground(livebg0);

							holder.tv_state.setText("回看");

							// 回看
							if (model.getPlayTime().indexOf(" ") > 0) {
								holder.tv_time.setText(model
										.getPlayTime().substring(
												model.getPlayTime()
														.indexOf(" ")));
							} else {
								holder.tv_time.setText(model.getPlayTime());
							}
						}

					}

				} else {
					// 不是当前星期
					if (TextUtils.isEmpty(model.getUrl())) {
						// 没有回看，灰色

						holder.tv_time.setTextColor(textColor);
						holder.tv_name.setTextColor(textColor);
						holder.tv_state.setVisibility(View.GONE);
						if (model.getPlayTime().indexOf(" ") > 0) {

							holder.tv_time.setText(model.getPlayTime()
									.substring(
											model.getPlayTime().indexOf(" ")));
						} else {
							holder.tv_time.setText(model.getPlayTime());
						}

					} else {

						// Matching both the index and the day keeps the marker off the same row
						// number in another day's list. Example: after replaying row 2 of Monday,
						// switching to Tuesday changes clickTemp, so Tuesday's row 2 shows plain
						// replay.
						if (LiveFragment.this.position == position
								&& clickTemp.equals(playTemp)) {
							holder.tv_state.setVisibility(View.VISIBLE);
							holder.tv_state.setTextColor(color_2);
							holder.tv_state.setBackground(livebg0);
							holder.tv_state.setText("正在回看");
							holder.tv_time.setTextColor(textColor);
							holder.tv_name.setTextColor(textColor);
							if (model.getPlayTime().indexOf(" ") > 0) {
								holder.tv_time.setText(model.getPlayTime()
										.substring(
												model.getPlayTime().indexOf(" ")));
							} else {
								holder.tv_time.setText(model.getPlayTime());
							}
						} else {
							holder.tv_state.setVisibility(View.VISIBLE);
							holder.tv_time.setTextColor(textColor);
							holder.tv_state.setTextColor(color_2);
							holder.tv_state.setBackground(livebg0);
							holder.tv_name.setTextColor(textColor);

							livebg0 = getActivity().getResources().getDrawable(
									R.drawable.shake_item_shape);
					        holder.tv_state.setBackground(livebg0);

							holder.tv_state.setText("回看");

							// 回看
							if (model.getPlayTime().indexOf(" ") > 0) {

								holder.tv_time.setText(model.getPlayTime()
										.substring(
												model.getPlayTime().indexOf(
														" ")));
							} else {
								holder.tv_time.setText(model.getPlayTime());
							}
						}

					}
				}
				// The name is set after the branches, for every row whose times parsed.
				holder.tv_name.setText(model.getProgramName());
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Writes the fragment's position field, since the adapter has none of its own, then
		 * rebinds so the tapped row shows the being-replayed marker.
		 */
		public void upadateData(int p) {
			position = p;
			notifyDataSetChanged();
		}

	}

	/**
	 * Handles the replies sent through the Messenger that getDate creates.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 0 empties the shown list.
			case 0:
				tempList.clear();
				mAdapter.setData(tempList);
				mAdapter.notifyDataSetChanged();
				break;
			// what 1000 carries the programmes as the first element of the parcelable array list
			// under "list". tempList gets a copy of the entries for row clicks, while the adapter
			// shows temp_list itself.
			case 1000:
				tempList.clear();
				ArrayList<LiveProgramListModel> temp_list = (ArrayList<LiveProgramListModel>) msg
						.getData().getParcelableArrayList("list").get(0);
				tempList.addAll(temp_list);
				mAdapter.setData(temp_list);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
		    }
        }

    };

}

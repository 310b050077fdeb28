/*
 * Shows a pull-to-refresh list of live games for one live ID and tab, fetched through a background
 * service and drawn as either plain game rows or two-sided vote rows. The host sets the tab code
 * and live ID, and the view must already be created before inite runs its one-time setup. That
 * setup shows a spinning placeholder, requests data, attaches the adapter and routes item clicks.
 * List replies arrive as Messages on mHandler, which swaps in the new list and redraws. Votes are
 * kept in a local DigPai table that both blocks repeat votes and picks each row's arrow icons;
 * vote replies pass through a per-vote Handler and then on to handler.
 */
package com.evnedor.base.livelib.activtity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.livelib.R;
import com.evnedor.base.livelib.model.LiveGameModel;
import com.evnedor.base.livelib.service.LivesService;
import com.evnedor.base.livelib.tool.RequestUtils;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.votelib.view.ViewType;
import com.evnedor.votelib.view.VoteViewHolder;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment {

	private View mMainView;
	/**
	 * Starts empty, so a tab that was never set sends "TabCode=" with no value in the request URL.
	 */
	private String tabCode = "";
	/**
	 * Set to true only at the end of the first inite, so later calls do nothing; setting it back
	 * to false would add a second placeholder and fresh listeners.
	 */
	public boolean isInite = false;
	// 直播ID
	private String liveID;
	
	private String liveType;

	/**
	 * Local vote records keyed "toupiao" plus a resource GUID; it stays null until inite runs,
	 * which getView checks before reading it.
	 */
	private RuntimeExceptionDao<DigPai, String> digPai;
	/**
	 * drawable_2 and drawable2 are the left and right icons of a row with no stored vote;
	 * drawable1 replaces the left one for stored type "1", and drawable3 replaces the right one
	 * for type "2".
	 */
	private Drawable drawable_2,drawable1,drawable2,drawable3;
	
	/** 刷新VIEW */
	private SmartRefreshLayout mPullRefreshScrollView;
	/**
	 * Filled lazily by getView and handler, and not cleared anywhere in this class.
	 */
	private UserInfoModel user;
	
	private AnimationDrawable animationDrawable;
	private ImageView reload;
	/**
	 * Placeholder holding the spinning image; mHandler removes it from rela_anren on either reply
	 * code.
	 */
	private View item;
	private ViewGroup rela_anren;
	/**
	 * Each successful reply replaces this reference with a new list rather than appending, and the
	 * adapter reads it directly.
	 */
	private List<LiveGameModel> gameModels;
	private GameAdapter mAdapter;
	private ListView mListView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		// inite looks up every child view through mMainView, so it must run after this method.
		mMainView = inflater.inflate(R.layout.fragment_game, container, false);

		return mMainView;
	}
	
	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	/**
	 * Call before inite, because getData reads liveID when it builds the URL; a null ID would be
	 * joined in as the text "null".
	 */
	public void setLiveID(String liveID,String liveType) {
		this.liveID = liveID;
		this.liveType =liveType;
	}

	@Override
	public void inite() {
		if (!isInite) {
			digPai = getHelper().getMode(DigPai.class);

			drawable_2 = getActivity().getResources().getDrawable(R.drawable.zuo);
			drawable1 = getActivity().getResources().getDrawable(R.drawable.zuolan);
			drawable2 = getActivity().getResources().getDrawable(R.drawable.you);
			drawable3 = getActivity().getResources().getDrawable(R.drawable.youlan);

			// setCompoundDrawables draws nothing useful without bounds, so each icon gets its own
			// minimum width, and all four take drawable_2's minimum height so the pair lines up.
			drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable_2.getMinimumHeight());

			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable_2.getMinimumHeight());
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable_2.getMinimumHeight());

			rela_anren = (ViewGroup) mMainView.findViewById(R.id.rela_anren);

			// Needs rela_anren, which is looked up just above.
			startLoading();
			mPullRefreshScrollView = (SmartRefreshLayout) mMainView.findViewById(R.id.refreshLayout);
			mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					getData();
				}
			});

			gameModels = new ArrayList<>();
			mListView = (ListView) mMainView.findViewById(R.id.lv_game);
			// The request goes out before the adapter exists; mHandler's null check on mAdapter
			// covers a reply that would come back first.
			getData();
			mAdapter = new GameAdapter();
			mListView.setAdapter(mAdapter);
			isInite = true;
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Routes by game type string: "3" opens the shake screen with the ID,
					// background, rule and name; "4" or "1" open the web page with the user's GUID
					// and need a login; "5" opens a news detail by resource GUID; any other type
					// opens the web page with the URL as given.
					if ("3".equals(gameModels.get(position).getGameType())) {
						Intent intent = new Intent();
						intent.setAction(basePackage + "shakeNew");
						intent.putExtra("id", gameModels.get(position).getGameYaoYaoID());
						intent.putExtra("url", gameModels.get(position).getBackLogo());
						intent.putExtra("rule", gameModels.get(position).getRule());
						intent.putExtra("name", gameModels.get(position).getGameName());
						startActivity(intent);
					} else if ("4".equals(gameModels.get(position).getGameType()) || "1".equals(gameModels.get(position).getGameType())) {
						// Read fresh from storage on each click rather than taken from the cached
						// user field.
						UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
						if (user != null) {
							Intent intent = new Intent();
							intent.setAction(basePackage + "NewsWeb");
							String strConvenienceUrl = gameModels.get(position).getGameUrl();
							// Puts the user GUID after the "EvneDorUserGuid=" placeholder and
							// strips the "evnedor$newwebview@" marker. For example,
							// "x?EvneDorUserGuid=&a=1" with GUID "g7" becomes
							// "x?EvneDorUserGuid=g7&a=1". A URL without the placeholder passes
							// through unchanged.
							strConvenienceUrl = strConvenienceUrl.replace("EvneDorUserGuid=", "EvneDorUserGuid=" + user.getUserGUID()).replace("evnedor$newwebview@", "");
							intent.putExtra("PageUrl", strConvenienceUrl);
							intent.putExtra("Title", gameModels.get(position).getGameName());
							intent.putExtra("LogoUrl", gameModels.get(position).getGameLogo());
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							// This login action is basePackage plus "login", while the vote
							// buttons below build theirs from the package name plus ".login".
							intent.setAction(basePackage + "login");
							startActivity(intent);
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
						}

					}
					else if ("5".equals(gameModels.get(position).getGameType())){
						Intent intent = new Intent();
						intent.setAction(basePackage + "NewsDetail");
						intent.putExtra("newsGuid",gameModels.get(position).getResourceGUID());
						startActivity(intent);
					}

					else{
						Intent intent = new Intent();
						intent.setAction(basePackage + "NewsWeb");
						intent.putExtra("PageUrl", gameModels.get(position).getGameUrl());
						intent.putExtra("Title", gameModels.get(position).getGameName());
						intent.putExtra("LogoUrl", gameModels.get(position).getGameLogo());
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 取数据
	 */
	private void getData() {
		// GameType is fixed at 1 in the request, whatever types the returned items carry.
		String url = API.COMMON_URL + "Interface/LiveLinkAPI.ashx?action=GetGame&LiveID="
				+ liveID + "&StID=" + API.STID + "&GameType=1&TabCode=" +tabCode;
		// requestData starts LivesService and hands it a Messenger wrapping mHandler; the reply
		// arrives there with what set to 200 or 404.
		requestData(getContext(), url, new Messenger(mHandler), API.LIVE_GAME, API.LIVE_GAME_MESSENGER, LivesService.class);
	}
	
	
	/**
	 * 开始加载
	 */
	private void startLoading() {
		// A new placeholder is inflated on each call; inite calls this once, and mHandler removes
		// it.
		item = getActivity().getLayoutInflater().inflate(R.layout.onclick_reload, null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
		item.setLayoutParams(params);
		reload.setImageResource(R.drawable.progress_round);
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);

	}
	
	
	
	
	/**
	 * Both reply codes stop the pull-refresh animation and remove and hide the loading
	 * placeholder; only 200 changes the data.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 200:
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.finishRefresh();
					}
					if (rela_anren != null) {
						rela_anren.removeView(item);
						rela_anren.setVisibility(View.GONE);
					}

					Bundle bundle = msg.getData();
					// The "list" entry holds a list whose first element is itself the list of
					// games, hence get(0) and the raw cast.
					gameModels = (List) bundle.getParcelableArrayList("list").get(0);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;

				case 404:
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.finishRefresh();
					}
					if (rela_anren != null) {
						rela_anren.removeView(item);
						rela_anren.setVisibility(View.GONE);
					}
					
					// The reply can arrive after the fragment has left its activity, so the toast
					// is skipped when there is none.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "暂无互动游戏数据!", Toast.LENGTH_SHORT).show();
					}
					
					break;

				default:
					break;
			}

		};
	};
	
	
	/**
	 * Two row kinds share one ListView; because getViewTypeCount returns 2, recycled views come
	 * back matched to their kind, so the tag cast in getView gets the right holder type.
	 */
	class GameAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			int result = 0;
			LiveGameModel liveGameModel = gameModels.get(position);
			String voteType = liveGameModel.getVoteType();
			// VoteType "2" or "4" gives a vote row (1); null or any other value, such as "3",
			// gives a plain row (0).
			if (voteType != null && (voteType.equals("2") || voteType.equals("4"))) {
				result = 1;
			}
			return result;
		}

		@Override
		public int getCount() {
			// Zero rows until the first reply or while the list is null.
			return gameModels == null ? 0 : gameModels.size();
		}

		@Override
		public Object getItem(int position) {
			return gameModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View view = convertView;
			VoteViewHolder voteViewHolder;
			ViewHolder holder;
			switch (type) {
				case 0:
					if (view == null) {
						holder = new ViewHolder();
						view = getActivity().getLayoutInflater().inflate(R.layout.item_game, parent, false);
						holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
						holder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
						holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
						view.setTag(holder);
					} else {
						holder = (ViewHolder) view.getTag();
					}
					LiveGameModel liveGameModel = gameModels.get(position);
					holder.tv_title.setText(liveGameModel.getGameName());
					holder.tv_summary.setText(liveGameModel.getGameIntro());
					LoadImageTool.loadimage(liveGameModel.getGameLogo(), holder.iv_logo);
					break;
				case 1:
					// Final so the click listeners below can capture this row's model.
					final LiveGameModel listModel = gameModels.get(position);
					final String title = listModel.getGameName();
					if (view == null) {
						voteViewHolder = new VoteViewHolder();
						view = ViewType.getConvertView(voteViewHolder, MyApplication.context);
					} else {
						voteViewHolder = (VoteViewHolder) view.getTag();
					}
					voteViewHolder.tv_title.setText(title);
					voteViewHolder.tv_title1.setText(title);
					if (TextUtils.isEmpty(listModel.getVoteRemark())) {
						voteViewHolder.tv_summary.setVisibility(View.GONE);
					} else {
						voteViewHolder.tv_summary.setVisibility(View.VISIBLE);
						voteViewHolder.tv_summary.setText(listModel.getVoteRemark());
					}
					LoadImageTool.loadimage(listModel.getGameLogo(), voteViewHolder.iv_logo);

					// The user field is read from local storage while it is still null, so stored
					// votes are highlighted once a user is logged in.
					if (user == null) {
						user = Assistant.getUserInfoByOrm(getActivity());
					}
					// With no logged-in user or no DAO yet, the row shows the no-vote icons.
					if (user != null && digPai != null) {
						if (digPai.idExists("toupiao" + listModel.getResourceGUID())) {
							DigPai dp = digPai.queryForId("toupiao" + listModel.getResourceGUID());

							// Stored type "1" highlights the left icon and keeps the right one
							// plain; type "2" does the opposite.
							if (dp.getType().equals("1")) {
								voteViewHolder.tv_vote1.setCompoundDrawables(drawable1, null, null, null);
								voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawable2, null);
							} else if (dp.getType().equals("2")) {
								voteViewHolder.tv_vote1.setCompoundDrawables(drawable_2, null, null, null);
								voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawable3, null);
							}
						} else {

							voteViewHolder.tv_vote1.setCompoundDrawables(drawable_2, null, null, null);
							voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawable2, null);
						}
					} else {

						voteViewHolder.tv_vote1.setCompoundDrawables(drawable_2, null, null, null);
						voteViewHolder.tv_vote2.setCompoundDrawables(null, null, drawable2, null);
					}

					
					voteViewHolder.tv_vote1.setText(listModel.getVoteSubject1Name());
					voteViewHolder.tv_vote1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
							if (user != null) {
								// The local record keyed "toupiao" plus the resource GUID is what
								// blocks a second vote. It is written right after the request is
								// sent, before any reply, and removed again if the reply is 404.
								if (!digPai.idExists("toupiao" + listModel.getResourceGUID())) {

									// The vote request carries a Messenger bound to this row's
									// record ID, so a failed reply can delete that exact record.
									RequestUtils.vote(1, listModel.getResourceGUID(), getActivity(), voteMessenger("toupiao" + listModel.getResourceGUID()));

									DigPai dp = new DigPai();
									// The user is read from storage again here to fill in the
									// record's GUID.
									dp.setUserGuid(Assistant.getUserInfoByOrm(getActivity()).getUserGUID());
									dp.setID("toupiao" + listModel.getResourceGUID());
									dp.setType("1");
									digPai.create(dp);

								} else {
									Toast.makeText(getActivity(), "您已经投了票", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								// A stored user is required to vote; otherwise the login screen
								// opens after the toast.
								intent.setAction(getActivity().getPackageName() + ".login");
								startActivity(intent);
							}
						}
					});
					voteViewHolder.tv_vote2.setText(listModel.getVoteSubject2Name());
					voteViewHolder.tv_vote2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
							if (user != null) {
								if (!digPai.idExists("toupiao" + listModel.getResourceGUID())) {

									RequestUtils.vote(2, listModel.getResourceGUID(), getActivity(), voteMessenger("toupiao" + listModel.getResourceGUID()));

									DigPai dp = new DigPai();
									dp.setUserGuid(Assistant.getUserInfoByOrm(getActivity()).getUserGUID());
									dp.setID("toupiao" + listModel.getResourceGUID());
									dp.setType("2");
									digPai.create(dp);
								} else {
									Toast.makeText(getActivity(), "您已经投了票", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setAction(getActivity().getPackageName() + ".login");
								startActivity(intent);
							}
						}
					});
					// Left count comes before its percent and right count after, e.g. subject1
					// "12" at "60" gives "12(60%)" and subject2 "8" at "40" gives "(40%)8".
					voteViewHolder.tv_left_count.setText(listModel.getVoteSubject1() + "" + "(" + listModel.getVoteSubject1Percent() + "%)");
					voteViewHolder.tv_right_count.setText("(" + listModel.getVoteSubject2Percent() + "%)" + listModel.getVoteSubject2() + "");
					voteViewHolder.tv_center_count.setText(listModel.getVoteNum());
					// The bar spans the total votes and fills to the left side's count. For
					// example, VoteNum "20" and subject1 "12" give 12 of 20. If either value is
					// not an integer, the bar keeps its max and its progress is emptied.
					try {
						int max = Integer.parseInt(listModel.getVoteNum());
						int progress = Integer.parseInt(listModel.getVoteSubject1());
						voteViewHolder.seekBar.setMax(max);
						voteViewHolder.seekBar.setProgress(progress);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						voteViewHolder.seekBar.setProgress(0);
					}

					break;
				default:
					break;
			}
			return view;
		}

		/**
		 * Builds a separate Handler for each vote so a 404 reply deletes only that vote's local
		 * record and redraws the list, which resets the arrows and allows voting again.
		 */
		private Messenger voteMessenger(final String id) {
			return new Messenger(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 404) {
						digPai.deleteById(id);
						notifyDataSetChanged();
					}
					// Called directly rather than sent, so handler runs on the same thread before
					// this method returns.
					handler.handleMessage(msg);
				}
			});
		}
	}
	
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_title;
		TextView tv_summary;
	}
	
	/**
	 * Shows vote results for every voteMessenger reply.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 200:
					// 刷新
					
					if (user == null) {
						user = Assistant.getUserInfoByOrm(MyApplication.context);
					}
					
					
					// The list is redrawn only when the reply text matches the same "already
					// voted" text shown in the toast below; every 200 reply shows the toast.
					if (msg.obj != null && msg.obj.equals("您已经投票!")) {
						mAdapter.notifyDataSetChanged();
					}
					
					Toast.makeText(MyApplication.context, "您已经投票!", Toast.LENGTH_SHORT).show();

					break;

				case 404:
					// A failed vote shows the text the service put in msg.obj.
					Toast.makeText(MyApplication.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}

			super.handleMessage(msg);
		}

	};

}

/*
 * Shows one of two on-demand program screens, chosen by `type`: "-1" gives an expandable channel
 * list whose programs appear two per row, and any other value gives a recommended-program list
 * inside a pull-to-refresh scroll view. onCreateView inflates the layout for that mode, and init()
 * must be called afterwards to build the list once. When offline, init() fills the list from
 * ORMLite cache tables. When online, it shows a loading overlay and asks DianBoService for data
 * through requestData, passing a Messenger that wraps `handler`. `handler` swaps in the returned
 * list on code 100; on other codes it ends any pull refresh and hides the overlay. setType has to
 * run before onCreateView, because both the layout and the request read `type`.
 */
package com.evnedor.dtvoc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshScrollView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.view.AnimatedExpandableListView;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtvoc.R;
import com.evnedor.dtvoc.adapter.TuiJianProgramAdapter;
import com.evnedor.dtvoc.api.DianBoAPI;
import com.evnedor.dtvoc.model.DianBoListModel;
import com.evnedor.dtvoc.model.TuiJianProgram;
import com.evnedor.dtvoc.model.VODChannelsProgram;
import com.evnedor.dtvoc.service.DianBoService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部点播 / 推荐点播
 * 
 */
public class AllChannelActivity extends BaseFragment {

	/**
	 * Root view from onCreateView; init, initeData and startLoading all look up children in it, so
	 * they can only run after onCreateView has returned.
	 */
	private View mMainView;
	private List<DianBoListModel> listdata;
	/**
	 * Expandable adapter, used only in the "-1" mode.
	 */
	private ChannelProgramAdapter adapter;
	/**
	 * Shared inflater: the ChannelProgramAdapter constructor assigns it and initeData overwrites
	 * it. getGroupView and getRealChildView inflate rows with whatever value it holds last.
	 */
	private LayoutInflater inflater;
	private AnimatedExpandableListView listView;
	private ImageView theme_item_opem;
	/**
	 * Overlay container: startLoading adds the spinner to it, and every handler code except a
	 * failed 100 sets it to GONE.
	 */
	private ViewGroup rela_anren;
	private View item;
	private ImageView reload;
	private AnimationDrawable animationDrawable;
	//标示是否初始化
	private boolean isInite = false;
	/**
	 * "-1" selects the all-channel mode; any other value is sent unchanged as RecType in the
	 * recommended-program URL.
	 */
	private String type ="-1";
	//刷新时间的配置文件
	private SharedPreferences sp;
	/**
	 * Exists only in the recommended mode (set in initeData), so it stays null in the "-1" mode
	 * and every use of it is null-checked or limited to that mode.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	private TuiJianProgramAdapter mAdapter;
	private List<TuiJianProgram> tuiJianProgramList;
	private MyListView mListView;
	List<String> listText = new ArrayList<String>();
	/**
	 * Must be called before onCreateView and init, since both branch on this value.
	 */
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//初始化两个不同的试图，进行不同页面的操作
        if ("-1".equals(type)) {
        	mMainView = inflater.inflate(R.layout.activity_dianbo_allchannel, container, false);
        }else {
        	mMainView = inflater.inflate(R.layout.activity_dianbo_tuijian, container, false);
		}
        //初始化刷新配置文件
        sp = getActivity().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
		return mMainView;
	}
	/**
	 * 初始化
	 */
	public void init() {
		// Guard so that repeated calls, for example on each tab switch, neither rebuild listeners
		// nor fetch again.
		if (!isInite) {
			if (!type.equals("-1")) { //推荐频道点播
				initeData();
			}else { //全部点播
				rela_anren = (RelativeLayout) mMainView.findViewById(R.id.rela_anren);
				listdata = new ArrayList<DianBoListModel>();
				adapter = new ChannelProgramAdapter(getActivity());
				/**
				 * 如果数据量为0则显示加载界面，否则不显示加载界面
				 * 然后去取数据
				 */
				if (!Assistant.IsContectInterNet2(getActivity())) {
					// listdata was created empty just above, so this branch shows the spinner.
					// getCacheData then hides it through message 1111, but only when the channel
					// table exists.
					if (listdata.size() == 0) {
						startLoading();
					} else {
						rela_anren.setVisibility(View.GONE);
					}
					getCacheData(type);// 获取缓存数据
				} else {
					// Online path: the spinner stays until handler receives one of its reply
					// codes.
					startLoading();
					getData();
				}
				// The adapter holds the same list object that getCacheData appends to. Case 100 in
				// handler later replaces it through setData.
				adapter.setData(listdata);
				listView = (AnimatedExpandableListView) mMainView.findViewById(R.id.lvAEMytheme);
				if (listView != null) {
					listView.setAdapter(adapter);
					// Toggles the group with animation and swaps the arrow icon. Returning true
					// consumes the click, so the list's default, unanimated expand does not also
					// run.
					listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
							theme_item_opem = (ImageView) v.findViewById(R.id.tvMyThemeOpenImgs);
							if (listView.isGroupExpanded(groupPosition)) {
								theme_item_opem.setBackgroundResource(R.drawable.dt_standard_demand_stop);
								listView.collapseGroupWithAnimation(groupPosition);
							} else {
							    theme_item_opem.setBackgroundResource(R.drawable.dt_standard_demand_open);
							    listView.expandGroupWithAnimation(groupPosition);
							}
							return true;
						}

					});
					// Returns false and does nothing; program clicks are handled by the per-button
					// listeners set in getRealChildView.
					listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							return false;
						}
					});
				}
			}	
			isInite = true;
		}
	}
	
	/**
	 * 初始化试图及相关数据
	 */
	public void initeData() {
		mPullRefreshScrollView = (PullToRefreshScrollView) mMainView.findViewById(R.id.comment_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		// Installs the custom header and footer layouts only when the application-wide
		// RefreshVersion is not 1.
		if (MyApplication.RefreshVersion != 1) {
			mPullRefreshScrollView.setHeaderLayout(new PullHeaderLayout(
					getActivity()));
			mPullRefreshScrollView
					.setFooterLayout(new LoadingFooterLayout(
							getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
			mPullRefreshScrollView.setHasPullUpFriction(false);
		}
		rela_anren =(ViewGroup) mMainView.findViewById(R.id.rela_anren);
		tuiJianProgramList = new ArrayList<TuiJianProgram>();
		inflater=LayoutInflater.from(getActivity());
		mAdapter = new TuiJianProgramAdapter(inflater);
		mAdapter.setData(tuiJianProgramList);
		/**
		 * 如果数据量为0则显示加载界面，否则不显示加载界面
		 * 然后去取数据
		 */
		if (!Assistant.IsContectInterNet2(getActivity())) {
			// tuiJianProgramList was just created empty, so this always shows the spinner before
			// reading the cache.
			if (tuiJianProgramList.size() == 0) {
				startLoading();
			} else {
				rela_anren.setVisibility(View.GONE);
			}
			getCacheData(type);// 获取缓存数据
		} else {
			startLoading();
			getData();
		}
		mListView = (MyListView) mMainView.findViewById(R.id.tuijian_program_list);
		// Reads from the tuiJianProgramList field, which handler case 100 reassigns together with
		// mAdapter.setData, so the position matches the displayed row. VODType "1" opens
		// VideoListActivity; anything else opens BroadCastListActivity, with the same three extras
		// in both cases.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ("1".equals(tuiJianProgramList.get(position).getVODType())) {
					Intent intent = new Intent(getActivity(),VideoListActivity.class);
					 intent.putExtra("id",tuiJianProgramList.get(position).getID());//频道id
					 intent.putExtra("VODType",tuiJianProgramList.get(position).getVODType());
					 intent.putExtra("ProgramName",tuiJianProgramList.get(position).getProgramName());//名字
					 startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),BroadCastListActivity.class);
					 intent.putExtra("id",tuiJianProgramList.get(position).getID());//频道id
					 intent.putExtra("VODType",tuiJianProgramList.get(position).getVODType());
					 intent.putExtra("ProgramName",tuiJianProgramList.get(position).getProgramName());//名字
					 startActivity(intent);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the current mode's list from ORMLite DAOs obtained through getHelper(). It sends 1111
	 * to hide the overlay only if the main table exists and the query returns a list.
	 */
	private void getCacheData(String type) {
	if (type.equals("-1")) {
		RuntimeExceptionDao<DianBoListModel, String> helper =getHelper().getMode(DianBoListModel.class);
		RuntimeExceptionDao<VODChannelsProgram, String> helper1 =getHelper().getMode(VODChannelsProgram.class);
		// If the program table is missing, channels are still added but without programs.
		// getRealChildrenCount then counts a null program list as 0 rows.
		if (helper.isTableExists()) {
		List<DianBoListModel> temp_list = helper.queryForAll();
			if (helper1.isTableExists()) {
				if (temp_list != null && temp_list.size() > 0) {
				for (DianBoListModel dianBoListModel : temp_list) {
					// Attaches each channel's programs by matching the VODChID column to the
					// channel ID.
					List<VODChannelsProgram> programs = helper1.queryForEq("VODChID", dianBoListModel.getID());
					dianBoListModel.setVODChannelsProgram(programs);
				}
			}
		}
		if (temp_list != null) {
				// sendEmptyMessage queues the message, so the overlay is hidden after the rows
				// below are added and the adapter is notified.
				handler.sendEmptyMessage(1111);//终止刷新
				listdata.addAll(temp_list);
				adapter.notifyDataSetChanged();
		}
	}
	}else {
		//缓存
		RuntimeExceptionDao<TuiJianProgram, String> helper2 =getHelper().getMode(TuiJianProgram.class);
		// If the table does not exist, no message is sent and the spinner stays visible.
		if (helper2.isTableExists()) {
			List<TuiJianProgram> temp_list1 = helper2.queryForAll();
			if (temp_list1 != null) {
				tuiJianProgramList.addAll(temp_list1);
				handler.sendEmptyMessage(1111);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	}
	
	/**
	 * 刷新方法
	 */
	public void refresh(int type) {
		// Minutes from DateTool.getMinute, stored under key "all"; 0 means no refresh has been
		// recorded yet.
		int time=sp.getInt("all", 0);
		int now = DateTool.getMinute();
		// Only the recommended mode has a scroll view, so in the "-1" mode this method does
		// nothing.
		if (mPullRefreshScrollView != null) {
			//首次加载刷新,每次模块切换刷新
			if (type == 0) {
				// Type 0 always triggers a refresh after 1000 ms and records the time at which it
				// fires.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullRefreshScrollView.setRefreshing();
						sp.edit().putInt("all", DateTool.getMinute()).commit();
					}
				}, 1000);
			}else {
				// Other types refresh only when the gap is more than 5 minutes: stored 100 with
				// now 104 gives 4 and is skipped, while now 106 gives 6 and refreshes.
				if (now - time > 5 || time == 0) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mPullRefreshScrollView.setRefreshing();
							sp.edit().putInt("all", DateTool.getMinute()).commit();
						}
					}, 1000);
				}
			}
		}
	}	
	/**
	 * 加载动画
	 */
	private void startLoading() {
		// Each call inflates a new spinner view and adds it to rela_anren. It is hidden by setting
		// rela_anren to GONE, not by removing this view.
		item = getActivity().getLayoutInflater().inflate(R.layout.onclick_reload,null);
		reload = (ImageView) item.findViewById(R.id.reload_btn);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,RadioGroup.LayoutParams.FILL_PARENT, 17);
		item.setLayoutParams(lp);		
		reload.setImageResource(R.drawable.progress_round);
		// The cast requires progress_round to be an animation drawable; otherwise a
		// ClassCastException is thrown here.
		animationDrawable = (AnimationDrawable) reload.getDrawable();
		animationDrawable.start();
		rela_anren.addView(item);
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		// Default URL for the full channel list. The recommended mode replaces it with a URL that
		// inserts `type` as RecType and uses a different request constant.
		String URL = API.COMMON_URL
				+ "Interface/VodAPI.ashx?action=GetChannleByProgram&STid=" + API.STID;
		// Results come back to handler through the Messenger.
		if (!"-1".equals(type)) {
			URL = API.COMMON_URL
					+"Interface/VodAPI.ashx?action=GetResByTrueProgram&RecType="+type+"&STid=" + API.STID;
			// requestData comes from BaseFragment. The Messenger wrapping handler is how
			// DianBoService returns its result codes to this fragment.
			requestData(getActivity(), URL,new Messenger(handler), DianBoAPI.GET_TUIJIAN_PROGRAM,
					DianBoAPI.TUIJIAN_PROGRAM_MESSENGER, DianBoService.class);
		}else {
			requestData(getActivity(), URL,new Messenger(handler), DianBoAPI.GET_DIANBO_ALL,
					DianBoAPI.DIANBO_GET_ALL_MESSEGER, DianBoService.class);
		}
	}

	/**
	 * Runs on the thread that created the fragment. Each case is wrapped in try/catch, so a
	 * failure only prints a stack trace and leaves the UI as it was.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 有数据的处理
				try {
					if (type.equals("-1")) {
						// Takes element 0 of the parcelable list "list" and casts it to the model
						// list, replacing the field reference rather than appending. A wrong type
						// throws, and the catch below prints it with the overlay still visible.
						listdata=(List<DianBoListModel>) msg.getData().getParcelableArrayList("list").get(0);
						rela_anren.setVisibility(View.GONE);
						adapter.setData(listdata);
						adapter.notifyDataSetChanged();
					}else {
						try {
							// Completes the pull refresh before swapping data; the "-1" branch
							// skips this step because it has no scroll view.
							mPullRefreshScrollView.onRefreshComplete();
							// The field is reassigned as well as passed to mAdapter, so the item
							// click listener in initeData reads the same list that is displayed.
							tuiJianProgramList = (List<TuiJianProgram>) msg.getData().getParcelableArrayList("list").get(0);
							rela_anren.setVisibility(View.GONE);
							mAdapter.setData(tuiJianProgramList);
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			// Codes 333, 1111, 3333, 404 and 555 all end any pull refresh and hide the overlay.
			// They differ only in the toast they show: none for 1111, and a specific message for
			// each of the others.
			case 333:
				try {//无更多数据
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.onRefreshComplete();
					}
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();	
					rela_anren.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 1111://停止刷新并隐藏加载界面
				try {
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.onRefreshComplete();
					}					
					rela_anren.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3333://数据异常
				try {
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.onRefreshComplete();
					}
					rela_anren.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();	
				} catch (Exception e) {
					e.printStackTrace();
				}			
				break;
			case 404:
				try {
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.onRefreshComplete();
					}
					Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
					rela_anren.setVisibility(View.GONE);	
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
			case 555:
				try {
					if (mPullRefreshScrollView != null) {
						mPullRefreshScrollView.onRefreshComplete();
					}
					rela_anren.setVisibility(View.GONE);	
					Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}	
				break;
			}
		}
	};
	
	
	
	/**
	 * 刷新、加载
	 */
	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		/**
		 * 下拉重新加载。
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
			String currentTime = DateTool.getCurrentTime();
			refreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime); // 设置上次刷新的标签
			
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新"); // 设置刷新时显示的文本
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新"); // 设置拉动时的文本
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新"); // 设置松开时的文本
			// When offline, sends 404, which ends the refresh animation and shows the no-network
			// toast.
			if (Assistant.IsContectInterNet(getActivity(), false)) {
				getData();
			}else {
				handler.sendEmptyMessage(404);//网络异常
			}		
		}

		/**
		 * 上拉加载。
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
			String currentTime = DateTool.getCurrentTime();
			refreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime); // 设置上次刷新的标签

			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载"); // 设置刷新时显示的文本
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("上拉加载更多"); // 设置“上拉加载”时的文本
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载"); // 设置“释放加载(松开加载)”时的文本
			if (Assistant.IsContectInterNet(getActivity(), false)) {
				getData();
			}else {
				handler.sendEmptyMessage(404);//网络异常
			}
		}
	};
	/**
	 * Caches the logo and name views of a channel row so that reused rows skip findViewById.
	 */
	static class ChannelHolder {
		ImageView iv_logo;
		TextView tvName;
	}
	/**
	 * Caches the two program buttons of a child row; each child row shows up to two programs.
	 */
	static class ProgramRowHolder {
		TextView btnProgram1;
		TextView btnProgram2;
	}
	/**
	 * 可展开的Adapter
	 */
	private class ChannelProgramAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		
		/**
		 * Stays null until setData is called; init calls setData before setAdapter, so
		 * getGroupCount never sees null.
		 */
		private List<DianBoListModel> items;

		public void setData(List<DianBoListModel> listdata) {
			this.items =listdata;
		}

		public ChannelProgramAdapter(Context context) {
			// Writes the outer fragment's inflater field rather than a field of its own.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public VODChannelsProgram getChild(int groupPosition,int childPosition) {
			// Indexes the program list directly by childPosition. getRealChildView instead maps
			// row r to programs 2r and 2r+1.
			return items.get(groupPosition).getVODChannelsProgram().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ProgramRowHolder holder;
			if (convertView == null) {
				holder = new ProgramRowHolder();
				convertView = inflater.inflate(R.layout.item_program, parent, false);
				holder.btnProgram1 = (TextView) convertView.findViewById(R.id.btn_program1);
				holder.btnProgram2 = (TextView) convertView.findViewById(R.id.btn_program2);
				convertView.setTag(holder);
			} else {
				holder = (ProgramRowHolder) convertView.getTag();
			}
			// Row childPosition shows programs 2*childPosition and 2*childPosition+1. With 5
			// programs, row 2 shows only index 4.
			final List<VODChannelsProgram> vodChannelsProgram = items.get(groupPosition).getVODChannelsProgram();
			holder.btnProgram1.setText(vodChannelsProgram.get(childPosition * 2).ProgramName);
			// The listener is set again on every bind, so a reused row never keeps a listener that
			// points at the program of its previous position.
			holder.btnProgram1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(vodChannelsProgram.get(childPosition * 2).VODType)) {
						Intent intent = new Intent(getActivity(),VideoListActivity.class);
						 intent.putExtra("id",vodChannelsProgram.get(childPosition * 2).ID);//频道id
						 intent.putExtra("VODType",vodChannelsProgram.get(childPosition * 2).VODType);
						 intent.putExtra("ProgramName",vodChannelsProgram.get(childPosition * 2).ProgramName);//名字
						 startActivity(intent);
					}else {
						Intent intent = new Intent(getActivity(),BroadCastListActivity.class);
						 intent.putExtra("id",vodChannelsProgram.get(childPosition * 2).ID);//频道id
						 intent.putExtra("VODType",vodChannelsProgram.get(childPosition * 2).VODType);
						 intent.putExtra("ProgramName",vodChannelsProgram.get(childPosition * 2).ProgramName);//名字
						 startActivity(intent);
					}
					
				}
			});
			// Fills the second slot only when the list has a program at odd index 2r+1.
			if ((childPosition*2)+1 < items.get(groupPosition).getVODChannelsProgram().size()) {
				holder.btnProgram2.setText(vodChannelsProgram.get(childPosition * 2+1).ProgramName);
				holder.btnProgram2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1".equals(vodChannelsProgram.get(childPosition * 2+1).VODType)) {
							Intent intent = new Intent(getActivity(),VideoListActivity.class);
							 intent.putExtra("id",vodChannelsProgram.get(childPosition * 2+1).ID);//频道id
							 intent.putExtra("VODType",vodChannelsProgram.get(childPosition * 2+1).VODType);
							 intent.putExtra("ProgramName",vodChannelsProgram.get(childPosition * 2+1).ProgramName);//名字
							 startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(),BroadCastListActivity.class);
							 intent.putExtra("id",vodChannelsProgram.get(childPosition * 2+1).ID);//频道id
							 intent.putExtra("VODType",vodChannelsProgram.get(childPosition * 2+1).VODType);
							 intent.putExtra("ProgramName",vodChannelsProgram.get(childPosition * 2+1).ProgramName);//名字
							 startActivity(intent);
						}
					}
				});
				holder.btnProgram2.setVisibility(View.VISIBLE);
			}else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the first button
				// keeps the same width on the last, half-filled row.
				holder.btnProgram2.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {;
		// Row count is the program count rounded up to pairs, and a null list counts as 0.
		// Examples: 5 gives 5/2 = 2, plus 1, so 3 rows; 4 gives 2 rows; 1 skips the branch and
		// stays 1 row.
		List<VODChannelsProgram> channelsProgram = items.get(groupPosition).getVODChannelsProgram();
		int number = 0;
		if (channelsProgram != null) {
			number=channelsProgram.size();
		}
		// 每行显示两个节目
		if (number >1) {
			if (number % 2 == 1) {
				number = number/2;
				 number = number+1;
			 }else {
				 number =number/2;
			 }
		}
			return number;
		}

		@Override
		public DianBoListModel getGroup(int groupPosition) {
			return items.get(groupPosition);

		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group IDs are just positions, which hasStableIds reports as stable.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			DianBoListModel channel = items.get(groupPosition);
			ChannelHolder holder;
			if (convertView == null) {
				holder = new ChannelHolder();
				convertView = inflater.inflate(R.layout.dianbo_list_item, parent,false);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_logo=(ImageView) convertView.findViewById(R.id.iv_pindao_logo);
				convertView.setTag(holder);
			} else {
				holder = (ChannelHolder) convertView.getTag();
			}	
			// LoadImageTool fetches the channel logo URL into the reused ImageView on each bind.
			LoadImageTool.loadimage(channel.getLiveImageUrl(), holder.iv_logo);
			holder.tvName.setText(channel.getLiveChannelName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}
}

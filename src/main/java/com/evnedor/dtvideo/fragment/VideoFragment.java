/*
 * Shows one video channel as a banner carousel, a list of recommended items and a grid of other
 * items, all on one pull-to-refresh screen. getDate starts VideoService with a Messenger that
 * points at handler, and the service replies with message codes. The state field, set before each
 * request, tells handler whether a reply replaces the screen or appends a page. filterData sorts
 * each page into the three lists by its UserTop and IsBest flags. Favourite toggles from the grid
 * go through shoucanhandler, which keeps the local UserCollects table in step with the add and
 * delete service calls.
 */
package com.evnedor.dtvideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyAdGallery;
import com.evnedor.base.view.MyGridView;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.AdPagerAdapter;
import com.evnedor.dtvideo.adapter.Video_grid_adapter;
import com.evnedor.dtvideo.adapter.video_Adapter;
import com.evnedor.dtvideo.model.MediaList;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends  BaseFragment {
	private RefreshLayout mPullRefreshScrollView;
	private LinearLayout add;
	/**
	 * Set to true by the refresh, load-more and reload-tap paths just before getDate, so a second
	 * pull is ignored until handler receives a reply.
	 */
	private boolean isLoading=false;
	private ImageView reload;
	private View item;
	private View mMainView;
	private MyListView listView;
	private View headView;
	private View footView;
	private TextView title;
	/**
	 * Sent as ChannelID on every request and used as the cache key in getDateByHuanCun. It must be
	 * set before onCreate, because onCreate ends by calling getDate. A null value makes
	 * toLowerCase in getDateByHuanCun throw a NullPointerException.
	 */
	private String lanmuID;
	private RadioGroup rg_index;
	/**
	 * Assigned only in getDateByHuanCun. onCreate shows the spinning placeholder only when this
	 * list exists and is empty.
	 */
	private List<MediaList>  all_list;
	private TextView pin;
	private TextView pic;
	private View pictrue;
	private Gallery gallery;
	private int mLastY;
	/**
	 * Static, so every instance shares it. onDestroy clears it only while it still points at this
	 * instance's view, which leaves a newer fragment's view in place.
	 */
	public static View net_net;
	private TextView tv,tvType;//文字
	int currentapiVersion;
	/**
	 * Holds "down" for a refresh and "up" for load-more. It starts as "", which every check treats
	 * like "down" because they all test equals("up").
	 */
	private String state="";

	
	private LinearLayout ovalLayout;// 点点布局
	private List<View> views;
	private List<MediaList> listdate;
	private List<MediaList> tem_listdate;
	
	video_Adapter adapter;
	private int index=0;
	private UserInfoModel user;
	private String ID;
	private List<MediaList> picdate=new ArrayList<MediaList>();

	private Video_grid_adapter video_grid_adapter;
	private RelativeLayout video_grid_relative;
	private View adView;
	private RelativeLayout ad_rela;
	private TextView ad_title;
	private RelativeLayout rl_ad;
	private LinearLayout lin;
	
//	广告条图片
	private MyAdGallery adgallery;
	private AdPagerAdapter apd;
	private String[] video_image_urls;
	private String[] video_titles;
	private String[] video_types;
	/**
	 * Banner items. filterData clears this list only on a refresh, so items appended during
	 * load-more stay here until the next refresh.
	 */
	private List<MediaList> ad_Data=new ArrayList<MediaList>();
	
	
	
	
	private LinearLayout linearlayout;
	private List<MediaList> grid_data=new ArrayList<MediaList>();
	private List<MediaList> list_best=new ArrayList<MediaList>();
	/**
	 * The temp_ lists receive filterData's split of the latest page before it is merged into the
	 * lists the adapters display.
	 */
	private List<MediaList> temp_grid_data=new ArrayList<MediaList>();
	private List<MediaList> temp_list_best=new ArrayList<MediaList>();
	private List<MediaList> temp_ad_data=new ArrayList<MediaList>();
	private RelativeLayout video_no_data;
	
	private AnimationDrawable animationDrawable;
	private int loadedCount;
	
	private MyGridView gridView;
	private DataBaseHelper help;  
	
	private RuntimeExceptionDao<MediaList,String> video_list;
	
	/**
	 * The value must be set before the fragment is created. See lanmuID.
	 */
	public void setLanmuID(String ID){
		lanmuID = ID;
	}
	/**
	 * Every message clears isLoading first, so any reply, including an error, re-enables the refresh
	 * and load-more listeners. Without this reset the list would stop accepting pulls after the
	 * first request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isLoading=false;
			switch (msg.what) {
			
			// Sent from inintFootView when grid_data already holds items. Because the message is
			// handled later, the adapter is notified only after onCreate finishes.
			case 195:
				
				video_grid_adapter.notifyDataSetChanged();
				
				break;
			case 0:
				// Once any data reply arrives, the reload placeholder added by case 222 or
				// onCreate is taken off the screen.
				if(reload!=null){
					 video_no_data.removeView(item);
				}
				// The service wraps the page as the single element of the parcelable list, so
				// get(0) is the page itself.
				ArrayList<MediaList> temp_list=(ArrayList<MediaList>)msg.getData().getParcelableArrayList("list").get(0);
	
				tem_listdate.addAll(temp_list);			
				// A load-more with an empty page keeps listdate and shows "no more data". A
				// refresh with an empty page leaves the previous listdate unchanged.
				if (state.equals("up")) {
					if (tem_listdate.size() > 0) 					
						listdate.addAll(tem_listdate);
					else 
						if(getActivity()!=null)
							Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
				}
				else {
					if (tem_listdate.size() > 0) {
						listdate.clear();
						listdate.addAll(tem_listdate);
					
					}
					adapter.notifyDataSetChanged();
				}

				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();

				break;
			case 333:

				// Treated as an empty page. filterData on an empty list leaves every temp list
				// empty. On a refresh ad_Data is cleared too, so the banner is hidden, list_best
				// and grid_data are emptied, loadedCount becomes 0, and 222 then shows the reload
				// placeholder.
				temp_list=new ArrayList<MediaList>();
				filterData(temp_list);
				if(state.equals("up")){
					if(temp_grid_data.size()>0)
					{					
						grid_data.addAll(temp_grid_data);	
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);
						gridView.setAdapter(video_grid_adapter);
					}
					Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
					// loadedCount is the offset sent as dtop on the next load-more. For example, a
					// refresh of 16 items sets it to 16, and a following page of 10 raises it to
					// 26.
					loadedCount=loadedCount+temp_list.size();
				} else {					
					// A refresh restarts paging. For example, 16 items make the next load-more
					// request dtop=16.
					loadedCount=temp_list.size();	
					if(ad_Data.size()==0){				
						ad_rela.setVisibility(View.GONE);
					} else {
						// The banner is rebuilt only on a refresh. Items added to ad_Data during
						// load-more are not shown until the next refresh.
						handler.sendEmptyMessage(10086);			
					}
					
					if (temp_list_best.size() > 0) {
						list_best.clear();
						list_best.addAll(temp_list_best);
					} else {
						list_best.clear();
					}
					
					if(temp_grid_data.size()>0)
					{		

						grid_data.clear();
						grid_data.addAll(temp_grid_data);				
						// A new adapter is built instead of only notifying the old one, so it also
						// picks up the current user and collects DAO.
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);				
						gridView.setAdapter(video_grid_adapter);					
					} else {
						grid_data.clear();			
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);
						gridView.setAdapter(video_grid_adapter);
					}
					// The page came back empty, so the reload placeholder is shown for the user to
					// tap.
					handler.sendEmptyMessage(222);					
					adapter.notifyDataSetChanged();
					video_grid_adapter.notifyDataSetChanged();				
									
				}
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();

				break;
				
			case 10000:	
				if(reload!=null){
					 video_no_data.removeView(item);
				}
				// Same merge as case 333 but with the real page. This path does not send 222, so
				// no placeholder appears.
				temp_list=(ArrayList<MediaList>)msg.getData().getParcelableArrayList("list").get(0);
				filterData(temp_list);
				if(state.equals("up")){
					if(temp_grid_data.size()>0)
					{					
						grid_data.addAll(temp_grid_data);	
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);
						gridView.setAdapter(video_grid_adapter);
					}
					loadedCount=loadedCount+temp_list.size();
				} else {
					loadedCount=temp_list.size();	
					if(ad_Data.size()==0){				
						ad_rela.setVisibility(View.GONE);
					} else {
						handler.sendEmptyMessage(10086);			
					}
					
					if (temp_list_best.size() > 0) {
						list_best.clear();
						list_best.addAll(temp_list_best);
					} else {
						list_best.clear();
					}
					
					if(temp_grid_data.size()>0)
					{		

						grid_data.clear();
						grid_data.addAll(temp_grid_data);				
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);				
						gridView.setAdapter(video_grid_adapter);					
					} else {
						grid_data.clear();			
						video_grid_adapter = new Video_grid_adapter(getActivity(),
								 grid_data, getHelper().getMode(UserCollects.class), user, shoucanhandler);
						gridView.setAdapter(video_grid_adapter);
					}					
					adapter.notifyDataSetChanged();
					video_grid_adapter.notifyDataSetChanged();				
									
				}
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();

			
				break;
			// Only ends the refresh and load-more animations. isLoading has already been cleared
			// at the top of handleMessage.
			case 1200:
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;
			case 222:
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				if (animationDrawable != null) {
					animationDrawable.stop();				
				}
				// The placeholder is inflated once and kept in item and reload. Later calls re-add
				// it only when a data reply has detached it, so it is never added to video_no_data
				// twice.
				if (reload == null) {					
					item=getActivity().getLayoutInflater().inflate(R.layout.onclick_reload,
									null);
					reload = (ImageView) item
							.findViewById(R.id.reload_btn);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// The weight is used only when the parent is a weighted layout. The params are
					// created as RadioGroup.LayoutParams.
					params.weight = 17;

					item.setLayoutParams(params);

					video_no_data.addView(item);
				} else if (item.getParent() == null) {
					video_no_data.addView(item);
				}
				// The static image marks the placeholder as idle. The click handler below relies
				// on this to tell idle from loading.
				reload.setImageResource(R.drawable.dt_standard_index_news_bg);
				item.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Integer isOk = (Integer) reload.getTag();
						isOk = isOk == null ? 0 : isOk;
						// The drawables are compared through their constant state. This lets a tap
						// start a reload only while the static image shows, so taps during the
						// spinning animation send no second request.
						if (reload
								.getDrawable()
								.getConstantState()
								.equals(getResources()
										.getDrawable(
												R.drawable.dt_standard_index_news_bg)
										.getConstantState())) {
							reload.setImageResource(R.drawable.progress_round2);
							animationDrawable = (AnimationDrawable) reload
									.getDrawable();
							animationDrawable.start();
							mPullRefreshScrollView.finishRefresh();
							mPullRefreshScrollView.finishLoadmore();
							// A reload tap is always a full refresh, whatever the previous state
							// was.
							state="down";
							isLoading=true;
							getDate();
						}

					}
				});
				if(state.equals("up")){
					if(getActivity()!=null){
						Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Codes 500, 2333 and 12001 all show "no more data" and end the animations. Codes 555
			// and 2222 show the network-check message instead.
			case 500:
				if(getActivity()!=null){
					Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;
			case 555:
				if(getActivity()!=null){
					Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;
			case 2222:
				if(getActivity()!=null){
					Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;
			case 2333:
				if(getActivity()!=null)
					Toast.makeText(getActivity(),"暂无更多数据", Toast.LENGTH_SHORT).show();
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;			
			// The service builds three parallel arrays, one entry per banner item, and passes them
			// to the gallery with its dot layout and caption views. Every entry is labelled as
			// video.
			case 10086:
				ad_rela.setVisibility(View.VISIBLE);
				video_image_urls=new String[ad_Data.size()];
				video_titles=new String[ad_Data.size()];
				video_types=new String[ad_Data.size()];
				for(int i=0;i<ad_Data.size();i++){
					video_image_urls[i]=ad_Data.get(i).getImageUrl();
					video_titles[i]=ad_Data.get(i).getName();
					video_types[i]="视频";
				}
				adgallery.start2(getActivity(), video_image_urls,
						new int[] {}, 0, ovalLayout,
						R.drawable.dot_focused, R.drawable.dot_normal,
						tv,video_titles,video_types,tvType);
				break;
			case 12001:
				if(getActivity()!=null)
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				mPullRefreshScrollView.finishRefresh();
				mPullRefreshScrollView.finishLoadmore();
				break;
			}
		}
	};
	
	// Splits a fetched page into banner, recommended and grid items
	private void filterData(ArrayList<MediaList> temp_list) {
		// Banner items are kept across load-more pages and reset only by a refresh. The three temp
		// lists are always reset, so each call describes only this page.
		if(!state.equals("up")){
			ad_Data.clear();
		}
		tem_listdate.clear();
		temp_grid_data.clear();
		temp_list_best.clear();	
		video_list=getHelper().getMode(MediaList.class);
		ArrayList<MediaList> all_list=new ArrayList<MediaList>();
		all_list.addAll(temp_list);
		if(all_list.size()>0){
			for(MediaList m:all_list){
				// The flags are matched against the exact string "True", so null or other casing
				// counts as false. An item flagged both top and best goes only to the banner.
				if("True".equals(m.getUserTop())){
					ad_Data.add(m);
				} else 
					if("True".equals(m.getIsBest())){
						temp_list_best.add(m);
					} else {
						temp_grid_data.add(m);
					}
			}
		}
	}
	/**
	 * Handles favourite taps that Video_grid_adapter sends with the video ID in obj. It also
	 * handles replies from the add and delete service calls, which arrive here through the
	 * Messenger.
	 */
	private Handler shoucanhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			RuntimeExceptionDao<UserCollects, String>  collects=getHelper().getMode(UserCollects.class);
			ArrayList<String> temp_list=null;		
			switch (msg.what) {			
				case 195:
					// Toggling a favourite requires a logged-in user. Without one the handler
					// opens the login screen and does nothing else.
					if(user==null){
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						intent.setAction(basePackage+"login");
						getActivity().startActivity(intent);
						return;
					}
					boolean isOk=false;
					// When obj is null, the ID from the previous message is used again.
					if(msg.obj!=null){
						ID=(String) msg.obj;
					}
					// If the UserCollects table does not exist yet, the tap changes nothing.
					if(collects.isTableExists()){
						// Every favourite of this user with a matching CollectID is removed, both
						// locally and on the server. The server delete is given the row's own
						// getID value, while the local delete uses the video ID as the key.
						List<UserCollects> forEq2 = collects.queryForEq("UserGUID", user.getUserGUID());
						for(UserCollects u:forEq2){
							if(u.getCollectID().equals(ID)){
								del_user_collects(getActivity(), UsercenterAPI.DEL_COLLECTS_URL,
										u.getID(), new Messenger(shoucanhandler));							
								collects.deleteById(ID);
								isOk=true;
							}
						}
						// No matching favourite was found, so one is created. The local row is
						// written only when no row with this ID exists, and the server add request
						// is sent either way.
						if(!isOk){
							UserCollects collect=new UserCollects();
							collect.setStid("0");
							collect.setCollectID(ID);
							collect.setUserGUID(user.getUserGUID());
							collect.setUserName(user.getUserName());
							collect.setCollectType("2");
							if(!collects.idExists(ID)){
								collects.create(collect);
							}
							add_user_collects(getActivity(), UsercenterAPI.ADD_COLLECTS_URL, "2", "0",
									ID, user.getUserGUID(), user.getUserName(), new Messenger(shoucanhandler));
						}
					} 
					break;
				
				case 10000:
					// The add reply carries the server's ID for the new favourite. It is stored on
					// the local row found by the video ID, so a later delete can send it to the
					// server.
					temp_list = (ArrayList<String>) msg.getData().getParcelableArrayList("list").get(0);
					if (temp_list.size() > 0) {	
						String id = temp_list.get(0);
						UserCollects queryForId = collects.queryForId(ID);
						if(queryForId!=null){
							queryForId.setID(id);
							collects.update(queryForId);
						}				
					}
					Toast.makeText(getActivity(),"成功收藏！", Toast.LENGTH_SHORT).show();
					video_grid_adapter.notifyDataSetChanged();
					break;	
				// Sent back by the delete call. Only the message and the grid's favourite marks
				// are refreshed.
				case 10007:				
					Toast.makeText(getActivity(),"已取消该收藏！", Toast.LENGTH_SHORT).show();
					video_grid_adapter.notifyDataSetChanged();
					break;	
			}
		};
	};
	/**
	 * The whole view is built here, and onCreateView only returns it, so the same view survives
	 * view recreation. It is inflated against the view pager's layout params without being
	 * attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		LayoutInflater inflater=getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.video_actvity, (ViewGroup)getActivity().findViewById(R.id.viewpager),false);
		currentapiVersion = Build.VERSION.SDK_INT;
		video_no_data = (RelativeLayout) mMainView
				.findViewById(R.id.video_no_data);
		net_net = mMainView.findViewById(R.id.net_net);
	
		getArguments();
		listView = (MyListView)mMainView.findViewById(R.id.pull_refresh_list);
		user=Assistant.getUserInfoByOrm(getActivity());
		
		
		// Both listeners check the network first. When offline they post 555 instead of sending a
		// request.
		mPullRefreshScrollView = (SmartRefreshLayout)mMainView.findViewById(R.id.pull_refresh);	
		mPullRefreshScrollView.setEnableRefresh(true);
		mPullRefreshScrollView.setEnableLoadmore(true);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// isLoading blocks a second request while one is in flight. When offline, 555 still
				// resets the flag and stops the animation.
				if(!isLoading){
				if(Assistant.IsContectInterNet2(getActivity())){
					state="down";
					isLoading=true;
					getDate();
				}else{
					handler.sendEmptyMessage(555);
				}
			}
			}
		});
		mPullRefreshScrollView.setOnLoadmoreListener(new OnLoadmoreListener() {

			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				if(!isLoading){
				if(Assistant.IsContectInterNet2(getActivity())){
					isLoading=true;
					state="up";
					getDate();
				}else{
					handler.sendEmptyMessage(555);
				}
			}
			}
		});
		// When all_list exists and is empty, a spinning placeholder is shown until the first reply
		// removes it.
		if(all_list!=null){
		if (all_list.size() == 0) {
			if(getActivity()!=null){
				item=getActivity().getLayoutInflater().inflate(R.layout.onclick_reload,
						null);
				reload = (ImageView) item.findViewById(R.id.reload_btn);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				params.weight = 17;

				item.setLayoutParams(params);
				reload.setImageResource(R.drawable.progress_round2);
				animationDrawable = (AnimationDrawable) reload.getDrawable();
				animationDrawable.start();

				video_no_data.addView(item);
			}
		}
		}
		// These lists must exist before getDate and before any handler reply, because case 0 and
		// filterData write into tem_listdate.
		tem_listdate = new ArrayList<MediaList>();
		listdate = new ArrayList<MediaList>();
		state="";
		// Must run after listView is found, because it adds the banner as the list's header.
		initAdView();
		
		help=getHelper();		
		picdate=new ArrayList<MediaList>();
		// The list shows list_best, the recommended items, and not listdate.
		adapter = new video_Adapter(getActivity(), list_best,getFragmentManager());
		listView.setAdapter(adapter);
		// Sets gridView, so it must come before the grid's click listener is attached below.
		inintFootView();
		// state is "" here, so this first request takes the refresh path and asks for 16 items.
		getDate();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position 0 is the banner header, so the first recommended item arrives as 1. A
				// click on the header gives -1 and does nothing.
				position-=1;
				if(position<list_best.size() && position>=0){
					intent.setAction(basePackage+"VideoMainActivity");
				
				intent.putExtra("ID", list_best.get(position).getID());
				intent.putExtra("Title", list_best.get(position).getName());
				intent.putExtra("ID2", list_best.get(position).getID2());
				intent.putExtra("url", list_best.get(position).getMediaUrl());
				startActivity(intent);
				}
				
			}
		});
		// The grid has no header, so positions index grid_data directly.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setAction(basePackage+"VideoMainActivity");
			
				intent.putExtra("ID", grid_data.get(position).getID());
				intent.putExtra("ID2", grid_data.get(position).getID2());
				intent.putExtra("Title", grid_data.get(position).getName());
				intent.putExtra("url", grid_data.get(position).getMediaUrl());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the grid adapter over grid_data. Any cached items are shown through message 195.
	 */
	private void inintFootView() {
		gridView = (MyGridView) mMainView.findViewById(R.id.video_grid_id);
		 video_grid_adapter = new Video_grid_adapter(getActivity(), grid_data, getHelper().getMode(UserCollects.class),
				 	user, shoucanhandler);
		 if (grid_data.size() > 0) {
				handler.sendEmptyMessage(195);			
			}
		
	}
	/**
	 * Opens the ORMLite helper on first use and keeps it in the inherited dataHelper field, so
	 * every DAO in the fragment comes from one helper.
	 */
	@Override
	public DataBaseHelper getHelper() {
        if (dataHelper == null) {
        	dataHelper = OpenHelperManager.getHelper(getActivity(), DataBaseHelper.class);
        }
        return dataHelper;
    }
	/**
	 * The banner header starts hidden and becomes visible only when 10086 fills it. It is posted
	 * here at once if ad_Data already holds items.
	 */
	public void initAdView() {
		adView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_adpage, null);
		ad_rela = (RelativeLayout) adView.findViewById(R.id.ad_rela);
		adgallery = (MyAdGallery) adView.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) adView.findViewById(R.id.ovalLayout);
		tvType=(TextView) adView.findViewById(R.id.ad_image_type);
		tv = (TextView) adView.findViewById(R.id.adtitle);
		adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				if(ad_Data!=null){
					if(curIndex<ad_Data.size()){
						Intent intent = new Intent();
						intent.setAction(basePackage+"VideoMainActivity");
					
						intent.putExtra("ID", ad_Data.get(curIndex).getID());
						intent.putExtra("Title", ad_Data.get(curIndex).getName());
						intent.putExtra("ID2", ad_Data.get(curIndex).getID2());
						intent.putExtra("url", ad_Data.get(curIndex).getMediaUrl());
						startActivity(intent);
					}
				}
			}
		});
		listView.addHeaderView(adView);
		ad_rela.setVisibility(View.GONE);
		if(ad_Data.size()>0)
			handler.sendEmptyMessage(10086);
	}

	/**
	 * The same mMainView is returned every time. It is detached from any previous parent first,
	 * because adding a view that still has a parent throws IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null)
		{
			p.removeView(mMainView);
		}
		return mMainView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (net_net == mMainView.findViewById(R.id.net_net))
			net_net = null;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * The user is read again, so a login made on another screen is seen by the grid's favourite
	 * logic. The adapter is rebuilt with that user.
	 */
	@Override
	public void onResume() {
		super.onResume();
		user=Assistant.getUserInfoByOrm(getActivity());
		video_grid_adapter = new Video_grid_adapter(getActivity(), grid_data, getHelper().getMode(UserCollects.class),
			 	user, shoucanhandler);
		gridView.setAdapter(video_grid_adapter);
		video_grid_adapter.notifyDataSetChanged();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		// Stops the banner's automatic scrolling while the fragment is not visible.
		adgallery.stopTimer();
		super.onStop();
	}

	
	public void getDate(){
		// Load-more asks for 10 items starting at offset loadedCount. A refresh asks for the first 16
		// with no offset.
		tem_listdate.clear();
		if(state.equals("up")){

			String url=VideoAPI.VIDEO_LIST_SHANGLA_URL;
			String StID=VideoAPI.STID;
			String top="10";
			String dtop=loadedCount+"";
			// The dtop offset goes only with load-more requests. get_video_list also drops it for
			// any type other than "up".
			get_video_list(getActivity(), url, StID,  top, dtop, lanmuID, "up", new Messenger(handler));
		} else {
			String	url = VideoAPI.VIDEO_LIST_XIALA_URL;
			String	StID = VideoAPI.STID;
			String	top = "16";
			get_video_list(getActivity(), url, StID,  top, "", lanmuID, "down", new Messenger(handler));
		}
	}
	/**
	 * Fills the display lists from the MediaList rows cached for this channel, up to 16, using the
	 * same top, best and grid split as filterData. The rows go straight into ad_Data, list_best
	 * and grid_data rather than into the temp lists.
	 */
	public void getDateByHuanCun(){
		ad_Data.clear();
		grid_data.clear();
		list_best.clear();
		video_list=getHelper().getMode(MediaList.class);
		all_list=new ArrayList<MediaList>();
		if(video_list.isTableExists()){
			// The channel ID is lowercased before the query, and the stored lanmuID stays
			// lowercased for later requests.
			lanmuID = lanmuID.toLowerCase();
			ArrayList<MediaList> query = (ArrayList<MediaList>)video_list.queryForEq("ChannelID", lanmuID);
			if(query!=null){
				// The cache is capped to match a refresh page. For example, 20 cached rows keep
				// the first 16, and 5 rows keep all 5.
				if(query.size()>16){
					all_list=query.subList(0, 16);
				} else {
					all_list=query.subList(0, query.size());
				}
			}			
			// loadedCount starts at the cached count, so the first load-more continues after the cached
			// rows.
			loadedCount=all_list.size();	
		}
		
		
		if(all_list.size()>0){
			for(MediaList m:all_list){
				if("True".equals(m.getUserTop())){
					ad_Data.add(m);
				} else 
					if("True".equals(m.getIsBest())){
						list_best.add(m);
						}
					else{
					grid_data.add(m);
				}
			}	
			
		}	
	}
	
	
	
	
	
	
	/**
	 * Asks VideoService to delete a favourite on the server. The result comes back to the given
	 * Messenger, which receives code 10007 in shoucanhandler.
	 */
	public void del_user_collects(Context paramContext, String url, String ID,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, VideoService.class);
		localIntent.putExtra("url", url);
		localIntent.putExtra("api", UsercenterAPI.DEL_COLLECTS_API);
		localIntent.putExtra(UsercenterAPI.DEL_COLLECTS_MESSAGE, paramMessenger);
		localIntent.putExtra("ID", ID);
		paramContext.startService(localIntent);
	}
	
	/**
	 * Asks VideoService to add a favourite. The service replies to the Messenger with the new
	 * server ID, which shoucanhandler handles as code 10000.
	 */
	public void add_user_collects(Context paramContext, String url,
			String CollectType, String stid, String CollectID,
			String UserGUID, String userName,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, VideoService.class);
		localIntent.putExtra("url", url);
		localIntent.putExtra("api", UsercenterAPI.ADD_COLLECTS_API);
		localIntent.putExtra(UsercenterAPI.ADD_COLLECTS_MESSAGE, paramMessenger);
		localIntent.putExtra("CollectType", CollectType);
		localIntent.putExtra("stid", stid);
		localIntent.putExtra("CollectID", CollectID);
		localIntent.putExtra("UserGUID", UserGUID);
		localIntent.putExtra("userName", userName);
		paramContext.startService(localIntent);
	}
	/**
	 * Starts VideoService with the list request. Replies go to the Messenger under the
	 * VIDEO_LIST_MESSAGE key, and handler treats them according to the state field.
	 */
	public void get_video_list(Context context, String url, String StID,
			 String top, String dtop, String ChannelID,String type,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(context, VideoService.class);
		localIntent.putExtra("api", VideoAPI.VIDEO_LIST_API);
		localIntent.putExtra(VideoAPI.VIDEO_LIST_MESSAGE, paramMessenger);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("top", top);
		localIntent.putExtra("url", url);
		localIntent.putExtra("type", type);
		localIntent.putExtra("ChannelID", ChannelID);
		// Only load-more requests carry dtop. A refresh always starts from the beginning.
		if ("up".equals(type)) {
			localIntent.putExtra("dtop", dtop);
		}
		context.startService(localIntent);
	}
}

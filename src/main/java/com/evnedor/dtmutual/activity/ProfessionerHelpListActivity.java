/*
 * Shows a pull-to-refresh list of one expert's answers, chosen by the "Pid" intent extra, and
 * opens an answer's detail page when it is tapped. Each load is sent as an intent to
 * MutualService, carrying a Messenger that wraps handler, and replies arrive in handleMessage,
 * which fills the shared list behind the adapter. The isUp flag is set just before each request
 * and decides what a reply does: it replaces the list after a pull-down or the first load, and is
 * appended after a pull-up. initView must run before initDate, because initDate uses listView.
 */
package com.evnedor.dtmutual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.adapter.ProfessionerHelpAdapter;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的回答列表页
 *
 */
public class ProfessionerHelpListActivity  extends BaseActivity {
	private PullToRefreshListView listView;//列表
	/**
	 * Count of items already shown, taken from list.size() just before a pull-up and sent as the
	 * offset of the next page.
	 */
	private int dtop=0;//长度
	/**
	 * Backing list handed to the adapter; it is cleared or appended in place, never reassigned, so
	 * the adapter keeps seeing the same object.
	 */
	private List list;		//返回的list对象	
	private ProfessionerHelpAdapter adapter;//适配器
   /**
    * Read by handleMessage to choose between replacing and appending; it is false by default, so
    * the first load from onCreate replaces.
    */
   private boolean  isUp=false;//是否上拉
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professioner_help_list);
		initView();
		
		initDate();
		
		requestData();
	}
/**
* 描述：请求数据接口
*/
	private void requestData() {
		// Asks for a first page of 10 answers with no offset, so a pull-down always restarts from
		// the top.
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=GetDownQuestionByProID";
		get_ProfessionerHelp_Down(this, url, "10",getIntent().getStringExtra("Pid"),API.STID,
				new Messenger(handler));
	}

	/**
	 * 描述：请求上啦数据接口
	*/
	private void requestUpData() {
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=GetUpQuestionByProID";
		 // Pages further only when at least 10 items are shown. With 7 loaded, dtop is 7, no
		 // request is made and the spinner stops with a notice. With 20 loaded, the offset "20" is
		 // sent.
		 if(dtop >= 10){
		get_ProfessionerHelp_Up(this, url, "10", String.valueOf(dtop),getIntent().getStringExtra("Pid"),API.STID,
				new Messenger(handler));
		}else{
		listView.onRefreshComplete();
		Toast.makeText(this, "暂无数据...", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Receives replies sent through Messenger(handler): what 0 is a failure, 1 carries data and -1
	 * means nothing more. Each of these branches ends the refresh animation so the list is not
	 * left spinning.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ProfessionerHelpListActivity.this, "获取数据异常，请重试", Toast.LENGTH_LONG).show();
				listView.onRefreshComplete();
				break;
			case 1:
				if(!isUp){//如果点击下拉
					list.clear();
				}
				// The bundle's "list" holds one element that is itself the list of answers, so
				// that inner list's contents are added rather than the wrapper.
				list.addAll((List) msg.getData().getParcelableArrayList("list").get(0));
					adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			case -1:
				Toast.makeText(ProfessionerHelpListActivity.this, "暂无更多数据", Toast.LENGTH_LONG).show();
				listView.onRefreshComplete();
				break;
				default:
					break;
			}
		};
	};
	private void initDate() {
		list = new ArrayList();
/** 加载适配器 */
		adapter = new ProfessionerHelpAdapter(ProfessionerHelpListActivity.this,
				list,getIntent().getStringExtra("imgUrl"),getIntent().getStringExtra("userName"));
/** 数据加载监听 */
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
/** 下拉加载数据 */
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// Runs 500 ms later through the same handler; isUp is set inside the runnable so
				// that it matches the request actually sent.
				handler.postDelayed(new Runnable() {
					public void run() {
						isUp=false;
						requestData();
					}
				}, 500);
			}

			/** 上拉加载 */
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				handler.postDelayed(new Runnable() {
					public void run() {
						isUp=true;
						// Snapshots the current length right before paging, so the offset covers
						// everything loaded so far.
						dtop = list.size();
						requestUpData();
					}
				}, 500);
			}
		});
		ListView mListView = listView.getRefreshableView();
		mListView.setAdapter(adapter);
		// BOTH allows pulling down to reload and pulling up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// 列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position is one ahead of the list index, so position 1 opens the first answer.
			Hotspot hotspot = (Hotspot) list.get(position - 1);
			Intent i = new Intent();
			i.putExtra("id", hotspot.getID());
			i.setClass(ProfessionerHelpListActivity.this, MutualDetailActivity.class);
			startActivity(i);
		}
		});
	}

	
	private void initView() {
	initeTitle();
	setTitle("他的回答");
	listView=(PullToRefreshListView) findViewById(R.id.mutual_listview);
	// Only when RefreshVersion is 2 are the header, the footer and the pull-up friction replaced;
	// otherwise the view's defaults stay.
	if (MyApplication.RefreshVersion == 2) {
		listView.setHeaderLayout(new PullHeaderLayout(this));
		listView.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
		listView.setHasPullUpFriction(true);
	}
}
	/**
	 * 
	 * 描述： 获取专家回答列表（下拉）
	 * <p>
	 * 
	 * 方法名：get_ProfessionerHelp_Down
	 * 
	 * @param context
	 * @param url
	 *            请求url
	 * @param top
	 *            长度
	 * @param Pid
	 *            专家ID
	 * @param StID
	 * @param paramMessenger
	 * 
	 */
	public void get_ProfessionerHelp_Down(Context context, String url,String top,String Pid,
			String StID,Messenger paramMessenger) {
		// Packs the request into an intent for MutualService; "api" 106 selects the pull-down
		// call, and the Messenger stored under MUTUAL_PROFESSIONER_HELP_DOWN_MESSAGE is where the
		// reply is sent.
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 106);
		localIntent.putExtra(MutualAPI.MUTUAL_PROFESSIONER_HELP_DOWN_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("Pid", Pid);
		context.startService(localIntent);
	}
	
	/**
	 * 
	 * 描述： 获取专家回答列表（上拉）
	 * <p>
	 * 
	 * 方法名：get_ProfessionerHelp_Up
	 * 
	 * @param context
	 * @param url
	 *            请求url
	 * @param top
	 *            长度
	 * @param dtop
	 *            当前长度
	 * @param Pid
	 *            专家ID
	 * @param StID
	 * @param paramMessenger
	 * 
	 */
	public void get_ProfessionerHelp_Up(Context context, String url,String top,String dtop,String Pid,
			String StID,Messenger paramMessenger) {
		// Same as the pull-down call, but with "api" 107 and an extra "dtop" offset, so the
		// service can return the page after the items already shown.
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 107);
		localIntent.putExtra(MutualAPI.MUTUAL_PROFESSIONER_HELP_UP_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("dtop", dtop);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("Pid", Pid);
		context.startService(localIntent);
	}
}

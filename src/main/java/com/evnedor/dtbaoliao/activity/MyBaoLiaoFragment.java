/*
 * Lists the signed-in user's reports in a pull-to-refresh list. The report list and a class-name
 * list are fetched by starting BaoLiaoHttpService with intents. Each request carries a Messenger
 * around mHandler, so replies arrive on the main thread as Messages keyed by msg.what. Case 1
 * fills the shared list behind the adapter, and cases 0 and -1 show a reload overlay. Case 999,
 * posted two seconds after setup or after a successful release screen, puts the list into its
 * refreshing state, and a pull-down calls getData again. A one-time hint is hidden on tap, and
 * that choice is saved in SharedPreferences.
 */
package com.evnedor.dtbaoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.adapter.MyBaoLiaoAdapter;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoliaoModel;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity that also handles its own view clicks. It opens BaoLiaoReleaseActivity for result
 * and opens BaoliaoDetailActivity when a list row is tapped.
 */
public class MyBaoLiaoFragment extends BaseActivity implements View.OnClickListener {

	private MyBaoLiaoAdapter adapter;
	private SharedPreferences mSp;
	int screenwidth;
	private ImageView baoliao_return;
	private PullToRefreshListView baoliao_list;
	/**
	 * The same instance is handed to the adapter, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<BaoliaoModel> list = new ArrayList<BaoliaoModel>();
	private AnimationDrawable animationDrawable;
	private ImageView mybaoliao_baoliao_btn1;
	private ImageView mybaoliao_baoliao_btn2;
	private ImageView imageView1;
	private ImageView imageView2;
	/**
	 * A staging copy of the latest reply, moved into list only when it is non-empty.
	 */
	private List<BaoliaoModel> newlist;
	// 加载失败重新加载
	private FrameLayout onclick_reload;

	private ImageView reload_btn;
	// 数据为空时显示的界面
	private RelativeLayout emptyView;
	// 有数据时
	private RelativeLayout listContainer;
	private String UserGUID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mybaoliao);

		// 屏幕宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width in pixels is passed to the adapter when it is built in initView.
		screenwidth = dm.widthPixels;

		try {
			// If the lookup throws, the exception is swallowed and UserGUID keeps its initial
			// value, which is still sent with each request.
			UserInfoModel userInfo = Assistant.getUserInfoByOrm(MyBaoLiaoFragment.this);
			UserGUID = userInfo.getUserGUID();

		} catch (Exception e) {

		}

		newlist = new ArrayList<BaoliaoModel>();

		initView();
		// Both requests go out together, each with its own Messenger around the same mHandler.
		getData();
		requestData();

	}

	public void getData() {
		get_my_baoliao(this, BaoLiaoAPI.API_BAOLIAO_MY_BAOLIAO_URL, UserGUID, API.sign, new Messenger(mHandler));
	}

	/**
	 * The service is told which call to make by the "api" code. Its reply goes to the given
	 * Messenger and is handled by the msg.what cases in mHandler.
	 */
	public void get_my_baoliao(Context context, String url, String UserGUID, String Sign, Messenger messenger) {

		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", BaoLiaoAPI.BAOLIAO_MY_BAOLIAO__API);
		intent.putExtra(BaoLiaoAPI.BAOLIAO_MY_BAOLIAO_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("Sign", Sign);
		context.startService(intent);
	}

	private void initView() {

		mybaoliao_baoliao_btn1 = (ImageView) findViewById(R.id.mybaoliao_baoliao_btn1);
		mybaoliao_baoliao_btn2 = (ImageView) findViewById(R.id.mybaoliao_baoliao_btn2);
		baoliao_list = (PullToRefreshListView) findViewById(R.id.baoliao_list);

		baoliao_list.setOnRefreshListener(mOnRefreshListener);

		// Any RefreshVersion other than 1 swaps in the custom header and footer layouts and turns
		// on pull-up friction.
		if (MyApplication.RefreshVersion != 1) {
			baoliao_list.setHeaderLayout(new PullHeaderLayout(this));
			baoliao_list.setFooterLayout(new LoadingFooterLayout(this, PullToRefreshBase.Mode.PULL_FROM_END));
			baoliao_list.setHasPullUpFriction(true);
		}

		TextView titleName = (TextView) findViewById(R.id.title_bar_center);
		titleName.setText("我的爆料");
		ListView mListView = baoliao_list.getRefreshableView();

		baoliao_return = (ImageView) findViewById(R.id.title_bar_back);
		baoliao_return.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		baoliao_return.setOnClickListener(this);

		findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);
		// 数据为空时显示的界面找控件重新赋值
		listContainer = (RelativeLayout) findViewById(R.id.mybaoliao_baoliao);
		emptyView = (RelativeLayout) findViewById(R.id.no_mybaoliao_baoliao);
		adapter = new MyBaoLiaoAdapter(MyBaoLiaoFragment.this, list, screenwidth);
		mybaoliao_baoliao_btn1.setOnClickListener(this);
		mybaoliao_baoliao_btn2.setOnClickListener(this);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.my_baoliao_jiantou);
		imageView1.setOnClickListener(this);
		mSp = getApplicationContext().getSharedPreferences("SETTING", MODE_PRIVATE);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.i("tag", "onClick!");
				Intent intent = new Intent();
				// The row position is one ahead of the list index, so tapping position 1 opens
				// list.get(0).
				intent.putExtra("ID", list.get(arg2 - 1).getID());
				intent.putExtra("isBigPic", "true");

				intent.setClass(MyBaoLiaoFragment.this, BaoliaoDetailActivity.class);

				startActivity(intent);

			}

		});

		onclick_reload = (FrameLayout) findViewById(R.id.reload_tips);
		reload_btn = (ImageView) findViewById(R.id.reload_btn);
		reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
		// The spinner keeps animating from creation until case 0 or -1 stops it.
		animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
		animationDrawable.start();
		// A retry resends the same report request and shows the overlay again. Calling stop before
		// start restarts the animation from its first frame.
		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				get_my_baoliao(MyBaoLiaoFragment.this, BaoLiaoAPI.API_BAOLIAO_MY_BAOLIAO_URL, UserGUID,
						API.sign, new Messenger(mHandler));
				onclick_reload.setVisibility(View.VISIBLE);
				reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
				animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
				animationDrawable.stop();
				animationDrawable.start();

			}
		});
		// The flag defaults to true until the hint is dismissed. After that, later launches clear
		// the empty view's background here.
		boolean isFirst = mSp.getBoolean("isBaoLiaoFirst", true);


		if (!isFirst) {

			emptyView.setBackgroundResource(0);
		
		}

		// Two seconds after setup, message 999 puts the list into its refreshing state.
		mHandler.sendEmptyMessageDelayed(999, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the release screen schedules the refresh; any other code is
		// ignored.
		if (resultCode == 1) {
			mHandler.sendEmptyMessageDelayed(999, 2000);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.mybaoliao_baoliao_btn1) {
			Intent intent1 = new Intent(this, BaoLiaoReleaseActivity.class);
			startActivityForResult(intent1, 0);
		} else if (viewId == R.id.title_bar_back) {
			this.finish();
		} else if (viewId == R.id.mybaoliao_baoliao_btn2) {
			Intent intent2 = new Intent(this, BaoLiaoReleaseActivity.class);
			startActivityForResult(intent2, 0);
		} else if (viewId == R.id.imageView1) {
			imageView1.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			emptyView.setBackgroundResource(0);
			// commit writes the flag synchronously, so the hint stays hidden on the next launch.
			mSp.edit().putBoolean("isBaoLiaoFirst", false).commit();
		}
	}

	private void requestData() {
		// Built from API.COMMON_URL plus a fixed handler path and action.
		String url = API.COMMON_URL + "interface/RevelationManagementAPI.ashx?action=GetClassName";
		getRevelationClass(this, url, API.STID, new Messenger(mHandler));
	}

	public void getRevelationClass(Context context, String url, String StID, Messenger messenger) {

		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", BaoLiaoAPI.BAOLIAO_CLASS_API);
		intent.putExtra(BaoLiaoAPI.BAOLIAO_CLASS_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		context.startService(intent);
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Log.i("tag", "msg");
				list.clear();
				// The reply bundle holds a parcelable ArrayList whose first element is itself the
				// list of models. The cast is unchecked.
				List<BaoliaoModel> temp_list = (List<BaoliaoModel>) msg.getData().getParcelableArrayList("list").get(0);
				newlist.clear();
				newlist.addAll(temp_list);

				// On an empty result, the retry overlay is hidden and the empty-state view shown.
				if (newlist.size() > 0) {
					listContainer.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					list.addAll(newlist);

					adapter.notifyDataSetChanged();
					onclick_reload.setVisibility(View.GONE);
				} else {
					adapter.notifyDataSetChanged();
					onclick_reload.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				baoliao_list.onRefreshComplete();
				break;

			// A -1 reply empties the list and shows the reload overlay over the visible, now empty
			// list container.
			case -1:
				animationDrawable.stop();
				list.clear();
				adapter.notifyDataSetChanged();
				reload_btn.setImageResource(R.drawable.bt_reload_dn);
				onclick_reload.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				baoliao_list.onRefreshComplete();
				break;
			// A 0 reply keeps the items already shown, shows the overlay and shows a network-error
			// toast.
			case 0:
				animationDrawable.stop();
				reload_btn.setImageResource(R.drawable.bt_reload_dn);
				onclick_reload.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_news_bg));
				Toast.makeText(MyBaoLiaoFragment.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				baoliao_list.onRefreshComplete();
				break;
			case 999:
				// Only triggers the list's refresh state; the actual fetch runs from whatever the
				// refresh listener does.
				baoliao_list.setRefreshing();
				break;
			default:
				break;
			}

		}
	};

	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Stamps the header with the current time and sets its labels before fetching again.
			String currentTime = DateTool.getCurrentTime();
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);

			baoliao_list.getLoadingLayoutProxy().setTextTypeface(Typeface.SERIF);
			baoliao_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
			baoliao_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			baoliao_list.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
			getData();
		}

		// Pull-up does nothing, so there is no paging beyond the single fetch.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}

	};

	@Override
	public void onDestroy() {
		// 销毁
		super.onDestroy();
		// Removes any pending 999 message so a delayed refresh cannot reach the destroyed list.
		// The adapter's media player, if one was created, is then released.
		mHandler.removeMessages(999);
		  if(adapter.mediaPlayer!=null) {
	        	adapter.mediaPlayer.release();
	        }
	}

}

/*
 * Shows the logged-in user's score tasks as a list, each row giving a task's points and how many
 * times it was done today. onCreate builds the title bar, loads the stored user and, if there is
 * one, asks UserCenterService for the data through requestData. The reply reaches handler through
 * a Messenger. The handler copies the list into score_data and attaches a new MyAdapter, whose
 * rows reuse views through the Hodler holder.
 */
package com.evnedor.dtusercenter.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.model.UserScoreList;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.MyListView;
import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.service.UserCenterService;

import java.util.ArrayList;
import java.util.List;

public class RegisterUserScoreTask extends BaseActivity{
	private int color =Color.parseColor("#999999");
	private int color2 =Color.parseColor("#333333");
	private int colorlight =Color.parseColor("#ffffff");
	private int colornight =Color.parseColor("#212121");
	private MyListView user_score_list;
	private ImageView left;
	private MyAdapter adapter;
	private ImageView right;
	private Button setting_return;
	private UserInfoModel user;
	/**
	 * Null until the first reply with a list; the handler then replaces it with a fresh copy, and
	 * MyAdapter reads it on every call.
	 */
	private List<UserScoreList> score_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_score);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
		// Must run before the request so that user_score_list exists when the handler attaches the
		// adapter.
		initView();
		user = Assistant.getUserInfoByOrm(this);
		// With no stored user no request is sent and the list stays empty.
		get_user_score_data();
	}
	private void initView() {
		TextView title_bar_center = (TextView) findViewById(R.id.title_bar_center);
		title_bar_center.setText("积分任务列表");
		user_score_list = (MyListView) findViewById(R.id.user_score_list);
		left = (ImageView) findViewById(R.id.title_bar_back);
		left.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav_back));
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right = (ImageView)findViewById(R.id.title_bar_right_img);
		right.setVisibility(View.GONE);
	}
	private void get_user_score_data() {
		if(user!=null){
			// Parameters are joined with "&", so USER_SCORE_URL must already end in a query
			// string.
			String url = UsercenterAPI.USER_SCORE_URL+"&StID="+API.STID+"&UserGUID="+user.getUserGUID();
			// Wrapping handler in a Messenger lets the service's reply be delivered to
			// handleMessage below.
			requestData(getApplicationContext(),url,new Messenger(handler),UsercenterAPI.USER_SCORE_API,UsercenterAPI.USER_SCORE_MESSAGE,UserCenterService.class);
		}
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A count of 0 while score_data is null keeps the list empty until data arrives.
			return score_data == null ? 0 : score_data.size();
		}

		@Override
		public Object getItem(int position) {
			return score_data == null ? null : score_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Hodler hodler;
			// Inflates a row only when there is no recycled view; recycled rows carry their Hodler
			// in the tag.
			if(view==null){
				hodler = new Hodler();
				view = LayoutInflater.from(RegisterUserScoreTask.this).inflate(R.layout.user_score_list_item, null);
				hodler.user_score_task1 = (TextView) view.findViewById(R.id.user_score_task1);
				hodler.user_score_task2 = (TextView) view.findViewById(R.id.user_score_task2);
				view.setTag(hodler);
			}else{
				hodler = (Hodler) view.getTag();
			}
			// Colours are set on every call because a recycled row may still hold another row's
			// colours.
			hodler.user_score_task1.setTextColor(color2);
			// The registration task shows no daily limit; for any other task, name "X", score 5
			// and work count 3 give "X+5分/次，每天允许3次".
			if("新注册用户".equals(score_data.get(position).getTaskName())){
				hodler.user_score_task1.setText(score_data.get(position).getTaskName()+"+"+score_data.get(position).getTaskScore()+"分/次");
			}else{
				hodler.user_score_task1.setText(score_data.get(position).getTaskName()+"+"+score_data.get(position).getTaskScore()+"分/次，每天允许"+score_data.get(position).getTaskWorkCount()+"次");
			}
			// The done count arrives as a string; "2" gives green text, "0" grey, and a
			// non-numeric value makes parseInt throw NumberFormatException.
			int a = Integer.parseInt(score_data.get(position).getUserTaskDoneNum());
			if(a>0){
				hodler.user_score_task2.setTextColor(Color.parseColor("#31c37c"));
				hodler.user_score_task2.setText("当天已完成"+score_data.get(position).getUserTaskDoneNum()+"次");
			}else{
				hodler.user_score_task2.setTextColor(Color.parseColor("#808080"));
				hodler.user_score_task2.setText("当天已完成"+score_data.get(position).getUserTaskDoneNum()+"次");
			}
			return view;
		}
	}
	private class Hodler {
		private TextView user_score_task1;
		private TextView user_score_task2;
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 5555:
					// The bundle's "list" holds one element, which is itself the ArrayList of task
					// rows.
					ArrayList<UserScoreList> temp_list = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
					if(temp_list!=null){
						score_data = new ArrayList<UserScoreList>();
						score_data.addAll(temp_list);
					}
					// An adapter is attached only for a non-empty list, and each such reply
					// attaches a new one.
					if(score_data!=null && score_data.size()>0) {
						adapter = new MyAdapter();
						user_score_list.setAdapter(adapter);
					}
					break;

			default:
				break;
			}
		};
	};
}

/*
 * Shows the signed-in user's uploaded videos in a list. onCreate reads the user name from
 * preferences and starts a worker thread. The thread keeps requesting the user's media list as
 * JSON until a non-empty array arrives, and copies each entry's fields into string maps in
 * listdatas. It then posts message 222 to handler, which builds the adapter, or 111, which shows a
 * no-data toast; handler also clears boolthread so the loop stays stopped. MyAdapter fills each
 * row from listdatas by position, and a tap opens the video player screen with that row's ID, name
 * and video URL.
 */
package com.evnedor.dtvideo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtvideo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUploadActivity extends BaseActivity {

	
		ListView listview = null;
		/**
		 * One map per video, keyed by the JSON field names copied in mRunnable; written by the
		 * worker thread and read by MyAdapter and the item click listener by list position.
		 */
		ArrayList<HashMap<String, String>> listdatas = null;
		Button paisheyiduan;
		Button quxiao,xuanzeyiduan;
		Button bt = null;
	private	String UID = "";
	private	String username = "";

		
		/**
		 * Given each row's image URL and its ImageView in getView.
		 */
		private RemoteImgGetAndSave riga;
		
	private ProgressDialog prodialog;

		@Override
		protected void onCreate(Bundle arg0) {
			super.onCreate(arg0);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.myupload_activity_layout);
			listview = (ListView) findViewById(R.id.listvew);
			listdatas = new ArrayList<HashMap<String, String>>();
			
			// The user name is the one the login stores in the "UserInfo" preferences. A missing
			// key becomes "", and the request is still sent with an empty user name.
			usersp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			UID=usersp.getString("ID", "");
			username=usersp.getString("username", "");
			
			riga = new RemoteImgGetAndSave(this);
			
			listview.setVerticalScrollBarEnabled(false);
			
			prodialog = new ProgressDialog(this);
			prodialog.setMessage("登录中...");
			
			// Starts the background load; rows appear only once handler receives 222 and attaches
			// an adapter, so the click listener set below is in place before any row exists.
			getListDatas();
			listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent();
							intent.setAction(basePackage+"VideoMainActivity");
							// arg2 is the tapped row's position, which indexes listdatas directly
							// because the adapter maps position n to listdatas entry n.
							intent.putExtra("ID", listdatas.get(arg2).get("ID"));
							intent.putExtra("Title", listdatas.get(arg2).get("Name"));//视频名称
							intent.putExtra("url", listdatas.get(arg2).get("videourl"));
							startActivity(intent);
						}
					});

		}
		 
		/**
		 * Runs mRunnable on a new thread each call, since Android does not allow network requests
		 * on the main thread.
		 */
		public void getListDatas(){
			Thread thread = new Thread(mRunnable);
			thread.start();
		}

		/**
		 * Loop flag for mRunnable: true until a non-empty array is parsed or handler receives a
		 * message.
		 */
		public boolean boolthread = true;
		// 循环请求我的视频列表，直到拿到数据为止
		public Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				
				// Each pass clears listdatas and requests again, so a null response, a parse error
				// or an empty array leads straight to another request with no delay between tries.
				while (boolthread) {
					listdatas.clear();		
					
					// Uri.encode lets characters such as spaces or non-ASCII letters in the user
					// name survive in the query string.
					String path="http://video.example/Interface/Getinfo.ashx?type=mymedia&forapp=1&username="+Uri.encode(username);
					
					String res=HttpUtils.GetJsonStrByURL(path);
					
					if (res!=null)
					{
						try {
							JSONArray jsonarr=new JSONArray(res);
							// Only a non-empty array ends the loop; an empty array leaves
							// boolthread true.
							if (jsonarr.length()>0)
							{
								boolthread=false;
								for (int i=0;i<jsonarr.length();i++)
								{
									JSONObject jsobj=jsonarr.getJSONObject(i);
									// An entry whose ID is "-1" marks no data: message 111 is sent
									// and the remaining entries are skipped, after which 222 is
									// still sent for the rows added so far.
									if (jsobj.get("ID").equals("-1"))
									{
										handler.sendEmptyMessage(111);
										break;
									}
									HashMap<String, String> map = new HashMap<String, String>();
									// get throws JSONException for a missing key; boolthread is
									// already false by then, so after the catch the loop ends
									// without sending any message.
									map.put("ID", jsobj.get("ID").toString());
									map.put("data", jsobj.get("data").toString());
									map.put("Detail", jsobj.get("Detail").toString());
									map.put("UploadDate", jsobj.get("UploadDate").toString());
									map.put("Name", jsobj.get("Name").toString());
									map.put("ImageUrl", jsobj.get("ImageUrl").toString());
									map.put("mediourl", jsobj.get("mediourl").toString());
									map.put("fileSize", jsobj.get("fileSize").toString());
									map.put("videourl", jsobj.get("videourl").toString());
									map.put("digCount", jsobj.get("digCount").toString());
									map.put("PaiCount", jsobj.get("PaiCount").toString());
									map.put("TotalView", jsobj.get("TotalView").toString());
									map.put("channelName", jsobj.get("channelName").toString());
									listdatas.add(map);
								}
								handler.sendEmptyMessage(222);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		};

		/**
		 * Created during construction on the main thread, so it runs there and may touch views;
		 * every message first dismisses the progress dialog if it is showing and clears
		 * boolthread.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				if(null != prodialog && prodialog.isShowing()){
					prodialog.dismiss();
				}
				boolthread=false;
				switch (msg.what) {
				case 111:
					Toast.makeText(MyUploadActivity.this, "无数据", Toast.LENGTH_SHORT).show();
					break;
				case 222:
					// A new adapter is built over the shared listdatas for each 222.
					MyAdapter myAdapter = new MyAdapter(MyUploadActivity.this);
					listview.setAdapter(myAdapter);
					break;

				default:
					break;
				}
			};
		};

		// 适配=================================================
		private class MyAdapter extends BaseAdapter {
			Context context = null;
			LayoutInflater inflater = null;

			/**
			 * Keeps the context for inflating rows and loading the default drawable; getCount
			 * follows listdatas.size().
			 */
			public MyAdapter(Context context) {
				this.context = context;
				this.inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return listdatas.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				ViewHold vh;
				// Rows are recycled: a new row is inflated only when convertView is null, and its
				// view lookups are stored in a ViewHold tag so reused rows skip findViewById.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.myupload_item_layout, null);
					vh = new ViewHold();
					vh.iv_act_item = (ImageView) convertView
							.findViewById(R.id.imgview);
					vh.tv_act_item = (TextView) convertView
							.findViewById(R.id.text_miaoshu);// 描述
					vh.tv_act_content = (TextView) convertView
							.findViewById(R.id.text_time);// 时间
					vh.tv_yanyuan = (TextView)convertView.findViewById(R.id.tv_yanyuan); //演员
					vh.num_ding = (TextView) convertView
							.findViewById(R.id.num_ding);
					vh.num_cai = (TextView) convertView
							.findViewById(R.id.num_cai);
					vh.num_play = (TextView) convertView
							.findViewById(R.id.num_play);
					convertView.setTag(vh);
				} else {
					vh = (ViewHold) convertView.getTag();
				}
			
				
//			    根据Url 加载图片，没有Url时显示默认背景
				String imageurl = listdatas.get(position).get("ImageUrl").toString();
				// A non-empty ImageUrl goes to riga with the row's ImageView; an empty one shows
				// the default news background instead. Exceptions from riga are printed and the
				// row still fills its text fields.
				if (imageurl!=null&&!imageurl.equals(""))
				{
					try {
						riga.DisplayImages(imageurl, vh.iv_act_item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					Drawable dra = context.getResources().getDrawable(
							R.drawable.dt_standard_index_news_bg);
					vh.iv_act_item.setBackgroundDrawable(dra);
				}
					
//				显示名称
				vh.tv_act_item.setText(listdatas.get(position).get("Name")
						.toString());
				
//				显示时长（从fileSize字段解析时分秒）
				int hour=0,min=0,second=0;
				// fileSize holds the duration as a date-time string in this pattern, and only its
				// time part is used; a string that doesn't parse leaves hour, min and second at
				// zero, shown as "0秒".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date da;
				try {
					da = sdf.parse(listdatas.get(position).get("fileSize").toString()); 
						hour=da.getHours();
					min=da.getMinutes();
					second=da.getSeconds();
				} catch (ParseException e) {					
					e.printStackTrace();
				} 
				
				String format="";
				// Hours fold into minutes: "2000/01/01 01:05:30" gives hour 1, min 5, second 30
				// and shows "65分30秒"; a time of 00:03:07 shows "3分7秒", and 00:00:42 shows "42秒".
				if (hour!=0)
				{
					format=String.valueOf(hour*60+min)+"分"+second+"秒";
				}
				else
				{
					if (min!=0)
					{
						format=min+"分"+second+"秒";
					}
					else
					{
						format=second+"秒";
					}
				}
				
				vh.tv_act_content.setText(format);

				vh.num_ding.setText(listdatas.get(position).get("digCount")
						.toString());// 顶
				vh.num_cai.setText(listdatas.get(position).get("PaiCount")
						.toString());// 踩
				vh.num_play.setText(listdatas.get(position).get("TotalView")
						.toString()+"次播放");// 播放总数
				vh.tv_yanyuan.setText(listdatas.get(position).get("channelName").toString()); //演员

				return convertView;
			}
		}

		/**
		 * Holds the looked-up child views of one row, attached as the row view's tag.
		 */
		public class ViewHold {
			public ImageView iv_act_item;
			public TextView tv_act_content;
			public TextView tv_act_item,cha_tv_time;
			public TextView num_ding, num_cai, num_play,tv_yanyuan;

		}

		private SharedPreferences usersp;

	}

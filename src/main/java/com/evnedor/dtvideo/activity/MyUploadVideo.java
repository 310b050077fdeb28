/*
 * Lists the signed-in user's uploaded videos and lets the user open or delete them. onCreate wires
 * the views, loads the user record and, if there is one, starts VideoService with a Messenger over
 * handler; the service's reply arrives as message 10000 carrying the list. A long press asks for
 * confirmation and then calls deleteVideo on a new thread, which reports back through handler with
 * 100 and the deleted MediaGUID, or with 0 on failure. All changes to myUpLoadData and the list
 * view happen in handler on the main thread.
 */
package com.evnedor.dtvideo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.adapter.video_myupload_adapter;
import com.evnedor.dtvideo.model.MediaList;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;

import java.util.ArrayList;

public class MyUploadVideo extends BaseActivity {
	private RelativeLayout rl_titlebar_back; //返回键，关闭当前界面
	private RelativeLayout titlebar_title3; //右侧视频上传按钮
	private UserInfoModel user;
	private ListView myVideoListView;
	private video_myupload_adapter upload_adapter;
	private int position; //长按删除的条目位置
	/**
	 * Backs the list view: filled from message 10000, trimmed by message 100, and indexed by
	 * position in the click listener.
	 */
	ArrayList<MediaList> myUpLoadData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_myupload);
		initView();
		// initView runs before user is loaded, but the request in initData needs the user's GUID,
		// so initData must come after this line.
		user = Assistant.getUserInfoByOrm(MyUploadVideo.this);
		initData();
	}
	
	private void initData() {
		myUpLoadData = new ArrayList<MediaList>();
		// Without a stored user no request is sent and the list stays empty.
		if(user != null) {
			// The literal "1" is passed as the sign parameter.
			get_myupload_video(MyUploadVideo.this, VideoAPI.VIDEO_MY_UPLOAD_URL, user.getUserGUID(), "1", new Messenger(handler));
		}
	}
	
	private void initView() {
		myVideoListView = (ListView)findViewById(R.id.video_myupload_list); //listview
		myVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setAction(basePackage+"VideoMainActivity");
				// position indexes myUpLoadData directly; ID2 is the MediaGUID that deleteVideo
				// also uses.
				intent.putExtra("ID", myUpLoadData.get(position).getID());
				intent.putExtra("Title", myUpLoadData.get(position).getName());//视频名称
				intent.putExtra("url", myUpLoadData.get(position).getMediaUrl());
				intent.putExtra("ID2", myUpLoadData.get(position).getID2());
				startActivity(intent);
			}
		});
		//设置ListItem长按事件监听器
		myVideoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
					long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyUploadVideo.this, R.style.dialog2);
				builder.setTitle("删除");
				builder.setMessage("是否删除该视频");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The GUID is read on the main thread before the request thread starts.
						final String guid = myUpLoadData.get(position).getID2();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The position is stored for reference only; message 100 carries
								// the MediaGUID of the row to remove.
								MyUploadVideo.this.position = position;
								deleteVideo(guid);//根据ID删除视频
							}
						}).start();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
				// Returning true consumes the press, so releasing it does not fire the item click.
				return true;
			}
		});
		titlebar_title3 = (RelativeLayout)findViewById(R.id.titlebar_title3); //上传视频按钮点击事件，上传视频
		titlebar_title3.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opening the upload screen also finishes this one, so leaving the upload screen does
			// not return here.
			Intent intent = new Intent(MyUploadVideo.this,UploadVideoFile.class);
			startActivity(intent);
			finish();
		}
	});
		rl_titlebar_back =(RelativeLayout)findViewById(R.id.rl_titlebar_back);
		rl_titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); //直接返回，关闭当前界面
			}
		});
		
	}
	public void deleteVideo(String guid) {
		try {
			// The GUID is appended without URL encoding, together with the fixed VideoAPI.sign.
			String url = VideoAPI.VIDEO_DELETE_URL + "&MediaGUID="+ guid +"&sign="+VideoAPI.sign;
			String strByURL = HttpUtils.GetJsonStrByURL(url);
			
			// A response that is not JSON sends no message and shows no toast; JSON that does not
			// contain the text "Success" sends 0.
			if (HttpUtils.isJson(strByURL)) {
				if (null != strByURL && -1 != strByURL.indexOf("Success")) {
					
					handler.obtainMessage(100, guid).sendToTarget();
					
				} else {
					handler.sendEmptyMessage(0);
				}
			}
			
		} catch (IndexOutOfBoundsException e) {
			handler.sendEmptyMessage(0);			
		} catch (Exception e) {
			// Any exception from the request or the checks is reported as a failure with message
			// 0.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created on the main thread, so it handles both the delete thread's messages and the
	 * service's reply through the Messenger there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 100:
				// Removes the row whose MediaGUID was deleted.
				for (int i = 0; i < myUpLoadData.size(); i++) {
					if (msg.obj != null && msg.obj.equals(myUpLoadData.get(i).getID2())) {
						myUpLoadData.remove(i);
						break;
					}
				}
				// A fresh adapter over the trimmed list refreshes the view.
				upload_adapter = new video_myupload_adapter(MyUploadVideo.this, myUpLoadData);
				myVideoListView.setAdapter(upload_adapter);
				Toast.makeText(MyUploadVideo.this, "删除成功！", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(MyUploadVideo.this, "删除失败！", Toast.LENGTH_SHORT).show();
				break;
			case 10000:
				// The bundle's "list" entry is a list whose first element is itself the list of
				// MediaList rows; it replaces the current contents.
				ArrayList<MediaList> arrs = (ArrayList) msg.getData().getParcelableArrayList("list").get(0);
				myUpLoadData.clear();
				myUpLoadData.addAll(arrs);
				upload_adapter = new video_myupload_adapter(MyUploadVideo.this, myUpLoadData);
				myVideoListView.setAdapter(upload_adapter);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Passes the reply Messenger under the VIDEO_MY_UPLOAD_MESSAGE key, along with the API id,
	 * URL, user GUID and sign, and starts VideoService; the result comes back later as message
	 * 10000.
	 */
	public void get_myupload_video(Context context,String url,String UserGUID,String sign,Messenger messenger){
		Intent intent = new Intent(context,VideoService.class);
		intent.putExtra("api", VideoAPI.VIDEO_MY_UPLOAD_API);
		intent.putExtra(VideoAPI.VIDEO_MY_UPLOAD_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}

}

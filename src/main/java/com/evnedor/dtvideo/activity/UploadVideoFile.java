package com.evnedor.dtvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.filechoose.ipaulpro.afilechooser.utils.FileUtils;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.UpLoadDown;
import com.evnedor.dtvideo.service.VideoAPI;
import com.evnedor.dtvideo.service.VideoService;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a video of the phone: the user picks it and names it, the file goes to the media server
 * (UploadFileConn's raw-socket upload), then the video is added to the portal (VideoService api
 * 26) under the uploaded file's name and recorded in the local upload list (UpLoadDown), which
 * UploadMain's transfer tab shows. Opened from the video tabs (extra "video_activity") the video
 * goes to the channel shown there.
 */
public class UploadVideoFile extends BaseActivity {

	private static final int PICK_VIDEO = 1;
	private EditText title;
	private EditText detail;
	private TextView path;
	private Button submit;
	private String filePath;
	private String fileName;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000: // the file is on the media server
				UserInfoModel user = Assistant.getUserInfoByOrm(UploadVideoFile.this);
				Intent intent = new Intent(UploadVideoFile.this, VideoService.class);
				intent.putExtra("api", VideoAPI.VIDEO_INSERT_API);
				intent.putExtra(VideoAPI.VIDEO_INSERT_MESSAGE, new Messenger(handler));
				intent.putExtra("url", VideoAPI.VIDEO_INSERT_URL);
				intent.putExtra("Name", title.getText().toString());
				intent.putExtra("Detail", detail.getText().toString());
				intent.putExtra("MediaUrl", fileName);
				intent.putExtra("ChannelID", channelID());
				intent.putExtra("UserGUID", user.getUserGUID());
				intent.putExtra("StID", VideoAPI.STID);
				intent.putExtra("sign", VideoAPI.sign);
				startService(intent);
				break;
			case 10000:
				UpLoadDown done = new UpLoadDown();
				done.setTitile(fileName);
				done.setPath(filePath);
				done.setLanmuId(channelID());
				done.setDetailTile(title.getText().toString());
				done.setDetailContent(detail.getText().toString());
				getHelper().getMode(UpLoadDown.class).create(done);
				Toast.makeText(UploadVideoFile.this, "上传成功！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default: // no connection to the media server, or the portal refused the video
				submit.setEnabled(true);
				submit.setText("上传");
				Toast.makeText(UploadVideoFile.this, "上传失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_upload_file);
		initeTitle();
		setTitle("上传视频");
		title = (EditText) findViewById(R.id.upload_title);
		detail = (EditText) findViewById(R.id.upload_detail);
		path = (TextView) findViewById(R.id.upload_path);
		submit = (Button) findViewById(R.id.upload_submit);
		findViewById(R.id.upload_pick).setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private String channelID() {
		return getIntent().hasExtra("video_activity") ? VideoTabActivity.lanmuID : "";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.upload_pick) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("video/*");
			startActivityForResult(pick, PICK_VIDEO);
		} else if (v.getId() == R.id.upload_submit) {
			if (Assistant.getUserInfoByOrm(this) == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction(basePackage + "login");
				startActivity(intent);
			} else if (filePath == null) {
				Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(title.getText().toString().trim())) {
				Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			} else {
				upload();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
			filePath = FileUtils.getPath(this, data.getData());
			path.setText(filePath);
		}
	}

	/** Sends the file on a worker thread; the connection answers 1000 to the handler when done. */
	private void upload() {
		submit.setEnabled(false);
		submit.setText("上传中...");
		int dot = filePath.lastIndexOf('.');
		fileName = System.currentTimeMillis() + (dot > filePath.lastIndexOf('/') ? filePath.substring(dot) : "");
		BaoliaoFileModel file = new BaoliaoFileModel();
		file.setFileName(fileName);
		file.setFileUrl(filePath);
		file.setFileType("video");
		final List<BaoliaoFileModel> files = new ArrayList<BaoliaoFileModel>();
		files.add(file);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (new UploadFileConn(files, handler).client == null) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}

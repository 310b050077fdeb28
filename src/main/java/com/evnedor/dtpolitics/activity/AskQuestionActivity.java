/*
 * Collects a question's text, area, field, type and pictures, then submits it by one of two paths.
 * With pictures, a background thread uploads them, and the shared handler calls insert on message
 * 1000 with the joined picture names. Without pictures, insert runs at once with an empty picture
 * string. The same handler also gets the service's reply for api 302 and every failure, so it both
 * moves the submit forward and rolls it back. The submit button stays disabled from the start of a
 * send until success, or until any other message enables it again.
 */
package com.evnedor.dtpolitics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.BaoliaoFileModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.utils.UploadFileConn;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 我要提问: a question to the officials of an area. The area comes from ProvinceAreaActivity
 * (result 3: cityParentId, cityName), the field and the type from ProvinceOrLeaderActivity
 * (PoliticsTypeOne "1" / "2", results 1 / 2: PoliticsType, PoliticsTypeName), pictures from the
 * app's picture picker (action ImageBucket, "selected_list"). Submitting checks the title, the
 * content (5 characters at least), the choices and the login, uploads the pictures to the media
 * server, then sends api 302 (InsertPolitics); once taken, the asker's progress list opens.
 */
public class AskQuestionActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_title, et_content;
	private TextView tv_area, tv_field, tv_type, tv_pics, btn_submit;
	private CheckBox cb_noname;
	/**
	 * Each stays null until its picker returns, and submit refuses to send while areaId, fieldId
	 * or typeId is null. areaName is set together with areaId, and insert URL-encodes it.
	 */
	private String areaId, areaName, fieldId, typeId;
	/**
	 * Pictures pile up across visits to the picker: each result adds to the list and nothing
	 * removes from it, so picking twice can pass the limit of 6 that submit enforces.
	 */
	private ArrayList<BaoliaoFileModel> fileList = new ArrayList<BaoliaoFileModel>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_question);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_field = (TextView) findViewById(R.id.tv_field);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_pics = (TextView) findViewById(R.id.tv_pics);
		cb_noname = (CheckBox) findViewById(R.id.cb_noname);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		// Back, the three pickers, the picture picker and submit all share onClick, which tells
		// them apart by view id.
		for (View v : new View[] { findViewById(R.id.imgBack), tv_area, tv_field, tv_type, tv_pics, btn_submit }) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imgBack) {
			finish();
		} else if (id == R.id.tv_area) {
			startActivityForResult(new Intent(this, ProvinceAreaActivity.class), 3);
		} else if (id == R.id.tv_field || id == R.id.tv_type) {
			Intent intent = new Intent(this, ProvinceOrLeaderActivity.class);
			// One picker screen serves both field and type. onActivityResult tells the answers
			// apart by result code (1, 2 or 3), not request code, so the picker screens must
			// return exactly those codes.
			intent.putExtra("PoliticsTypeOne", id == R.id.tv_field ? "1" : "2");
			startActivityForResult(intent, id == R.id.tv_field ? 1 : 2);
		} else if (id == R.id.tv_pics) {
			Intent intent = new Intent();
			intent.setAction(basePackage + "ImageBucket");
			intent.putExtra("DataType", 1);
			startActivityForResult(intent, 100);
		} else if (id == R.id.btn_submit) {
			submit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, so nothing changes.
		if (data == null) {
			return;
		}
		if (resultCode == 3) {
			areaId = data.getStringExtra("cityParentId");
			areaName = data.getStringExtra("cityName");
			tv_area.setText(areaName);
		} else if (resultCode == 1) {
			fieldId = data.getStringExtra("PoliticsType");
			tv_field.setText(data.getStringExtra("PoliticsTypeName"));
		} else if (resultCode == 2) {
			typeId = data.getStringExtra("PoliticsType");
			tv_type.setText(data.getStringExtra("PoliticsTypeName"));
		} else if (requestCode == 100 && data.getStringArrayListExtra("selected_list") != null) {
			for (String path : data.getStringArrayListExtra("selected_list")) {
				// Keeps the extension: for "/sdcard/DCIM/a.b.jpg" the last path part splits into
				// a, b and jpg, and the new name ends in ".jpg". A name without a dot keeps the
				// whole name as its extension.
				String[] name = path.substring(path.lastIndexOf('/') + 1).split("[.]");
				BaoliaoFileModel file = new BaoliaoFileModel();
				file.setFileID(String.valueOf(System.currentTimeMillis()));
				// fileList.size() before each add numbers the pictures 0, 1, 2 after the date
				// text, so files added in one pick get different names.
				file.setFileName(DateTool.getDate() + fileList.size() + "." + name[name.length - 1]);
				file.setFileUrl(path);
				file.setFileImagUrl(path);
				file.setFileType("image");
				fileList.add(file);
			}
			tv_pics.setText("已选" + fileList.size() + "张图片");
		}
	}

	private void submit() {
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		String message = null;
		// The checks run in order and only the first failure is shown. The content must be at
		// least 5 characters after trimming.
		if (et_title.getText().toString().trim().length() == 0) {
			message = "请输入标题";
		} else if (et_content.getText().toString().trim().length() < 5) {
			message = "请输入不少于5个字的内容";
		} else if (areaId == null) {
			message = "请选择地区";
		} else if (fieldId == null) {
			message = "请选择领域";
		} else if (typeId == null) {
			message = "请选择类型";
		} else if (fileList.size() > 6) {
			message = "最多上传6张图片";
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else if (user == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setAction(basePackage + "login");
			startActivity(i);
		} else if (fileList.size() > 0) {
			// Disabled before the upload so a second tap cannot start a second submission; the
			// handler enables it again on failure.
			btn_submit.setEnabled(false);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("上传文件中...");
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The upload runs off the main thread and reports through handler: 1000 when
					// done, and any other code counts as a failure.
					new UploadFileConn(fileList, handler);
				}
			}).start();
		} else {
			btn_submit.setEnabled(false);
			insert(user, "");
		}
	}

	/**
	 * The text fields are URL-encoded as UTF-8 before going into the Intent, while ids and flags
	 * go as they are. PicCount is the number of selected pictures, and picUrl is empty when none
	 * were picked.
	 */
	private void insert(UserInfoModel user, String picUrl) {
		try {
			Intent intent = new Intent(this, WenZhengHttpService.class);
			intent.putExtra("api", WenZhengAPI.WENZHENG_ADD_API);
			intent.putExtra(WenZhengAPI.WENZHENG_ADD_MESSAGE, new Messenger(handler));
			intent.putExtra("url", WenZhengAPI.WENZHENG_ADD_API_URL);
			intent.putExtra("UserGUID", user.getUserGUID());
			intent.putExtra("PoliticsTitle", URLEncoder.encode(et_title.getText().toString(), "utf-8"));
			intent.putExtra("PoliticsContent", URLEncoder.encode(et_content.getText().toString(), "utf-8"));
			intent.putExtra("PoliticsAreaCode", areaId);
			intent.putExtra("PoliticsAreaName", URLEncoder.encode(areaName, "utf-8"));
			intent.putExtra("PoliticsTypeOne", fieldId);
			intent.putExtra("PoliticsTypeTwo", typeId);
			intent.putExtra("IsNoName", cb_noname.isChecked() ? "True" : "False");
			intent.putExtra("PicUrl", picUrl);
			intent.putExtra("PicCount", String.valueOf(fileList.size()));
			intent.putExtra("StID", API.STID);
			startService(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One handler serves both the uploader thread and the service's Messenger reply, and the
	 * message codes tell them apart.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:// 图片已上传
				progressDialog.dismiss();
				// The user is read again rather than passed on from submit, so the insert uses
				// whoever is logged in when the upload ends.
				insert(Assistant.getUserInfoByOrm(AskQuestionActivity.this), StringOper.addSplit(fileList));
				break;
			case 302:
				Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
				// Success opens the progress list and closes this screen, so Back does not return
				// to the filled form.
				startActivity(new Intent(AskQuestionActivity.this, WenZhengProgressActivity.class));
				finish();
				break;
			// Any other code is a failure from the upload or the service. The dialog closes if it
			// was shown, the button works again, and the message's text is shown, or a generic
			// upload-failed text when the message carries none.
			default:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				btn_submit.setEnabled(true);
				Toast.makeText(AskQuestionActivity.this, msg.obj == null ? "文件上传失败" : msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

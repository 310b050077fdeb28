/*
 * Lets the user pick a portrait by camera or gallery and crop it to 81 by 66 pixels. It then
 * either uploads the portrait for the logged-in user or, when the starting intent carries a
 * password, registers the account first and then logs in. Server work runs on worker threads or
 * through UserCenterService, which answers through Messengers. Results land on two handlers:
 * handler deals with upload results, profile refresh and the sex update, and handler2 deals with
 * register and login replies. The fields user, file, choose, isUploadHead and dialog carry state
 * between these steps, so a portrait must be cropped, which sets file, before any upload runs.
 */
package com.evnedor.dtusercenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.HeadPortraitFileUtil;
import com.evnedor.base.utils.HttpUtils;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.view.CircularImage;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.model.UserCenterModel;
import com.evnedor.dtusercenter.service.UserCenterService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.util.ArrayList;

public class UploadHeadImgActivity extends BaseActivity implements View.OnClickListener {
	private ZDYProgressDialog dialog;
	/**
	 * Output size of the crop in pixels; startPhotoZoom also asks for an 81:66 aspect ratio, so
	 * the crop is not stretched to fit it.
	 */
	public static final int WIDTH = 81;
	public static final int HEIGHT = 66;
	private Button upload_headimg_candle, upload_headimg_boy,
			upload_headimg_girl, upload_headimg_comple;
	private ImageButton upload_headimg_return;
	private CircularImage  sex_image_boy,sex_image_girl;
	private Bitmap photo;
	private File file;
	/**
	 * choose is the sex code sent with registration and with modifySex: 1 after the boy picture, 0
	 * after the girl picture, and 2 if no picture was picked. It also decides which CircularImage
	 * shows the cropped portrait.
	 */
	private int choose = 2,sex = 1;
	private Intent intent;
	private HeadPortraitFileUtil hpfu;
	private UserInfoModel user;
	private String UserPassWord;
	/**
	 * When true, the register reply in handler2 is followed by a portrait upload. regist clears
	 * it, and a failed upload clears it too, so the final toast reports a login instead.
	 */
	private boolean isUploadHead = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_headimg);
		upload_headimg_candle = (Button) findViewById(R.id.upload_headimg_candle);
		upload_headimg_boy = (Button) findViewById(R.id.upload_headimg_boy);
		upload_headimg_girl = (Button) findViewById(R.id.upload_headimg_girl);
		sex_image_boy =(CircularImage) findViewById(R.id.sex_image_boy);
		sex_image_girl=(CircularImage) findViewById(R.id.sex_image_girl);
		upload_headimg_comple = (Button) findViewById(R.id.upload_headimg_comple);
		upload_headimg_return = (ImageButton) findViewById(R.id.upload_headimg_return);
		upload_headimg_candle.setOnClickListener(this);
		upload_headimg_boy.setOnClickListener(this);
		upload_headimg_girl.setOnClickListener(this);
		upload_headimg_comple.setOnClickListener(this);
		upload_headimg_return.setOnClickListener(this);
		sex_image_girl.setOnClickListener(this);
		sex_image_boy.setOnClickListener(this);
		intent = getIntent();
		// Only the registration screen passes UserPassWord. Without it the user is already logged
		// in, so the complete and skip buttons are hidden and a finished crop uploads at once.
		if(!intent.hasExtra("UserPassWord")){
			upload_headimg_comple.setVisibility(View.GONE);
			upload_headimg_candle.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Created with the activity, so worker-thread results (1 or -1), service replies (10000) and
	 * the end of the sex update (6868) are handled on the UI thread, where toasts and the dialog
	 * may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// In registration mode the upload is followed by a login through handler2. The
				// account exists already, so a failed upload still logs in.
				if(intent.hasExtra("UserPassWord")){
					if (!(Boolean) msg.obj) {
						// handler2's 10000 then reports the login, not a portrait upload.
						isUploadHead = false;
						Toast.makeText(getApplicationContext(), "上传头像失败！",
								Toast.LENGTH_SHORT).show();
					}
					String login_url = UsercenterAPI.USER_LOGIN_URL;
					String stID = API.STID;
					String username =user.getUserName();
					 user_login(UploadHeadImgActivity.this,login_url,
							stID,username ,UserPassWord,new Messenger(handler2));
				}else{
					// Edit mode: a successful upload fetches the fresh profile through the
					// service, whose reply comes back to this same handler as 10000.
					boolean b = (Boolean) msg.obj;
					if (!b) {
						dialog.dismissDialog();
						Toast.makeText(getApplicationContext(), "上传头像失败！",
								Toast.LENGTH_SHORT).show();
					}
					if (b) {
						String UserGUID = user.getUserGUID();
						String url = API.COMMON_URL
								+ "Interface/RegisterAPI.ashx?action=GetUserInfo";
						user_center(UploadHeadImgActivity.this,UserGUID, url, new Messenger(handler));
					} 
				}
				break;
			case - 1:
				dialog.dismissDialog();
				Toast.makeText(getApplicationContext(), "上传头像失败！",
						Toast.LENGTH_SHORT).show();
				break;
			case 10000:
				dialog.dismissDialog();
				// The "list" extra holds a list whose first element is itself the list of
				// UserCenterModel, so the profile is element 0 of that inner list.
				@SuppressWarnings("unchecked")
				ArrayList<UserCenterModel> temp_list = (ArrayList<UserCenterModel>) msg
						.getData().getParcelableArrayList("list").get(0);
				if (temp_list != null && temp_list.size() > 0) {
					user.setUserIcon(temp_list.get(0)
							.getUserIcon());
					RuntimeExceptionDao<UserInfoModel, String> user_mode = getHelper()
							.getMode(UserInfoModel.class);
					// The stored user row is updated only when its ORM table exists; otherwise
					// only the in-memory user holds the new icon.
					if (user_mode.isTableExists()) {
						user_mode.update(user);
					}
				}
				// The dialog is already closed when the sex update starts; its 6868 message then
				// closes the activity.
				modifySex("" + choose);
				break;
			case 6868:
				Toast.makeText(getApplicationContext(), "上传头像成功！",
				Toast.LENGTH_SHORT).show();
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Both the register and the login requests reply here. Case 1 takes the first user in the
	 * reply as the current user; case 0 carries a failure text in obj.
	 */
	private Handler handler2 = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				ArrayList<UserInfoModel> temp_list1 = (ArrayList<UserInfoModel>) msg
						.getData().getParcelableArrayList("list").get(0);
			String	valiname = (String) msg.obj;
				if (temp_list1.size() > 0) {
					user = temp_list1.get(0);
				}
				
				// The upload uses the GUID of the user just returned. Its result goes to handler
				// case 1, which in registration mode then logs in with this handler again.
				if(isUploadHead){//从上传头像进来走这条逻辑
					new Thread(){
						public void run() {
							String url = API.COMMON_URL
									+ "Interface/RegisterUserUpdateAPI.ashx?action=UpdateUserIcon&UserGUID="
									+ user.getUserGUID() + "&sign=1";
							try {
								boolean b = hpfu.uploadFile(url, file);
								Message mesg = handler.obtainMessage();
								mesg.obj = b;
								mesg.what = 1;
								handler.sendMessage(mesg);
							} catch (Exception e) {
								handler.sendMessage(handler.obtainMessage(-1));
								e.printStackTrace();
							}
						};
					}.start();
				}else{//从注册界面进来走这条逻辑
					// Registration without a portrait: log in straight away with the saved
					// password.
					String login_url = UsercenterAPI.USER_LOGIN_URL;
					String stID = API.STID;
					String username =user.getUserName();
					 user_login( UploadHeadImgActivity.this,login_url,
							stID,username,UserPassWord,new Messenger(handler2));
				}
				
				
				break;
				
			case 0:
				// The skip button registers without creating a dialog, so dialog can be null on
				// this path.
				if(dialog!=null)
					dialog.dismissDialog();
				Toast.makeText(getApplicationContext(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
				
			case 10000:
				// isUploadHead is still true here only if the upload succeeded, since handler case
				// 1 clears it on failure.
				if(isUploadHead){//如果是从上传头像进来
					dialog.dismissDialog();
					// The user centre is a fragment: CommonActivity shows it when no page name is given.
					Intent intent = new Intent(basePackage + "commonActivity");
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "上传头像成功！",
							Toast.LENGTH_SHORT).show();
					finish();
				}else{//如果从注册进来
					if(dialog!=null)
						dialog.dismissDialog();
					Intent intent = new Intent(basePackage + "commonActivity");
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "登录成功！",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Registers without a portrait: clearing isUploadHead makes handler2 skip the upload and go to
	 * login.
	 */
	private void regist() {
		isUploadHead = false;
		registAndUploadHead();
	}
	
	//用传入的注册信息启动注册服务
private void registAndUploadHead(){
	// Reads the sign-up form carried by the starting intent and keeps the password in UserPassWord
	// for the later login. In edit mode it does nothing.
	if(intent.hasExtra("UserPassWord")){
		String url = intent.getStringExtra("url");
		UserPassWord = intent.getStringExtra("UserPassWord");
		String UserZipPost = intent.getStringExtra("UserZipPost");
		String UserName = intent.getStringExtra("UserName");
		String UserNickName = intent.getStringExtra("UserNickName");
		String UserRealName = intent.getStringExtra("UserRealName");
		String StID = intent.getStringExtra("StID");
		String UserEmail = intent.getStringExtra("UserEmail");
		String UserAddress = intent.getStringExtra("UserAddress");
		String UserPhone = intent.getStringExtra("UserPhone");
		String UserSource = intent.getStringExtra("UserSource");
		 // choose goes out as the sex text, for example "0" after the girl picture or "2" if none
		 // was picked.
		 user_register( UploadHeadImgActivity.this,url, UserPassWord,
				 UserZipPost,  UserName,  UserNickName,
				  UserRealName,  StID,  UserEmail,  UserAddress,
				  UserPhone,  UserSource, ""+choose,new Messenger(handler2));
		
	}
}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The skip button registers without a portrait and without a progress dialog.
		if (id == R.id.upload_headimg_candle) {
			regist();
		} else if (id == R.id.upload_headimg_boy) {
			choose = 1;
			showPictureDailog();
		} else if (id == R.id.upload_headimg_girl) {
			choose = 0;
			showPictureDailog();
		} else if (id == R.id.upload_headimg_return) {
			// In registration mode, going back still completes the registration, this time behind
			// a dialog.
			if (!intent.hasExtra("UserPassWord")) {
			finish();
			} else {

				dialog = new ZDYProgressDialog(this);
				dialog.createDialog("正在注册...");
				dialog.showDialog();
					regist();

			}
		} else if (id == R.id.sex_image_boy) {
			choose = 1;
			showPictureDailog();
		} else if (id == R.id.sex_image_girl) {
			choose = 0;
			showPictureDailog();
		} else if (id == R.id.upload_headimg_comple) {
			// This button is shown only after a crop in registration mode, so file is set before
			// the upload that follows registration.
			dialog = new ZDYProgressDialog(this);
			dialog.createDialog("正在上传头像...");
			dialog.showDialog();
			registAndUploadHead();
		}
	}

	public void user_register(Context mcontext,String url, String userPassWord,
			String userZipPost, String userName, String userNickName,
			String userRealName, String stID, String userEmail,
			String userAddress, String userPhone, String UserSource,String UserSex,  Messenger messenger) {
		// The "api" extra selects the action in UserCenterService, and the reply reaches handler2
		// through the Messenger.
		Intent intent = new Intent(mcontext, UserCenterService.class);
		// The "api" code picks the service action; each action reads its Messenger under its own key.
		intent.putExtra("api", UsercenterAPI.USER_REGIST_API);
		intent.putExtra(UsercenterAPI.USER_REGIST_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserPassWord", userPassWord);
		intent.putExtra("userZipPost", userZipPost);
		intent.putExtra("userName", userName);
		intent.putExtra("userRealName", userRealName);
		intent.putExtra("userNickName", userNickName);
		intent.putExtra("stID", stID);
		intent.putExtra("userEmail", userEmail);
		intent.putExtra("userAddress", userAddress);
		intent.putExtra("userPhone", userPhone);
		intent.putExtra("UserSource",UserSource);
		intent.putExtra("UserSex",UserSex);
		mcontext.startService(intent);
	}
	
	/**
	 * Sends the sex code to the server on a worker thread, then reports to handler as 6868. For
	 * example, choose 1 ends the URL with "&UserSex=1".
	 */
	public void modifySex(final String sex){
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url1 = API.ICON_URL
						+ "interface/RegisterUserUpdateAPI.ashx?action=RegisterUserUpdateSex";
				String url2 = "&StID="
						+ API.STID
						+ "&UserGUID="
						+ user.getUserGUID() + "&UserSex=" + sex;
				String url = url1 + url2;
				try {
					String a = HttpUtils.executeHttpPost(url);
					// The reply is not acted on; 6868 follows the post whether it completes or
					// throws.
					if (HttpUtils.isJson(a) && a.indexOf("Success") != -1) {
					}
					handler.sendEmptyMessage(6868);
				} catch (Exception e) {
					handler.sendEmptyMessage(6868);
				}

			}
		}).start();
	}
	
	/**
	 * Request codes: 1 is the camera, 2 the gallery and 3 the crop.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception while handling a result is only printed, and the screen stays as it is.
		try {
			File picture = null;
			// hpfu is created again for each result; the uploads started later through the
			// handlers use the last one made.
			hpfu = new HeadPortraitFileUtil(this);

			// A cancelled camera, gallery or crop returns here, and the previous portrait and file
			// are kept.
			if (resultCode == RESULT_CANCELED)
				return;
			// 点击拍照(如果不进行判断，直接跳转到裁剪页面)
			if (requestCode == 1) {
				picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}

			// The gallery and crop results below both need data, so a null data ends here.
			if (data == null)
				return;

			// 点击从相册中选择
			if (requestCode == 2)
				startPhotoZoom(data.getData());
			// 调用系统的裁剪功能后
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop was started with return-data, so the cropped bitmap arrives in the
					// "data" extra.
					photo = (Bitmap) extras.getParcelable("data");

					// The bitmap is saved to the portrait path from hpfu, and file keeps that path
					// for the uploads.
					file = hpfu.getHeadPortraitPath();
					String filename = StringOper.getIconName(file.getAbsolutePath());
					hpfu.savePicture(photo, filename);
					// The camera's temp.jpg is no longer needed once the crop is saved.
					picture = new File(Environment.getExternalStorageDirectory()
							+ "/temp.jpg");
					if (picture != null && picture.exists())
						picture.delete();
					
					if(choose == 0){
						sex_image_girl.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					}else if(choose == 1){
						sex_image_boy.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					}
					// Edit mode uploads as soon as the crop is saved; registration mode waits for
					// the complete button.
					if (!intent.hasExtra("UserPassWord")) {

						dialog = new ZDYProgressDialog(this);
						dialog.createDialog("正在上传头像...");
						dialog.showDialog();
						new Thread() {
							public void run() {
								// Loads the logged-in user from the ORM on the worker thread;
								// handler case 1 later reads its GUID.
								user = Assistant.getUserInfoByOrm(UploadHeadImgActivity.this);
								String url = API.COMMON_URL
										+ "Interface/RegisterUserUpdateAPI.ashx?action=UpdateUserIcon&UserGUID="
										+ user.getUserGUID() + "&sign=1&Stid="
										+ API.STID;
								try {
									boolean b = hpfu.uploadFile(url, file);
									Message mesg = handler.obtainMessage();
									mesg.obj = b;
									mesg.what = 1;
									handler.sendMessage(mesg);
								} catch (Exception e) {
									handler.sendMessage(handler.obtainMessage(-1));
									e.printStackTrace();
								}
							};
						}.start();
					} else {
						// Registration mode: the complete button appears and skip is hidden, since
						// a portrait now exists.
						upload_headimg_comple.setVisibility(View.VISIBLE);
						upload_headimg_candle.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showPictureDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 takes a photo (request 1), item 1 picks from the gallery (request 2), and item 2
		// just closes the list.
		builder.setItems(new String[] { "拍摄照片", "选择照片", "取消" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int j) {
						switch (j) {
						case 0:
							// The camera saves the full image to temp.jpg on external storage,
							// which onActivityResult reads for request 1.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							startActivityForResult(intent, 1);
							break;
						case 1:
							Intent intent2 = new Intent(Intent.ACTION_PICK,
									null);
							intent2.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent2, 2);
							break;
						default:
							break;
						}

					}
				});
		builder.create().show();
	}


	public void startPhotoZoom(Uri uri) {
		// Starts the platform crop action and returns its result as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 81);//裁剪比例X
		intent.putExtra("aspectY", 66);//裁剪比例Y
		intent.putExtra("outputX", WIDTH);//输出图像的宽度
		intent.putExtra("outputY", HEIGHT);//输出图像的高度
		intent.putExtra("return-data", true);
		//return-data = true ：  以 bitmap 形式返回裁剪结果
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Fetches the profile for the GUID; the service replies to the Messenger passed in, stored
	 * under USER_CENTER_MESSAGE.
	 */
	public void user_center(Context mcontext,String userGuid, String url,Messenger messenger){
		Intent intentService = new Intent(mcontext, UserCenterService.class);
		intentService.putExtra("api", UsercenterAPI.USER_CENTER_API);
		intentService.putExtra(UsercenterAPI.USER_CENTER_MESSAGE, messenger);
		intentService.putExtra("UserGUID", userGuid);
		intentService.putExtra("url", url);
		mcontext.startService(intentService);
	}
	/**
	 * Logs in through UserCenterService; in this activity the Messenger always wraps handler2,
	 * which handles the reply.
	 */
	public void user_login(Context mcontext,String url, String stid,
			String UserName, String UserPassWord,  Messenger messenger) {
		Intent intent = new Intent(mcontext, UserCenterService.class);
		intent.putExtra("api", UsercenterAPI.USER_LOGIN_API);
		intent.putExtra(UsercenterAPI.USER_LOGIN_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", stid);
		intent.putExtra("UserName", UserName);
		intent.putExtra("UserPassWord", UserPassWord);
		mcontext.startService(intent);
	}
}

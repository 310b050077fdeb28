/*
 * Login screen that signs a user in either with a typed username and password or through a
 * ShareSDK platform (QQ, Sina Weibo or WeChat), sending each request through requestData to
 * LoginService and reading the replies in three Handlers. login() checks the fields, sends the
 * login URL and answers arrive in handler; on success it saves the user to the "UserInfo"
 * preferences and calls getCollects twice, whose replies reach hand and become UserCollects rows.
 * A platform sign-in starts in onClick with showUser; the SDK callbacks post through UIHandler to
 * handleMessage(Message), which sends a third-party registration URL answered in handler3. Case 1
 * there fills both text fields with the returned username and calls login() again. The fields
 * user, plat, userid and sp are shared across these steps, so each handler relies on the earlier
 * step having set them.
 */
package com.evnedor.dtlogin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtlogin.R;
import com.evnedor.dtlogin.model.NewsCollects;
import com.evnedor.dtlogin.service.LoginService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.mob.tools.utils.UIHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As a PlatformActionListener it receives ShareSDK callbacks off the UI thread; as a
 * Handler.Callback it gets them back on the UI thread through UIHandler.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, Handler.Callback, PlatformActionListener {
	/**
	 * Passed to QQ's showUser in place of an account id only when the platform name is SinaWeibo,
	 * and the next constant only when it is TencentWeibo; otherwise null is passed.
	 */
	public static final String SDK_SINAWEIBO_UID = "account@company.example";
	public static final String SDK_TENCENTWEIBO_UID = "shareSDK";

	/**
	 * The what code onComplete sets; onCancel and onError leave what at 0 and set arg1 instead, so
	 * they fall to the default branch of handleMessage(Message).
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * Underlines under the two fields: color1 while the field has focus, color2 (a light grey)
	 * otherwise.
	 */
	private View view1,view2;
	private ImageView ivLoginId,ivLoginPwd;
	private int color1,color2;
	/**
	 * Set true when a platform sign-in starts and cleared by onComplete and onCancel.
	 */
	private boolean isLoading = false;
	private boolean isStart = false;
	/**
	 * Set to 1 by onCreate through setType; when it is 0, QQ's showUser gets null instead of an
	 * account id.
	 */
	private int type;
	private Intent intent;
	private ImageButton login_return;
	private TextView registerbar;
	private EditText uname_et, pwd_et;
	private TextView login_rel;
	private RelativeLayout login_rel1,login_rel2;
	private TextView register;
	private ZDYProgressDialog dialog;
	/**
	 * Table of signed-in users; handler3 inserts the returned user keyed by its ID.
	 */
	private RuntimeExceptionDao<UserInfoModel, String> user_mode;

	/**
	 * Latest user from a server reply, set by handler or handler3; getCollects, hand and handler3
	 * read its GUID, name and phone.
	 */
	UserInfoModel user;
	RuntimeExceptionDao<UserCollects, String> collects;
	private View loginPwdHint;
	private ImageView zhanghao;
	private ImageView mima;
	SharedPreferences sp;
	private String UserSex;
	private String UserSource;
	private String ThirdUser;
	/**
	 * Platform user id captured in onComplete; handleMessage(Message) sends it as UserName for
	 * every platform.
	 */
	private String userid;
	private String UserIcon;
	private Handler handler2;
	/**
	 * Platform picked by the last onClick; handleMessage(Message) reads its name to choose which
	 * keys of the SDK response to use.
	 */
	Platform plat;
	private Intent i;
	String UserPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed to portrait, so rotation does not recreate the screen and lose the in-flight
		// request handlers.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_login);
		TextView title=(TextView)findViewById(R.id.command_title);
		title.setText("登 录");
		
		
		view1=(View)findViewById(R.id.login_bottom_view1);
		view2=(View)findViewById(R.id.login_bottom_view2);
		ivLoginId=(ImageView)findViewById(R.id.login_usernameimg);
		ivLoginPwd=(ImageView)findViewById(R.id.login_userpswimg);
		color1=getResources().getColor(R.color.common_color);
		color2= Color.parseColor("#D9D9D9");
		login_return = (ImageButton) findViewById(R.id.login_return);
		registerbar = (TextView) findViewById(R.id.login_registerbar);
		uname_et = (EditText) findViewById(R.id.login_username_et);
		pwd_et = (EditText) findViewById(R.id.login_userpwd_et);
		login_rel = (TextView) findViewById(R.id.login_login);
		
		login_rel1 = (RelativeLayout) findViewById(R.id.login_rel1);
		login_rel2 = (RelativeLayout) findViewById(R.id.login_rel2);
		
		register = (TextView) findViewById(R.id.login_register);
		loginPwdHint = (View) findViewById(R.id.login_userpwd_et_hint);
		zhanghao = (ImageView) findViewById(R.id.zhanghaodelete);
		mima = (ImageView) findViewById(R.id.mimadelete);
		// Clear buttons empty their field and hide themselves; the TextWatchers below show them
		// again once text is typed.
		zhanghao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uname_et.setText("");
				zhanghao.setVisibility(View.GONE);

			}
		});
		mima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwd_et.setText("");
				mima.setVisibility(View.GONE);

			}
		});
		findViewById(R.id.login_weixinimg).setOnClickListener(this);//微信
		TextView sinaimg = (TextView) findViewById(R.id.login_sinaimg);//新浪微博
		TextView qqimg = (TextView) findViewById(R.id.login_qqimg);//qq
		findViewById(R.id.command_return).setOnClickListener(this);//返回
		findViewById(R.id.login_forget_pwd).setOnClickListener(this);//忘记密码
		uname_et.setOnFocusChangeListener(this);
		pwd_et.setOnFocusChangeListener(this);
		register.setOnClickListener(this);
		registerbar.setOnClickListener(this);
		login_return.setOnClickListener(this);
		login_rel.setOnClickListener(this);

		user_mode = getHelper().getMode(UserInfoModel.class);
		collects = getHelper().getMode(UserCollects.class);
		dialog = new ZDYProgressDialog(this);

		sinaimg.setOnClickListener(this);
		qqimg.setOnClickListener(this);
		// A caller may prefill the form with a "user" extra (a UserInfoModel) and a "pwd" extra;
		// the password is only used when the user extra is present.
		intent = getIntent();
		if (intent != null) {
			UserInfoModel u = (UserInfoModel) intent.getSerializableExtra("user");
			if (u != null) {
				uname_et.setText("" + u.getUserName());
				pwd_et.setText(intent.getStringExtra("pwd"));
			}

		}

		// Shows the username clear icon while the text is non-empty; an empty field hides it.
		uname_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len > 0) {
					zhanghao.setVisibility(View.VISIBLE);
				} else {
					zhanghao.setVisibility(View.GONE);
				}

			}
		});
		// The password field uses a separate hint view, hidden while text is present, alongside
		// the clear icon.
		pwd_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len > 0) {
					loginPwdHint.setVisibility(View.GONE);
					mima.setVisibility(View.VISIBLE);
				} else {
					loginPwdHint.setVisibility(View.VISIBLE);
					mima.setVisibility(View.GONE);
				}

			}
		});
		// Type 1 keeps only SinaWeibo and TencentWeibo in platforms and makes QQ sign-in pass an
		// account id.
		setType(1);
		
	}

	/**
	 * Validates in order: network first, then empty username, then empty password, showing one
	 * toast and stopping at the first failure. On success it shows the progress dialog, sends the
	 * request and returns; the outcome arrives later in handler.
	 */
	private void login() {
		String uname = uname_et.getText().toString();
		String pwd = pwd_et.getText().toString();
		

		if (Assistant.IsContectInterNet2(LoginActivity.this)) {// 验证是否连接网络
			if ("".equals(uname)) {
				Toast.makeText(LoginActivity.this,"用户名不能为空！", Toast.LENGTH_SHORT).show();
			}else if ("".equals(pwd)) {
				Toast.makeText(LoginActivity.this,"密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				
				dialog.createDialog("正在登录...");
				dialog.showDialog();
				String userLoginUrl = API.COMMON_URL
						+ "Interface/RegisterUserLoginAPI.ashx?action=RegisterUserLoginFunction";
				String StID = API.STID;
				String UserName = uname;
				String UserPassWord = pwd;
				try {
					// Encoding keeps characters such as '&' or '=' in the password from splitting
					// the query: "a&b c" becomes "a%26b+c". If UTF-8 were unsupported, the raw
					// text would be sent.
					UserName = URLEncoder.encode(uname, "UTF-8");
					UserPassWord = URLEncoder.encode(pwd, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = userLoginUrl+"&StID=" + StID + "&UserName=" + UserName
						+ "&UserPassWord=" + UserPassWord;
			
				// The digest is stored when the request is sent, before the server replies.
				sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				sp.edit().putString("UserPassWord", Assistant.passwordDigest(pwd)).commit();
				// Wrapping handler in a Messenger lets LoginService send its reply back to this
				// activity's UI thread.
				requestData(getApplicationContext(), url, new Messenger(
						handler), UsercenterAPI.USER_LOGIN_API, UsercenterAPI.USER_LOGIN_MESSAGE,
						LoginService.class);
			}

		} else {
			Toast.makeText(LoginActivity.this,"网络连接不可用！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replies to login(): code 10000 carries the user list, code 0 is shown as a wrong password or
	 * unknown user, and code 1010 shows the progress dialog again.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 10000:
				Bundle bd2 = msg.getData();
				// The "list" entry's first element is itself the list of users, hence the get(0)
				// before the cast.
				ArrayList<UserInfoModel> temp_list = (ArrayList<UserInfoModel>) bd2
						.getParcelableArrayList("list").get(0);
				if (temp_list.size() > 0) {
					user = temp_list.get(0);
				}
				if (UserScoreConstant.ScoreMap.containsKey("100102"))
					new ShowJiFen(LoginActivity.this, "100102", "1", "1", user);
				// Each preference is committed in its own edit; getCollects below reads user, so
				// it must have been set from this or an earlier reply.
				if (user != null) {
					sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
					sp.edit().putString("UserNickName", user.getUserNickName())
							.commit();
					sp.edit().putString("userguid", user.getUserGUID())
							.commit();
					sp.edit().putString("userphone", user.getUserPhone())
							.commit();
					sp.edit()
							.putString("username", user.getUserName())
							.commit();

				}
				getCollects("1");
				getCollects("2");

				// The result 200 is set and the screen closed only while the dialog is still
				// showing; otherwise the activity stays open.
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
					setResult(200);
					finish();
				}
				break;
			case 0:
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
				}
				Toast.makeText(LoginActivity.this, "密码错误，或用户名不存在！", Toast.LENGTH_SHORT).show();
				break;

			// Exceptions from building or showing the dialog are printed and the message is
			// otherwise ignored.
			case 1010:
				try {

					if (dialog != null) {
						dialog.createDialog("正在登录...");
						dialog.showDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	/**
	 * Replies to getCollects; both the type "1" and type "2" requests arrive here.
	 */
	private Handler hand = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 10000:
				Bundle bd2 = msg.getData();
				ArrayList<NewsCollects> temp_list = (ArrayList<NewsCollects>) bd2
						.getParcelableArrayList("list").get(0);

				// Every row is built with CollectType "1" and the current user's GUID and name,
				// whichever of the two requests the reply answers.
				if (temp_list.size() > 0) {
					for (NewsCollects n : temp_list) {
						UserCollects u = new UserCollects();
						u.setCollectType("1");
						u.setStid(API.STID);
						u.setCollectID(n.getResourceGUID());
						u.setID(n.getID());
						u.setResourceGUID(n.getResourceGUID());
						u.setUserGUID(user.getUserGUID());
						u.setUserName(user.getUserName());

						// CollectID (the resource GUID) is checked as the row id, so a resource
						// already stored is skipped and repeated fetches add no duplicates.
						if (collects.isTableExists()
								&& !collects.idExists(u.getCollectID())) {
							collects.create(u);
						}
					}
				}
				break;
			// Closes the screen before writing the phone to sp, so sp and user must already be set
			// by an earlier reply.
			case 5555:
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
				}
				Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
				if (UserScoreConstant.ScoreMap.containsKey("100102"))
					new ShowJiFen(LoginActivity.this, "100102", "1", "1",
							Assistant.getUserInfoByOrm(LoginActivity.this));

				finish();

				sp.edit().putString("userphone", user.getUserPhone()).commit();
				break;
			}
		}

	};

	/**
	 * user must already be set, since its GUID goes into the URL; type is sent as CollectType, for
	 * example "1" gives "&CollectType=1&stid=...".
	 */
	private void getCollects(String type) {
		
		String userCollectsUrl = UsercenterAPI.GET_COLLECTS_LIST_URL +"&CollectType=" + type + "&stid="
				+ API.STID + "&UserGUID=" + user.getUserGUID();
		requestData(getApplicationContext(), userCollectsUrl, new Messenger(
				hand), UsercenterAPI.GET_COLLECTS_LIST_API, UsercenterAPI.GET_COLLECTS_LIST_MESSAGE,
				LoginService.class);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Leaving for the forgot-password or verification screens finishes this one, so going back
		// from them does not return here.
		if (id == R.id.login_forget_pwd) {
			Intent wangji = new Intent(this, ActivityForgetPwd.class);
			wangji.putExtra("wangji", "忘记密码");
			startActivity(wangji);
			finish();
			
		} else if (id==R.id.command_return) {
			// 404 tells the caller the login was abandoned, as against 200 on a successful
			// password login.
			setResult(404);
			finish();
		} else if (R.id.login_registerbar==id||R.id.login_register==id) {
			//验证码登录
			Intent intent = new Intent(getApplication(),
					ActivityMsgYanzheng.class);
			startActivity(intent);
			finish();
		}else if (R.id.login_login==id) {
			//登录按钮
			login();
		}else if (R.id.login_qqimg == id) {
			// QQ sign-in: the dialog is shown before showUser, and the callbacks close it. The
			// account id is chosen from the platform name and passed only when type is not 0.
			isLoading = true;
			plat = ShareSDK.getPlatform(QQ.NAME);
			if (dialog != null) {
				dialog.createDialog("正在登录...");
				dialog.showDialog();
			}

			String qqname = plat.getName();
			plat.setPlatformActionListener(this);
			String databasetext=null;
			if("SinaWeibo".equals(qqname))
			{
				databasetext=SDK_SINAWEIBO_UID;	
			}
			else if("TencentWeibo".equals(qqname))
			{
				databasetext=SDK_TENCENTWEIBO_UID;
			}		
			plat.showUser(type == 0 ? null : databasetext);
		} else if (id == R.id.login_sinaimg) {
			isLoading = true;
			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			// When single sign-on is disabled, the stored account and cookie use are cleared first
			// so the SDK asks for fresh authorization; both branches then call showUser(null).
			if (plat.isSSODisable()) {
				ShareSDK.removeCookieOnAuthorize(false);
				plat.removeAccount(true);
				plat.setPlatformActionListener(this);
				plat.showUser(null);
			} else {
				String name = plat.getName();
				plat.setPlatformActionListener(this);
				String databasetext= plat.getDb().getUserId();
				if("SinaWeibo".equals(name))
				{
					databasetext=SDK_SINAWEIBO_UID;	
				}
				else if("TencentWeibo".equals(name))
				{
					databasetext=SDK_TENCENTWEIBO_UID;
				}	
				String uid=null;
				if(type == 0)
				{
					uid=null;
				}
				else
				{
					uid=databasetext;
				}
				plat.showUser(null);
				
				
			}
		} else if (id == R.id.login_weixinimg) {
			// WeChat sign-in passes null to showUser whatever type is.
			if (dialog != null) {
				dialog.createDialog("正在登录...");
				dialog.showDialog();
			}
			isLoading = true;
			plat = ShareSDK.getPlatform(Wechat.NAME);
			plat.setPlatformActionListener(this);
			plat.showUser(type == 0 ? null : null);

		}

	}

	/**
	 * The focused field gets the common colour underline and the active icon; its clear icon shows
	 * only if its trimmed text is non-empty, so a field holding "  " shows none. Losing focus
	 * greys the underline and hides the clear icon.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (R.id.login_username_et == id) {
			if (hasFocus) {
				//判断用户名密码是否为空，不为空显示
				String au = uname_et.getText().toString().trim();
				if(au == null || "".equals(au))
				{
					zhanghao.setVisibility(View.GONE);
				}
				else
				{
					zhanghao.setVisibility(View.VISIBLE);
				}
				view1.setBackgroundColor(color1);
				ivLoginId.setImageResource(R.drawable.dt_standard_signin_user);
			}
			else
			{
				ivLoginId.setImageResource(R.drawable.dt_standard_signin_user2);
				view1.setBackgroundColor(color2);
				zhanghao.setVisibility(View.GONE);
			}
		}else if (R.id.login_userpwd_et == id) {
			if (hasFocus) {
				String pau = pwd_et.getText().toString().trim();
				if(pau == null || "".equals(pau))
				{
					mima.setVisibility(View.GONE);
				}
				else
				{
					mima.setVisibility(View.VISIBLE);
				}
				view2.setBackgroundColor(color1);
				ivLoginPwd.setImageResource(R.drawable.dt_standard_signin_password1);
			} else {
				view2.setBackgroundColor(color2);
				ivLoginPwd.setImageResource(R.drawable.dt_standard_signin_password);
				mima.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Runs on an SDK thread; the dialog is closed here and the message with arg1 3 goes to
	 * handleMessage(Message) on the UI thread.
	 */
	public void onCancel(Platform plat, int action) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		isStart = true;
		isLoading = false;
		Message msg = new Message();
		// 取消：只关闭对话框
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Appends the raw response map to log.txt in the app's files directory, and records the
	 * platform user id before posting, so handleMessage(Message) can read userid.
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		isStart = true;
		isLoading = false;
		writeFileSdcard(new File(getFilesDir(), "log.txt").getPath(), res.toString());
		userid = plat.getDb().getUserId();
	
		Message msg = new Message();
		msg.what = MSG_SMSSDK_CALLBACK;
		msg.obj = res;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Removes the stored account of plat, the platform last chosen in onClick, and posts arg1 2 so
	 * the UI thread shows the authorization failure toast.
	 */
	public void onError(Platform platform, int action, Throwable t) {

		isStart = true;
		if (plat != null) {
			plat.removeAccount(true);
		}
		if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
			dialog.dismissDialog();
		}
		writeFileSdcard("sdcard/log.txt", t.toString());
		Message msg = new Message();
		// 出错：提示授权失败
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Opens the file in append mode and writes the message as bytes in the platform default
	 * charset; any error is printed, not thrown, and the stream is closed in finally.
	 */
	public void writeFileSdcard(String fileName, String message) {

		FileOutputStream fos = null;
		BufferedWriter bw = null;

		try {
			File file = new File(fileName);
			fos = new FileOutputStream(file, true);
			fos.write(message.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

	}

	/**
	 * Called on the UI thread by UIHandler; it always returns false.
	 */
	@SuppressWarnings({ "static-access", "unchecked" })
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		// Maps each platform's response to one registration request. QQ reads nickname,
		// figureurl_qq_2 and gender ("男" becomes "1", "女" becomes "0", any other value is sent as
		// is). SinaWeibo reads name, avatar_large and gender ("m" becomes "1", anything else "0").
		// Wechat reads nickname, headimgurl and sex ("1" stays "1", else "0"). ThirdUser is "1",
		// "2" or "3" in that order, and UserSource is "2" for each.
		case MSG_SMSSDK_CALLBACK: {// 授权完成获取用户信息回调
			
			HashMap<String,Object> map = (HashMap<String, Object>) msg.obj;
        	String url = API.COMMON_URL+"Interface/RegisterAPI.ashx?action=InsertRegister";//第三方登录向注册表写入数据
        	String UserName="";
        	String UserNickName="";
        	String StID="";
		    
        	if ("QQ".equals(plat.getName())) {
        		UserName=userid;
    			UserNickName = map.get("nickname").toString();
    			StID=API.STID;
    			UserIcon=map.get("figureurl_qq_2").toString();
    			UserSex=map.get("gender").toString();
    			
    			if ("男".equals(UserSex)) {
    				UserSex="1";
    			}else if ("女".equals(UserSex)) {
    				UserSex="0";
    			}
    			UserSource ="2";
    			ThirdUser="1";
			} else if ("SinaWeibo".equals(plat.getName())) {
				UserName=userid;
    			UserNickName = map.get("name").toString();
    			StID=API.STID;
    			UserIcon=map.get("avatar_large").toString();
    			UserSex=map.get("gender").toString();
    			
    			if ("m".equals(UserSex)) {
					UserSex="1";
				}else{
					UserSex="0";
				}
    			UserSource ="2";
    			ThirdUser="2";
			}else if ("Wechat".equals(plat.getName()))	{
				UserName=userid;
    			UserNickName = map.get("nickname").toString();
    			StID=API.STID;
    			UserIcon=map.get("headimgurl").toString();
    			UserSex=map.get("sex").toString();
    			
   			 if ("1".equals(UserSex)) {
   					UserSex="1";
   				}else{
   					UserSex="0";
   				}
   			 UserSource ="2";
 			 ThirdUser="3";
			}
		   
        	 // Values are encoded one after another; an exception is swallowed, leaving the value
        	 // that failed and those after it unencoded.
        	 try {
        			UserName= URLEncoder.encode(UserName, "UTF-8");
         	        UserNickName = URLEncoder.encode(UserNickName, "UTF-8");
         	        StID = URLEncoder.encode(StID, "UTF-8");
         	        UserIcon = URLEncoder.encode(UserIcon, "UTF-8");
         	        UserSex = URLEncoder.encode(UserSex, "UTF-8");
         	        UserSource = URLEncoder.encode(UserSource, "UTF-8");
         	        ThirdUser=URLEncoder.encode(ThirdUser, "UTF-8");
        	} catch (Exception e) {
        	}
        	 String loginUrl = API.COMMON_URL+"interface/RegisterAPI.ashx?action=InsertThirdRegister&StID="
   		              +StID +"&UserName=" + UserName + "&UserNickName=" +UserNickName +"&UserIcon="+UserIcon +
   		              "&UserSex="+UserSex+"&UserSource="+UserSource+"&ThirdUser="+ThirdUser;
        	 // The reply goes to handler3.
        	 requestData(getApplicationContext(), loginUrl,
					 new Messenger(handler3), UsercenterAPI.USER_THREAD_LOGIN_API,
					 UsercenterAPI.USER_THREAD_LOGIN_MESSAGE, LoginService.class);
			
	
		}
			break;
		// arg1 2 (error) shows a toast and closes the dialog; arg1 3 (cancel) only closes it.
		default: {
			Platform t = (Platform) msg.obj;
			// arg1：2 为授权出错，3 为授权取消
			switch (msg.arg1) {
			case 2: {// 操作错误
				Toast.makeText(this,
						"授权失败", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
				}
			}
				break;
			case 3: {// 操作取消
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
				}
			}
				break;
			}
		}
			break;
		}

		return false;
	}

	/**
	 * Rebuilds platforms from ShareSDK's list: type 0 keeps every platform that is not a
	 * CustomPlatform, any other type keeps only those named SinaWeibo or TencentWeibo. A null list
	 * leaves it empty.
	 */
	public void setType(int type) {
		this.type = type;

		Platform[] tmp = ShareSDK.getPlatformList();
		platforms = new ArrayList<Platform>();
		if (tmp != null) {
			if (type == 0) {
				for (Platform p : tmp) {
					String name = p.getName();
					if (!(p instanceof CustomPlatform)) {
						platforms.add(p);
					}
				}

			} else {
				for (Platform p : tmp) {
					String name = p.getName();
					if ("SinaWeibo".equals(name) || "TencentWeibo".equals(name)) {
						platforms.add(p);
					}

				}
			}
		}
	}

	private List<Platform> platforms;

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 404 and finishes, then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(404);
			finish();

		}

		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replies to the third-party registration: code 10 carries a full user to sign in, code 1 a
	 * user whose name is fed back into login(), and code 0 only closes the dialog.
	 */
	private Handler handler3 = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 10:
				ArrayList<UserInfoModel> temp_list1 = (ArrayList<UserInfoModel>) msg.getData()
				.getParcelableArrayList("list").get(0);
				String message = (String) msg.obj;
				
				if (temp_list1.size() > 0) {
					user = temp_list1.get(0);
				}
				
				//				将当前用户存入到数据库
				if (user_mode.isTableExists() && !user_mode.idExists(user.getID())) {
					user_mode.create(user);
				}
	
				if (user != null) {
				    sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				    sp.edit().putString("UserNickName", user.getUserNickName())
									.commit();
				    sp.edit().putString("userguid", user.getUserGUID())
									.commit();
					sp.edit().putString("userphone", user.getUserPhone())
							.commit();
					// Here the nickname is saved under "username", while handler saves the user
					// name under that key.
					sp.edit()
							.putString("username", user.getUserNickName())
							.commit();

				}
				getCollects("1");
				getCollects("2");
				
				// Exceptions from the toast, score display or preference writes are printed, and
				// the dismiss and finish after the failing step are skipped.
				try {
					Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
					if (UserScoreConstant.ScoreMap.containsKey("100102"))
						new ShowJiFen(LoginActivity.this, "100102", "1", "1",
								Assistant.getUserInfoByOrm(LoginActivity.this));
					
					sp.edit().putString("userphone", user.getUserPhone()).commit();
					sp.edit().putString("InvitationCode", user.getInviteCode())
							.commit();
					if (dialog != null) {
						dialog.dismissDialog();
					}

					LoginActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1://第三方登录成功获取用户信息

				ArrayList<UserInfoModel> temp_list2 = (ArrayList<UserInfoModel>) msg.getData()
				.getParcelableArrayList("list").get(0);
				String obj = (String) msg.obj;
				UserInfoModel u = null;
				if (temp_list2.size() > 0) {
					u = temp_list2.get(0);
				}
				
				// The first returned user must exist here, since its name is read at once.
				String u_name = u.getUserName();
			    sp = getSharedPreferences("UserInfo", MODE_PRIVATE);//存用户名字
				sp.edit().putString("username", u_name).commit();
				sp.edit().putString("userguid", u.getUserGUID()).commit();
				// Both fields get the returned username, so login() sends it as the name and as
				// the password and then follows the normal handler path.
				uname_et.setText(u_name);
				pwd_et.setText(u_name);
				login();
				break;
			case 0:
				if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
				}
				break;

			default:
				break;
			}
		}
	};
}

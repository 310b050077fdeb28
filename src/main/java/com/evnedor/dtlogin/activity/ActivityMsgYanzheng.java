/*
 * Drives a phone-number registration screen: it collects phone, SMS code, password twice, optional
 * invite code, department, real name and ID number, validates them, and passes the result on as
 * Intent extras with a Messenger bound to handler. Requesting a code goes through getCode; its
 * replies arrive on handler and start a Timer that ticks timeHandler once a second to run the
 * resend countdown on the code button. The label of tvok chooses between doNext and zhuce, and
 * send_register checks it again to decide whether the extras go to InvitationCodeActivity or to
 * LoginService. The ShareSDK callbacks run a third-party sign-in: onComplete, then handleMessage,
 * then handler3, which stores the user in the ORM table and SharedPreferences and finishes.
 */
package com.evnedor.dtlogin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DateTool;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtlogin.R;
import com.evnedor.dtlogin.service.LoginService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.mob.tools.utils.UIHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, focus, ShareSDK action and Handler.Callback listener; the Callback side
 * receives the messages posted with UIHandler.sendMessage.
 */
public class ActivityMsgYanzheng extends BaseActivity implements
		OnClickListener, PlatformActionListener, Callback,OnFocusChangeListener {

	public static final String SDK_SINAWEIBO_UID = "sinaweibo@sample.example";
	public static final String SDK_TENCENTWEIBO_UID = "shareSDK";
	private String ThirdUser;
	private int type;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private View view6;
	private int color1;
	private int color2;
	private EditText  mEtPwd;
	private EditText  mEtRePwd;
	private Button  mTvHuoqu;
	private EditText  mEtYanzheng;
	private View hint4;
	private View hint3;
	private View hint2;
	private View hint1;
	private EditText   mEtPhone;
	private EditText   mIvniteCode,et_card_id,et_name;
	/**
	 * SMS code taken from the obj of reply 1112; doNext compares the typed code with it only once
	 * it is non-empty.
	 */
	private String iphoneCode;
	private String ivniteCode;
	/**
	 * Seconds left in the resend countdown. The Timer thread decrements it, and timeHandler resets
	 * it to LOADING_TIME when it reaches 0.
	 */
	private int mSecond;
	/**
	 * Drives the countdown. It is replaced on every new countdown and cancelled in onDestroy.
	 */
	private Timer mTimer;
	/**
	 * True while the button still needs the greyed, disabled style for the current countdown.
	 * timeHandler applies that style on the first tick, clears this flag, and sets it again when
	 * the countdown ends.
	 */
	private boolean mIsSetting;
	private	String mPhone;
	private String mPwd;
	private TextView tvok;
	private EditText mDeptName;
	private String deptName="";
	private String RealName="";
	private String CardID="";
	private String tag = "ActivityMsgYanzheng";
	/**
	 * Length of the resend countdown in seconds, at one Timer tick per second.
	 */
	static int LOADING_TIME = 60;
	private boolean isLoading = false;
	private boolean isStart = false;
	/**
	 * Registration progress dialog. The handlers that dismiss it also set it to null and check for
	 * null first.
	 */
	private ZDYProgressDialog dialog;
	/**
	 * Button text color captured at the end of onCreate and used to restore the button after it
	 * was greyed.
	 */
	private int textColor;
	private TextView textView;
	private CheckBox more;
	private LinearLayout more_info;
	Platform plat;
	private List<Platform> platforms;
	private SharedPreferences sp;

	private ImageView zhang,mi,mi2,mi3,mi4;

	// 第三方登录结果回调
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Reply 10 carries a Bundle whose "list" entry's first element is itself the user
			// list. Only its first user is used; if that list is empty, any previously held user
			// stays.
			case 10:
				ArrayList<UserInfoModel> temp_list2 = (ArrayList<UserInfoModel>) msg.getData()
						.getParcelableArrayList("list").get(0);
				String username = (String) msg.obj;
				if (temp_list2.size() > 0) {
					user = temp_list2.get(0);
				}

				// Stores the user only when the table exists and no row with the same ID is
				// present, so a repeat sign-in does not insert a second row.
				if (user_mode.isTableExists()) {
					if (user != null && !user_mode.idExists(user.getID())) {
						user_mode.create(user);
					}
				}

				// Each key is committed separately, and the nickname is written under both
				// UserNickName and username.
				if (user != null) {
					sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
					sp.edit()
							.putString("UserNickName", user.getUserNickName())
							.commit();
					sp.edit().putString("userguid", user.getUserGUID())
							.commit();
					sp.edit().putString("userphone", user.getUserPhone())
							.commit();
					sp.edit()
							.putString("username", user.getUserNickName())
							.commit();
				}

						// Finishes whether or not a user was parsed.
						finish();
						break;

			}
		}
	};

	/**
	 * ORM DAO for UserInfoModel, obtained from getHelper() at the end of onCreate; handler3 and
	 * the rest of this class rely on it being set.
	 */
	private RuntimeExceptionDao<UserInfoModel, String> user_mode;

	private UserInfoModel user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.activity_duanxinyanzhen);
		// Starts the countdown state fresh: full length, with the greyed style still to be
		// applied.
		mSecond = LOADING_TIME;
		mIsSetting = true;
		((TextView)findViewById(R.id.command_title)).setText("注册");
		
		mEtPhone = (EditText) findViewById(R.id.etphone);
		mEtYanzheng = (EditText) findViewById(R.id.etyanzheng);
		mTvHuoqu = (Button)findViewById(R.id.tvhuoqu);
		mEtPwd = (EditText) findViewById(R.id.etpassword);
		mEtRePwd = (EditText) findViewById(R.id.etrespassword);
		mIvniteCode = (EditText) findViewById(R.id.invitecode);
		mDeptName = (EditText) findViewById(R.id.deptname);
		
		et_card_id=(EditText)findViewById(R.id.et_card_id);
		et_name=(EditText)findViewById(R.id.et_name);
		
		textView = (TextView)findViewById(R.id.tvUserProtorl);
		
		zhang = (ImageView)findViewById(R.id.zhangdelete);
		mi = (ImageView)findViewById(R.id.midelete);
		mi2=(ImageView)findViewById(R.id.mi2delete);
		mi3=(ImageView)findViewById(R.id.invitecode_del);
		mi4=(ImageView)findViewById(R.id.deptname_del);
		
		more=(CheckBox)findViewById(R.id.more);
		more_info=(LinearLayout)findViewById(R.id.more_info);
		// The checkbox toggles the extra-info section; when unchecked, GONE hides it so it takes
		// no space.
		more.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					more_info.setVisibility(View.VISIBLE);
				}else{
					more_info.setVisibility(View.GONE);
				}
			}
		});
		// Each watcher in this group shows a field's clear icon only while the field has text; the
		// password field's single watcher further down does the same.
		mEtPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if(len>0){
					zhang.setVisibility(View.VISIBLE);
				}else{
					zhang.setVisibility(View.GONE);
				}
			}
		});
		mEtRePwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if(len>0){
					mi2.setVisibility(View.VISIBLE);
				}else{
					mi2.setVisibility(View.GONE);
				}
			}
		});
		mIvniteCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if(len>0){
					mi3.setVisibility(View.VISIBLE);
				}else{
					mi3.setVisibility(View.GONE);
				}
			}
		});
		mDeptName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				int len = arg0.length();
				if(len>0){
					mi4.setVisibility(View.VISIBLE);
				}else{
					mi4.setVisibility(View.GONE);
				}
			}
		});
		// Each clear icon empties its field and hides itself. The setText call also fires that
		// field's watchers, which hide the icon and restore the hint.
		zhang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEtPhone.setText("");
				zhang.setVisibility(View.GONE);
			}
		});
		mi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEtPwd.setText("");
				mi.setVisibility(View.GONE);
			}
		});
		mi2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEtRePwd.setText("");
				mi2.setVisibility(View.GONE);
			}
		});
		mi3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mIvniteCode.setText("");
				mi3.setVisibility(View.GONE);
			}
		});
		mi4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDeptName.setText("");
				mi4.setVisibility(View.GONE);
			}
		});
		// Underlined through HTML so the agreement label reads as a link; tapping it opens
		// UserProActivity through onClick.
		textView.setText(Html.fromHtml("<u>《用户服务协议》</u>"));
		
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		view6 = findViewById(R.id.view6);
		
		iv1 =  (ImageView) findViewById(R.id.iv1);
		iv2 =  (ImageView) findViewById(R.id.iv2);
		iv3 =  (ImageView) findViewById(R.id.iv3);
		iv4 =  (ImageView) findViewById(R.id.iv4);
		iv5 =  (ImageView) findViewById(R.id.iv5);
		iv6 =  (ImageView) findViewById(R.id.iv6);
		
		// The icons and the code button get this focus listener too, but onFocusChange has no
		// branch for their IDs, so it does nothing for them.
		iv1.setOnFocusChangeListener(this);
		iv2.setOnFocusChangeListener(this);
		iv3.setOnFocusChangeListener(this);
		iv4.setOnFocusChangeListener(this);
		iv5.setOnFocusChangeListener(this);
		iv6.setOnFocusChangeListener(this);
		// color1 marks the focused field's underline and color2 the unfocused one.
		color1 = getResources().getColor(R.color.common_color);
		color2 = Color.parseColor("#D9D9D9");
		
		mEtPhone.setOnFocusChangeListener(this);
		mEtYanzheng.setOnFocusChangeListener(this);
		mTvHuoqu.setOnFocusChangeListener(this);
		mEtPwd.setOnFocusChangeListener(this);
		mEtRePwd.setOnFocusChangeListener(this);
		mIvniteCode.setOnFocusChangeListener(this);
		mDeptName.setOnFocusChangeListener(this);
		
	
		tvok = (TextView) findViewById(R.id.tvok);
		tvok.setOnClickListener(this);
		mTvHuoqu.setOnClickListener(this);
		findViewById(R.id.command_return).setOnClickListener(this);
		findViewById(R.id.tvUserProtorl).setOnClickListener(this);
		
		
		hint1 = findViewById(R.id.etpassword_hint);
		hint2 = findViewById(R.id.etrespassword_hint);
		hint3 = findViewById(R.id.invitecode_hint);
		hint4 = findViewById(R.id.deptname_hint);
		
		// This second watcher group toggles each field's hint overlay. mEtRePwd, mIvniteCode and
		// mDeptName therefore carry two watchers each, one for the clear icon and one for the
		// hint, while mEtPwd's single watcher handles both.
		mEtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				int len = arg0.length();
				if(len>0){
					hint1.setVisibility(View.GONE);
					mi.setVisibility(View.VISIBLE);
				}else{
					hint1.setVisibility(View.VISIBLE);
					mi.setVisibility(View.GONE);
				}
			}
		});
		mEtRePwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				int len = arg0.length();
				if(len>0){
					hint2.setVisibility(View.GONE);
				}else{
					hint2.setVisibility(View.VISIBLE);
				}
			}
		});
		mIvniteCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				int len = arg0.length();
				if(len>0){
					hint3.setVisibility(View.GONE);
				}else{
					hint3.setVisibility(View.VISIBLE);
				}
			}
		});
		mDeptName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				int len = arg0.length();
				if(len>0){
					hint4.setVisibility(View.GONE);
				}else{
					hint4.setVisibility(View.VISIBLE);
				}
			}
		});
		
		user_mode = getHelper().getMode(UserInfoModel.class);
		// Read before anything greys the button, so it holds the layout's original text color.
		textColor = mTvHuoqu.getCurrentTextColor();
	}
	
	/**
	 * Receives LoginService replies for both the code request and registration, through the
	 * Messengers created in getCode and sendRegister.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted locally by getCode when there is no connection. The button returns to its
			// normal, clickable state with the retry label.
			case 400:
				mTvHuoqu.setEnabled(true);
				mTvHuoqu.setTextColor(textColor);
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");
				Toast.makeText(ActivityMsgYanzheng.this, "请检查网络连接",Toast.LENGTH_SHORT).show();
				break;
			// Codes 415 and 410 show the text from obj and close the progress dialog; the form
			// stays open for another try.
			case 415:
				Toast.makeText(ActivityMsgYanzheng.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}
				break;
			case 410:
				Toast.makeText(ActivityMsgYanzheng.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}
				break;
			// The code request succeeded: the code from obj is kept and the countdown is
			// restarted. Any earlier Timer is cancelled first, so two Timers never decrement
			// mSecond at once.
			case 1112:
				if (msg.obj.toString() != null) {
					iphoneCode = msg.obj.toString();
				}
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mTimer = new Timer();
				// Runs on the Timer's own thread, so it only updates mSecond and posts 9001; the
				// UI changes happen in timeHandler. With delay 0 and period 1000 the first tick
				// comes at once: 60 becomes 59 and the label shows 59. The 60th tick reaches 0,
				// cancels the Timer and posts the reset.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mSecond--;
						if (mSecond == 0) {
							try {
								mTimer.cancel();
							} catch (Exception e) {
							}
						}
						timeHandler.sendEmptyMessage(9001);
					}
				}, 0, 1000);
				break;
			// Starts the same countdown as 1112 but leaves iphoneCode untouched, so doNext keeps
			// any earlier code or skips the comparison.
			case 100:
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mSecond--;
						if (mSecond == 0) {
							try {
								mTimer.cancel();
							} catch (Exception e) {
							}
						}
						timeHandler.sendEmptyMessage(9001);
					}
				}, 0, 1000);
				break;
			case 401:
				// 增加积分
				if (Assistant.getUserInfoByOrm(ActivityMsgYanzheng.this) != null){
					if (UserScoreConstant.ScoreMap.containsKey("100101")) {
						new ShowJiFen(ActivityMsgYanzheng.this, "100101", "1", "1",Assistant.getUserInfoByOrm(ActivityMsgYanzheng.this));		
					}
				}
		
				String login_regist = UsercenterAPI.USER_LOGIN_URL;			
				// Same reply shape as in handler3: the first element of "list" is the user list,
				// and only its first user is kept.
				ArrayList<UserInfoModel> temp_list = (ArrayList<UserInfoModel>) msg.getData().getParcelableArrayList("list").get(0);
				if (temp_list.size() > 0) {
					user = temp_list.get(0);
				}
				
				if (user != null) {
					sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
					sp.edit().putString("UserNickName", user.getUserNickName()).commit();
					sp.edit().putString("userguid", user.getUserGUID()).commit();
					sp.edit().putString("userphone", user.getUserPhone()).commit();
					sp.edit().putString("username", user.getUserNickName()).commit();
				}

				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}
				
				// After the user is saved, the next screen is opened by an implicit action built
				// from basePackage, and this screen finishes.
				Intent intent = new Intent();
				intent.setAction(basePackage + "uploadHeadImg");
				startActivity(intent);
				finish();
				break;
			
			// The code request failed with a message: the button returns to its retry state and
			// obj's text is shown.
			case 1113:
				
				mTvHuoqu.setEnabled(true);
				mTvHuoqu.setTextColor(textColor);
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");

				Toast.makeText(ActivityMsgYanzheng.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			// Same as 1113, and it also re-attaches this activity as the button's click listener.
			case 101:

				mTvHuoqu.setEnabled(true);
				mTvHuoqu.setTextColor(textColor);
				mTvHuoqu.setOnClickListener(ActivityMsgYanzheng.this);
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");

				Toast.makeText(ActivityMsgYanzheng.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	
	/**
	 * Handles each Timer tick on the main thread and renders the countdown on the code button.
	 */
	final Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9001:
				// At 0 the countdown ends. mSecond returns to LOADING_TIME and mIsSetting to true,
				// so the next countdown greys the button again. The button becomes clickable with
				// the retry label, and the break skips the label update below.
				if (mSecond == 0) {
					mSecond = LOADING_TIME;
					mIsSetting = true;
					mTvHuoqu.setEnabled(true);
					mTvHuoqu.setTextColor(textColor);
					mTvHuoqu.setOnClickListener(ActivityMsgYanzheng.this);
					mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
					mTvHuoqu.setText("重新获取");
					break;
				}
				// Applied once per countdown, on its first tick; after that only the label
				// changes.
				if (mIsSetting) {
					mTvHuoqu.setEnabled(false);
					mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
					mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
					mIsSetting = false;
				}
				// With mSecond at 59, the label reads 59 followed by the resend suffix.
				mTvHuoqu.setText(mSecond + "秒后重发");
				break;
			}
		}
	};

	/**
	 * Each judge method returns false and sets an inline error on its field. zhuce chains them
	 * with &&, so only the first failing field shows an error.
	 */
	private boolean judgePhone(String phone) {
		boolean isJudge = true;
		if (!DateTool.isPhone(phone)) {
			isJudge = false;
			showError(mEtPhone, "请输入正确的电话号码！");
		}
		return isJudge;
	}

	private boolean judgePwd1(String password) {
		boolean isJudge = true;
		if (password == null || "".equals(password)) {
			isJudge = false;
			showError(mEtPwd, "密码不能为空！");
		}
		return isJudge;
	}

	/**
	 * An empty confirmation fails before any comparison, so an empty pair shows the empty-field
	 * error rather than the mismatch error.
	 */
	private boolean judgePwd2(String password, String password2) {
		boolean isJudge = false;
		if (password2 == null || "".equals(password2)) {
			isJudge = false;
			showError(mEtRePwd, "确认密码不能为空！");
		} else {
			if (password2.equals(password)) {
				isJudge = true;
			} else {
				isJudge = false;
				showError(mEtRePwd, "密码和确认密码不相同");
			}
		}
		return isJudge;
	}

	private boolean judgeCode(String code) {
		boolean isJudge = true;
		if (code == null || "".equals(code)) {
			isJudge = false;
			showError(mEtYanzheng, "请输入验证码");
		}
		return isJudge;
	}

	/**
	 * Wraps the message in a blue font tag and shows it through setError, which draws the field's
	 * error popup.
	 */
	public static void showError(EditText text, String content) {
		text.setError(Html.fromHtml("<font color='blue'>" + content
				+ "</font>"));
	}


	/**
	 * The tvok label selects the flow: with the next-step label doNext runs, otherwise zhuce runs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvok) {
			if(tvok.getText().toString().equals("下一步")){
				doNext();
				return;
			}
			
			zhuce();
		} else if (id == R.id.tvhuoqu) {// 立即获取
			getCode();
		} else if (id == R.id.command_return) {// 返回按钮
			finish();
		} else if (id == R.id.tvUserProtorl) {//用户协议
			startActivity(new Intent(ActivityMsgYanzheng.this,UserProActivity.class));
		}
	}
	/**
	 * Validates with toasts in a fixed order and stops at the first problem: empty phone, phone
	 * format, DateTool.isPwd on the password, mismatch with the confirmation, SMS code, then
	 * invite code. Card ID and name are read only when both views exist.
	 */
	private void doNext(){
		if(et_card_id!=null&&et_name!=null){
			CardID = et_card_id.getText().toString();//身份证
			RealName = et_name.getText().toString();//真实姓名
		}
		mPhone = mEtPhone.getText().toString();
		mPwd = mEtPwd.getText().toString();
		String rePwd = mEtRePwd.getText().toString();
		String telCode = mEtYanzheng.getText().toString();
		ivniteCode = mIvniteCode.getText().toString();
		deptName = mDeptName.getText().toString();

		String showToast = "请先输入手机号.";
		String showToast2 = "手机号码格式不对.";
		if (DateTool.isEmpty(mPhone)) {//判断是否为空
			showToast(showToast);
		}else{
			if (!DateTool.isPhone(mPhone)) {
				showToast(showToast2);
				return;
			}
			if(!DateTool.isPwd(mPwd)){
				showToast("密码不能低于六位,高于十六位");
			}else if(!mPwd.equals(rePwd)){
				showToast("密码和确认密码不相同");
			}else{

				// The typed code is compared only after a code has arrived with 1112; while
				// iphoneCode is empty, this check is skipped.
				if(!(TextUtils.isEmpty(iphoneCode)) && !iphoneCode.equals(telCode)){
					showToast("请输入正确的验证码");
				}else{
					// A non-empty invite code must be all digits: 0042 passes, while 12a fails
					// with a toast. An empty code skips the check.
					if (!TextUtils.isEmpty(ivniteCode)) {
						Pattern pattern = Pattern.compile("[0-9]+");
						Matcher matcher = pattern.matcher(ivniteCode);
						boolean rs = matcher.matches();
						if (! rs) {
							showToast("请输入数字邀请码");
						}else{
							sendRegister(mPhone, mPwd, telCode, ivniteCode, deptName);
						}
					}else{
						sendRegister(mPhone, mPwd, telCode, ivniteCode, deptName);
					}
					 
					return;
				}
			}
		}
	}
	/**
	 * Returns its argument; the callers here ignore the value.
	 */
	private String showToast(String showToast){
		Toast.makeText(getApplicationContext(), showToast, Toast.LENGTH_SHORT).show();
		return showToast;
	}
	/**
	 * Validates the phone the same way as doNext. Before the request it greys and disables the
	 * button with the in-progress label, so it cannot be tapped again until a reply restores it.
	 */
	private void getCode() {
		String phone = mEtPhone.getText().toString();
		if (DateTool.isEmpty(phone)) {
			showToast("请先输入手机号.");
		}else{
			if (!DateTool.isPhone(phone)) {
				showToast("手机号码格式不对.");
				return;
			}
			if (Assistant.IsContectInterNet(this, false)) {
				mTvHuoqu.setEnabled(false);
				mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
				mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
				mTvHuoqu.setText("请求中");
				getCode(phone);
			} else {
				// With no connection, message 400 restores the button and shows the network toast.
				handler.sendEmptyMessage(400);
			}
		}
		
	}

	/**
	 * Reads every field into the shared fields, then runs the judge chain, and calls sendRegister
	 * only when all of them pass. Unlike doNext, it requires a non-empty SMS code but does not
	 * compare it with iphoneCode.
	 */
	private void zhuce() {
		
		if(et_card_id!=null&&et_name!=null){
			CardID = et_card_id.getText().toString();
			RealName = et_name.getText().toString();
		}

		mPhone = mEtPhone.getText().toString();
		String telCode = mEtYanzheng.getText().toString();
		mPwd = mEtPwd.getText().toString();
		String pwd2 = mEtRePwd.getText().toString();
		ivniteCode = mIvniteCode.getText().toString();
		deptName = mDeptName.getText().toString();

		if(judgePhone(mPhone)&& judgeCode(telCode)
				&& judgePwd1(mPwd) && judgePwd2(mPwd, pwd2) && judgeIvniteCode(ivniteCode)){
			sendRegister(mPhone, mPwd, telCode,ivniteCode, deptName);
			
		}

	}
	//判断邀请码是否为数字
	private boolean judgeIvniteCode(String ivniteCode) {
		// Empty means no invite code and is accepted; otherwise the whole string must be digits.
		if (TextUtils.isEmpty(ivniteCode)){
			return true;
		}else{
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(ivniteCode);
			boolean rs = matcher.matches();
			if (! rs) {
				showToast("请输入数字邀请码");
			}
			return rs;
		}

	}

	/**
	 * Packs the registration fields and the reply Messenger into one Intent as extras. With the
	 * next-step label, that Intent opens InvitationCodeActivity with all extras and this screen
	 * finishes. Otherwise the progress dialog is shown and LoginService is started, and its reply
	 * is handled by handler.
	 */
	private void send_register(Context context, String url,
                               String UserAddress, String UserEmail, String UserName,
                               String UserPassWord, String UserPhone, String UserRealName,
                               String UserNickName, String UserZipPost, String UserSource,
                               String UserSex, String StID, String sign, String Phone,
                               String Code, String InviteCode, String OthersInviteCode, String deptName, String IDNum,
                               Messenger messenger) {

		Intent localIntent = new Intent();
		localIntent.putExtra("api", NewsAPI.SEND_REGISTER_API);
		localIntent.putExtra(NewsAPI.GET_TEL_CODE, messenger);
		localIntent.putExtra("url", url);

		localIntent.putExtra("UserAddress", UserAddress);
		localIntent.putExtra("UserEmail", UserEmail);
		localIntent.putExtra("UserName", UserName);
		localIntent.putExtra("UserPassWord", UserPassWord);
		localIntent.putExtra("UserPhone", UserPhone);
		localIntent.putExtra("UserRealName", UserRealName);
		localIntent.putExtra("UserNickName", UserNickName);
		localIntent.putExtra("UserZipPost", UserZipPost);

		localIntent.putExtra("UserSource", UserSource);

		localIntent.putExtra("UserSex", UserSex);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("sign", sign);
		localIntent.putExtra("Phone", Phone);
		localIntent.putExtra("Code", Code);
		localIntent.putExtra("InviteCode", InviteCode);
		localIntent.putExtra("OthersInviteCode", OthersInviteCode);
		localIntent.putExtra("DeptName", deptName);
		localIntent.putExtra("IDNum", IDNum);

	
		// Checked here because doNext also reaches this method; the label is all that separates
		// the two destinations.
		if(tvok.getText().toString().equals("下一步")){
			localIntent.setClass(getApplicationContext(),
					InvitationCodeActivity.class);
			startActivity(localIntent);
			finish();
		}else{
			dialog = new ZDYProgressDialog(this);
			dialog.createDialog("正在注册...");
			dialog.showDialog();
			localIntent.setClass(getApplicationContext(), LoginService.class);
			startService(localIntent);
		}
	}

	/**
	 * Maps the form onto send_register's positional parameters. The phone is used as UserName,
	 * UserPhone and Phone, and RealName and CardID come from the fields that doNext or zhuce read.
	 * UserSource and UserSex are both 2, and both invite-code parameters carry the same value
	 * because every caller sets ivniteCode first.
	 */
	private void sendRegister(
			String phone, 
			String pwd1,
			String telCode,
			String yaoqing,
			String deptName2
	){

		String substring = phone.substring(0, phone.length() - 4);
		String s = substring +"****";
		send_register(
				ActivityMsgYanzheng.this,
				
				API.COMMON_URL + "Interface/PhoneRegisterAPI.ashx?action=PhoneInsertRegister",
				
				"", 
				"",
				phone, 
				pwd1, 
				phone,
				RealName,
				"",
				"",
				"2",
				"2",
				API.STID, 
				"", 
				phone,
				telCode,
				yaoqing,
				ivniteCode,
				deptName2,
				CardID,
				new Messenger(handler)
		);
	}

		
	/**
	 * Requests an SMS code for the phone with request code 1111 through LoginService, and the
	 * reply comes back on handler. The phone has already passed DateTool.isPhone in getCode().
	 */
	private void getCode(String phone) {
		String url = API.COMMON_URL + "Interface/PhoneRegisterNewAPI.ashx?action=PhoneRegisterAd&Phone="
				+ phone + "&StID=" + API.STID;
		requestData(getApplicationContext(), url, new Messenger(handler), 1111,
				"zhucejiekou", LoginService.class);
	}

	/**
	 * Matches exactly 11 digits starting with 1: 13812345678 passes, while 1381234567 (10 digits)
	 * and 23812345678 fail. Null or empty input returns false without matching.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][0123456789]\\d{9}";
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks from posting 9001 after the screen is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	/**
	 * Builds the platform list from ShareSDK. Type 0 keeps every platform that is not a
	 * CustomPlatform; any other type keeps only SinaWeibo and TencentWeibo. A null platform list
	 * leaves the list empty.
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
					if ("SinaWeibo".equals(name) ||"TencentWeibo".equals(name) ) {
						platforms.add(p);
					}
				}
			}
		}
	}
	
	/**
	 * Closes any showing dialog, resets the loading flags and posts arg1 3 to handleMessage
	 * through UIHandler.
	 */
	public void onCancel(Platform plat, int action) {
		if (dialog != null && dialog.getDialog() != null
				&& dialog.getDialog().isShowing()) {
			dialog.dismissDialog();
		}
		isStart = true;
		isLoading = false;

		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, ActivityMsgYanzheng.this);
	}

	/**
	 * plat and userid are stored before the what-1 message is posted, because handleMessage reads
	 * both when it builds the sign-in request. The 1010 message goes to handler, whose switch has
	 * no case for it.
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (isLoading) {
			handler.sendEmptyMessage(1010);
			
		}
		isLoading = false;

		// what stays 0 here, so handleMessage takes its default branch, which has no case for arg1
		// 1.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, ActivityMsgYanzheng.this);
		this.plat = plat;
		userid = plat.getDb().getUserId();
		// what 1 with the profile map is the message that triggers the sign-in request.
		Message msg2 = new Message();
		msg2.what = 1;
		msg2.obj = res;
		UIHandler.sendMessage(msg2, ActivityMsgYanzheng.this);
		return;
	}
	/** 第三方授权回调授权ID */
	private String userid;
	private String UserIcon;
	private String UserSex;
	private String UserSource;

	/**
	 * Clears the platform's stored account and closes the dialog. It then posts arg1 2, so
	 * handleMessage shows the failure toast.
	 */
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		isStart = true;
		t.printStackTrace();

		if (palt != null) {
			palt.removeAccount(true);
		}
		if (dialog != null && dialog.getDialog() != null
				&& dialog.getDialog().isShowing()) {
			dialog.dismissDialog();
		}
		
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Handler.Callback for UIHandler messages: what 1 builds the third-party sign-in request, and
	 * any other what reads arg1 to react to an error (2) or a cancel (3). Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				String s = API.COMMON_URL + "Interface/RegisterAPI.ashx?action=InsertRegister";
				String UserName = "", UserNickName = "", StID = "";
				// Profile keys differ per platform. Each branch maps its gender value to 1 or 0
				// and sets ThirdUser to 1 for QQ, 2 for SinaWeibo and 3 for Wechat. For QQ, a
				// gender other than the two checked strings stays as given. Any other platform
				// name leaves the three locals empty and the fields as they were.
				if("QQ".equals(plat.getName())){
					// QQ
					UserName = userid;
					UserNickName = map.get("nickname").toString();
					StID = API.STID;
					UserIcon = map.get("figureurl_qq_2").toString();
					UserSex = map.get("gender").toString();
					if("男".equals(UserSex)){
						UserSex = "1";
					}else if("女".equals(UserSex)){
						UserSex = "0";
					}
					UserSource = "2";
					ThirdUser = "1";

				}else if("SinaWeibo".equals(plat.getName())){
					// 新浪微博
					UserName = userid;
					UserNickName = map.get("name").toString();
					StID = API.STID;
					UserIcon = map.get("avatar_large").toString();
					UserSex = map.get("gender").toString();
					if("m".equals(UserSex)){
						UserSex = "1";
					}else{
						UserSex = "0";
					}
					UserSource = "2";
					ThirdUser = "2";

				}else if("Wechat".equals(plat.getName())){
					// wechat
					UserName = userid;
					UserNickName = map.get("nickname").toString();
					StID = API.STID;
					UserIcon = map.get("headimgurl").toString();
					UserSex = map.get("sex").toString();
					if("1".equals(UserSex)){
						UserSex = "1";
					}else{
						UserSex = "0";
					}
					UserSource = "2";
					ThirdUser = "3";

				}
				// Each value is URL-encoded before it is appended to the query; an exception stops
				// the sequence and leaves the remaining values unencoded.
				try {
					UserName = URLEncoder.encode(UserName, "UTF-8");
					UserNickName = URLEncoder.encode(UserNickName, "UTF-8");
					StID = URLEncoder.encode(StID, "UTF-8");
					UserIcon = URLEncoder.encode(UserIcon, "UTF-8");
					UserSex = URLEncoder.encode(UserSex, "UTF-8");
					UserSource = URLEncoder.encode(UserSource, "UTF-8");
					ThirdUser = URLEncoder.encode(ThirdUser, "UTF-8");
				} catch (Exception e) {
				}
				String s2 = UsercenterAPI.USER_THERAD_LOGIN_URL
						+ "&StID="+ StID
						+ "&UserName=" + UserName
						+ "&UserNickName=" + UserNickName
						+ "&UserIcon="+UserIcon
						+ "&UserSex="+ UserSex
						+ "&UserSource=" + UserSource
						+ "&ThirdUser="+ ThirdUser;
				// Sent through LoginService with handler3's Messenger, so the reply is handled by
				// handler3.
				requestData(getApplicationContext(), s2, new Messenger(
						handler3), UsercenterAPI.USER_THREAD_LOGIN_API, UsercenterAPI.USER_THREAD_LOGIN_MESSAGE,
						LoginService.class);
				break;
			default:
				// Messages from onCancel and onError arrive here with what 0, and arg1 tells them
				// apart.
				Platform obj = (Platform)msg.obj;
				switch(msg.arg1){
					case 2:
						if (dialog != null && dialog.getDialog() != null
								&& dialog.getDialog().isShowing()) {
							dialog.dismissDialog();
						}
						Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						if (dialog != null && dialog.getDialog() != null
								&& dialog.getDialog().isShowing()) {
							dialog.dismissDialog();
						}
						break;
				}

		}
		return false;
	}

	/**
	 * Highlights the focused row with the color1 underline and the active icon, and shows the
	 * clear icon when the trimmed text is non-empty. On blur the row returns to color2 and the
	 * plain icon, and the clear icon is hidden. Because of the trim, a field holding only spaces
	 * shows no clear icon on focus.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.etphone) {
			
			if(hasFocus){
				String s = mEtPhone.getText().toString().trim();
				if(s!=null&&!"".equals(s)){
					zhang.setVisibility(View.VISIBLE);
				}else{
					zhang.setVisibility(View.GONE);
				}
				view1.setBackgroundColor(color1);
				iv1.setImageResource(R.drawable.dt_standard_signin_phone);
			}else{
				iv1.setImageResource(R.drawable.register_phone);
				view1.setBackgroundColor(color2);
				zhang.setVisibility(View.GONE);
			}
		} else if (id == R.id.etyanzheng) {
			if(hasFocus){
				view2.setBackgroundColor(color1);
				iv2.setImageResource(R.drawable.dt_standard_signin_code);
			}else{
				iv2.setImageResource(R.drawable.register_yanzhengma);
				view2.setBackgroundColor(color2);
			}
		} else if (id == R.id.etpassword) {
			if(hasFocus){
				
				String s = mEtPwd.getText().toString().trim();
				if(s!=null&&!"".equals(s)){
					mi.setVisibility(View.VISIBLE);
				}else{
					mi.setVisibility(View.GONE);
				}
				
				view3.setBackgroundColor(color1);
				iv3.setImageResource(R.drawable.dt_standard_signin_password1);
			}else{
				iv3.setImageResource(R.drawable.register_password);
				view3.setBackgroundColor(color2);
				mi.setVisibility(View.GONE);
			}
		} else if (id == R.id.invitecode) {
			if(hasFocus){
				
				String s = mIvniteCode.getText().toString().trim();
				if(s!=null&&!"".equals(s)){
					mi3.setVisibility(View.VISIBLE);
				}else{
					mi3.setVisibility(View.GONE);
				}
				
				view5.setBackgroundColor(color1);
				iv5.setImageResource(R.drawable.dt_standard_signin_password1);
			}else{
				iv5.setImageResource(R.drawable.register_password);
				view5.setBackgroundColor(color2);
				mi3.setVisibility(View.GONE);
			}
		} else if (id == R.id.etrespassword) {
			if(hasFocus){
				
				String s = mEtRePwd.getText().toString().trim();
				if(s!=null&&!"".equals(s)){
					mi2.setVisibility(View.VISIBLE);
				}else{
					mi2.setVisibility(View.GONE);
				}
				view4.setBackgroundColor(color1);
				iv4.setImageResource(R.drawable.dt_standard_signin_password1);
			}else{
				iv4.setImageResource(R.drawable.register_password);
				view4.setBackgroundColor(color2);
				mi2.setVisibility(View.GONE);
			}
		} else if (id == R.id.deptname) {
			if(hasFocus){
				
				String s = mDeptName.getText().toString().trim();
				if(s!=null&&!"".equals(s)){
					mi4.setVisibility(View.VISIBLE);
				}else{
					mi4.setVisibility(View.GONE);
				}
				view6.setBackgroundColor(color1);
				iv6.setImageResource(R.drawable.dt_standard_signin_password);
			}else{
				iv6.setImageResource(R.drawable.register_password);
				view6.setBackgroundColor(color2);
				mi4.setVisibility(View.GONE);
			}
		}
		
	}


}

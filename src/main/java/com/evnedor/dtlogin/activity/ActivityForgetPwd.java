/*
 * Drives the password reset screen: the user gets an SMS code for a phone number, enters a new
 * password twice, and is then signed in again with that password. Requests go to LoginService
 * through Intents that carry a Messenger wrapping the handler "handle", whose what-codes move the
 * screen along. Code 100 starts a one-second Timer, and each tick is passed to "timeHandler" for
 * the resend countdown. Code 200 wipes the stored user and collection rows, then logs in, and code
 * 10000 saves the returned user and closes the screen with result 200.
 */
package com.evnedor.dtlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtlogin.R;
import com.evnedor.dtlogin.service.LoginService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the click listener and focus listener for its own views, so onClick and
 * onFocusChange dispatch on the view id.
 */
public class ActivityForgetPwd extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

	private EditText mEtPhone;	
	private EditText mEtYanzheng;
	private Button mTvHuoqu;
	private EditText mEtPwd;	
	private EditText mEtPwd2;	
	private ImageView iv1,iv2,iv3,iv4;
	private ZDYProgressDialog dialog;
	/**
	 * The Timer behind the resend countdown; it is cancelled when the count reaches zero, when the
	 * reset succeeds and in onDestroy.
	 */
	private Timer mTimer;
	/**
	 * Seconds left before the code can be requested again; the timer thread lowers it and
	 * timeHandler reads it and resets it to LOADING_TIME.
	 */
	private int mSecond;	
	static int LOADING_TIME = 60;
	/**
	 * True until timeHandler has greyed out and disabled the resend button for the current
	 * countdown, so that styling is applied once rather than on every tick.
	 */
	private boolean mIsSetting;
	private String mPhone;
	private TextView title;
	private View line_phone,line_codes,line_first_pwd,line_second_pwd;
	/**
	 * Underline color for a focused field; color2 is the color for an unfocused one.
	 */
	private int color1;
	private int color2;
	private View hint1,hint2;
	private ImageView iv_delete1,iv_delete2,iv_delete3;
	SharedPreferences sp;
	private String mingzi;
	/**
	 * Orientation is locked to portrait, and the prefs are opened before initView, which reads
	 * "userphone" from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sp = getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		getValueIntent();
		initView();
	}

	/**
	 * Picks the title text from whichever extra holds its expected literal; if neither matches,
	 * mingzi stays null.
	 */
	private void getValueIntent() {
		Intent localIntent = getIntent();
		if ("忘记密码".equals(localIntent.getStringExtra("wangji"))) {
			mingzi = localIntent.getStringExtra("wangji");
		}else if ("修改密码".equals(localIntent.getStringExtra("xiugai"))) {
			mingzi = localIntent.getStringExtra("xiugai");
		}
	}

	/**
	 * Looks up the views and wires the listeners; the countdown and styling flag start in their
	 * idle state.
	 */
	private void initView() {
	 	color1 = getResources().getColor(R.color.common_color);
		color2 = Color.parseColor("#FFDEDEDE");
		mSecond = LOADING_TIME;
		mIsSetting = true;
		title = (TextView)findViewById(R.id.command_title);
		title.setText(mingzi);	
		
		mEtPhone = (EditText)findViewById(R.id.et_forget_phone);
		// Prefills the phone field with the last saved phone, or empty if none is stored.
		mEtPhone.setText(sp.getString("userphone", ""));
		mEtYanzheng = (EditText)findViewById(R.id.et_forget_code);		
		mTvHuoqu = (Button)findViewById(R.id.tv_forget_huoqu);
		mEtPwd = (EditText)findViewById(R.id.et_forget_pwd);		
		mEtPwd2 = (EditText)findViewById(R.id.et_forget_pwd2);			
		line_phone = findViewById(R.id.line_phone);
		line_codes = findViewById(R.id.line_codes);
		line_first_pwd = findViewById(R.id.line_first_pwd);
		line_second_pwd = findViewById(R.id.line_second_pwd);
		
		mEtPhone.setOnFocusChangeListener(this);
		mEtPwd.setOnFocusChangeListener(this);
		mEtPwd2.setOnFocusChangeListener(this);
		mEtYanzheng.setOnFocusChangeListener(this);
		
		iv_delete1 = (ImageView)findViewById(R.id.wang1delete);
		iv_delete2 = (ImageView)findViewById(R.id.wang2delete);
		iv_delete3 = (ImageView)findViewById(R.id.wang3delete);
		
		iv_delete1.setOnClickListener(this);
		iv_delete2.setOnClickListener(this);
		iv_delete3.setOnClickListener(this);
		
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv2 = (ImageView)findViewById(R.id.iv2);
		iv3 = (ImageView)findViewById(R.id.iv3);
		iv4 = (ImageView)findViewById(R.id.iv4);
		// The first watcher on each field toggles that field's delete icon by whether the text is
		// empty.
		mEtPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					iv_delete1.setVisibility(View.VISIBLE);
				}else {
					iv_delete1.setVisibility(View.GONE);
				}
			}
		});
		
		mEtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					iv_delete2.setVisibility(View.VISIBLE);
				}else {
					iv_delete2.setVisibility(View.GONE);
				}
			}
		});
		mEtPwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					iv_delete3.setVisibility(View.VISIBLE);
				}else {
					iv_delete3.setVisibility(View.GONE);
				}
			}
		});
		
		findViewById(R.id.tv_forget_ok).setOnClickListener(this);
		mTvHuoqu.setOnClickListener(this);		
		findViewById(R.id.command_return).setOnClickListener(this);
		hint1 = findViewById(R.id.et_forget_pwd_hint);
		hint2 = findViewById(R.id.et_forget_pwd2_hint);
		
		
		// A second watcher on the same field hides the overlay hint once any text is typed and
		// shows it again when the field is emptied.
		mEtPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len > 0) {									
					hint1.setVisibility(View.GONE);
				}else{
					hint1.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mEtPwd2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len > 0) {									
					hint2.setVisibility(View.GONE);
				}else{
					hint2.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	/**
	 * The delete icons clear their field and hide themselves straight away.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_forget_ok) {	//完成
			Determine();
		} else if (id == R.id.tv_forget_huoqu) {	//获取验证码
			getCode();
		} else if (id == R.id.command_return) {//返回
			finish();
		} else if (id == R.id.wang1delete) {
			mEtPhone.setText("");
			iv_delete1.setVisibility(View.GONE);
		} else if (id == R.id.wang2delete) {
			mEtPwd.setText("");
			iv_delete2.setVisibility(View.GONE);
		} else if (id == R.id.wang3delete) {
			mEtPwd2.setText("");
			iv_delete3.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives replies sent through the Messenger given to LoginService, plus code 0 sent locally
	 * by getCode, all on the main thread.
	 */
	private Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Code request accepted: any previous timer is replaced, and a new one ticks at once
			// and then every second.
			case 100:
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer thread. With LOADING_TIME 60, the first tick makes 59;
						// the sixtieth tick makes 0, cancels the timer and still posts 9001 so
						// timeHandler can re-enable the button.
						mSecond --;
						if (mSecond ==0) {
							mTimer.cancel();
						}
						timeHandler.sendEmptyMessage(9001);
					}
				}, 0, 1000);
				// msg.obj must be non-null here, or toString throws.
				String myCode = msg.obj.toString();
				Toast.makeText(ActivityForgetPwd.this, myCode, Toast.LENGTH_SHORT).show();
				break;
				
			// Code request refused: the button is enabled again with the resend label, and the
			// reply text is shown.
			case 101:
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setTextColor(Color.parseColor("#1a95d4"));
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");
				Toast.makeText(ActivityForgetPwd.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			// Reset accepted: the progress dialog is removed before logoff, because login creates
			// a fresh one and stores it in the same field.
			case 200:
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}	
				if (mTimer != null) {
					mTimer.cancel();
				}
				logoff();
				break;
			// Reset refused: only the dialog is closed, so the user can fix the input and try
			// again.
			case 201:
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}		
				Toast.makeText(ActivityForgetPwd.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(ActivityForgetPwd.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					dialog.dismissDialog();
					dialog = null;
				}	
				break;
			// Restores the resend button in the same way as code 101, but with the fixed network
			// message.
			case 400:
				mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
				mTvHuoqu.setTextColor(Color.parseColor("#1a95d4"));
				mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
				mTvHuoqu.setText("重新获取");
				Toast.makeText(ActivityForgetPwd.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
				
			// Login reply: the bundle list's first element is itself the list of users, and only
			// its first user is used.
			case 10000:
				ArrayList<UserInfoModel> temp_list = (ArrayList<UserInfoModel>) msg.getData().getParcelableArrayList("list").get(0);					
				if(temp_list.size()>0){
					UserInfoModel user = temp_list.get(0);

					// Shows the score popup only when the score map has an entry for this action
					// key.
					if(UserScoreConstant.ScoreMap.containsKey("100102")){
						new ShowJiFen(ActivityForgetPwd.this, "100102", "1","1", user);
					}

					// Each key is written with its own commit, so the phone is prefilled on the
					// next visit.
					if (user != null) {
						sp = getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
						sp.edit().putString("UserNickName",user.getUserNickName()).commit();
						sp.edit().putString("userguid",user.getUserGUID()).commit();
						sp.edit().putString("userphone",user.getUserPhone()).commit();
						sp.edit().putString("username",user.getUserName()).commit();
					}
				}
				
				// Sets the result and finishes only while the login dialog is still showing.
				if(dialog!=null&&dialog.getDialog()!=null&&dialog.getDialog().isShowing()) {
					dialog.dismissDialog();
					setResult(200);
					finish();
				}
				break;
			}
		}
	
	};
	
	
    /**
     * 注销
     */
     private void logoff(){
    	// 注销user表
    	RuntimeExceptionDao<UserInfoModel, String> user_mode =  getHelper().getMode(UserInfoModel.class);
    	// User rows and the saved identity keys are cleared only when the user table exists; the
    	// keys are set to empty rather than removed.
    	if(user_mode.isTableExists()==true){

    	List<UserInfoModel> list= user_mode.queryForAll();
    		user_mode.delete(list);
        // A local prefs handle shadows the field but points at the same "UserInfo" file.
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    	sp .edit().putString("username", "").commit();
    	sp .edit().putString("userguid", "").commit();
    	sp .edit().putString("userphone", "").commit();
    	sp .edit().putString("token", "").commit();
    	}
    	// 注销收藏表
    	RuntimeExceptionDao<UserCollects, String> collects =  getHelper().getMode(UserCollects.class);
    	// Collection rows are removed only if the DAO and its table exist.
    	if(collects!=null){
    		if(collects.isTableExists()==true){
    			if(collects.queryForAll()!=null){
    				collects.delete(collects.queryForAll());
    			}
    		}
    	}
    	
    	// Logs in straight after the wipe, so the new password is tried at once.
    	Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    	login();
    }
     
     /**
      * 登录
      */
 	private void login() {
 		// The dialog stays open until handle receives code 10000.
 		dialog = new ZDYProgressDialog(this);
    	dialog.createDialog("正在登录...");
    	dialog.showDialog();
    	String url = UsercenterAPI.USER_LOGIN_URL;
    	String StID = API.STID;
    	String UserName =mEtPhone.getText().toString();		
    	String UserPassWord = mEtPwd2.getText().toString();
    	// Only the digest of the new password is kept in prefs, and it is stored before the login
    	// is sent.
    	sp.edit().putString("UserPassWord", Assistant.passwordDigest(UserPassWord)).commit();
    	// Each value is URL-encoded before it is appended to the login URL.
    	url = url + "&StID=" +encodeParam(StID) + "&UserName="+encodeParam(UserName) +"&UserPassWord="+encodeParam(UserPassWord) ;

    	// Passes a Messenger for handle, so the service's result arrives there as a message.
    	requestData(getApplicationContext(),url, new Messenger(handle),UsercenterAPI.USER_LOGIN_API,UsercenterAPI.USER_LOGIN_MESSAGE,LoginService.class);
	}

	/**
	 * Turns null into an empty string and URL-encodes everything else as UTF-8, where a space
	 * becomes '+' and '&' becomes "%26"; for example "a b&c" gives "a+b%26c". Every Java platform
	 * supports UTF-8, so the checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
 	
	/**
	 * Checks the fields in order and shows only the first failure; for example, "12345" fails the
	 * phone format before the code or passwords are checked.
	 */
	private void Determine() {
		String phone = mEtPhone.getText().toString();
		String yanzheng = mEtYanzheng.getText().toString();
		String pwd = mEtPwd.getText().toString();
		String pwd2 = mEtPwd2.getText().toString();
		
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "号码不能为空！", Toast.LENGTH_SHORT).show();
		}else if (!isMobileNO(phone)) {
			Toast.makeText(this, "号码格式不对！", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(yanzheng)) {
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		}else if(pwd.length()<6){
			Toast.makeText(this, "密码不能少于6位!", Toast.LENGTH_SHORT).show();
		}else if ("".equals(pwd2)) {
			Toast.makeText(this, "确认密码不能空", Toast.LENGTH_SHORT).show();
		}else if (!pwd.equals(pwd2)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			// Sends the request only once every check has passed; the dialog is closed by code
			// 200, 201 or 0.
			dialog = new ZDYProgressDialog(this);
			dialog.createDialog("正在修改...");
	    	dialog.showDialog();
	    	send_forget_new_pwd(this,phone,pwd,yanzheng,new Messenger(handle));
		}

	}
	

	/**
	 * Passes everything to LoginService as Intent extras: the API selector, the reply Messenger
	 * under the FORGET_PASSWORD key, the URL, the phone, the new password and the code.
	 */
	private void send_forget_new_pwd(Context context,
			String Phone, String UserNewPassWord, String Code,
			Messenger messenger) {
		String url = API.COMMON_URL + "Interface/PhoneRegisterAPI.ashx?action=PhoneUserUpdateWjPSW";
		Intent localIntent = new Intent(context, LoginService.class);	
		localIntent.putExtra("api", NewsAPI.FORGET_PASSWORD_API);
		localIntent.putExtra(NewsAPI.FORGET_PASSWORD, messenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("Phone", Phone);
		localIntent.putExtra("UserNewPassWord", UserNewPassWord);		
		localIntent.putExtra("Code", Code);
		context.startService(localIntent);

	}
	/**
	 * The phone is kept in mPhone as well as being sent with the request.
	 */
	private void getCode() {	
		mPhone = mEtPhone.getText().toString();
		if(TextUtils.isEmpty(mPhone)){		
			Toast.makeText(this, "号码不能为空！", Toast.LENGTH_SHORT).show();
		}else if (!isMobileNO(mPhone)) {		
			Toast.makeText(this, "号码格式不对！", Toast.LENGTH_SHORT).show();
		}else{
			if(Assistant.IsContectInterNet(this,false)){//判断网络状态
				// Removing the click listener stops repeat requests until code 100, 101 or 400
				// comes back.
				mTvHuoqu.setOnClickListener(null);
				mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
				mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
				mTvHuoqu.setText("请求中");
				get_forget_tel_code(this,mPhone,new Messenger(handle));
			}else{
				// With no network, only the toast appears and the dialog check finds nothing to
				// close; the button is left enabled.
				handle.sendEmptyMessage(0);
			}
		}
		
	}
	/**
	 * Uses the same Messenger extra key as the reset request, so both replies reach handle.
	 */
	private void get_forget_tel_code(Context context, String Phone,
			Messenger messenger) {
		String url = API.COMMON_URL + "Interface/PhoneRegisterNewAPI.ashx?action=PhoneRegisterWdAd";
		Intent localIntent = new Intent(context, LoginService.class);	
		localIntent.putExtra("api", NewsAPI.FORGET_GET_TEL_CODE_API);
		localIntent.putExtra(NewsAPI.FORGET_PASSWORD, messenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("Phone", Phone);
		context.startService(localIntent);
	}
	/**
	 * Accepts exactly eleven digits starting with 1; "12345678901" passes, while ten digits or a
	 * leading 2 fail, and empty or null returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][0123456789]\\d{9}";
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);
	}
	 
	
	/**
	 * Runs each timer tick on the main thread, because the button can only be updated from that
	 * thread.
	 */
	final Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9001:
				// At zero, the counter and styling flag are reset for the next request and the
				// button is enabled again.
				if (mSecond==0) {
					mSecond = LOADING_TIME;
					mIsSetting = true;
					mTvHuoqu.setTextColor(Color.parseColor("#1a95d4"));
					mTvHuoqu.setOnClickListener(ActivityForgetPwd.this);
					mTvHuoqu.setBackgroundResource(R.drawable.bac_green);
					mTvHuoqu.setText("重新获取");
				}else {
					// The first nonzero tick greys out and detaches the button; later ticks only
					// change the seconds shown.
					if (mIsSetting) {
						mTvHuoqu.setOnClickListener(null);
						mTvHuoqu.setTextColor(Color.parseColor("#ADADAD"));
						mTvHuoqu.setBackgroundResource(R.drawable.bac_huise);
						mIsSetting = false;
					}
					mTvHuoqu.setText(mSecond+"秒后重发");
				}
				break;

			default:
				break;	
			}
		}
		
	};
	/**
	 * Cancelling here stops further ticks from posting to timeHandler after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	/**
	 * Each field, when focused, gets the accent underline and active icon, and returns to the grey
	 * underline and plain icon when focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.et_forget_phone) {
			if (hasFocus) {				
					line_phone.setBackgroundColor(color1);
					iv1.setImageResource(R.drawable.dt_standard_signin_phone);
					// For the phone and first password fields, the delete icon is shown on focus
					// only if the trimmed text is not empty.
					if(mEtPhone.getText().toString().trim()==null||"".equals(mEtPhone.getText().toString().trim())){
						iv_delete1.setVisibility(View.GONE);
					}else{
						iv_delete1.setVisibility(View.VISIBLE);
					}									
			}else{						
					iv1.setImageResource(R.drawable.register_phone);
					line_phone.setBackgroundColor(color2);
					iv_delete1.setVisibility(View.GONE);								
			}
		} else if (id == R.id.et_forget_pwd) {
			if (hasFocus) {	
					iv3.setImageResource(R.drawable.dt_standard_signin_password1);
					line_first_pwd.setBackgroundColor(color1);
					if(mEtPwd.getText().toString().trim()==null||"".equals(mEtPwd.getText().toString().trim())){
						iv_delete2.setVisibility(View.GONE);
					}else{
						iv_delete2.setVisibility(View.VISIBLE);
					}									
			}else{							
					iv3.setImageResource(R.drawable.register_password);
					line_first_pwd.setBackgroundColor(color2);
					iv_delete2.setVisibility(View.GONE);							
			}
		} else if (id == R.id.et_forget_pwd2) {
			if (hasFocus) {		
					iv4.setImageResource(R.drawable.dt_standard_signin_password1);
					// The confirm field shows its delete icon on focus whatever its contents are.
					iv_delete3.setVisibility(View.VISIBLE);
					line_second_pwd.setBackgroundColor(color1);						
			}else{						
					line_second_pwd.setBackgroundColor(color2);
					iv_delete3.setVisibility(View.GONE);
					iv4.setImageResource(R.drawable.register_password);						
			}
		} else if (id == R.id.et_forget_code) {
			if (hasFocus) {	
					iv2.setImageResource(R.drawable.dt_standard_signin_code);
					line_codes.setBackgroundColor(color1);						
			}else{						
					line_codes.setBackgroundColor(color2);						
					iv2.setImageResource(R.drawable.register_yanzhengma);						
			}
		}
	}
}

/*
 * Collects the registration details handed over by the launching Intent, lets the user type an
 * invitation code or skip it, then starts LoginService to register. Either button shows a progress
 * dialog and calls send_register with a Messenger wrapping mHandler, so the service's replies
 * arrive as messages on this activity. A 401 reply stores the returned user in the "UserInfo"
 * preferences and opens the upload-head-image screen. 410 and 415 replies show the message text.
 * initeIntent must run before any click, because send_register reads the fields it fills.
 */
package com.evnedor.dtlogin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtlogin.R;
import com.evnedor.dtlogin.service.LoginService;

import java.util.ArrayList;

/**
 * 类描述：填写邀请码
 */
public class InvitationCodeActivity extends BaseActivity{
	/**
	 * These "" defaults are overwritten in initeIntent, and getStringExtra yields null for any
	 * absent key, so any of these fields may be null afterwards.
	 */
	String UserAddress = "";
	String UserEmail = "";
	String UserName = "";
	String UserPassWord = "";
	String UserPhone = "";
	String UserRealName = "";
	String UserNickName = "";
	String UserZipPost = "";
	String UserSource = "";
	String UserSex = "";
	String StID = "";
	String sign = "";
	String Phone = "";
	String Code = "";
	/**
	 * Overwritten with the text-box contents when OK is tapped, so the value from the Intent is
	 * only kept until then.
	 */
	String OthersInviteCode = "";//邀请码
	String IDNum = "";//身份证号
	String url = "";//注册接口
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_code);
		initeTitle();
		setTitle("邀请码");
		initeLayout();
		initeIntent();
	}
	
	/**
	 * Both buttons route to onClick, which tells them apart by view id.
	 */
	private void initeLayout(){
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et_invitationcode);
	}
	
	/**
	 * 接收是传递过来的参数并保存
	 */
	private void initeIntent(){
		// Only the fields read later in onClick (url, UserPhone, UserPassWord, Phone,
		// UserRealName, Code, IDNum) affect the request; StID is taken from API.STID instead.
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		UserAddress = intent.getStringExtra("UserAddress");
		UserEmail = intent.getStringExtra("UserEmail");
		UserName = intent.getStringExtra("UserName");
		UserPassWord = intent.getStringExtra("UserPassWord");
		UserPhone = intent.getStringExtra("UserPhone");
		UserRealName = intent.getStringExtra("UserRealName");
		UserNickName = intent.getStringExtra("UserNickName");
		UserZipPost = intent.getStringExtra("UserZipPost");
		UserSource = intent.getStringExtra("UserSource");
		UserSex = intent.getStringExtra("UserSex");
		StID = intent.getStringExtra("StID");
		sign = intent.getStringExtra("sign");
		Phone = intent.getStringExtra("Phone");
		Code = intent.getStringExtra("Code");
		OthersInviteCode = intent.getStringExtra("OthersInviteCode");
		IDNum = intent.getStringExtra("IDNum");
	}
	/**
     * 方法描述：访问注册接口
     */
	private void send_register(String url,
			String UserAddress,
			String UserEmail,
			String UserName,
			String UserPassWord,
			String UserPhone,
			String UserRealName,
			String UserNickName,
			String UserZipPost,
			String UserSource,
			String UserSex,
			String StID,
			String sign,
			String mobile,
			String code,
			String InviteCode,
			String OthersInviteCode, 
			String deptName, 
			String IDNum, 
			Messenger paramMessenger){
		// The service picks the registration call by the "api" value. It replies through the
		// Messenger stored under NewsAPI.GET_TEL_CODE, so both keys must match what LoginService
		// reads.
		Intent localIntent = new Intent();
		localIntent.putExtra("api", NewsAPI.SEND_REGISTER_API);
		localIntent.putExtra(NewsAPI.GET_TEL_CODE, paramMessenger);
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
		// The mobile argument travels under the "Phone" key and code under "Code", matching the
		// names the service reads.
		localIntent.putExtra("Phone", mobile);
		localIntent.putExtra("Code", code);
		// onClick passes the same text as InviteCode and OthersInviteCode, or "" for both when
		// skipping.
		localIntent.putExtra("InviteCode", InviteCode);
		localIntent.putExtra("OthersInviteCode", OthersInviteCode);
		localIntent.putExtra("IDNum", IDNum);
		// startService returns at once; the registration result comes back later through the
		// Messenger to mHandler.
		localIntent.setClass(getApplicationContext(), LoginService.class);
		startService(localIntent);
	}
	
	
    /**
     * user is set only by a 401 reply with a non-empty list; otherwise it keeps its earlier value,
     * possibly null.
     */
    private SharedPreferences sp;
    private UserInfoModel user;
    private ZDYProgressDialog dialog;
    /**
     * A no-argument Handler created during field initialisation binds to the main thread's Looper,
     * so replies can touch views and dialogs directly.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 401 is the success reply: optional score, save user, close dialog, move on to
                // the head-image screen.
                case 401:
                	//用户注册赠送相应积分
                    if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
                    	
                        // The score popup is created only when a user is already stored locally
                        // and the score map has key "100101".
                        if (UserScoreConstant.ScoreMap.containsKey("100101")) {
                            new ShowJiFen(InvitationCodeActivity.this, "100101", "1",
                                    "1",
                                    Assistant.getUserInfoByOrm(InvitationCodeActivity.this));
                            
                        }
                    }
                	
                	String s = UsercenterAPI.USER_LOGIN_URL;
                	Bundle localBundle = msg.getData();
                    // The "list" entry holds a list whose first element is itself the ArrayList of
                    // users, hence the get(0) unwrap.
                    ArrayList<UserInfoModel> temp_list = (ArrayList) localBundle.getParcelableArrayList("list").get(0);
                    if(temp_list.size() > 0) {
                    	user = temp_list.get(0);
                    }
                    if(user != null) {
                    	 // Each value is committed on its own; the nickname goes under both
                    	 // "UserNickName" and "username".
                    	 sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
						sp.edit().putString("UserNickName", user.getUserNickName())
								.commit();
                        sp.edit().putString("userguid", user.getUserGUID())
                               .commit();
                       sp.edit().putString("userphone", user.getUserPhone())
                               .commit();
						sp.edit().putString("username", user.getUserNickName())
								.commit();
						// Stores a digest of the password received from the Intent, not the raw
						// text.
						sp.edit().putString("UserPassWord", Assistant.passwordDigest(UserPassWord)).commit();
                    }
                    if (dialog != null) {
                        dialog.dismissDialog();
                        dialog = null;
                    }
                    // The target screen is found by implicit action basePackage + "uploadHeadImg";
                    // finish then drops this screen from the back stack.
                    Intent	intent = new Intent();
        			intent.setAction(basePackage + "uploadHeadImg");
        			startActivity(intent);
        			finish();
                    break;
                // 410 and 415 are handled identically: show msg.obj as text and close the dialog,
                // leaving the user on this screen to retry.
                case 410:
                    Toast.makeText(InvitationCodeActivity.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismissDialog();
                        dialog = null;
                    }
                    break;
                case 415:
                    Toast.makeText(InvitationCodeActivity.this,
                            msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismissDialog();
                        dialog = null;
                    }
                    break;
            }
        }
    };
    
	@Override
	public void onClick(View v) {
        super.onClick(v);
		int id = v.getId();
		if (id == R.id.ok) {//确定按钮
			// An empty box shows "请输入邀请码" and sends nothing; any other text, even spaces, is sent
			// as the code.
			OthersInviteCode = editText.getText().toString();
			if((OthersInviteCode != null && OthersInviteCode.equals("")) || (OthersInviteCode == null)){
				Toast.makeText(getApplicationContext(),
						"请输入邀请码", Toast.LENGTH_SHORT)
						.show();
			}else{
				// The dialog is shown before the request and only closed by one of the three
				// handled reply codes.
				dialog = new ZDYProgressDialog(this);
				dialog.createDialog("正在注册...");
				dialog.showDialog();
				// Arguments map as: UserName gets UserPhone, UserPhone gets Phone, source and sex
				// are fixed at "2", and the typed code fills both invite fields.
				send_register(url,
						"",
						"",
						UserPhone,
						UserPassWord,
						Phone,
						UserRealName,
						"",
						"",
						"2",
						"2",
						API.STID,
						"",
						Phone,
						Code,
						OthersInviteCode,
						OthersInviteCode,
						"", 
						IDNum, 
						new Messenger(mHandler));
			}
		} else if (id == R.id.cancel) {//不填邀请码直接注册
			// Skipping sends the same request as OK but with both invite-code fields empty.
			dialog = new ZDYProgressDialog(this);
			dialog.createDialog("正在注册...");
			dialog.showDialog();
			send_register(url,
					"",
					"",
					UserPhone,
					UserPassWord,
					Phone,
					UserRealName,
					"",
					"",
					"2",
					"2",
					API.STID,
					"",
					Phone,
					Code,
					"",
					"",
					"", 
					IDNum, 
					new Messenger(mHandler));
		}
	}
}

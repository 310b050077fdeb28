/*
 * Lets a signed-in user change their password through a three-field form: old password, new
 * password and confirmation. On submit, the code reads the first cached UserInfoModel row, checks
 * the digest of the old password against the one kept in the "UserInfo" preferences, validates the
 * new pair, then starts UserCenterService with the request and a Messenger that wraps the
 * activity's handler. The handler's reply either stores the digest of the new password in those
 * preferences and closes the screen, or shows a failure toast. Focus changes recolour the active
 * field's label and underline, and each field's clear icon follows its text.
 */
package com.evnedor.dtusercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.service.UserCenterService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class ChangePwdActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{
	private TextView tv1,tv2,tv3;
	private EditText et1,et2,et3;
	private View v1,v2,v3;
	/**
	 * color1 highlights the focused field's label and underline, and color2 greys out the other
	 * two.
	 */
	private int color1,color2;
	/**
	 * Refilled on each submit from the first row of the user table. If the table is missing or
	 * empty it keeps its earlier value, which is null on first use, and a null value makes a fully
	 * valid submit do nothing.
	 */
	private UserInfoModel userInfo;
	private ZDYProgressDialog dialog;
	SharedPreferences sp;
	/**
	 * DAO from the base helper, used only to read the cached user record.
	 */
	private RuntimeExceptionDao<UserInfoModel,String> user_mode;
	private ImageView iv1,iv2,iv3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView) this.findViewById(R.id.command_title)).setText("修改密码");
		this.findViewById(R.id.command_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChangePwdActivity.this.finish();
					}
				});
		color1 = getResources().getColor(R.color.common_color);
		color2 = Color.parseColor("#D9D9D9");
		user_mode = getHelper().getMode(UserInfoModel.class);
		tv1 = (TextView) findViewById(R.id.tv_change1);
		tv2 = (TextView) findViewById(R.id.tv_change2);
		tv3 = (TextView) findViewById(R.id.tv_change3);
		et1 = (EditText) findViewById(R.id.changePWD_et1);
		et2 = (EditText) findViewById(R.id.changePWD_et2);
		et3 = (EditText) findViewById(R.id.changePWD_et3);
		v1 = findViewById(R.id.changge_view1);
		v2 = findViewById(R.id.changge_view2);
		v3 = findViewById(R.id.changge_view3);
		
		iv1 = (ImageView) findViewById(R.id.xiudelete);
		iv2 = (ImageView) findViewById(R.id.xiu2delete);
		iv3 = (ImageView) findViewById(R.id.xiu3delete);
		
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		// Each clear icon is visible only while its field holds at least one character. The three
		// watchers are identical apart from their field and icon pair.
		et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					
					iv1.setVisibility(View.VISIBLE);
				}else {
					
					iv1.setVisibility(View.GONE);
				}
				
			}
		});
		et2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					
					iv2.setVisibility(View.VISIBLE);
				}else {
					
					iv2.setVisibility(View.GONE);
				}
				
			}
		});
		et3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					
					iv3.setVisibility(View.VISIBLE);
				}else {
					
					iv3.setVisibility(View.GONE);
				}
				
			}
		});
		
		findViewById(R.id.send_change_pwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting from an empty list keeps users.size() valid when the table does not
				// exist.
				List<UserInfoModel> users = new ArrayList<UserInfoModel> ();
				if (user_mode.isTableExists()) {
					users = user_mode.queryForAll();
				}
				if (users.size()>0) {
					userInfo = users.get(0);
				}
				//1;原密码，2：新密码，3：确认密码
				String pwd1 = et1.getText().toString();
				String pwd2 = et2.getText().toString();
				String pwd3 = et3.getText().toString();
				
				 sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			     String savedPwd = sp.getString("UserPassWord", "");
			     
				 // Checks run in a fixed order and stop at the first failure, so only one toast
				 // shows. For example, with a correct old password and new password "12345", the
				 // length check fails (5 < 6) before the confirmation field is examined.
				 if("".equals(pwd1)){
					 Toast.makeText(ChangePwdActivity.this, "原密码不能空", Toast.LENGTH_SHORT).show();
				 }else if(!savedPwd.equals(Assistant.passwordDigest(pwd1))){
					 Toast.makeText(ChangePwdActivity.this, "原密码密码错误！", Toast.LENGTH_SHORT).show(); 
				 }else if("".equals(pwd2)){
					 Toast.makeText(ChangePwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				 }else if(pwd2.length() < 6){
					 Toast.makeText(ChangePwdActivity.this, "新密码过于简单，长度不能小于6", Toast.LENGTH_SHORT).show();
				 }else if("".equals(pwd3)){
					 Toast.makeText(ChangePwdActivity.this, "确认密码不能空", Toast.LENGTH_SHORT).show();
				 }else if(!pwd2.equals(pwd3)){
					 Toast.makeText(ChangePwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				 }else{
					 if (userInfo!=null) {
							dialog = new ZDYProgressDialog(ChangePwdActivity.this);
							dialog.createDialog("正在修改...");
							dialog.showDialog();
							String url = UsercenterAPI.USER_MODIFY_PWD_URL;
							String UserGUID = userInfo.getUserGUID();
							String UserOldPassWord = pwd1;
							String UserNewPassWord = pwd2;
							// By this point the confirmation equals the new password. Keeping it
							// in a field lets the handler, which only receives a Message, hash and
							// store it once the service replies.
							pwd = pwd3;
							user_modify_pwd(ChangePwdActivity.this, url, UserGUID, UserOldPassWord, 
									UserNewPassWord, new Messenger(handler));
						}
				 }
			}
		});
		
		et1.setOnFocusChangeListener(this);
		et2.setOnFocusChangeListener(this);
		et3.setOnFocusChangeListener(this);

	}
	 private String pwd;
	/**
	 * Packs the request into an Intent for UserCenterService. The "api" extra selects the
	 * operation, and the messenger under USER_MODIFY_PWD_MESSAGE lets the service post its reply
	 * into handler. Nothing is returned here; the result arrives later as a Message.
	 */
	public void user_modify_pwd(Context ctx, String url, String UserGUID, 
			String UserOldPassWord, String UserNewPassWord, Messenger messenger)
	{
		Intent user_modifypwd = new Intent(ctx, UserCenterService.class);
		user_modifypwd.putExtra("api", UsercenterAPI.USER_MODIFY_PWD_API);
		user_modifypwd.putExtra(UsercenterAPI.USER_MODIFY_PWD_MESSAGE, messenger);
		user_modifypwd.putExtra("url", url);
		user_modifypwd.putExtra("UserGUID", UserGUID);
		user_modifypwd.putExtra("UserOldPassWord", UserOldPassWord);
		user_modifypwd.putExtra("UserNewPassWord", UserNewPassWord);
		ctx.startService(user_modifypwd);	
	}	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity. Messages are dispatched only on msg.what.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) {
			// Dismisses the progress dialog, then saves the digest of the new password. This means
			// the next change on this device checks against the new password. The activity then
			// closes. Values other than 10000 and 0 are ignored and leave the dialog showing.
			case 10000:
				if (dialog!=null) {
					dialog.dismissDialog();
				}
				sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			    sp.edit().putString("UserPassWord", Assistant.passwordDigest(pwd)).commit();
				Toast.makeText(ChangePwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 0:
				if (dialog!=null) {
					dialog.dismissDialog();
				}
				Toast.makeText(ChangePwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger press, the soft keyboard is hidden if the touch lands outside the focused
		// EditText, then the event is dispatched as usual. Other actions go to the window first
		// and fall back to onTouchEvent only if nothing in the window consumed them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {//根據觸摸坐标判斷是否點在當前焦點輸入框以外
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏輸入法
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. Edges count as outside. For example, a field with left 40 and width 600 spans x
	 * 40 to 640, so x=700 returns true, while x=300 with y inside the field returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	/**
	 * Every call walks all three blocks. The block for the field that gained focus highlights its
	 * label and underline, greys the other two, and shows its clear icon if the trimmed text is
	 * not empty. Each of the other blocks hides its own icon, so focusing et2 also hides iv1 and
	 * iv3.
	 */
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if((arg0.getId()==et1.getId())&&arg1){
			if(et1.getText().toString().trim()==null||"".equals(et1.getText().toString().trim())){
				iv1.setVisibility(View.GONE);
			}else{
				iv1.setVisibility(View.VISIBLE);
			}
			
			v1.setBackgroundColor(color1);
			v2.setBackgroundColor(color2);
			v3.setBackgroundColor(color2);
			tv1.setTextColor(color1);
			tv2.setTextColor(color2);
			tv3.setTextColor(color2);
		}else{
			iv1.setVisibility(View.GONE);
		}
		
		if((arg0.getId()==et2.getId())&&arg1){
			if(et2.getText().toString().trim()==null||"".equals(et2.getText().toString().trim())){
				iv2.setVisibility(View.GONE);
			}else{
				iv2.setVisibility(View.VISIBLE);
			}
			
			v1.setBackgroundColor(color2);
			v2.setBackgroundColor(color1);
			v3.setBackgroundColor(color2);
			tv1.setTextColor(color2);
			tv2.setTextColor(color1);
			tv3.setTextColor(color2);
		}else{
			iv2.setVisibility(View.GONE);
		}
		
		if((arg0.getId()==et3.getId())&&arg1){
			if(et3.getText().toString().trim()==null||"".equals(et3.getText().toString().trim())){
				iv3.setVisibility(View.GONE);
			}else{
				iv3.setVisibility(View.VISIBLE);
			}
			
			v1.setBackgroundColor(color2);
			v2.setBackgroundColor(color2);
			v3.setBackgroundColor(color1);
			tv1.setTextColor(color2);
			tv2.setTextColor(color2);
			tv3.setTextColor(color1);
		}else{
			iv3.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Each clear icon empties its field and hides itself. setText("") also fires that field's
		// watcher, which hides the icon again.
		if(vid==R.id.xiudelete){
			et1.setText("");
			iv1.setVisibility(View.GONE);
		}else if(vid==R.id.xiu2delete){
			et2.setText("");
			iv2.setVisibility(View.GONE);
		}else if(vid==R.id.xiu3delete){
			et3.setText("");
			iv3.setVisibility(View.GONE);
		}
		
	}

}

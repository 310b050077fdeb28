/*
 * Lets the user edit their stored profile and send the changes to the server. initData loads the
 * saved UserInfoModel into up to eight input fields. On send, the nickname, phone and email are
 * checked, every value is URL-encoded, and user_modify hands the request to UserCenterService with
 * a Messenger that wraps handler. handler closes the progress dialog, saves the returned model and
 * finishes on success, or shows a toast on failure. Focus changes recolour the focused field's
 * underline and label and show its clear icon, and a touch outside the focused EditText hides the
 * soft keyboard.
 */
package com.evnedor.dtusercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtusercenter.R;
import com.evnedor.dtusercenter.service.UserCenterService;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Edit_UserInfoActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener
{
	/**
	 * Each field pairs with tv and v of the same index, but et2 to et8 pair with clear icons iv1
	 * to iv7, one index lower. et1 shows the user name and has no clear icon.
	 */
	private EditText	et1, et2, et3, et4, et5, et6, et7, et8;
	/**
	 * Values read from the fields when send is pressed; the phone has all whitespace removed
	 * before it is checked or sent.
	 */
	private String		mNewPhone;
	private String		mNewNickName;
	private String		mNewEmail;
	/**
	 * Created and shown just before the service starts. handler sets it to null after dismissing
	 * it, so only the first reply dismisses it.
	 */
	private ZDYProgressDialog	dialog;
	private Intent					intent;
	/**
	 * color1 marks the focused field's underline and label; color2 is the colour every other
	 * underline and label is reset to.
	 */
	private int						color1, color2;
	private TextView				tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	private View					v1, v2, v3, v4, v5, v6, v7, v8;
	private ImageView				iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;
	/**
	 * The values loaded in initData, each set to "" when the stored value is null.
	 */
	private String	mEmail;
	private String		mPhone;
	private String		mNickName;
	private String		mNewDept;
	/**
	 * Loaded from storage in initData and replaced by the server's returned model on success; it
	 * supplies the GUID and ID sent with the update.
	 */
	private UserInfoModel			userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_edit__userinfo);
		color1 = getResources().getColor(R.color.common_color);
		color2 = Color.parseColor("#D9D9D9");

		((TextView) findViewById(R.id.command_title)).setText("用户资料修改");
		// The return button closes the screen without sending anything.
		findViewById(R.id.command_return).setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Edit_UserInfoActivity.this.finish();
			}
		});
		tv1 = (TextView) findViewById(R.id.editInfo_tv1);
		tv2 = (TextView) findViewById(R.id.editInfo_tv2);
		tv3 = (TextView) findViewById(R.id.editInfo_tv3);
		tv4 = (TextView) findViewById(R.id.editInfo_tv4);
		tv5 = (TextView) findViewById(R.id.editInfo_tv5);
		tv6 = (TextView) findViewById(R.id.editInfo_tv6);
		tv7 = (TextView) findViewById(R.id.editInfo_tv7);
		tv8 = (TextView) findViewById(R.id.editInfo_tv8);
		et1 = (EditText) findViewById(R.id.editInfo_et1);
		et2 = (EditText) findViewById(R.id.editInfo_et2);
		et3 = (EditText) findViewById(R.id.editInfo_et3);
		et4 = (EditText) findViewById(R.id.editInfo_et4);
		et5 = (EditText) findViewById(R.id.editInfo_et5);
		et6 = (EditText) findViewById(R.id.editInfo_et6);
		et7 = (EditText) findViewById(R.id.editInfo_et7);
		et8 = (EditText) findViewById(R.id.editInfo_et8);
		v1 = findViewById(R.id.userinfo_view1);
		v2 = findViewById(R.id.userinfo_view2);
		v3 = findViewById(R.id.userinfo_view3);
		v4 = findViewById(R.id.userinfo_view4);
		v5 = findViewById(R.id.userinfo_view5);
		v6 = findViewById(R.id.userinfo_view6);
		v7 = findViewById(R.id.userinfo_view7);
		v8 = findViewById(R.id.userinfo_view8);
		iv1 = (ImageView) findViewById(R.id.imgdelete);
		iv2 = (ImageView) findViewById(R.id.img2delete);
		iv3 = (ImageView) findViewById(R.id.img3delete);
		iv4 = (ImageView) findViewById(R.id.img4delete);
		iv5 = (ImageView) findViewById(R.id.img5delete);
		iv6 = (ImageView) findViewById(R.id.img6delete);
		iv7 = (ImageView) findViewById(R.id.img7delete);
		// Clear icons 1 to 4 are always wired; 5 to 7 are wired only if the layout has them.
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		if (iv5 != null)
			iv5.setOnClickListener(this);
		if (iv6 != null)
			iv6.setOnClickListener(this);
		if (iv7 != null)
			iv7.setOnClickListener(this);
		// 用于昵称删除按钮显示的事件
		et2.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					iv1.setVisibility(View.VISIBLE);
				}
				else
				{
					iv1.setVisibility(View.GONE);
				}
			}
		});
		// Same pattern: et3 toggles iv2.
		et3.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					iv2.setVisibility(View.VISIBLE);
				}
				else
				{
					iv2.setVisibility(View.GONE);
				}
			}
		});
		// et4 toggles iv3.
		et4.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					iv3.setVisibility(View.VISIBLE);
				}
				else
				{
					iv3.setVisibility(View.GONE);
				}
			}
		});
		// et5 toggles iv4.
		et5.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					iv4.setVisibility(View.VISIBLE);
				}
				else
				{
					iv4.setVisibility(View.GONE);
				}
			}
		});
		// et6 toggles iv5.
		et6.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
				{
					iv5.setVisibility(View.VISIBLE);
				}
				else
				{
					iv5.setVisibility(View.GONE);
				}
			}
		});
		// et7 and et8 get watchers only when they exist, toggling iv6 and iv7.
		if (et7 != null)
			et7.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.length() > 0)
					{
						iv6.setVisibility(View.VISIBLE);
					}
					else
					{
						iv6.setVisibility(View.GONE);
					}
				}
			});
		if (et8 != null)
			et8.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (s.length() > 0)
					{
						iv7.setVisibility(View.VISIBLE);
					}
					else
					{
						iv7.setVisibility(View.GONE);
					}
				}
			});

		findViewById(R.id.send_userinfo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try {
					
					// Raw field values are captured first; the checks below use these copies, not
					// the live fields.
					mNewPhone = et3.getText().toString();
					mNewEmail = et4.getText().toString();
					mNewNickName = et2.getText().toString();
					
					//手机去空格
					mNewPhone = mNewPhone.replaceAll("\\s*", "");
					
					// The department is sent as entered and is not validated.
					mNewDept = et6.getText().toString();
					
					// Matches a 1, then one digit from 3 to 8, then exactly nine digits.
					// For example, 13812345678 (11 digits) passes. An empty phone fails, so a
					// phone number is required.
					String check2 = "^[1][3-8]\\d{9}$";
					Pattern regex = Pattern.compile(check2);
					Matcher matcher = regex.matcher(mNewPhone);
					boolean isMatched = matcher.matches();
					
					String check_email = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
					Pattern regex1 = Pattern.compile(check_email);
					Matcher matcher1 = regex1.matcher(mNewEmail);
					boolean isMatched1 = matcher1.matches();
					
					if (TextUtils.equals(mNickName, mNewNickName) && TextUtils.equals(mEmail, mNewEmail)
							&& TextUtils.equals(mPhone, mNewPhone))
					{
					}
					
					// Checks run in order and only the first failure is shown. The nickname must
					// be non-empty and at most 8 chars ("张三" has length 2). The phone must match.
					// The email may be empty, but if given it must match.
					if ("".equals(mNewNickName))
					{
						Toast.makeText(Edit_UserInfoActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT)
								.show();
					}
					else if (mNewNickName.length() > 8)
					{
						Toast.makeText(Edit_UserInfoActivity.this, "昵称不能大于8个字符！",
								Toast.LENGTH_SHORT).show();
					}
					else if (!isMatched)
					{
						Toast.makeText(Edit_UserInfoActivity.this, "手机号格式不正确！",
								Toast.LENGTH_SHORT).show();
					}
					else if ((!TextUtils.isEmpty(mNewEmail)) && (!isMatched1))
					{
						Toast.makeText(Edit_UserInfoActivity.this, "邮箱格式不正确！",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The dialog stays up until handler gets a reply from the service.
						dialog = new ZDYProgressDialog(Edit_UserInfoActivity.this);
						dialog.createDialog("正在修改...");
						dialog.showDialog();
						
						// Query parameters carry the action name and the STid; the field values
						// travel as Intent extras.
						String url = API.COMMON_URL
								+ "Interface/RegisterUserupdateAPI.ashx?action=RegisterUserUpdateInfo&STid="
								+ API.STID;
						String UserGUID = "";
						// Each value is URL-encoded as UTF-8 so Chinese text and symbols survive
						// as query values; for example a space becomes "+" and "张" becomes
						// "%E5%BC%A0".
						String UserAddress = URLEncoder.encode(et5.getText().toString(), "UTF-8");
						String UserEmail = URLEncoder.encode(et4.getText().toString(), "UTF-8");
						String UserNickName = URLEncoder.encode(et2.getText().toString(), "UTF-8");
						String UserPhone = URLEncoder.encode(mNewPhone, "UTF-8");
						String UserDept = URLEncoder.encode(mNewDept, "UTF-8");
						
						// 真实姓名
						String UserRealName = "";
						if (et7 != null)
							UserRealName = URLEncoder.encode(et7.getText().toString(), "UTF-8");
						
						// 身份认证号
						String IDNum = "";
						if (et8 != null)
							IDNum = URLEncoder.encode(et8.getText().toString(), "UTF-8");
						
						// The zip code is always sent empty. The GUID and user ID stay "" unless a
						// stored user was loaded.
						String UserZipPost = "";
						String userid = "";
						if (userInfo != null)
						{
							UserGUID = userInfo.getUserGUID();
							userid = userInfo.getID();
						}
						// The Messenger lets the service post its result back to handler on the
						// main thread.
						user_modify(Edit_UserInfoActivity.this, userid, url, UserGUID, UserAddress,
								UserEmail, UserZipPost, UserPhone, UserNickName, UserRealName,
								UserDept, IDNum, new Messenger(handler));
					}
				} catch (Exception e)
				{
					
				}
			}
		});
		
		et1.setOnFocusChangeListener(this);
		et2.setOnFocusChangeListener(this);
		et3.setOnFocusChangeListener(this);
		et4.setOnFocusChangeListener(this);
		et5.setOnFocusChangeListener(this);
		et6.setOnFocusChangeListener(this);
		et7.setOnFocusChangeListener(this);
		et8.setOnFocusChangeListener(this);
		// initData must run after the watchers are attached so the pre-filled text shows the clear
		// icons.
		intent = getIntent();
		initData();
	}
	
	/**
	 * 方法名称：user_modify
	 * 方法功能描述：更新用户资料
	 * @param paramContext 上下文对象
	 * @param userid 用户ID
	 * @param url 请求的URL
	 * @param UserGUID 用户的UserGUID
	 * @param UserAddress 用户的地址
	 * @param UserEmail 用户的邮箱
	 * @param UserZipPost 用户的邮编
	 * @param UserPhone 用户手机号
	 * @param UserNickName 用户昵称
	 * @param UserRealName 用户真实姓名
	 * @param UserDept 用户科室
	 * @param idNum 用户的身份证号
	 * @param paramMessenge 回传的逻辑
	 */
	public void user_modify(Context paramContext,String userid, String url,
			String UserGUID, String UserAddress, String UserEmail, String UserZipPost,
			String UserPhone, String UserNickName, String UserRealName, String UserDept, String idNum,
			Messenger paramMessenge)
	{
		// Values arrive already encoded and are copied into extras unchanged. "api" tells the
		// service which request to run, and the Messenger under USER_MODIFY_MESSAGE is the reply
		// channel. The method returns at once; the result comes later through the Messenger.
		Intent localIntent = new Intent(paramContext, UserCenterService.class);
		localIntent.putExtra("api", UsercenterAPI.USER_MODIFY_API);
		localIntent.putExtra(UsercenterAPI.USER_MODIFY_MESSAGE, paramMessenge);
		localIntent.putExtra("url", url);
		localIntent.putExtra("UserGUID", UserGUID);
		localIntent.putExtra("UserAddress", UserAddress);
		localIntent.putExtra("UserEmail", UserEmail);
		localIntent.putExtra("UserRealName", UserRealName);
		localIntent.putExtra("UserNickName", UserNickName);
		localIntent.putExtra("UserPhone", UserPhone);
		localIntent.putExtra("UserZipPost", UserZipPost);
		
		localIntent.putExtra("userid", userid);
		
		// The department goes under the key "DeptName" and the ID number under "IDNum".
		localIntent.putExtra("DeptName", UserDept);
		localIntent.putExtra("IDNum", idNum);
		paramContext.startService(localIntent);
	}
	
	private void initData()
	{
		// If nothing is stored, every field stays empty and the original-value fields stay null.
		userInfo = Assistant.getUserInfoByOrm(getApplicationContext());
		if(userInfo!=null)
		{
			try {
				
				// A missing phone, nickname or department shows as an empty field, not "null".
				mPhone = userInfo.getUserPhone() == null ? "" : userInfo.getUserPhone();
				mNickName = userInfo.getUserNickName() == null ? "" : userInfo.getUserNickName();
				mEmail = userInfo.getUserEmail() == null ? "" : userInfo.getUserEmail();
				
				// 用于展示输入框中数据
				et1.setText(userInfo.getUserName());
				et2.setText(mNickName);
				et3.setText(mPhone);
				et4.setText(mEmail);
				et5.setText(userInfo.getUserAddress());// 个人地址
				if (et6 != null)
				{
					et6.setText(userInfo.getDeptName() == null ? "" : userInfo.getDeptName());
				}
				
				if (et7 != null)
				{
					if (userInfo.getUserRealName() != null)
						et7.setText(URLDecoder.decode(userInfo.getUserRealName(), "UTF-8"));
				}
				if (et8 != null)
				{
					et8.setText(userInfo.getIDNum());
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Created on the main thread, so it runs replies from the service's Messenger on the UI
	 * thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 10000 is handled as success and 0 as failure; other codes are ignored and the
				// dialog stays up.
				case 10000:
					if (dialog != null)
					{
						dialog.dismissDialog();
						dialog = null;
					}
					Bundle data = msg.getData();
					// 返回的列表中第一个元素才是用户信息列表
					List<UserInfoModel> mUserInfoModels = (List<UserInfoModel>) data.getParcelableArrayList("list").get(0);
					// The outer "list" holds a list whose first element is the updated user. That
					// user replaces userInfo, with its score cleared to "" before it is written
					// back through the ORM helper.
					if (mUserInfoModels != null && mUserInfoModels.size() > 0)
					{
						userInfo = mUserInfoModels.get(0);
						userInfo.setUserScore("");
						getHelper().getMode(UserInfoModel.class).update(userInfo);
					}
					Toast.makeText(Edit_UserInfoActivity.this, "修改信息成功！", Toast.LENGTH_SHORT)
							.show();
					// On success the screen closes; on failure (case 0) it stays open with the
					// user's edits so they can retry.
					finish();
					break;
				case 0:
					if (dialog != null)
					{
						dialog.dismissDialog();
						dialog = null;
					}
					Toast.makeText(Edit_UserInfoActivity.this, "修改信息失败！", Toast.LENGTH_SHORT)
							.show();
					break;
			}
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only ACTION_DOWN is checked for hiding the keyboard, and the event is then dispatched
		// normally. Other actions go to the window first and fall back to onTouchEvent when the
		// window does not consume them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					// hideSoftInputFromWindow needs the focused view's window token; v is non-null
					// here because isShouldHideInput returns false for null.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev))
		{
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-screen box. For an EditText at (40,300) sized 600x120, the box is x 40–640, y 300–420. A
	 * touch at (100,350) returns false and keeps the keyboard; (100,500) returns true. The
	 * comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event)
	{
		if (v != null && (v instanceof EditText))
		{
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom)
			{
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			}
			else
			{
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Every underline and label is reset to color2 first, so after a focus loss (hasFocus
		// false) nothing stays highlighted.
		v1.setBackgroundColor(color2);
		v2.setBackgroundColor(color2);
		v3.setBackgroundColor(color2);
		v4.setBackgroundColor(color2);
		v5.setBackgroundColor(color2);
		if (v6 != null)
			v6.setBackgroundColor(color2);
		if (v7 != null)
			v7.setBackgroundColor(color2);
		if (v8 != null)
			v8.setBackgroundColor(color2);
		tv1.setTextColor(color2);
		tv2.setTextColor(color2);
		tv3.setTextColor(color2);
		tv4.setTextColor(color2);
		tv5.setTextColor(color2);
		if (tv6 != null)
			tv6.setTextColor(color2);
		if (tv7 != null)
			tv7.setTextColor(color2);
		if (tv8 != null)
			tv8.setTextColor(color2);
		// Only et1's underline and label are recoloured; et1 has no clear icon.
		if (v.getId() == et1.getId() && hasFocus)
		{
			v1.setBackgroundColor(color1);
			tv1.setTextColor(color1);
		}
		// The focused field gets color1 and shows its clear icon only if its trimmed text is
		// non-empty. Each non-focused field's icon is hidden, so at most one clear icon shows
		// after a focus change.
		if (v.getId() == et2.getId() && hasFocus)
		{
			if (et2.getText().toString().trim() == null
					|| "".equals(et2.getText().toString().trim()))
			{
				iv1.setVisibility(View.GONE);
			}
			else
			{
				iv1.setVisibility(View.VISIBLE);
			}
			v2.setBackgroundColor(color1);
			tv2.setTextColor(color1);
		}
		else
		{
			iv1.setVisibility(View.GONE);
		}
		if (v.getId() == et3.getId() && hasFocus)
		{
			if (et3.getText().toString().trim() == null
					|| "".equals(et3.getText().toString().trim()))
			{
				iv2.setVisibility(View.GONE);
			}
			else
			{
				iv2.setVisibility(View.VISIBLE);
			}
			v3.setBackgroundColor(color1);
			tv3.setTextColor(color1);
		}
		else
		{
			iv2.setVisibility(View.GONE);
		}
		if (v.getId() == et4.getId() && hasFocus)
		{
			if (et4.getText().toString().trim() == null
					|| "".equals(et4.getText().toString().trim()))
			{
				iv3.setVisibility(View.GONE);
			}
			else
			{
				iv3.setVisibility(View.VISIBLE);
			}
			v4.setBackgroundColor(color1);
			tv4.setTextColor(color1);
		}
		else
		{
			iv3.setVisibility(View.GONE);
		}
		if (v.getId() == et5.getId() && hasFocus)
		{
			if (et5.getText().toString().trim() == null
					|| "".equals(et5.getText().toString().trim()))
			{
				iv4.setVisibility(View.GONE);
			}
			else
			{
				iv4.setVisibility(View.VISIBLE);
			}
			v5.setBackgroundColor(color1);
			tv5.setTextColor(color1);
		}
		else
		{
			iv4.setVisibility(View.GONE);
		}
		// The null check runs before getId, and the last three fields follow the same rule as the
		// ones above.
		if (et6 != null & v.getId() == et6.getId() && hasFocus)
		{
			if (et6.getText().toString().trim() == null
					|| "".equals(et6.getText().toString().trim()))
			{
				iv5.setVisibility(View.GONE);
			}
			else
			{
				iv5.setVisibility(View.VISIBLE);
			}
			v6.setBackgroundColor(color1);
			tv6.setTextColor(color1);
		}
		else
		{
			iv5.setVisibility(View.GONE);
		}
		if (et7 != null & v.getId() == et7.getId() && hasFocus)
		{
			if (et7.getText().toString().trim() == null
					|| "".equals(et7.getText().toString().trim()))
			{
				iv6.setVisibility(View.GONE);
			}
			else
			{
				iv6.setVisibility(View.VISIBLE);
			}
			v7.setBackgroundColor(color1);
			tv7.setTextColor(color1);
		}
		else
		{
			iv6.setVisibility(View.GONE);
		}
		if (et8 != null & v.getId() == et8.getId() && hasFocus)
		{
			if (et8.getText().toString().trim() == null
					|| "".equals(et8.getText().toString().trim()))
			{
				iv7.setVisibility(View.GONE);
			}
			else
			{
				iv7.setVisibility(View.VISIBLE);
			}
			v8.setBackgroundColor(color1);
			tv8.setTextColor(color1);
		}
		else
		{
			iv7.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Each clear icon empties its field and hides itself. The setText("") also fires that
		// field's watcher, which hides the icon again.
		int id = v.getId();
		if (id == R.id.imgdelete)
		{
			et2.setText("");
			iv1.setVisibility(View.GONE);
		}
		else if (id == R.id.img2delete)
		{
			et3.setText("");
			iv2.setVisibility(View.GONE);
		}
		else if (id == R.id.img3delete)
		{
			et4.setText("");
			iv3.setVisibility(View.GONE);
		}
		else if (id == R.id.img4delete)
		{
			et5.setText("");
			iv4.setVisibility(View.GONE);
		}
		else if (id == R.id.img5delete)
		{
			et6.setText("");
			iv5.setVisibility(View.GONE);
		}
		else if (id == R.id.img6delete)
		{
			et7.setText("");
			iv6.setVisibility(View.GONE);
		}
		else if (id == R.id.img7delete)
		{
			et8.setText("");
			iv7.setVisibility(View.GONE);
		}
	}
}

/*
 * Edits a single contact passed in as an extra. The form is filled from that contact, the typed
 * fields are validated on save, and the encoded values go to GoodsHttpService together with a
 * Messenger around mHandler. A progress dialog stays up until the handler receives a reply. The
 * handler toasts the outcome and closes the screen on success, which makes GoodsAddressActivity
 * reload its list in onActivityResult. A touch-dispatch override hides the soft keyboard when a
 * press lands outside the focused text field.
 */
package com.evnedor.dtshop.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.RegisterUserContacts;
import com.evnedor.dtshop.service.GoodsHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Edits one existing contact, passed in as the "contact" extra. It reuses the registration layout
 * and sends the update through GoodsHttpService.
 */
public class GoodsAddressUpdateActivity extends BaseActivity implements View.OnClickListener {

	private EditText address_register_name, address_register_phone,
			address_register_address, address_register_addressdetail,
			address_register_post;
	private Button address_register_save;
	private CheckBox address_register_radiobtn;
	private String name, phone, address, addressdetail, post;
	private RegisterUserContacts contact;
	private TextView address_register_title;
	private ImageButton goodslist_return;
	/**
	 * Holds "1" or "0" and is set from the checkbox on every save before it is sent.
	 */
	private String isDefault = "1";
	private String UserGUID = "";
	/**
	 * Created only when a valid save sends a request; the handler dismisses it, so replies are
	 * expected only after that point.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooda_address_reg);
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		intent.getExtras();
		// The screen must be opened with a "contact" extra, as GoodsAddressActivity does, because
		// the setText calls below dereference it.
		contact = (RegisterUserContacts) intent
				.getSerializableExtra("contact");
		address_register_name = (EditText) findViewById(R.id.address_register_name);
		address_register_phone = (EditText) findViewById(R.id.address_register_phone);
		address_register_address = (EditText) findViewById(R.id.address_register_address);
		address_register_addressdetail = (EditText) findViewById(R.id.address_register_addressdetail);
		address_register_post = (EditText) findViewById(R.id.address_register_post);
		address_register_title = (TextView) findViewById(R.id.address_register_title);
		address_register_title.setText("修改收获地址");
		address_register_name.setText(contact.getContactsName());
		address_register_phone.setText(contact.getContactsPhone());
		address_register_address.setText(contact.getContactsArea());
		address_register_addressdetail.setText(contact.getContactsAddress());
		address_register_post.setText(contact.getContactsZippost());
		address_register_radiobtn = (CheckBox) findViewById(R.id.address_register_radiobtn);
		// The server flag is a string: "True" in any letter case checks the box, and any other
		// value, null included, leaves it unchecked.
		address_register_radiobtn.setChecked("True".equalsIgnoreCase(contact.getIsDefault()));
		address_register_save = (Button) findViewById(R.id.address_register_save);
		address_register_save.setOnClickListener(this);
		UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
		UserGUID = userInfo.getUserGUID();
		
		goodslist_return=(ImageButton)findViewById(R.id.goodslist_return);
		goodslist_return.setOnClickListener(this);
	}

	/* 触摸屏幕其它地方，软键盘消失 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked for hiding the keyboard, and the event still goes through
		// the normal dispatch afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/* 判断屏幕触摸区域 */
	public boolean isShouldHideInput(View v, MotionEvent event) {

		// Hiding is considered only when an EditText holds focus; null focus or any other view
		// returns false.
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// For a field at window (40, 200) sized 600 by 100, the box is left 40, top 200, right
			// 640, bottom 300. A touch at (100, 250) is inside and returns false, and a touch at
			// (100, 350) returns true. Because the comparisons are strict, a touch exactly on an
			// edge counts as outside.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// 判断点击的坐标在输入框的范围之内
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.address_register_save) {

			try {
				if (address_register_radiobtn.isChecked()) {
					isDefault = "1";
				} else {
					isDefault = "0";
				}
				Log.i("isDefine", isDefault);
				// The fields are sent URL-encoded; the checks below measure the typed text.
				name = URLEncoder.encode(address_register_name.getText()
						.toString(), "utf-8");
				phone = URLEncoder.encode(address_register_phone.getText()
						.toString(), "utf-8");
				address = URLEncoder.encode(address_register_address.getText()
						.toString(), "utf-8");
				addressdetail = URLEncoder.encode(
						address_register_addressdetail.getText().toString(),
						"utf-8");
				post = URLEncoder.encode(address_register_post.getText()
						.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Checks run in order and the first failure shows its toast and stops the save. They
			// count characters only, so a phone number must be 11 characters and a postcode
			// exactly 6, whatever characters they contain.
			if (address_register_name.length() < 2) {
				Toast.makeText(this, "收货人长度小于2", Toast.LENGTH_SHORT).show();
			} else if (address_register_phone.length() != 11) {
				Toast.makeText(this, "手机号码为11位", Toast.LENGTH_SHORT).show();
			} else if (address_register_address.length() < 1) {
				Toast.makeText(this, "地区不能为空", Toast.LENGTH_SHORT).show();
			} else if (address_register_addressdetail.length() < 1) {
				Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			} else if (address_register_post.length() != 6) {
				Toast.makeText(this, "邮编为六位数字", Toast.LENGTH_SHORT).show();
			} else {
				// The ID comes from the original contact so the server updates that record; the
				// email field is always sent empty.
				modify_address(GoodsAddressUpdateActivity.this,
						GoodsAPI.API_GOODS_UPDATE_CONTACTSADDRESS_URL,
						contact.getID(), addressdetail, address, "", name, phone, post, isDefault, UserGUID, API.sign, new Messenger(mHandler));
				// The dialog is shown after startService, but the reply is delivered through the
				// main-thread handler and so cannot run before this method returns.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("修改地址中...");
				progressDialog.show();
			}
		} else if (id == R.id.goodslist_return) {
			finish();
			finish();
		}

	}
	
	/**
	 * What -1 and 0 both report failure and keep the screen open, and 1 reports success and
	 * finishes. Any other value is ignored and leaves the progress dialog showing.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					progressDialog.dismiss();
					Toast.makeText(GoodsAddressUpdateActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					progressDialog.dismiss();
					Toast.makeText(GoodsAddressUpdateActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					progressDialog.dismiss();
					Toast.makeText(GoodsAddressUpdateActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
			}
		}
	};
	
	/**
	 * 修改地址
	 */
	public void modify_address(Context context, String url, String ID, String ContactsAddress, String ContactsArea, String ContactsEmail, String ContactsName,
			String ContactsPhone, String ContactsZipPost, String IsDefault, String UserGUID, String sign, Messenger mMessenger) {
		// android开始Service的动作
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		// Each form field travels as its own string extra, and "api" tells the service to perform
		// the update operation.
		localIntent.putExtra("api", GoodsAPI.GOODS_UPDATE_CONTACTSADDRESS__API);
		localIntent.putExtra(GoodsAPI.GOODS_UPDATE_CONTACTSADDRESS_MESSAGE, mMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ID", ID);
		localIntent.putExtra("ContactsAddress", ContactsAddress);
		localIntent.putExtra("ContactsArea", ContactsArea);
		localIntent.putExtra("ContactsEmail", ContactsEmail);
		localIntent.putExtra("ContactsName", ContactsName);
		localIntent.putExtra("ContactsPhone", ContactsPhone);
		localIntent.putExtra("ContactsZipPost", ContactsZipPost);
		localIntent.putExtra("IsDefault", IsDefault);
		localIntent.putExtra("UserGUID", UserGUID);
		localIntent.putExtra("sign", sign);
		context.startService(localIntent);
	}
}

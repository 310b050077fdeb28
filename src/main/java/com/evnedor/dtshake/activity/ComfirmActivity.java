/*
 * Confirms a prize exchange. The form is prefilled from the stored UserInfoModel, onClick
 * validates it, and sendExchange builds a request URL and passes it to ShakeService with a
 * Messenger that wraps handler. handler reacts to the reply: case 100 deducts the spent score from
 * the cached user, saves it through user_mode and opens the next screen, and the other cases only
 * show toasts. The "type" extra picks the flow: 1 hides R.id.rl_gold, calls the RegisterAPI
 * endpoint and ends on MyExchangeCodeActivity, while any other value calls the TVYaoYaoLe endpoint
 * and ends on MyGift.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.api.ShakeAPI;
import com.evnedor.dtshake.service.ShakeService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComfirmActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;
	private EditText et_phone;
	private ImageView add;
	private ImageView subtract;
	/**
	 * Item count shown in tv_sum. It starts at 1, is re-read from tv_sum on each add or subtract
	 * click, and multiplies the unit score when the score is deducted after a successful exchange.
	 */
	private int sum = 1;
	private TextView tv_sum;
	private EditText et_address;
	private String userName;
	private String phone;
	private String address;
	private String exScore;
	private boolean isOK;
	private RuntimeExceptionDao<UserInfoModel, String> user_mode;
	private UserInfoModel userInfoByOrm;
	/**
	 * Stays 0 unless the "type" extra is sent, and only the value 1 changes the layout, the
	 * request URL and the follow-up screen.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comfirm_exchange);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		init();
	}

	private void init() {
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", 0);
		}
		if (type == 1) {
			findViewById(R.id.rl_gold).setVisibility(View.GONE);
		}
		// Kept for the whole activity: its GUID goes into the request, and its score is reduced
		// and saved in handler case 100.
		userInfoByOrm = Assistant.getUserInfoByOrm(this);

		user_mode = getHelper().getMode(UserInfoModel.class);
		TextView tv_title = (TextView) findViewById(R.id.title_bar_center);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_sum.setText("1");
		tv_title.setText("兑换确认");
		ImageView iv_back = (ImageView) findViewById(R.id.title_bar_back);
		TextView tv_count = (TextView) findViewById(R.id.integral);
		exScore = getIntent().getStringExtra("Score");
		tv_count.setText("" + exScore);
		iv_back.setImageDrawable(getResources().getDrawable(
				R.drawable.dt_standard_index_nav_back));
		iv_back.setOnClickListener(this);
		findViewById(R.id.btn_comfirm_exchange).setOnClickListener(this);
		findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);

		ImageView iv = (ImageView) findViewById(R.id.iv_pic);
		add = (ImageView) findViewById(R.id.add);
		subtract = (ImageView) findViewById(R.id.subtract);
		add.setOnClickListener(this);
		subtract.setOnClickListener(this);
		setLayoutParams(iv);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_num);
		et_address = (EditText) findViewById(R.id.et_address);
		// 设置用户数据
		UserInfoModel userInfoByOrm2 = Assistant.getUserInfoByOrm(this);
		// Any exception while prefilling is swallowed, so the fields from the failing one onward
		// stay blank and the user types them in.
		try{
			et_name.setText(userInfoByOrm2.getUserNickName());
			et_phone.setText(userInfoByOrm2.getUserPhone());
			et_address.setText(userInfoByOrm2.getUserAddress());
		}catch(Exception e){
			
		}
		// 获取焦点
		et_name.setFocusable(true);
		et_name.setFocusableInTouchMode(true);
		et_name.requestFocus();

		LoadImageTool.loadimage(getIntent().getStringExtra("url"), iv);
	}

    /**
     * Accepts an optional 0, 86 or 17951 prefix, then one of the listed three-digit mobile starts,
     * then eight more digits. For example, "13812345678" matches as 138 plus 12345678, and
     * "12812345678" does not. Because onClick first requires exactly 11 characters, a prefixed
     * number never reaches a match from there.
     */
    public boolean isPhone(String inputText) {
 	   Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

	private void setLayoutParams(ImageView iv) {
		// WindowsUtils.width is refreshed first. The picture fills the parent's width and its
		// height is half the screen width, e.g. 540 px on a 1080 px wide screen.
		WindowsUtils.getWindowSize(this);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, WindowsUtils.width / 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_back) {
			finish();
		} else if (id == R.id.btn_comfirm_exchange) {
			// Validation stops at the first failing check and shows a toast. The order is: empty
			// name, empty phone, length other than 11, regex mismatch, then empty address, which
			// is checked only when its field is visible.
			String userGUID = userInfoByOrm.getUserGUID();
			userName = et_name.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				 Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			} 
			phone = et_phone.getText().toString();
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(phone.length()!=11){
				Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
				return;
			}
			isOK = isPhone(et_phone.getText().toString());
			if(!isOK){
				Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// When the address field is hidden, address keeps its previous value, which is null
			// the first time.
			if (et_address.getVisibility() == View.VISIBLE) {
				address = et_address.getText().toString();
				if (TextUtils.isEmpty(address)) {
					 Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT)
					.show();
					return;
				}

			}

			Intent intent = getIntent();
			// 发送兑换请求
			sendExchange(intent.getStringExtra("id"), userGUID,
					intent.getStringExtra("Score"));
		} else if (id == R.id.add) {
			sum = Integer.parseInt(tv_sum.getText().toString());
			sum++;
			tv_sum.setText("" + sum);
		} else if (id == R.id.subtract) {
			sum = Integer.parseInt(tv_sum.getText().toString());
			sum--;
			// Subtracting from 1 gives 0, so sum is put back to 1 and the text, still "1", is left
			// unchanged.
			if (sum >= 1) {
				tv_sum.setText("" + sum);
			} else {
				// 数量最少为1
				sum = 1;
			}
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(ComfirmActivity.this, "无网络连接",
						Toast.LENGTH_SHORT).show();
				break;

			case 333:
				Toast.makeText(ComfirmActivity.this, "暂无更多数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(ComfirmActivity.this, (CharSequence) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 55:

				Toast.makeText(ComfirmActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 100:
				// For example, a user score of "500", exScore "100" and sum 2 give 500 - 100 * 2 =
				// 300. If either string is not an integer, the catch leaves i at 0, so the stored
				// score becomes "0".
				String userScore = userInfoByOrm.getUserScore();
				int i = 0;
				try {
					i = Integer.parseInt(userScore)
							- Integer.parseInt(exScore) * sum;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				userInfoByOrm.setUserScore("" + i);
				// Writes the new score to the ORM table, so screens that read the stored user see
				// the reduced balance.
				user_mode.update(userInfoByOrm);
				Toast.makeText(ComfirmActivity.this, "奖品兑换成功",
						Toast.LENGTH_SHORT).show();
				if (type == 1) {
					Intent intent = new Intent();
					intent.setAction(basePackage + "MyExchangeCodeActivity");
					startActivity(intent);
					finish();

				} else {
					Intent intent1 = new Intent(ComfirmActivity.this,
							MyGift.class);
					startActivity(intent1);
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 发送兑换的请求
	 * 
	 * @param objectId
	 * @param userGUID
	 * @param exScore2
	 */
	private void sendExchange(String objectId, String userGUID,
			String exScore2) {
		try {
			String url = "";
			// Both URLs carry the form values in the query string. Text fields are URL-encoded as
			// UTF-8, while the IDs, score, phone and sum are appended as they are. In the else
			// branch, a null address is appended as the literal text "null" through string
			// concatenation.
			if (type == 1) {
				url = API.COMMON_URL + "interface/RegisterAPI.ashx?" + "action=ChangePrice&UserGUID="
						+ userGUID + "&PrizeID=" + objectId + "&Address="
						+ URLEncoder.encode(address, "utf-8") + "&RealName="
						+ URLEncoder.encode(userInfoByOrm.getUserRealName(), "utf-8");
			} else {
				url = API.COMMON_URL + "Interface/TVYaoYaoLe.ashx?" + "action=Change&ID=" + objectId
						+ "&UserGUID=" + userGUID + "&StID=" + API.STID
						+ "&Score=" + exScore2
						+ "&UserName=" + URLEncoder.encode(userName, "utf-8")
						+ "&Phone=" + phone + "&Address="
						+ (address == null ? null : URLEncoder.encode(address, "utf-8"))
						+ "&Num=" + sum;
			}

			// The handler is wrapped in a Messenger, so the service's reply arrives as a Message
			// in handleMessage above, on the thread that created the activity.
			requestData(getApplicationContext(), url,
					new Messenger(handler),
					ShakeAPI.SEND_EXCHANGE,
					ShakeAPI.SEND_EXCHANGE_MESSENGER, ShakeService.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}

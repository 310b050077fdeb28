/*
 * Shows one prize's details from the intent extras: text fields, a picture loaded through
 * LoadImageTool, and the description and rule HTML shown in two WebViews after getHtmlData wraps
 * each in a full page. The exchange button checks login, remaining stock, the "status" extra and,
 * outside type 1, the user's score. When all checks pass, it starts ComfirmActivity with id,
 * Score, url and type.
 */
package com.evnedor.dtshake.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtshake.R;

public class CommodityDetails extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tv_num;
	private TextView tv_people;
	private WebView tv_description;
	private String num;
	private String description;
	private ImageView iv;
	private String itemId;
	private TextView tv_shengyu;
	private String surplus;
	private String status;
	private String url;
	private String rule;
	private WebView tv_rule;
	private int width;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		initeTitle();
		setTitle("商品详情");
		inite();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void inite() {
		tv_num = (TextView) findViewById(R.id.tv_gold);
		tv_people = (TextView) findViewById(R.id.integral);
		tv_description = (WebView) findViewById(R.id.tv_description);
		tv_rule = (WebView) findViewById(R.id.tv_rule);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		ImageView iv_back = (ImageView) findViewById(R.id.title_bar_back);
		iv_back.setImageDrawable(getResources().getDrawable(
				R.drawable.dt_standard_index_nav_back));
		iv_back.setOnClickListener(this);
		findViewById(R.id.btn_exchange).setOnClickListener(this);
		findViewById(R.id.title_bar_right_img).setVisibility(View.INVISIBLE);
		iv = (ImageView) findViewById(R.id.iv_pic);
		setLayoutParams(iv);

	}

	/**
	 * Sets the layout's height to the screen height divided by i, e.g. 1920 / 3 = 640 px. ll must
	 * already hold LinearLayout.LayoutParams, or the cast throws.
	 */
	private void setLayoutParams(LinearLayout ll, int i) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
		WindowsUtils.getWindowSize(this);
		layoutParams.height = WindowsUtils.height / i;
		ll.setLayoutParams(layoutParams);
	}

	/**
	 * Makes a 16:9 picture: the height is width * 9 / 16 in integer math, e.g. 1080 * 9 / 16 =
	 * 607.
	 */
	private void setLayoutParams(ImageView iv) {
		WindowsUtils.getWindowSize(this);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, WindowsUtils.width * 9 / 16));
	}

	/**
	 * 获取页面加载完整的html
	 * 
	 * @param bodyHTML
	 * @return 完整的html
	 */
	private String getHtmlData(String bodyHTML) {
		// The viewport meta turns off page zoom, and the img rule caps images at the WebView's
		// width so wide pictures do not scroll sideways. A null bodyHTML becomes the text "null"
		// inside the body.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	//适配4.4
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initData() {
		Intent intent = getIntent();
		// 接受数据
		// The score mall sends the price as "num", the invite gifts (type 1) as "Score".
		num = intent.hasExtra("num") ? intent.getStringExtra("num") : intent.getStringExtra("Score");
		String people = intent.getStringExtra("people");
		description = intent.getStringExtra("description");
		surplus = intent.getStringExtra("surplus");
		rule = intent.getStringExtra("rule");
		url = intent.getStringExtra("url");
		itemId = intent.getStringExtra("id");
		status = intent.getStringExtra("status");
		// Defaults to 0, and only the value 1 changes the exchange checks in onClick.
		type = intent.getIntExtra("type", 0);
		tv_num.setText(num);
		tv_people.setText(people + "人已兑换");
		tv_shengyu.setText("" + surplus + "剩余");
		tv_description.getSettings().setDefaultTextEncodingName("utf-8");
		// TEXT_AUTOSIZING exists only from KITKAT, so older devices fall back to NORMAL. The same
		// choice is repeated for tv_rule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tv_description.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			tv_description.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NORMAL);
		}
		tv_description.loadDataWithBaseURL(null, getHtmlData(description),
				"text/html", "utf-8", null);
		tv_rule.getSettings().setDefaultTextEncodingName("utf-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			tv_rule.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			tv_rule.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		tv_rule.loadDataWithBaseURL(null, getHtmlData(rule), "text/html", "utf-8", null);
		LoadImageTool.loadimage(url, iv);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_back) {
			finish();
		} else if (id == R.id.btn_exchange) {
			UserInfoModel user = Assistant.getUserInfoByOrm(this);
			if (user == null) {
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction(basePackage+"login");
				startActivity(intent);
				return;
			}

			// The stock check compares the text exactly, so only "0" blocks the exchange, and a
			// missing surplus passes.
			if ("0".equals(surplus)) {
				Toast.makeText(this, "该奖品已兑换完！", Toast.LENGTH_SHORT).show();
				return;
			}

			int userScore = 0;
			// Type 1 skips the score check and goes straight to the status test.
			if (type == 1) {
				// Status "1" opens the confirmation and "2" shows a refusal toast. Any other
				// status makes the click do nothing.
				if ("1".equals(status)) {
					Intent intent1 = new Intent(CommodityDetails.this,
							ComfirmActivity.class);
					intent1.putExtra("id", itemId);
					intent1.putExtra("Score", num);
					intent1.putExtra("url", url);
					intent1.putExtra("type", type);
					startActivity(intent1);
				} else if ("2".equals(status)) {
					Toast.makeText(CommodityDetails.this, "该奖品不能兑换！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Both the stored score and num must parse as plain integers. The exchange is
				// allowed when the score is at least the price, e.g. 300 against 300 passes and
				// 299 does not.
				userScore = Integer.parseInt(user.getUserScore());
				int num_i = Integer.parseInt(num);
				if (userScore >= num_i) {
					if ("1".equals(status)) {
						Intent intent1 = new Intent(CommodityDetails.this,
								ComfirmActivity.class);
						intent1.putExtra("id", itemId);
						intent1.putExtra("Score", num);
						intent1.putExtra("url", url);
						intent1.putExtra("type", type);
						startActivity(intent1);
					} else if ("2".equals(status)) {
						Toast.makeText(CommodityDetails.this, "该奖品不能兑换！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "您的积分不足",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}

/*
 * Screen for requesting a refund on one order passed as the "order" extra. onCreate wires the
 * buttons and calls getDetail, which fetches the goods detail to show its decoded notes and keep
 * the seller phone for the call button. The refund button opens a confirmation dialog that demands
 * a ticked checkbox, then sends a ReturnGoods request; on success the activity reports RESULT_OK
 * and relabels the button, which the label check in onClick then treats as done.
 */
package com.evnedor.dtshop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsDetailModel;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退货
 */
public class ApplyRefundActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView back, callSj;
	private GoodsOrderModel order;
	private TextView tvContent;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		// Must be present: getDetail and the refund request both dereference order without a null
		// check.
		order = (GoodsOrderModel) getIntent().getSerializableExtra("order");
		findViewById(R.id.setting_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		back = (TextView) findViewById(R.id.dt_standard_order_manager_del);
		callSj = (TextView) findViewById(R.id.dt_standard_order_manager_code);
		tvContent = (TextView) findViewById(R.id.tv_content);
		back.setOnClickListener(this);
		callSj.setOnClickListener(this);
		// The request is asynchronous; phone stays null until it succeeds, so the call button does
		// nothing before then.
		getDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.dt_standard_order_manager_del) {// 申请退货
			// Only proceeds while the label reads exactly 申请退款; after a successful request it
			// becomes 已申请, so repeat taps send nothing.
			if (back.getText().toString().equals("申请退款")) {
				back_GoodsOrder();
			}
		} else if (v.getId() == R.id.dt_standard_order_manager_code) {// 联系商家
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent_phone = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_phone);
			}
		}
	}

	public void back_GoodsOrder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		final View layout1 = inflater.inflate(R.layout.tuikuan_dialog, null);
		final CheckBox checkBox = (CheckBox) layout1
				.findViewById(R.id.checkbox);
		builder.setView(layout1);
		builder.setTitle("是否申请退款?")
				.setCancelable(false)
				.setPositiveButton("确认", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

		// getButton returns a button only after show; attaching a View.OnClickListener directly
		// keeps the dialog open when the box is unticked.
		if (alert.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!checkBox.isChecked()) {
								Toast.makeText(ApplyRefundActivity.this,
										"请勾选我已同意并阅读退款须知", Toast.LENGTH_SHORT)
										.show();
							} else {
								alert.dismiss();
								Map<String, String> map = new HashMap<>();
								map.put("ID", order.getID());
								map.put("UserGuid", Assistant
										.getUserInfoByOrm(
												ApplyRefundActivity.this)
										.getUserGUID());
								String url = API.COMMON_URL
										+ "Interface/GoodsOrdersAPI.ashx?action=ReturnGoods";
								OkGo.<String> get(url).params(map, false)
										.tag(this)
										.execute(new StringCallback() {
											@Override
											public void onSuccess(
													Response<String> response) {
												try {
													// Expects {"Orders":[{"Result":...}]}; a missing key
													// or empty array throws JSONException, which is only
													// logged, so the user sees no message.
													JSONObject ob = new JSONObject(
															response.body())
															.getJSONArray(
																	"Orders")
															.getJSONObject(0);
													if (ob.getString("Result")
															.equals("Success")) {
														Toast.makeText(
																ApplyRefundActivity.this,
																"申请退款成功",
																Toast.LENGTH_SHORT)
																.show();
														// Tells the activity that started this one for a
														// result that the refund went through; this screen
														// stays open.
														setResult(RESULT_OK);
														back.setText("已申请");
													} else {
														// ErrorMessage arrives Base64-encoded and is decoded
														// to UTF-8 for display.
														Toast.makeText(
																ApplyRefundActivity.this,
																DecodeStringUtil
																		.DecodeBase64ToUTF8(ob
																				.getString("ErrorMessage")),
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onError(
													Response<String> response) {
												// Request failure shows only a fixed toast; the
												// label is unchanged, so the user can try again.
												super.onError(response);
												Toast.makeText(
														ApplyRefundActivity.this,
														"申请退款失败",
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						}
					});
		}
	}

	/**
	 * Sends the goods ID and API.sign, maps the reply with Gson, then decodes Notes and Phone from
	 * Base64; with no onError override, a failed request leaves the notes unset and phone null.
	 */
	private void getDetail() {
		Map<String, String> map = new HashMap<>();
		map.put("GID", order.getGoodsID());
		map.put("sign", API.sign);
		OkGo.<String> get(GoodsAPI.API_GOODS_GOODSDETAIL_URL).params(map, false).tag(this).execute(new StringCallback() {
			
				@Override
				public void onSuccess(Response<String> response) {
					Gson gson = new Gson();
					GoodsDetailModel goodsDetailModel = gson.fromJson(response.body(), GoodsDetailModel.class);
					tvContent.setText(DecodeStringUtil
							.DecodeBase64ToUTF8(goodsDetailModel.getNotes()));
					phone = DecodeStringUtil
							.DecodeBase64ToUTF8(goodsDetailModel.getPhone());
				}
		});
	}
}

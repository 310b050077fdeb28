/*
 * Shows one order passed in through the launching Intent and lets the user pay for it, open its
 * goods page or delete it. onCreate binds every view and only then calls initView, which reads the
 * "order" and "type" extras and fills those views. Deleting fills the shared str array from the
 * order and hands it to GoodsHttpService through del_GoodsOrder, then closes the screen straight
 * away. The service's reply comes back through a Messenger wrapping handle, which shows a toast
 * for message code 2.
 */
package com.evnedor.dtshop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.evnedor.dtshop.service.GoodsHttpService;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout dt_standard_goods_order_detail;
	private ImageView dt_standard_goods_order_imageid;
	private TextView dt_standard_goods_order_goodsname,
			dt_standard_goods_order_goodsdetail,
			dt_standard_goods_order_goodsprice,
			dt_standard_goods_order_goodsoldprice,
			dt_standard_goods_order_orderno,
			dt_standard_goods_order_createtime,
			dt_standard_goods_order_goodsnum,
			dt_standard_goods_order_totalprice,
			dt_standard_goods_order_orderadd,
			dt_standard_goods_order_orderdelivery,
			dt_standard_goods_order_orderinfo,
			dt_standard_goods_order_object;
	/**
	 * Pay and delete actions; order_pay is shown only when the launch type is "0".
	 */
	private TextView order_pay, order_del;
	private ImageButton setting_return;
	/**
	 * Arguments for the delete request, refilled on each confirm: [0] order ID, [1] pay status,
	 * [2] the signing value from API.sign.
	 */
	private String[] str = new String[3];
	/**
	 * Order read from the "order" extra in initView; every display and click path reads it, so it
	 * must be non-null once initView has run.
	 */
	GoodsOrderModel order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar must be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);

		dt_standard_goods_order_imageid = (ImageView) findViewById(R.id.dt_standard_goods_order_imageid);
		dt_standard_goods_order_goodsname = (TextView) findViewById(R.id.dt_standard_goods_order_goodsname);
		dt_standard_goods_order_goodsdetail = (TextView) findViewById(R.id.dt_standard_goods_order_goodsdetail);
		dt_standard_goods_order_goodsprice = (TextView) findViewById(R.id.dt_standard_goods_order_goodsprice);
		dt_standard_goods_order_goodsoldprice = (TextView) findViewById(R.id.dt_standard_goods_order_goodsoldprice);
		dt_standard_goods_order_orderno = (TextView) findViewById(R.id.dt_standard_goods_order_orderno);
		dt_standard_goods_order_createtime = (TextView) findViewById(R.id.dt_standard_goods_order_createtime);
		dt_standard_goods_order_goodsnum = (TextView) findViewById(R.id.dt_standard_goods_order_goodsnum);
		dt_standard_goods_order_totalprice = (TextView) findViewById(R.id.dt_standard_goods_order_totalprice);
		dt_standard_goods_order_orderadd = (TextView) findViewById(R.id.dt_standard_goods_order_orderadd);
		dt_standard_goods_order_orderdelivery = (TextView) findViewById(R.id.dt_standard_goods_order_orderdelivery);
		dt_standard_goods_order_orderinfo = (TextView) findViewById(R.id.dt_standard_goods_order_orderinfo);
		dt_standard_goods_order_object = (TextView) findViewById(R.id.dt_standard_goods_order_object);
		dt_standard_goods_order_detail = (RelativeLayout) findViewById(R.id.dt_standard_goods_order_detail);
		order_pay = (TextView) findViewById(R.id.dt_standard_goods_goodsorderdetail_pay);
		order_del = (TextView) findViewById(R.id.dt_standard_goods_goodsorderdetail_delorder);
		setting_return = (ImageButton) findViewById(R.id.setting_return);
		// Runs last because it writes into, and attaches listeners to, the views found above.
		initView();
	}

	protected void initView() {
		Intent intent = this.getIntent();
		order = (GoodsOrderModel) intent.getSerializableExtra("order");
		// The "type" extra must be present, since equals is called on it directly and a missing
		// extra throws. Only "0" shows the pay button; any other value, e.g. "1", hides it and
		// removes its space (GONE).
		if (intent.getStringExtra("type").equals("0")) {
			order_pay.setVisibility(View.VISIBLE);
		} else {
			order_pay.setVisibility(View.GONE);
		}

		ImgTool.getInstance().loadImg(order.getSmallPicUrl(),
				dt_standard_goods_order_imageid);
		// Any value other than "True" in any letter case, e.g. "false", counts as a non-physical
		// order and hides the address and delivery-time rows; physical orders keep them and get a
		// section heading meaning physical order information.
		if (!order.getIsRealObject().equalsIgnoreCase("True")) {
			dt_standard_goods_order_orderadd.setVisibility(View.GONE);
			dt_standard_goods_order_orderdelivery.setVisibility(View.GONE);
		} else {
			dt_standard_goods_order_object.setText("实物订单信息");
		}
		dt_standard_goods_order_goodsname.setText(order.getGoodsName());
		dt_standard_goods_order_goodsdetail.setText(order.getSummary());
		dt_standard_goods_order_goodsprice.setText("￥" + order.getSinglePrice());
		// setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
		// strike-through that crosses out the original price.
		dt_standard_goods_order_goodsoldprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		dt_standard_goods_order_goodsoldprice.setText("￥"
				+ order.getGoodsFakePrice());
		dt_standard_goods_order_orderno.setText("订单号　："
				+ order.getOrderID());
		dt_standard_goods_order_createtime.setText("下单时间："
				+ order.getCreateTime());
		dt_standard_goods_order_goodsnum.setText("购买数量："
				+ order.getBuyNum());
		dt_standard_goods_order_totalprice.setText("总　　价："
				+ order.getTotalPrice());
		dt_standard_goods_order_orderadd.setText("配送地址："
				+ order.getDispatchingAddress());
		String type = "";
		// Maps the dispatch code: "1" gives weekdays, "2" weekends, and anything else, e.g. "3",
		// falls back to weekdays plus weekends; getDispatchingTime must not return null.
		if (order.getDispatchingTime().equalsIgnoreCase("1")) {
			type = "工作日";
		} else if (order.getDispatchingTime().equalsIgnoreCase("2")) {
			type = "周末";
		} else {
			type = "工作日加周末";
		}
		dt_standard_goods_order_orderdelivery.setText("配送时间：" + type);

		dt_standard_goods_order_orderinfo.setText("订单信息：" + order.getReMark());

		order_pay.setOnClickListener(this);
		order_del.setOnClickListener(this);
		setting_return.setOnClickListener(this);
		dt_standard_goods_order_detail.setOnClickListener(this);
	}

	/**
	 * Receives replies sent back by GoodsHttpService through the Messenger. Only what == 2 is
	 * handled, showing msg.obj as a short toast; other codes are dropped. It is bound to the
	 * looper of the thread creating the activity.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2: {
				Toast.makeText(OrderDetailActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
		};
	};

	/**
	 * Starts GoodsHttpService with the delete API code, the reply Messenger, the URL and str's
	 * three entries as the extras ID, PayStatus and sign, so str must hold at least three
	 * elements. It returns at once; the result arrives later through messenger.
	 */
	public void del_GoodsOrder(Context context, String url, String[] str,
			Messenger messenger) {
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_GOODSORDERDEL_API);
		localIntent
				.putExtra(GoodsAPI.GOODS_GOODSORDERDEL_MESSAGE, messenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ID", str[0]);
		localIntent.putExtra("PayStatus", str[1]);
		localIntent.putExtra("sign", str[2]);
		context.startService(localIntent);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent serves the pay branch; the goods-detail branch replaces it with this
		// activity's own launch Intent.
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.dt_standard_goods_goodsorderdetail_pay) {
			// Hands the same order on to OrderConfirmActivity under the same "order" key.
			intent.setClass(this, OrderConfirmActivity.class);
			intent.putExtra("order", order);
			this.startActivity(intent);
		} else if (id == R.id.dt_standard_goods_goodsorderdetail_delorder) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			builder.setMessage("是否删除本订单?")
					.setCancelable(false)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									str[0] = order.getID();
									// A missing pay status is sent as "1".
									if (order.getPayStatus() == null)
										str[1] = "1";
									else
										str[1] = order.getPayStatus();
									str[2] = API.sign;
									del_GoodsOrder(
											OrderDetailActivity.this,
											GoodsAPI.API_GOODS_GOODSORDERDEL_URL,
											str, new Messenger(handle));
									// The screen closes without waiting for the service; any toast
									// comes later from handle.
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (id == R.id.dt_standard_goods_order_detail) {
			// Reuses the launch Intent, so its existing extras such as "order" and "type" travel
			// along with the added goodsId.
			intent = this.getIntent();
			intent.putExtra("goodsId", order.getGoodsID());
			intent.setClass(this, GoodsDetailActivity.class);
			this.startActivity(intent);
		} else if (id == R.id.setting_return) {
			finish();
		}
	}
}

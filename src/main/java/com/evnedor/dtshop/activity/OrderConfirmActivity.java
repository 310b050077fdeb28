package com.evnedor.dtshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsOrderModel;

/**
 * The step between a new (or unpaid) order, extra "order", and its payment: shows the order and
 * leads to the pay channel, the portal's pay page (OrderPayActivity). When that page reports the
 * order paid ("payFinish"), this screen opens the success page (OrderSuccessActivity), tells its
 * caller (RESULT_OK) and closes.
 */
public class OrderConfirmActivity extends BaseActivity {
	private GoodsOrderModel order;

	private BroadcastReceiver payFinish = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(OrderConfirmActivity.this, OrderSuccessActivity.class).putExtra("order", order));
			OrderConfirmActivity.this.setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		order = (GoodsOrderModel) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.command_title)).setText("确认订单");
		((TextView) findViewById(R.id.order_confirm_goodsname)).setText(order.getGoodsName());
		((TextView) findViewById(R.id.order_confirm_orderno)).setText("订单号　：" + order.getOrderID());
		((TextView) findViewById(R.id.order_confirm_buynum)).setText("购买数量：" + order.getBuyNum());
		((TextView) findViewById(R.id.order_confirm_totalprice)).setText("总　　价：￥" + order.getTotalPrice());
		findViewById(R.id.command_return).setOnClickListener(this);
		findViewById(R.id.order_confirm_pay).setOnClickListener(this);
		registerReceiver(payFinish, new IntentFilter("payFinish"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_confirm_pay) {
			startActivity(new Intent(this, OrderPayActivity.class).putExtra("order", order));
		} else if (v.getId() == R.id.command_return) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payFinish);
		super.onDestroy();
	}
}

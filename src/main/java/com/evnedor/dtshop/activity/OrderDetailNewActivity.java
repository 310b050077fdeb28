package com.evnedor.dtshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order's detail (the screen of OrderDetailActivity), opened by the order lists with extras
 * "order" and "type" (the tab's pay status), and by a push about an order (action
 * "OrderDetailNew") with "OrderID" alone: that order is read from the portal first (ReadQrCode,
 * the reading the coupon screen makes), and its PayStatus is the type. The merchant's view
 * ("isSj") shows the order only; the buyer's paid order (type "1") leads to a refund
 * (ApplyRefundActivity), whose result goes back to the list.
 */
public class OrderDetailNewActivity extends OrderDetailActivity {
	private View refund;

	@Override
	protected void initView() {
		if (getIntent().getSerializableExtra("order") == null) {
			readOrder(getIntent().getStringExtra("OrderID"));
			return;
		}
		super.initView();
		boolean merchant = getIntent().getBooleanExtra("isSj", false);
		if (merchant) {
			findViewById(R.id.dt_standard_goods_goodsorderdetail_pay).setVisibility(View.GONE);
			findViewById(R.id.dt_standard_goods_goodsorderdetail_delorder).setVisibility(View.GONE);
		}
		refund = findViewById(R.id.dt_standard_goods_goodsorderdetail_refund);
		refund.setVisibility(!merchant && "1".equals(getIntent().getStringExtra("type")) ? View.VISIBLE : View.GONE);
		refund.setOnClickListener(this);
	}

	private void readOrder(String orderID) {
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserGUID", user == null ? "" : user.getUserGUID());
		map.put("OrderID", orderID);
		OkGo.<String>post(GoodsAPI.COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=ReadQrCode").tag(this)
				.params(map).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					List<GoodsOrderModel> orders = new Gson().fromJson(new JSONObject(response.body()).getString("Orders"),
							new TypeToken<List<GoodsOrderModel>>() {
							}.getType());
					DecodeUtils.decode(orders);
					if (orders != null && orders.size() > 0) {
						GoodsOrderModel read = orders.get(0);
						getIntent().putExtra("order", read).putExtra("type", read.getPayStatus() == null ? "" : read.getPayStatus());
						initView();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(OrderDetailNewActivity.this, "未找到该订单", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dt_standard_goods_goodsorderdetail_refund) {
			startActivityForResult(new Intent(this, ApplyRefundActivity.class).putExtra("order", order), 100);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			refund.setVisibility(View.GONE);
			setResult(RESULT_OK);
		}
	}
}

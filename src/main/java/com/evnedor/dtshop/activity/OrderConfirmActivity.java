package com.evnedor.dtshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Leads an unpaid order (extra "order") to payment: hands it on to OrderPayActivity and closes.
 */
public class OrderConfirmActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pay = new Intent(this, OrderPayActivity.class);
		pay.putExtra("order", getIntent().getSerializableExtra("order"));
		startActivity(pay);
		setResult(RESULT_OK);
		finish();
	}
}

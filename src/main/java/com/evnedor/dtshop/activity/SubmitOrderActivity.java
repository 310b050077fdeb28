package com.evnedor.dtshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnedor.base.activity.BaseFragmentActivity;

/**
 * The order form of one goods item: SubmitOrder_Fragment2 (delivery address and time) for real
 * goods (isObject "True"), else SubmitOrder_Fragment1 (phone only). The fragment gets this
 * screen's extras as its arguments.
 */
public class SubmitOrderActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment form = "True".equalsIgnoreCase(getIntent().getStringExtra("isObject"))
					? new SubmitOrder_Fragment2() : new SubmitOrder_Fragment1();
			form.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
		}
	}
}

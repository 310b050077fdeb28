package com.evnedor.dtshake.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.dtshake.R;

/**
 * The shake rules (摇摇乐规则): the page at the extra "url" in a WebView, under a title bar.
 */
public class RuleActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		initeTitle();
		setTitle("摇摇乐规则");
		((WebView) findViewById(R.id.wv_rule)).loadUrl(getIntent().getStringExtra("url"));
	}
}

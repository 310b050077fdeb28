/*
 * Base FragmentActivity with the same title-bar, service-request and database-helper support as
 * BaseActivity, plus a presenter found by the subclass's simple class name. onCreate records the
 * screen size, registers with ExitApplication, locks portrait orientation and sets basePackage
 * before the presenter's inite and onCreate run. Resume and pause are reported to MobclickAgent
 * and then forwarded to the presenter, and onDestroy forwards to it and releases any ORMLite
 * helper obtained through getHelper.
 */
package com.evnedor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.application.ExitApplication;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.presenter.BaseFragmentActivityPresenter;
import com.evnedor.base.presenter.PresenterMannager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	public String basePackage = "";

	public int screenWidth;
	public int screenHeight;
	Animation shake;
	private ImageView iv_left;
	private TextView tv_title;
	public DataBaseHelper dataHelper;

	/**
	 * 初始化头部相关属性
	 */
	public void initeTitle() {
		// Call after setContentView, since both title views are looked up in the current layout.
		initeTitleView();
		initeListener();
	}

	private void initeTitleView() {
		iv_left = (ImageView) findViewById(R.id.title_bar_back);
		tv_title = (TextView) findViewById(R.id.title_bar_center);
	}

	private void initeListener() {
		iv_left.setOnClickListener(this);
	}

	public <T> void requestData(Context context, String url,
			Messenger paramMessenger, int flag, String messengerKey, Class<T> clazz) {
		Intent localIntent = new Intent(context, clazz);
		localIntent.putExtra("api", flag);
		localIntent.putExtra(messengerKey, paramMessenger);
		localIntent.putExtra("url", url);
		context.startService(localIntent);
	}

	/**
	 * 设置头部文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// A null title is ignored and the old text stays.
		if (title != null) {
			tv_title.setText(title);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only the back arrow is handled; subclasses that register other views must override this
		// to react to them.
		if (arg0.getId() == R.id.title_bar_back) {
			this.finish();
		}

	}

	public DataBaseHelper getHelper() {
		// The helper is created on first use and cached until onDestroy releases it.
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
		}
		return dataHelper;
	}

	private BaseFragmentActivityPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display displays = getWindowManager().getDefaultDisplay();
		// Display.getWidth and getHeight are deprecated but still give the display size in pixels.
		screenWidth = displays.getWidth();
		screenHeight = displays.getHeight();
		ExitApplication.getInstance().addActivity(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		basePackage = getPackageName() + ".";
		// Unlike BaseActivity, the presenter runs after screen size, orientation and basePackage
		// are set. It is the one registered for this page's class name.
		presenter = (BaseFragmentActivityPresenter) PresenterMannager.getInstance().getPresenter(getClass().getSimpleName());
		if (presenter != null) {
			presenter.inite(this);
			presenter.onCreate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (presenter != null) {
			presenter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
		}
		// Only a helper actually obtained is released, keeping each getHelper matched by one
		// releaseHelper.
		if (dataHelper != null) {
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}

}

/*
 * Support-library fragment base offering the same service-request and lazy database-helper methods
 * as the activity bases, plus forwarding of view creation and lifecycle calls to a
 * BaseFragmentPresenter whenever that field holds one. basePackage is filled in onCreate from the
 * host activity's package name.
 */
package com.evnedor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.presenter.BaseFragmentPresenter;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class BaseFragment extends Fragment implements View.OnClickListener {
	public String basePackage = "";
	private BaseFragmentPresenter presenter;
	public DataBaseHelper dataHelper;

	public <T> void requestData(Context context, String url,
			Messenger paramMessenger, int flag, String messengerKey, Class<T> clazz) {
		Intent localIntent = new Intent(context, clazz);
		localIntent.putExtra("api", flag);
		localIntent.putExtra(messengerKey, paramMessenger);
		localIntent.putExtra("url", url);
		context.startService(localIntent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activitys = getActivity();
		// With no host activity, basePackage stays an empty string.
		if (activitys != null) {
			basePackage = activitys.getPackageName() + ".";
		}
	}

	public void inite() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	final ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 初始化视图之前操，如网络请求等
		Log.d("xf", container + "");
		if (presenter != null) {
			// The cast means a presenter can only be used inside a BaseFragmentActivity host.
			presenter.inite((BaseFragmentActivity) getActivity());
			presenter.onCreateView(container, inflater);
		}
		// Returns what the base Fragment gives, so a subclass that wants a layout has to override
		// this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(@Nullable View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
		}
		if (dataHelper != null) {
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}

	public DataBaseHelper getHelper() {
		if (dataHelper == null) {
			// getContext needs the fragment to be attached; the helper obtained here is released
			// once in onDestroy.
			dataHelper = OpenHelperManager.getHelper(getContext(), DataBaseHelper.class);
		}
		return dataHelper;
	}

}

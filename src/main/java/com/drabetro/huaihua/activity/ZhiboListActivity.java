/*
 * Hosts a single ZhiBoFragment in the activity's container under a fixed title and hides the
 * fragment's comment bar whenever the activity resumes. onCreate either finds the fragment the
 * framework restored or adds a new one. In both cases the field is set before onResume
 * dereferences it.
 */
package com.drabetro.huaihua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.fragment.ZhiBoFragment;
import com.evnedor.base.activity.BaseFragmentActivity;

public class ZhiboListActivity extends BaseFragmentActivity {

	private ZhiBoFragment zhiBoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		initeTitle();
		
		this.setTitle("图文直播");
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// After a recreation the fragment manager has already restored the fragment, so it is
		// reused, not added a second time.
		zhiBoFragment = (ZhiBoFragment) fragmentManager
				.findFragmentById(R.id.fragment_container);
		if (zhiBoFragment != null) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		zhiBoFragment = new ZhiBoFragment();

		fragmentTransaction.add(R.id.fragment_container,
				zhiBoFragment);
		fragmentTransaction.commit();
	}
	
	/**
	 * Created during construction on the main thread, so the delayed runnable below also runs
	 * there and can touch views.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
		// If the fragment's view is not built yet, a single retry is posted 500 ms later. That
		// retry checks for null again, and if the view is still absent the bar stays visible.
		if (zhiBoFragment.getView() != null) {
			zhiBoFragment.getView().findViewById(R.id.pinglun_bar)
					.setVisibility(View.GONE);
		} else {
			// fragment view not created yet; hide the comment bar a bit later
			Runnable run = new Runnable() {

				@Override
				public void run() {
					View fragmentView = zhiBoFragment.getView();
					if (fragmentView != null) {
						fragmentView.findViewById(R.id.pinglun_bar)
								.setVisibility(View.GONE);
					}
				}
			};
			mHandler.postDelayed(run, 500);

		}
	}
}

/*
 * Same pattern with a plain PullToRefreshListView, created from getActivity() without inflating a
 * layout or reading saved state.
 */
package com.evnedor.base.pullrefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.evnedor.base.pullrefresh.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}

/*
 * Concrete list fragment whose pull-to-refresh view is an expandable list, built in code for the
 * base class.
 */
package com.evnedor.base.pullrefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.evnedor.base.pullrefresh.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends
        PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

    @Override
    protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
                                                                            Bundle savedInstanceState) {
        // Ignores the inflater and saved state and constructs the view from the host activity.
        return new PullToRefreshExpandableListView(getActivity());
    }
}

package com.evnedor.base.pullrefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evnedor.base.pullrefresh.PullToRefreshBase;

/**
 * ListFragment whose list is wrapped in a pull-to-refresh view. The wrapped list gets the id
 * android.R.id.list, so getListView(), setListAdapter() and the empty text keep working.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>>
        extends ListFragment {

    private T mPullToRefreshListView;

    /** Takes the ListFragment's default layout and puts the pull-to-refresh view in place of its list. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        View list = layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) list.getParent();
        int index = parent.indexOfChild(list);
        parent.removeViewAt(index);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        mPullToRefreshListView.getRefreshableView().setId(android.R.id.list);
        parent.addView(mPullToRefreshListView, index, list.getLayoutParams());
        return layout;
    }

    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}

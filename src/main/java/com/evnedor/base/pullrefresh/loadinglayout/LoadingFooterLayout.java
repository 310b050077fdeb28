package com.evnedor.base.pullrefresh.loadinglayout;

import android.content.Context;

import com.evnedor.base.pullrefresh.PullToRefreshBase;

/**
 * Footer shown below the refreshable view when it is pulled up to load more.
 */
public class LoadingFooterLayout extends LoadingLayout {

    /**
     * The mode names the end the layout serves; the app always passes PULL_FROM_END, and any value
     * gets the footer labels.
     */
    public LoadingFooterLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context, "上拉加载更多", "松开加载", "正在加载...");
    }
}

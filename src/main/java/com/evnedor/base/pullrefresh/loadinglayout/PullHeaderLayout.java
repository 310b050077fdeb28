package com.evnedor.base.pullrefresh.loadinglayout;

import android.content.Context;

/**
 * Header shown above the refreshable view when it is pulled down.
 */
public class PullHeaderLayout extends LoadingLayout {

    public PullHeaderLayout(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在加载...");
    }
}

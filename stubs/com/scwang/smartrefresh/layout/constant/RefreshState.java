// Stand-in for SmartRefreshLayout (1.0.x API), which is not served: only the members this app uses.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullToUpLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing,
    Loading
}

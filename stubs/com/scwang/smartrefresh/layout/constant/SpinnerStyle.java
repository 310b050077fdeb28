// Stand-in for SmartRefreshLayout (1.0.x API), which is not served: only the members this app uses.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while pulled. */
public enum SpinnerStyle {
    Translate
}

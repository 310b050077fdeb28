// Stand-in for SmartRefreshLayout (1.0.x API), which is not served: only the members this app uses.
package com.scwang.smartrefresh.layout.api;

/** Handed to headers and footers on initialization; the app's ones call nothing on it. */
public interface RefreshKernel {
}

// Stand-in for SmartRefreshLayout (1.0.x API), which is not served: only the members this app uses.
package com.scwang.smartrefresh.layout.footer;

/** Only the footer texts, which the app reads. */
public class ClassicsFooter {
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
}

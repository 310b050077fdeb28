/*
 * Callback receiving a scroll offset, a hide flag, and scrolling state.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnScrollListener {
    void onScroll(int x);
    void hide(boolean isHide);
    void scrolling(boolean isStartScroll);
}

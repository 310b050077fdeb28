/*
 * Blocks user swipes while noScroll is set by refusing both to intercept and to handle touches, so
 * those events go to the children or back to the parent.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off with setNoScroll(true); setCurrentItem still
 * changes the page.
 */
public class CustomViewPager extends ViewPager {

    private boolean noScroll;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so the pager's own drag tracking never sees these events
        // while swiping is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}

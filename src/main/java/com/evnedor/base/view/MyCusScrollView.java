/*
 * A ScrollView that intercepts a touch only when the platform would and the gesture detector sees
 * a mostly vertical scroll. canScroll latches: once one scroll step moves more sideways than up or
 * down, it stays false until ACTION_UP, so the child keeps the rest of that gesture.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyCusScrollView extends ScrollView {
    public GestureDetector mGestureDetector;
    private boolean canScroll;

    public MyCusScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll = true;
    }


    public MyCusScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll = true;
    }

    public MyCusScrollView(Context context)
    {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(ev.getAction() == MotionEvent.ACTION_UP){
            canScroll = true;
        }

        // && short-circuits, so the detector only receives events the ScrollView already wants to
        // intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return true while the scroll is mainly in the y direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if(canScroll){
                // Ties count as vertical. A step of dx 5 and dy 5 keeps scrolling, but dx 12 and
                // dy 5 turns it off.
                if (Math.abs(distanceY) >= Math.abs(distanceX))
                {
                    canScroll = true;
                }else{
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}

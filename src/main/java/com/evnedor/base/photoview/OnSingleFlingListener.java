package com.evnedor.base.photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked when a single fling event happens.
 */
public interface OnSingleFlingListener {

	/**
	 * A callback to receive fling events. This will be called when a fling
	 * confirmed. Return true if the event is handled or false otherwise.
	 * 
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
}

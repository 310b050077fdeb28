package com.evnedor.base.photoview;

import android.view.View;

/**
 * A callback to be invoked when the View is tapped with a single tap.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView. You will only
	 * receive a callback if the user taps on the actual ImageView.
	 * 
	 * If you would like to detect taps on the empty space surrounding 
	 * the displayed drawable, see {@link OnOutsidePhotoTapListener}
	 * 
	 * @param view
	 *            - View the user tapped.
	 * @param x
	 *            - where the user tapped from the left of the View.
	 * @param y
	 *            - where the user tapped from the top of the View.
	 */
	void onViewTap(View view, float x, float y);
}

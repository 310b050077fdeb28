package com.evnedor.base.photoview;

/**
 * A callback to be invoked when the ImageView is dragged in its view.
 */
public interface OnViewDragListener {

	/**
	 * Callback for when the ImageView is dragged by a certain amount in the X
	 * and Y direction.
	 * 
	 * @param viewX
	 *            - amount ImageView has been displaced horizontally
	 * @param viewY
	 *            - amount ImageView has been displaced vertically
	 */
	void onDrag(float viewX, float viewY);
}

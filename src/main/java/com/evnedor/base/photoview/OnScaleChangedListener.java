/*
 * Callback receiving each scale factor together with its focus coordinates.
 */
package com.evnedor.base.photoview;

public interface OnScaleChangedListener {
	
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}

package com.evnedor.base.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is tapped on a user level, by
 * identifying the touch as intended outside of the ImageView displayed drawable
 * <p/>
 * <p/>
 * PhotoView will invoke this callback on a different situation than provided
 * {@link OnPhotoTapListener} <br>
 * This callback will be ignored if the scale type is set to {@link ScaleType#CENTER}, 
 * {@link ScaleType#CENTER_CROP} or {@link ScaleType#CENTER_INSIDE}
 * <br>
 * Once a tap is detected on the empty space (outside of drawable space,
 * possible on the ScaleType#CENTER*) surrounding the Drawable, and not on the
 * actual drawable area, the registered {@link OnPhotoTapListener} will be
 * ignored.
 * 
 * note This callback will be ignored if the scale type is set to
 * {@link ScaleType#CENTER}, {@link ScaleType#CENTER_CROP} or
 * {@link ScaleType#CENTER_INSIDE}.
 * 
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive where the user taps outside of the displayed photo.
	 * 
	 * @param imageView
	 *            - View the user tapped.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}

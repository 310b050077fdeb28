package com.evnedor.base.photoview;

import android.graphics.RectF;

/**
 * 手势改变Image监听
 */
public interface OnMatrixChangedListener {
	
	/**
	 * 当用户使用手势正在缩放图片相关Image
	 * @param rect
	 */
	void onMatrixChanged(RectF rect);
}

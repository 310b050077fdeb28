/*
 * Stores the pixel size of the activity's default display in the static width and height. Both
 * stay 0 until getWindowSize has been called once.
 */
package com.evnedor.base.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 获取分辨率
 */
public class WindowsUtils {

	public static int width = 0;

	public static int height = 0;

	private static DisplayMetrics outMetrics = null;

	public static void getWindowSize(Activity context) {

		outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		height = outMetrics.heightPixels;

	}
}

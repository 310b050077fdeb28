package com.evnedor.base.utils;

import android.content.Context;

/**
 * dp to px, as DisplayMetricsTool does it.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayMetricsTool.dip2px(context, dpValue);
    }
}

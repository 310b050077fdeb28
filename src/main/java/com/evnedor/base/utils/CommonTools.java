package com.evnedor.base.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class CommonTools {

    /**
     * The Android release, e.g. "4.4.2": callers read the numbers before and after its first dot.
     */
    public static String getPhoneBanben() {
        return Build.VERSION.RELEASE;
    }
}

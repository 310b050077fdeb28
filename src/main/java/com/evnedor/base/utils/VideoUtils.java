/*
 * Sets the intent's action to the package name plus ".videoplay" and adds isNews=true. It starts
 * nothing; the caller launches the intent.
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.content.Intent;

public class VideoUtils {

    /**
     * 分发视频地址
     *
     * @param mContext
     * @param intent
     */
    public static void chooeseVideo(Context mContext,
                                    Intent intent) {
        intent.setAction(mContext.getPackageName() + ".videoplay");
        intent.putExtra("isNews", true);

    }

}

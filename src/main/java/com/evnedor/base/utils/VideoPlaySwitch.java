/*
 * Asks whether to allow video playback on 3G/4G when the IS_NET_TYPE flag in the SETTING
 * preferences is false, and shows nothing when it is true. Both buttons call the same listener,
 * which tells them apart by its which argument. The dialog cannot be cancelled without choosing.
 */
package com.evnedor.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class VideoPlaySwitch {

    public static void swich(Activity mContext,
                             DialogInterface.OnClickListener cl) {

        SharedPreferences sp = mContext.getSharedPreferences(
                "SETTING", Context.MODE_PRIVATE);

        boolean isNetType = sp.getBoolean("IS_NET_TYPE", false);

        if (!isNetType) {
            AlertDialog choose = new AlertDialog.Builder(mContext)
                    .setTitle("提示:")
                    .setCancelable(false)
                    .setMessage("您当前是3G/4G网络状态\n但是您并未开启3G/4G下播放视频\n是否打开3G/4G下播放视频?")
                    .setPositiveButton("打开", cl)
                    .setNegativeButton("不打开", cl).create();
            choose.show();
        }
    }
}

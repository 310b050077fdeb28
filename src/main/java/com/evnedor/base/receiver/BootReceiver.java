/*
 * Broadcast receiver whose onReceive is empty, so any intent delivered to it has no effect.
 */
package com.evnedor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    private String tagString = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

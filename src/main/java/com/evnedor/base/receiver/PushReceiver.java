/*
 * Receiver with an empty onReceive, so delivered broadcasts are accepted and ignored.
 */
package com.evnedor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

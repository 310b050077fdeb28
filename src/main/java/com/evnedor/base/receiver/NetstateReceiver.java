/*
 * Reacts to connectivity broadcasts by showing a no-network notice view when neither mobile nor
 * Wi-Fi is connected, and by recording in WutuSetting whether Wi-Fi is connected.
 */
package com.evnedor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.utils.WutuSetting;

public class NetstateReceiver extends BroadcastReceiver {
    Context context;
    TextView net_net;
    Handler handler;

    public NetstateReceiver(Context context, TextView tv) {
        this.context = context;
        this.net_net = tv;
    }

    /**
     * With this constructor net_net stays null, so onReceive returns without changing the view or
     * the Wi-Fi setting.
     */
    public NetstateReceiver() {

    }

    public NetstateReceiver(Context context, TextView tv, Handler handler) {
        this.context = context;
        this.net_net = tv;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Uses the context passed with the broadcast, not the stored field.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Everything is skipped when either type's NetworkInfo is null, as on a device without a
        // mobile network type.
        if (mobNetInfo != null && wifiNetInfo != null && net_net != null) {
            if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                net_net.setVisibility(View.VISIBLE);
            } else {
                net_net.setVisibility(View.GONE);
            }
            if (wifiNetInfo.isConnected())
                WutuSetting.setIsWifi(true);
            else
                WutuSetting.setIsWifi(false);
        }

    }

}

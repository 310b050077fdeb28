// Stand-in for the Baidu location SDK, which is not served: only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's location to its listeners on the main thread. The position is a device
 * reading given by the run: the system property "baidu.location" =
 * "lat,lng,province,city,district,address", read at each fix. Without it (or when it cannot be
 * read) the fix is a failure: locType TypeCriteriaException and no coordinates or address.
 */
public class LocationClient {

    public static final String PROPERTY = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = read();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private static BDLocation read() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 6);
            if (parts.length == 6) {
                try {
                    return new BDLocation(Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), parts[2], parts[3], parts[4], parts[5]);
                } catch (NumberFormatException e) {
                    // not a position: a failed fix
                }
            }
        }
        return new BDLocation();
    }
}

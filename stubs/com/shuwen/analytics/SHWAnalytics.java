// Stand-in for the Shuwen analytics SDK, which is not served: only the members this app calls.
package com.shuwen.analytics;

import android.support.v4.util.ArrayMap;

/** Records nothing: there is no analytics server here. */
public class SHWAnalytics {
    public static void recordEvent(String event, ArrayMap<String, String> properties, boolean immediately) {
    }
}
